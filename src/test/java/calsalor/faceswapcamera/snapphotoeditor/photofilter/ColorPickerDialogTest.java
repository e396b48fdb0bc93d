/*
 * Opens ColorPickerDialog on a bare activity with red as the start colour and a callback that
 * appends every reported colour to reported. The ColorPicker view is found by walking the dialog's
 * view tree. One test picks a new colour by touch and checks that OK reports exactly that colour
 * once. The other checks that cancel reports nothing and closes the dialog.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.Colorpicker.ColorPicker;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Colorpicker.ColorPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    private final List<Integer> reported = new ArrayList<>();

    private ColorPickerDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerDialog dialog = new ColorPickerDialog(activity, Color.RED, reported::add);
        dialog.show();
        // Idling the main looper lets the dialog show and lay out, so the picker has a size before
        // the touch is placed.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Searches depth-first and returns the first ColorPicker found, or null if the tree holds
     * none.
     */
    private static ColorPicker find(View view) {
        if (view instanceof ColorPicker) {
            return (ColorPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPicker found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void okReportsTheColourPickedOnTheView() {
        ColorPickerDialog dialog = show();
        ColorPicker picker = find(dialog.getWindow().getDecorView());
        assertEquals(Color.RED, picker.getColor());
        // a touch low in the middle of the field: a dark cyan
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                picker.getWidth() / 2f, picker.getHeight() * 0.75f, 0));
        int picked = picker.getColor();
        assertNotEquals(Color.RED, picked);
        // The test only bounds the picked colour: blue above red, and blue under 200.
        assertTrue(Color.blue(picked) > Color.red(picked));
        assertTrue(Color.blue(picked) < 200);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback is expected, carrying the colour read from the picker before OK was
        // pressed.
        assertEquals(List.of(picked), reported);
    }

    @Test
    public void cancelReportsNothing() {
        ColorPickerDialog dialog = show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reported.isEmpty());
        assertFalse(dialog.isShowing());
    }
}
