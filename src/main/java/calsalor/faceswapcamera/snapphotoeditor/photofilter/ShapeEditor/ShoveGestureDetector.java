/*
 * Keeps the y of pointers 0 and 1 from the last event and, on each move while tracking, compares
 * how far each one went. Fewer than two fingers, a lifted finger or a cancel ends tracking, so the
 * next event only records positions and reports nothing.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ShapeEditor;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports a shove: the first two fingers moving up or down together, both the same way, between
 * two events.
 */
public class ShoveGestureDetector {

    public static class SimpleOnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnShoveGestureListener mListener;
    private boolean mTracking;
    private float mY0, mY1;

    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTracking = false;
            return false;
        }
        float d0 = event.getY(0) - mY0, d1 = event.getY(1) - mY1;
        mY0 = event.getY(0);
        mY1 = event.getY(1);
        // The product is positive only when both steps are non-zero and share a sign: 3 and 5 px
        // down give 15, a shove; 3 down and 0 give 0, no shove.
        boolean shove = mTracking && action == MotionEvent.ACTION_MOVE && d0 * d1 > 0;
        mTracking = true;
        return shove && mListener.onShove(this);
    }
}
