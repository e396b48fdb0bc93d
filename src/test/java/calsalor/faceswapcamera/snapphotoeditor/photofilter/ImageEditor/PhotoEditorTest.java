/*
 * End-to-end Robolectric tests of the photo editor screens. They follow the app's chain from
 * MainActivity's image pick to CropImageActivity to ImageEditing, and check how each editor panel
 * changes, commits or drops the picture. The static helpers build that chain: openCrop writes a
 * known 40x30 PNG, answers the pick intent with it and starts the crop screen; saveCrop saves
 * there and hands the result home to start the editor. Assertions read the committed picture from
 * ConstantMain.altered_bitmap and the preview from original_imageView, so a panel's confirm or
 * cancel is checked by comparing those two objects. Work posted to the main looper, or done off
 * the main thread, is awaited with idle and waitFor.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import androidx.test.platform.app.InstrumentationRegistry;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.support.v7.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Colorpicker.ColorPicker;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.MainActivity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.MainApplication;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers.StickerImageView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ViewGalleryy.GalleryActivity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /** 40x30: red, green / blue, white quadrants. */
    static Bitmap photo() {
        // Pixel (0, 0) is red, (39, 0) green, (0, 29) blue and (39, 29) white. Rotations and flips
        // are checked by which colour lands at the top left.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                b.setPixel(x, y, y < 15 ? (x < 20 ? Color.RED : Color.GREEN) : (x < 20 ? Color.BLUE : Color.WHITE));
            }
        }
        return b;
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, about 5 s of real time. The sleep lets background threads progress,
        // and the idle runs whatever they post back to the main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // Turns a timeout into a plain assertion failure.
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity a, int listId, int position) {
        TwoWayView list = (TwoWayView) a.findViewById(listId);
        // Child views are indexed from the first visible row, not from the adapter position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            // If the row is not laid out, a view from the adapter is used, so performItemClick
            // still has a view to report.
            row = list.getAdapter().getView(position, null, list);
        }
        list.performItemClick(row, position, position);
        // Gives any delayed handling of the click 300 ms of looper time to run.
        idle(300);
    }

    /** Home -> Photo Editor -> picked photo -> crop screen, as the app joins them. */
    static ActivityController<CropImageActivity> openCrop(ActivityController<MainActivity> home) throws IOException {
        // The picked photo must be a real file in the cache so its file URI can be returned as the
        // pick result.
        File file = new File(home.get().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home.get().findViewById(R.id.photo_editor).performClick();
        ShadowActivity shadow = shadowOf(home.get());
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The pick answer is delivered as though the user chose the file; the home screen is then
        // expected to start the crop screen.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // setup takes the crop activity through create, start and resume.
        return Robolectric.buildActivity(CropImageActivity.class, crop).setup();
    }

    /** Saves on the crop screen and hands its result home, which opens the editor. */
    static ActivityController<ImageEditing> saveCrop(ActivityController<MainActivity> home, ActivityController<CropImageActivity> crop) {
        // Position 3 of the crop screen's main action list is save.
        click(crop.get(), R.id.action_main, 3);
        assertTrue(crop.get().isFinishing());
        ShadowActivity shadow = shadowOf(home.get());
        // Hands the crop's result code back to home under the request intent home started. No data
        // intent is passed, so the home screen cannot rely on one here.
        shadow.receiveResult(crop.get().getIntent(), shadowOf(crop.get()).getResultCode(), null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(ImageEditing.class.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(ImageEditing.class, editor).setup();
    }

    static ActivityController<ImageEditing> openEditor() throws IOException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Both helpers share one home controller, because the editor is started from home's
        // activity result.
        return saveCrop(home, openCrop(home));
    }

    /** The picture on the editor's preview (its tools' previews are shown when they are done). */
    static Bitmap shown(ImageEditing e) {
        // Assumes the preview holds a BitmapDrawable; any other drawable fails this cast.
        return ((android.graphics.drawable.BitmapDrawable) e.original_imageView.getDrawable()).getBitmap();
    }

    @Test
    public void cropScreenRotatesFlipsKeepsRatiosAndSaveOpensEditorWithTheCrop() throws IOException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<CropImageActivity> crop = openCrop(home);
        CropImageActivity c = crop.get();
        // The ratio list stays hidden until the crop mode is chosen.
        assertEquals(View.INVISIBLE, c.findViewById(R.id.action_crop).getVisibility());
        click(c, R.id.action_rotate, 0); // left: the top right corner comes to the top left
        // Turning the 40x30 picture a quarter turn makes it 30 wide.
        assertEquals(30, c.temp.getWidth());
        assertEquals(Color.GREEN, c.temp.getPixel(0, 0));
        // Pausing and resuming must not reset the view to the unturned picture.
        crop.pause().resume(); // the turn stays in view
        assertEquals(Color.GREEN, c._show_image.getCroppedImage().getPixel(0, 0));
        click(c, R.id.action_rotate, 3); // right: back
        assertEquals(Color.RED, c.temp.getPixel(0, 0));
        click(c, R.id.action_rotate, 1); // v-flip: bottom left to top left
        assertEquals(Color.BLUE, c.temp.getPixel(0, 0));
        click(c, R.id.action_rotate, 2); // h-flip: bottom right to top left
        assertEquals(Color.WHITE, c.temp.getPixel(0, 0));
        // Position 2 of the main list switches from the rotate list to the crop-ratio list.
        click(c, R.id.action_main, 2);
        assertEquals(View.VISIBLE, c.findViewById(R.id.action_crop).getVisibility());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.action_rotate).getVisibility());
        int[][] ratios = {{1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};
        for (int i = 0; i < ratios.length; i++) {
            click(c, R.id.action_crop, i + 1);
            Bitmap cropped = c._show_image.getCroppedImage();
            // The width-to-height ratio must be within 0.08 of the target. For example, 3:4 on a
            // 40x30 picture gives about 22x30.
            assertEquals((float) ratios[i][0] / ratios[i][1], (float) cropped.getWidth() / cropped.getHeight(), 0.08f);
            // The window is the largest that fits, so it spans either the full 40 width or the
            // full 30 height; for 1:1 that is 30x30.
            assertTrue(cropped.getWidth() == 40 || cropped.getHeight() == 30); // the largest window
        }
        click(c, R.id.action_crop, 0); // custom: a free window inside the picture
        Bitmap free = c._show_image.getCroppedImage();
        assertTrue(free.getWidth() < 40 && free.getHeight() < 30);
        click(c, R.id.action_crop, 1);
        // 1:1 is chosen last, so this square is what the editor receives.
        ImageEditing e = saveCrop(home, crop).get();
        Bitmap edited = shown(e);
        assertEquals(edited.getWidth(), edited.getHeight()); // the 1:1 crop, fitted to the screen width
        assertEquals(e.width, edited.getWidth());
        // The v-flip followed by the h-flip left white at the top left, and the crop keeps that
        // corner.
        assertEquals(Color.WHITE, edited.getPixel(1, 1)); // of the flipped picture
    }

    static Bitmap altered() {
        // The tests treat this static as the editor's committed picture: confirms replace it, and
        // cancels must leave the same object.
        return ConstantMain.altered_bitmap;
    }

    /** Moves a slider as a finger does: progress while dragging, then the release. */
    static void slide(Activity a, int seekBarId, int progress) {
        SeekBar bar = (SeekBar) a.findViewById(seekBarId);
        bar.setProgress(progress);
        // setProgress alone does not simulate a release, so the listener's stop-tracking callback
        // is called directly, as lifting the finger would do.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void adjustSlidersEachChangeThePictureConfirmKeepsCancelDrops() throws IOException {
        ImageEditing e = openEditor().get();
        Bitmap before = altered();
        // Position 0 of the event list opens the edit options, and position 0 of those opens the
        // adjust sliders.
        click(e, R.id.event_1, 0);
        click(e, R.id.edit_option_list, 0);
        assertEquals(View.VISIBLE, e.findViewById(R.id.layout_seekBar).getVisibility());
        RecyclerView rows = (RecyclerView) e.findViewById(R.id.action_edit);
        assertEquals(14, rows.getAdapter().getItemCount());
        for (int i = 0; i < 14; i++) {
            // findViewHolderForAdapterPosition only returns rows that are bound, so each row is
            // scrolled into view and laid out first.
            rows.scrollToPosition(i);
            idle(10);
            SeekBar bar = (SeekBar) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.seekBar);
            bar.setProgress(100);
            Bitmap at100 = ImageEditing.gpu_imageVIew.capture();
            bar.setProgress(0);
            // The test fails only if both ends leave the picture as it was. Each slider is left at
            // 0, so the adjustments add up across rows.
            assertFalse("slider " + i, at100.sameAs(before) && ImageEditing.gpu_imageVIew.capture().sameAs(before));
        }
        Bitmap adjusted = ImageEditing.gpu_imageVIew.capture();
        e.findViewById(R.id.confirm_seekbar_effect).performClick();
        // Confirm must store the last rendered output as the committed picture and close the GPU
        // preview.
        assertTrue(altered().sameAs(adjusted));
        assertEquals(0, e.is_seekBar_open);
        assertEquals(View.GONE, e.findViewById(R.id.gpuimage_parent).getVisibility());
        assertTrue(shown(e).sameAs(adjusted));
        click(e, R.id.edit_option_list, 0);
        rows = (RecyclerView) e.findViewById(R.id.action_edit);
        idle(10);
        ((SeekBar) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seekBar)).setProgress(100);
        // A slider moved and then cancelled must leave both the committed and the shown picture as
        // they were.
        e.findViewById(R.id.cancel_seekbar_effect).performClick();
        assertTrue(altered().sameAs(adjusted));
        assertTrue(shown(e).sameAs(adjusted));
        confirmFilter(e); // a filter starts from the adjusted picture
        assertTrue(altered().sameAs(adjusted));
    }

    /**
     * Picks filter row 1, then pauses and resumes the activity before confirming. The test then
     * requires the panel to be gone after 300 ms of looper time.
     */
    public static void confirmFilter(Activity e) {
        click(e, R.id.event_1, 2);
        ((RecyclerView) e.findViewById(R.id.filter_listView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        screen.callActivityOnPause(e); // the screen is left and shown again before the confirm
        screen.callActivityOnResume(e);
        e.findViewById(R.id.confirm_filter).performClick();
        idle(300);
        assertEquals(View.GONE, e.findViewById(R.id.filter_parent).getVisibility());
    }

    @Test
    public void mosaicBlocksStayInsideTheirRowWhenTheWidthIsNoMultipleOfTheBlock() {
        Bitmap b = Bitmap.createBitmap(25, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        for (int y = 0; y < 30; y++) {
            // The test expects 12 px blocks, which start at x 0, 12 and 24. The last block is the
            // single red column, so it must not take its colour from the green pixels before it.
            b.setPixel(24, y, Color.RED); // 12 px blocks: the last one starts at x 24
        }
        for (Bitmap m : new Bitmap[]{ImageEditing.getMosaicsBitmaps(b, 0.1),
                Pip_Image_Edit.getMosaicsBitmaps(b, 0.1), Shape_Image_Edit.getMosaicsBitmaps(b, 0.1)}) {
            assertEquals(Color.GREEN, m.getPixel(5, 5));
            assertEquals(Color.RED, m.getPixel(24, 5));
        }
    }

    @Test
    public void focusBlursAndMosaicMakesBlocksOnConfirmCancelLeaves() throws Exception {
        ImageEditing e = openEditor().get();
        final Bitmap before = altered();
        int w = before.getWidth(), h = before.getHeight(); // 320 x 240: quadrants 160 x 120
        click(e, R.id.event_1, 0);
        click(e, R.id.edit_option_list, 1);
        slide(e, R.id.seekBar_focus, 7);
        // Waits for the background blur to publish a new temporary picture and for the preview to
        // show it.
        waitFor(() -> ImageEditing.edit_temp != before && shown(e) == ImageEditing.edit_temp);
        e.findViewById(R.id.cancel_focus).performClick();
        // Cancel must restore the very same objects, not equal copies.
        assertTrue(altered() == before && shown(e) == before);
        click(e, R.id.edit_option_list, 1);
        slide(e, R.id.seekBar_focus, 3);
        waitFor(() -> ImageEditing.edit_temp != before && shown(e) == ImageEditing.edit_temp);
        e.findViewById(R.id.confirm_focus).performClick();
        Bitmap blurred = altered();
        assertEquals(w, blurred.getWidth());
        assertEquals(Color.RED, blurred.getPixel(20, 20)); // far from any edge: unchanged
        // x 159 is the last red column before green starts at 160. A blur at strength 3 must mix
        // both colours there.
        int edge = blurred.getPixel(w / 2 - 1, 20); // where red meets green: mixed
        assertTrue(Color.red(edge) > 60 && Color.green(edge) > 60);
        click(e, R.id.edit_option_list, 2);
        slide(e, R.id.seekBar_mosaic, 1); // 1/20 of the width: 20 px blocks
        waitFor(() -> ImageEditing.edit_temp != blurred && shown(e) == ImageEditing.edit_temp);
        e.findViewById(R.id.confirm_mosaic).performClick();
        Bitmap mosaic = altered();
        assertTrue(mosaic != blurred);
        for (int x = 140; x < 160; x++) { // the block left of the red/green edge takes its first pixel
            // With 20 px blocks, x 140-159 and y 20-39 form one block. Every pixel along its
            // bottom row must equal the block's top-left pixel (140, 20).
            assertEquals(blurred.getPixel(140, 20), mosaic.getPixel(x, 39));
        }
        click(e, R.id.edit_option_list, 2);
        slide(e, R.id.seekBar_mosaic, 5);
        waitFor(() -> ImageEditing.edit_temp != mosaic && shown(e) == ImageEditing.edit_temp);
        e.findViewById(R.id.cancel_mosaic).performClick();
        assertTrue(altered() == mosaic && shown(e) == mosaic);
        click(e, R.id.edit_option_list, 1); // focusing confirmed without a move: the cancelled mosaic stays out
        e.findViewById(R.id.confirm_focus).performClick();
        // Confirming focus with no slider move must not commit the temporary picture left over
        // from the cancelled mosaic.
        assertTrue(altered() == mosaic);
    }

    @Test
    public void rotateFlipAndCropRatiosChangeThePictureOnConfirmCancelLeaves() throws IOException {
        ImageEditing e = openEditor().get();
        Bitmap before = altered();
        click(e, R.id.event_1, 0);
        click(e, R.id.edit_option_list, 3);
        click(e, R.id.edit_option_rotate, 1); // right: bottom left comes to the top left
        assertEquals(Color.BLUE, shown(e).getPixel(0, 0));
        e.findViewById(R.id.cancel_rotate).performClick();
        // Identity checks: after cancel, neither the committed nor the shown picture may be the
        // turned one.
        assertTrue(altered() == before && shown(e) == before);
        click(e, R.id.edit_option_list, 3);
        click(e, R.id.edit_option_rotate, 1);
        e.onBackPressed(); // Back drops the turn too
        assertTrue(altered() == before && shown(e) == before);
        click(e, R.id.edit_option_list, 3);
        click(e, R.id.edit_option_rotate, 0); // left: top right to top left
        click(e, R.id.edit_option_rotate, 2); // mirror left-right: now bottom right
        click(e, R.id.edit_option_rotate, 3); // mirror top-bottom: now bottom left
        e.findViewById(R.id.confirm_rotate).performClick();
        // Left turn plus two mirrors: the result is taller than it is wide and has blue at the top
        // left.
        assertEquals(before.getWidth(), altered().getHeight());
        assertEquals(Color.BLUE, altered().getPixel(0, 0));
        assertEquals(Color.BLUE, shown(e).getPixel(0, 0));
        Bitmap rotated = altered();
        int[][] ratios = {{1, 1}, {6, 7}, {4, 5}, {16, 9}, {3, 2}, {4, 3}};
        for (int i = 0; i < ratios.length; i++) {
            click(e, R.id.edit_option_list, 4);
            assertEquals(View.VISIBLE, e.findViewById(R.id.crop_imageView_parent).getVisibility());
            click(e, R.id.edit_option_crop, i + 1);
            // The first ratio is cancelled and the rest are confirmed, so each confirmed crop
            // works on the previous crop's result.
            e.findViewById(i == 0 ? R.id.cancel_crop : R.id.confirm_crop).performClick();
            assertEquals(View.GONE, e.findViewById(R.id.crop_imageView_parent).getVisibility());
            if (i == 0) {
                assertTrue(altered() == rotated);
                continue;
            }
            Bitmap cropped = altered();
            assertEquals((float) ratios[i][0] / ratios[i][1], (float) cropped.getWidth() / cropped.getHeight(), 0.03f);
            // The crop's longer side is scaled to the editor width e.width.
            assertEquals(e.width, Math.max(cropped.getWidth(), cropped.getHeight()));
            assertTrue(shown(e) == cropped);
        }
        confirmFilter(e); // a filter starts from the 4:3 crop
        assertEquals(4f / 3, (float) altered().getWidth() / altered().getHeight(), 0.03f);
    }

    static void touch(View v, int action, float x, float y) {
        // The coordinates are relative to the view that receives the event. Down time and event
        // time are both 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        // A single move step between down and up, by dx and dy.
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    static ColorPicker picker(View view) {
        if (view instanceof ColorPicker) {
            return (ColorPicker) view;
        }
        // Depth-first search through the view tree; returns the first ColorPicker found, or null
        // if there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ColorPicker found = picker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Text dialog: text, font and picked colour; returns the text on the picture. */
    static TextView addText(ImageEditing e, String text) {
        click(e, R.id.event_1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_view)).setText(text);
        ((Spinner) d.findViewById(R.id.spinner_text_style)).setSelection(2);
        idle(10);
        d.findViewById(R.id.ibtn_color_text).performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        idle(10);
        ColorPicker p = picker(colours.getWindow().getDecorView());
        // Only an ACTION_UP is sent, in the lower middle of the picker at 75 % of its height,
        // which picks a colour there.
        touch(p, MotionEvent.ACTION_UP, p.getWidth() / 2f, p.getHeight() * 0.75f);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        d.findViewById(R.id.btn_ok).performClick();
        idle(10);
        assertFalse(d.isShowing());
        // The new text is taken as the first child of the text frame.
        return (TextView) ((ViewGroup) e.findViewById(R.id.frame_txt)).getChildAt(0);
    }

    @Test
    public void textDialogPutsAMovableTextAndTappingItReopensTheDialog() throws IOException {
        ImageEditing e = openEditor().get();
        TextView text = addText(e, " Hello ");
        MainApplication app = (MainApplication) e.getApplication();
        // The surrounding spaces of " Hello " are trimmed.
        assertEquals("Hello", text.getText().toString());
        assertEquals(2, app.getPosition());
        // The picked colour must differ from red and must be the one applied to the text.
        assertTrue(app.getColor() != Color.RED && text.getCurrentTextColor() == app.getColor());
        View picture = e.findViewById(R.id.saving_layout);
        assertTrue(text.getWidth() > 0 && text.getWidth() < picture.getWidth() / 2);
        drag(text, 5, 5, 40, 20);
        // A 40, 20 drag must move the text by the same amount through its translation.
        assertEquals(40, text.getTranslationX(), 0.5f);
        assertEquals(20, text.getTranslationY(), 0.5f);
        Dialog first = ShadowDialog.getLatestDialog();
        // beside the text, a drag on the picture moves the sticker under it and opens no dialog
        StickerImageView sticker = addSticker(e, 1);
        // A point inside the sticker, 5 px above its bottom edge, on the picture layout rather
        // than on the text.
        float x = sticker.getLeft() + sticker.getWidth() / 2f, y = sticker.getBottom() - 5;
        drag(picture, x, y, 30, 10);
        assertEquals(30, sticker.getTranslationX(), 0.5f);
        assertTrue(ShadowDialog.getLatestDialog() == first);
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        // Moving just 1 px counts as a tap, which must open a new dialog filled with the current
        // text.
        touch(text, MotionEvent.ACTION_UP, 6, 5);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
        assertEquals("Hello", ((EditText) again.findViewById(R.id.et_view)).getText().toString());
    }

    @Test
    public void filterListOpensOnTheDisplayAndConfirmOrCancelCloseIt() throws IOException {
        ImageEditing e = openEditor().get();
        // Confirm and cancel must both leave the panel in the same closed state.
        for (int closer : new int[]{R.id.confirm_filter, R.id.cancel_filter}) {
            click(e, R.id.event_1, 2);
            assertEquals(View.VISIBLE, e.findViewById(R.id.layout_filter).getVisibility());
            ViewGroup display = (ViewGroup) e.findViewById(R.id.glsurfaceview_parent);
            assertEquals(View.VISIBLE, display.getVisibility());
            assertTrue(display.getChildAt(0) instanceof GLSurfaceView);
            RecyclerView list = (RecyclerView) e.findViewById(R.id.filter_listView);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // Clicking filter row 1 selects filter type 1 on the display.
            assertEquals(1, e.mMagicImageDisplay.getFilterType());
            e.findViewById(closer).performClick();
            idle(300);
            assertEquals(0, e.is_filter_open);
            assertEquals(View.GONE, e.findViewById(R.id.filter_parent).getVisibility());
            assertEquals(View.INVISIBLE, e.findViewById(R.id.layout_filter).getVisibility());
            // Closing the panel must remove the GL surface from its container.
            assertEquals(0, display.getChildCount());
        }
    }

    /** Sticker panel, category at cat, first sticker of it; returns the sticker on the picture. */
    static StickerImageView addSticker(ImageEditing e, int cat) {
        click(e, R.id.event_1, 3);
        RecyclerView cats = (RecyclerView) e.findViewById(R.id.sticker_cat);
        cats.findViewHolderForAdapterPosition(cat).itemView.findViewById(R.id.base).performClick();
        idle(10);
        ImageEditing.sticker_items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        idle(10);
        ViewGroup layer = ImageEditing.edit_sticker_layout;
        // Stickers are appended, so the newest one is the last child of the layer.
        return (StickerImageView) layer.getChildAt(layer.getChildCount() - 1);
    }

    /** Taps sticker category 1, then binds category 0 again as a scroll back does. */
    public static void chooseCategoryAndRebindFirst(Activity e, RecyclerView grid) {
        RecyclerView cats = (RecyclerView) e.findViewById(R.id.sticker_cat);
        cats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.base).performClick();
        // Binding a fresh holder at position 0 has the effect of scrolling back to the first
        // category.
        cats.getAdapter().bindViewHolder(cats.getAdapter().createViewHolder(cats, 0), 0);
        assertEquals(ConstantMain.sticker_item_parent[1][0], ConstantMain.stickers_items_array.get(0)); // category 1 stays
        // Re-binding must not add a second spacing decoration to the grid.
        assertEquals(1, grid.getItemDecorationCount()); // and the spacing with it
    }

    @Test
    public void stickerCategoryFillsTheGridATapAddsAMovableStickerAPictureTapHidesBorders() throws IOException {
        ImageEditing e = openEditor().get();
        StickerImageView sticker = addSticker(e, 1);
        // The item grid must list exactly the chosen category's stickers.
        assertEquals(ConstantMain.sticker_item_parent[1].length, ImageEditing.sticker_items.getAdapter().getItemCount());
        assertEquals(1, ImageEditing.edit_sticker_layout.getChildCount());
        ImageView content = (ImageView) sticker.getChildAt(0);
        assertNotNull(content.getDrawable());
        View border = sticker.getChildAt(1);
        // Child 1 is the selection border, which is visible on a newly added sticker.
        assertEquals(View.VISIBLE, border.getVisibility());
        drag(sticker, 60, 60, 30, 10);
        assertEquals(30, sticker.getTranslationX(), 0.5f);
        assertEquals(10, sticker.getTranslationY(), 0.5f);
        e.original_imageView.performClick();
        // A tap on the picture hides the border without removing the sticker.
        assertEquals(View.INVISIBLE, border.getVisibility());
        chooseCategoryAndRebindFirst(e, ImageEditing.sticker_items);
    }

    @Test
    public void saveWritesAJpegWithEditsTextAndStickersThatTheGalleryShows() throws Exception {
        ImageEditing e = openEditor().get();
        Bitmap before = altered();
        click(e, R.id.event_1, 0);
        click(e, R.id.edit_option_list, 3);
        click(e, R.id.edit_option_rotate, 1); // right: green at the bottom right
        e.findViewById(R.id.confirm_rotate).performClick();
        // Back here closes the edit panel, so that the sticker panel can be opened next.
        e.onBackPressed();
        StickerImageView sticker = addSticker(e, 0);
        TextView text = addText(e, "Hello");
        // Cleared so that waitFor only accepts a path written by this save.
        ConstantMain.saved_image = null;
        shadowOf(e).clickMenuItem(R.id.action_image_save);
        // Waits until the path is set and the file holds a complete JPEG, not one still being
        // written.
        waitFor(() -> ConstantMain.saved_image != null && jpegEnds(new File(ConstantMain.saved_image)));
        File file = new File(ConstantMain.saved_image);
        assertEquals(ConstantMain.Editor_path, file.getParentFile());
        assertTrue(file.getName().matches("IMG_\\d+_\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The saved size is the turned one: the 320x240 picture becomes 240 wide and 320 high.
        assertEquals(before.getHeight(), saved.getWidth()); // the turned size
        assertEquals(before.getWidth(), saved.getHeight());
        // After the right turn, green lies at the bottom right of the 240x320 picture.
        assertClose(Color.GREEN, saved.getPixel(230, 310));
        assertEquals(View.INVISIBLE, sticker.getChildAt(1).getVisibility()); // no border in the picture
        int[] at = {saved.getWidth() / 2, saved.getHeight() / 2}; // the sticker is placed in the middle
        Bitmap art = BitmapFactory.decodeResource(e.getResources(), ConstantMain.sticker_item_banner[0]);
        // The sticker's centre must match its artwork's centre within colour distance 60.
        assertClose(art.getPixel(art.getWidth() / 2, art.getHeight() / 2), saved.getPixel(at[0], at[1]));
        int inked = 0; // text pixels in the picked colour
        // The text view's bounds are used directly as coordinates in the saved bitmap.
        for (int x = text.getLeft(); x < text.getRight(); x++) {
            for (int y = text.getTop(); y < text.getBottom(); y++) {
                inked += distance(saved.getPixel(x, y), text.getCurrentTextColor()) < 60 ? 1 : 0;
            }
        }
        assertTrue(inked > 20);
        Intent gallery = new Intent(e, GalleryActivity.class);
        GridView grid = (GridView) Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get().findViewById(R.id.gallery_grid);
        boolean listed = false;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            listed |= file.equals(grid.getAdapter().getItem(i));
        }
        File folder = ConstantMain.Editor_path;
        // A folder cannot be made under a regular file, so this save must fail. The real path is
        // restored before anything else runs.
        ConstantMain.Editor_path = new File(file, "sub"); // under a file: nothing can be written
        ShadowToast.reset();
        shadowOf(e).clickMenuItem(R.id.action_image_save);
        ConstantMain.Editor_path = folder;
        Thread.sleep(300);
        idle(300);
        // A failed save must not show the saved toast.
        assertNull(ShadowToast.getLatestToast()); // no "Image Saved "
        file.delete(); // the gallery tests see only their own pictures
        assertTrue(listed);
    }

    /** The file holds a whole JPEG: it ends with the end-of-image marker. */
    static boolean jpegEnds(File file) {
        try {
            byte[] b = java.nio.file.Files.readAllBytes(file.toPath());
            // A JPEG ends with the end-of-image marker FF D9. A shorter or truncated file returns
            // false, so waitFor keeps polling.
            return b.length > 2 && b[b.length - 2] == (byte) 0xFF && b[b.length - 1] == (byte) 0xD9;
        } catch (IOException e) {
            return false;
        }
    }

    static int distance(int a, int b) {
        // The sum of absolute RGB differences, from 0 to 765; alpha is ignored.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    static void assertClose(int expected, int actual) {
        // Allows a distance under 60 for compression and scaling, and reports the actual colour in
        // hex.
        assertTrue(Integer.toHexString(actual), distance(expected, actual) < 60);
    }

    @Test
    public void backClosesTheOpenPanelFirstThenTheScreenAndCropBackReturnsHome() throws IOException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<CropImageActivity> crop = openCrop(home);
        // Position 0 on the crop screen goes back. The crop screen finishes, and home must start
        // nothing when it gets the result.
        click(crop.get(), R.id.action_main, 0);
        assertTrue(crop.get().isFinishing());
        shadowOf(home.get()).clearNextStartedActivities();
        shadowOf(home.get()).receiveResult(crop.get().getIntent(), shadowOf(crop.get()).getResultCode(), null);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        ImageEditing e = openEditor().get();
        click(e, R.id.event_1, 0);
        click(e, R.id.edit_option_list, 1);
        e.onBackPressed();
        // The first back closes only the focus panel; the edit panel stays open.
        assertEquals(0, e.is_focus_open);
        assertEquals(1, e.is_edit_open);
        e.onBackPressed();
        idle(300);
        assertEquals(View.INVISIBLE, e.findViewById(R.id.layout_edit).getVisibility());
        click(e, R.id.event_1, 3);
        e.onBackPressed();
        assertEquals(0, e.is_sticker_open);
        // Closing the sticker panel uses up this back press, so only the next one finishes the
        // editor.
        assertFalse(e.isFinishing());
        e.onBackPressed();
        assertTrue(e.isFinishing());
    }
}
