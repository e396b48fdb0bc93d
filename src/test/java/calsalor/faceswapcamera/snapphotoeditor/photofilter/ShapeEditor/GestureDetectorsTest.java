/*
 * Tests feed hand-built MotionEvents straight to RotateGestureDetector, MoveGestureDetector and
 * ShoveGestureDetector, each made with a null context, and record what each listener callback
 * reads from its detector. Each scenario starts with one finger, adds a second with SECOND_DOWN,
 * moves them and lifts one with SECOND_UP, checking which events report and what values they
 * carry. ev() and SECOND_DOWN are also used by the shape screen tests.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ShapeEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The deltas that the shape screen's gesture detectors compute from touch events. */
@RunWith(RobolectricTestRunner.class)
public class GestureDetectorsTest {

    /** A touch event with one pointer per (x, y) pair. */
    static MotionEvent ev(int action, float... xy) {
        // Pairs are read in order, so n pointers get ids 0..n-1 and an odd trailing value is
        // ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, precisions 1, and meta state, buttons, device, edge flags,
        // source and flags 0, so only the action and coordinates vary.
        return MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * ACTION_POINTER_DOWN and ACTION_POINTER_UP carry pointer index 1 in their index bits, meaning
     * the second finger goes down or up.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Test
    public void rotateReportsTheTurnOfTheFingerLineAcrossTheHalfTurn() {
        final List<Float> deltas = new ArrayList<>();
        RotateGestureDetector d = new RotateGestureDetector(null, new RotateGestureDetector.SimpleOnRotateGestureListener() {
            @Override
            public boolean onRotate(RotateGestureDetector detector) {
                deltas.add(detector.getRotationDegreesDelta());
                return true;
            }
        });
        // One finger alone gives no rotation; the angle starts when the second finger forms a
        // horizontal line at 0 degrees.
        d.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 0));
        d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 5, 5));
        d.onTouchEvent(ev(SECOND_DOWN, 0, 0, 100, 0));
        d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 0, 0, 100));          // 0 -> 90 degrees
        d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 0, -100, 17.6f));     // -> about 170
        d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 0, -100, -17.6f));    // -> about -170
        // After the second finger lifts only one remains, so the last move reports nothing and
        // three deltas are recorded.
        d.onTouchEvent(ev(SECOND_UP, 0, 0, -100, -17.6f));
        d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 50, 50));
        assertEquals(3, deltas.size());
        // The line turning from 0 to 90 degrees is reported as -90, so deltas carry the opposite
        // sign of the angle change.
        assertEquals(-90f, deltas.get(0), 0.01f);
        // About 90 to 170 gives -80, and about 170 to -170 gives -20 rather than +340, so the
        // change is taken the short way across the half turn.
        assertEquals(-80f, deltas.get(1), 0.1f);
        assertEquals(-20f, deltas.get(2), 0.1f);
    }

    @Test
    public void moveFollowsTheFocusWithoutJumpWhenAFingerJoins() {
        final List<float[]> moves = new ArrayList<>();
        MoveGestureDetector d = new MoveGestureDetector(null, new MoveGestureDetector.SimpleOnMoveGestureListener() {
            @Override
            public boolean onMove(MoveGestureDetector detector) {
                moves.add(new float[]{detector.getFocusDelta().x, detector.getFocusDelta().y,
                        detector.getFocusX(), detector.getFocusY()});
                return true;
            }
        });
        d.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
        // With one finger, (10, 10) to (30, 50) gives delta (20, 40) with the focus at the finger.
        d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 30, 50));
        // The second finger moves the focus to (80, 50) without a report, so the next move
        // measures from there: focus (90, 60), delta (10, 10).
        d.onTouchEvent(ev(SECOND_DOWN, 30, 50, 130, 50));
        d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 40, 50, 140, 70));
        d.onTouchEvent(ev(SECOND_UP, 40, 50, 140, 70));
        // After the lift the focus is the remaining finger at (40, 50), and moving to (45, 50)
        // gives (5, 0) with no jump.
        d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 45, 50));
        assertEquals(3, moves.size());
        assertEquals("[20.0, 40.0, 30.0, 50.0]", java.util.Arrays.toString(moves.get(0)));
        assertEquals("[10.0, 10.0, 90.0, 60.0]", java.util.Arrays.toString(moves.get(1)));
        assertEquals("[5.0, 0.0, 45.0, 50.0]", java.util.Arrays.toString(moves.get(2)));
    }

    @Test
    public void shoveOnlyWhenTwoFingersMoveTheSameWayUpOrDown() {
        final int[] shoves = {0};
        ShoveGestureDetector d = new ShoveGestureDetector(null, new ShoveGestureDetector.SimpleOnShoveGestureListener() {
            @Override
            public boolean onShove(ShoveGestureDetector detector) {
                shoves[0]++;
                return true;
            }
        });
        // A single finger is no shove, so the first event returns false.
        assertFalse(d.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 100)));
        d.onTouchEvent(ev(SECOND_DOWN, 0, 100, 100, 100));
        // Both fingers move down, by 20 and 25, which reports a shove and returns true.
        assertTrue(d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 120, 100, 125)));
        // One finger goes down 10 while the other goes up 15, so no shove.
        assertFalse(d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 0, 130, 100, 110)));
        // Neither finger moves vertically, only sideways, so again no shove and one shove in
        // total.
        assertFalse(d.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 10, 130, 90, 110)));
        assertEquals(1, shoves[0]);
    }
}
