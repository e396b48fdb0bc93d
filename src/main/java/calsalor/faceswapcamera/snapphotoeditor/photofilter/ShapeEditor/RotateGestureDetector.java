package calsalor.faceswapcamera.snapphotoeditor.photofilter.ShapeEditor;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line between the first two fingers and reports, on each move, by how many degrees
 * it turned since the last event (previous angle minus current angle).
 */
public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener mListener;
    private boolean mTracking;
    private float mPrevAngle, mAngle;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTracking = false;
            return false;
        }
        mPrevAngle = mAngle;
        mAngle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        boolean moved = mTracking && action == MotionEvent.ACTION_MOVE;
        mTracking = true;
        return moved && mListener.onRotate(this);
    }

    /** The turn since the last event, in -180..180 degrees; positive when turned anticlockwise on screen. */
    public float getRotationDegreesDelta() {
        float delta = (mPrevAngle - mAngle) % 360f;
        return delta > 180f ? delta - 360f : delta < -180f ? delta + 360f : delta;
    }
}
