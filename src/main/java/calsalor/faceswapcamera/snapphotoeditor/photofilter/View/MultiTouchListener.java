package calsalor.faceswapcamera.snapphotoeditor.photofilter.View;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the touched view with one finger, and scales and turns it with two. A touch that does not
 * move past the touch slop is a tap: it goes on to the view's click listener.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, downX, downY, startSpan, startAngle, startScale, startRotation;
    private boolean moved;

    public boolean onTouch(View view, MotionEvent event) {
        // in the parent's coordinates, so that moving or turning the view does not shift them
        MotionEvent e = MotionEvent.obtain(event);
        Matrix toParent = new Matrix(view.getMatrix());
        e.transform(toParent);
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    startSpan = span(e);
                    startAngle = angle(e);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() >= 2 && startSpan > 0) {
                    float s = startScale * span(e) / startSpan;
                    view.setScaleX(s);
                    view.setScaleY(s);
                    view.setRotation(startRotation + angle(e) - startAngle);
                } else if (startSpan == 0) {
                    if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        moved = true;
                    }
                    if (moved) {
                        view.setTranslationX(view.getTranslationX() + x - lastX);
                        view.setTranslationY(view.getTranslationY() + y - lastY);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startSpan = -1; // no dragging until all fingers are up
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    view.performClick();
                }
                startSpan = 0;
                break;
        }
        lastX = x;
        lastY = y;
        e.recycle();
        return true;
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
