/*
 * Follows the PIP screen into Pip_Image_Edit and back again. The test picks shape 3, opens the
 * editor on the foreground, and applies adjust, filter, rotate and sticker steps. It then checks
 * that Apply hands the edited picture to a second PIP screen that keeps the same frame. The
 * screens exchange pictures through static ConstantMain fields: altered_bitmap inside the editor
 * and ForeGround between screens. The test reads those fields after each step, reusing
 * PipActivityTest's helpers to open screens, settle the looper and pick dialog items.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.ImageEditing;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Pip_Image_Edit;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.PhotoEditorTest;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.PipEditor.Pip_Activity;

@RunWith(RobolectricTestRunner.class)
public class PipEffectTest {

    static void click(Pip_Image_Edit e, int listId, int position) {
        TwoWayView list = e.findViewById(listId);
        // Builds a fresh row view and passes position and id both as `position`.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        PipActivityTest.settle();
    }

    static void chooseShape(Pip_Activity pip, int position) {
        pip.findViewById(R.id.layPIP_btn).performClick();
        PipActivityTest.settle();
        RecyclerView shapes = pip.findViewById(R.id.recycler_view);
        // Scrolled first so the row is laid out and has a holder to click.
        shapes.scrollToPosition(position);
        PipActivityTest.settle();
        shapes.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void effectEditsTheForegroundAndApplyReturnsItToThePip() throws Exception {
        Pip_Activity pip = PipActivityTest.openPip();
        Bitmap before = ConstantMain.ForeGround;
        chooseShape(pip, 3);
        pip.findViewById(R.id.layEffect_icon).performClick();
        PipActivityTest.chooseInDialog(0);
        Intent open = shadowOf(pip).getNextStartedActivity();
        assertEquals("Foreground", open.getStringExtra("Key"));
        // The static view is cleared before the editor is built, so nothing an earlier editor left
        // in it remains.
        ImageEditing.gpu_imageVIew = null;
        ActivityController<Pip_Image_Edit> editor = Robolectric.buildActivity(Pip_Image_Edit.class, open).setup();
        Pip_Image_Edit edit = editor.get();
        PipActivityTest.settle();

        // Adjust: the brightness row brightens this editor's own picture
        click(edit, R.id.event_1, 0);
        click(edit, R.id.edit_option_list, 0);
        RecyclerView rows = edit.findViewById(R.id.action_edit);
        // The brightness row's holder is created and bound by hand, which gives a seek bar without
        // waiting for layout.
        RecyclerView.ViewHolder brightness = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(brightness, 0);
        ((SeekBar) brightness.itemView.findViewById(R.id.seekBar)).setProgress(90);
        // Keeps the picture from before confirming so the same pixel can be compared afterwards.
        Bitmap original = ConstantMain.altered_bitmap;
        edit.findViewById(R.id.confirm_seekbar_effect).performClick();
        PipActivityTest.settle();
        int x = 2, y = ConstantMain.altered_bitmap.getHeight() / 2;
        assertTrue(ConstantMain.altered_bitmap.getPixel(x, y) != original.getPixel(x, y));
        Bitmap adjusted = ConstantMain.altered_bitmap;
        PhotoEditorTest.confirmFilter(edit); // a filter starts from the adjusted picture
        assertTrue(ConstantMain.altered_bitmap.sameAs(adjusted));
        click(edit, R.id.edit_option_list, 3); // Rotate right, Back: the committed picture is shown
        click(edit, R.id.edit_option_rotate, 1);
        edit.onBackPressed();
        // Back discards the rotation, so the view shows the adjusted bitmap itself.
        assertTrue(PipActivityTest.shown((ImageView) edit.findViewById(R.id.original_imageView)) == adjusted);
        click(edit, R.id.edit_option_list, 3); // Rotate right twice, confirm: the turn is kept
        click(edit, R.id.edit_option_rotate, 1);
        click(edit, R.id.edit_option_rotate, 1);
        edit.findViewById(R.id.confirm_rotate).performClick();
        // Two right turns make 180 degrees, so the pixel at (2, middle) now comes from the
        // opposite edge of the photo.
        assertTrue(ConstantMain.altered_bitmap.getPixel(x, y) != adjusted.getPixel(x, y));
        click(edit, R.id.event_1, 3); // Sticker
        PhotoEditorTest.chooseCategoryAndRebindFirst(edit, Pip_Image_Edit.pip_sticker_items);
        click(edit, R.id.event_1, 3);

        shadowOf(edit.getApplication()).clearNextStartedActivities();
        edit.findViewById(R.id.apply_btn).performClick();
        Intent back = null;
        // The loop sleeps 10 ms and settles, up to 300 times (about 3 s). If nothing starts in
        // that time, back stays null and the next line fails.
        for (int i = 0; i < 300 && back == null; i++) {
            Thread.sleep(10);
            PipActivityTest.settle();
            back = shadowOf(edit).getNextStartedActivity();
        }
        assertEquals(Pip_Activity.class.getName(), back.getComponent().getClassName());
        Bitmap edited = ConstantMain.ForeGround;
        assertFalse(edited == before);
        // ForeGround is a new bitmap whose pixels match the editor's last picture.
        assertEquals(ConstantMain.altered_bitmap.getPixel(x, y), edited.getPixel(x, y));

        ActivityController<Pip_Activity> second = Robolectric.buildActivity(Pip_Activity.class, back).setup();
        ImageView photo = second.get().findViewById(R.id.iv_mov);
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap() == edited);
        Bitmap frame = ((BitmapDrawable) second.get().findViewById(R.id.mFrameIv).getBackground()).getBitmap();
        // The second screen shows exactly that bitmap and keeps frame 3, the shape picked before
        // editing.
        assertTrue(frame.sameAs(BitmapFactory.decodeResource(pip.getResources(), ConstantMain.PIP_FRAMES[3])));

        // Back, Back: the PIP screen and the editor close, and the first PIP screen still works
        second.get().onBackPressed();
        second.pause().stop().destroy();
        edit.onBackPressed();
        editor.pause().stop().destroy();
        // Closing the second screen and the editor must not recycle the bitmap the first screen
        // still shows.
        assertFalse(PipActivityTest.shown((ImageView) pip.findViewById(R.id.iv_mov)).isRecycled());
        chooseShape(pip, 2);
        assertEquals(2, ConstantMain.currentimg);

        // a new PIP visit starts again at shape 0
        PipActivityTest.openPip();
        // A new PIP visit resets currentimg to 0.
        assertEquals(0, ConstantMain.currentimg);
    }
}
