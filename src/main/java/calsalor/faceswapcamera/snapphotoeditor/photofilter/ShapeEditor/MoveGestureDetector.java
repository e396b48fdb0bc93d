package calsalor.faceswapcamera.snapphotoeditor.photofilter.ShapeEditor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus of the fingers on the view (the mean of their positions) and reports each
 * move with the focus and how far it went since the last event. A finger put down or lifted
 * starts again from the new focus, so the focus does not jump.
 */
public class MoveGestureDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener mListener;
    private final PointF mFocus = new PointF(), mDelta = new PointF();

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int up = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != up) {
                x += event.getX(i);
                y += event.getY(i);
                n++;
            }
        }
        x /= n;
        y /= n;
        if (action != MotionEvent.ACTION_MOVE) {
            mFocus.set(x, y);
            mDelta.set(0, 0);
            return false;
        }
        mDelta.set(x - mFocus.x, y - mFocus.y);
        mFocus.set(x, y);
        return mListener.onMove(this);
    }

    public PointF getFocusDelta() {
        return mDelta;
    }

    public float getFocusX() {
        return mFocus.x;
    }

    public float getFocusY() {
        return mFocus.y;
    }
}
