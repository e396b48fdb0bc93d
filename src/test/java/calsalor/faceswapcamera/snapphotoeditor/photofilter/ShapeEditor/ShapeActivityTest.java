/*
 * Robolectric tests open Shape_Activity on a generated 300x200 PNG of red, green and blue bands,
 * passed as the image_Uri string extra, and drive it through its option views, sliders, lists,
 * menu items and touch events. Results are read back from the image views' bitmaps, the activity's
 * bitmap fields and static fields of ConstantMain, which carry bitmaps between the shape screen
 * and the Shape_Image_Edit editor. mixed, brightness and edge reduce a bitmap's middle row to a
 * number, and idle, click, row and waitFor advance the main looper so list rows exist and posted
 * work finishes. The controller field lets close() tear down whichever shape screen a test last
 * built.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ShapeEditor;

import static calsalor.faceswapcamera.snapphotoeditor.photofilter.ShapeEditor.GestureDetectorsTest.ev;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.lucasr.twowayview.TwoWayView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.PhotoEditorTest;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Shape_Image_Edit;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.MainActivity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.PipActivityTest;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

/** The shape screen's jobs, driven through its own views, on a generated photo. */
@RunWith(RobolectricTestRunner.class)
public class ShapeActivityTest {

    /**
     * Pure colours, so every band pixel matches exactly and anything else counts as mixed.
     */
    static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE;
    private ActivityController<Shape_Activity> controller;

    /** A photo of three upright bands, red | green | blue, saved as PNG; returns its Uri. */
    static Uri photo(String name, int w, int h, int... bands) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // The band index is x * bands / w: with w 300 and three bands, x 0..99 is red,
                // 100..199 green and 200..299 blue.
                b.setPixel(x, y, bands[x * bands.length / w]);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the bands decode with exact colours.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    Shape_Activity start() throws IOException {
        // The Uri goes in as a string extra, as the home screen sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shape_Activity.class)
                .putExtra("image_Uri", photo("photo.png", 300, 200, RED, GREEN, BLUE).toString());
        controller = Robolectric.buildActivity(Shape_Activity.class, intent).setup();
        return controller.get();
    }

    @After
    public void close() {
        // A test that fails before start() leaves no controller.
        if (controller != null) {
            controller.close();
        }
    }

    static Bitmap shown(Activity a, int id) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Pixels of the middle row that are no pure band colour: more when blurred more. */
    static int mixed(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            int c = b.getPixel(x, b.getHeight() / 2);
            n += c == RED || c == GREEN || c == BLUE ? 0 : 1;
        }
        return n;
    }

    @Test
    public void eachShapeCutsThePhotoWithAShadowOverTheBlurredPhoto() throws Exception {
        Shape_Activity a = start();
        Bitmap bottom = shown(a, R.id.imageview);
        // The blurred background is drawn at the width of the editing layout.
        assertEquals(a.findViewById(R.id.imagelayout).getWidth(), bottom.getWidth());
        assertTrue("background blurred", mixed(bottom) > 20);
        for (int n = 1; n <= 33; n++) {
            // Option and shape ids are looked up by name through reflection, option1..option33
            // paired with shape1..shape33.
            a.findViewById(R.id.class.getField("option" + n).getInt(null)).performClick();
            Bitmap mask = BitmapFactory.decodeResource(a.getResources(), R.drawable.class.getField("shape" + n).getInt(null));
            Bitmap cut = a.currentBitmap;
            int inside = 0, outside = 0;
            // Every fourth mask pixel is checked: the cut bitmap's alpha must follow the mask's
            // alpha within 2.
            for (int x = 0; x < mask.getWidth(); x += 4) {
                for (int y = 0; y < mask.getHeight(); y += 4) {
                    int m = Color.alpha(mask.getPixel(x, y)), c = cut.getPixel(x, y);
                    assertEquals("shape" + n + " at " + x + "," + y, m, Color.alpha(c), 2);
                    if (m == 255) {
                        inside++;
                        // Worked: mask x 200 gives px 150, in the green band; the mask is read at
                        // twice the scale of the photo's middle 200-pixel square, which starts at
                        // photo x 50.
                        int px = 50 + x / 2; // the shape holds the photo's middle square, unstretched
                        // Pixels within 10 of a band border are skipped, because scaling blends
                        // neighbouring bands there; alpha is forced opaque so only colour is
                        // compared.
                        if (px % 100 > 10 && px % 100 < 90) {
                            assertEquals(new int[]{RED, GREEN, BLUE}[px / 100], c | 0xff000000);
                        }
                    } else if (m == 0) {
                        outside++;
                    }
                }
            }
            assertTrue("shape" + n, inside > 0 && outside > 0);
            Bitmap top = shown(a, R.id.topimageview);
            int shadow = 0;
            // Every second pixel of the top layer is sampled, counting visible near-black pixels
            // whose RGB sum is under 30.
            for (int x = 0; x < top.getWidth(); x += 2) {
                for (int y = 0; y < top.getHeight(); y += 2) {
                    int c = top.getPixel(x, y);
                    shadow += Color.alpha(c) > 0 && Color.red(c) + Color.green(c) + Color.blue(c) < 30 ? 1 : 0;
                }
            }
            assertTrue("shadow of shape" + n, shadow > 20);
            // The chosen mask is also published in ConstantMain.click_mask.
            assertTrue(mask.sameAs(ConstantMain.click_mask));
        }
    }

    @Test
    public void shadowBlurAndSizeSlidersChangeTheirLayer() throws Exception {
        Shape_Activity a = start();
        // layout2 opens the shadow slider; a shadow of 20 must draw a different top layer than a
        // shadow of 1.
        a.findViewById(R.id.layout2).performClick();
        SeekBar shadow = a.findViewById(R.id.seekbar_shadow);
        assertEquals(View.VISIBLE, shadow.getVisibility());
        shadow.setProgress(1);
        Bitmap sharp = shown(a, R.id.topimageview);
        shadow.setProgress(20);
        assertTrue(!sharp.sameAs(shown(a, R.id.topimageview)));

        // layout5 opens the blur slider; going from 0 to 25 must add more than 10 mixed pixels to
        // the background's middle row.
        a.findViewById(R.id.layout5).performClick();
        SeekBar blur = a.findViewById(R.id.seekbar_blur);
        assertEquals(View.VISIBLE, blur.getVisibility());
        blur.setProgress(0);
        int little = mixed(shown(a, R.id.imageview));
        blur.setProgress(25);
        assertTrue(mixed(shown(a, R.id.imageview)) > little + 10);

        a.findViewById(R.id.layout6).performClick();
        SeekBar size = a.findViewById(R.id.seekbar_size);
        // Size starts at 60; setting 30 scales the top layer by 0.3, so the scale is progress /
        // 100.
        assertEquals(60, size.getProgress());
        size.setProgress(30);
        float[] m = new float[9];
        ((ImageView) a.findViewById(R.id.topimageview)).getImageMatrix().getValues(m);
        assertEquals(0.3f, m[Matrix.MSCALE_X], 1e-4f);
    }

    @Test
    public void aBackgroundGoesBehindTheShapeAndRowZeroPicksAPhoto() throws Exception {
        Shape_Activity a = start();
        // layout3 opens a list of 22 backgrounds; idling first lets it lay out so row 1 has a view
        // holder.
        a.findViewById(R.id.layout3).performClick();
        RecyclerView list = a.findViewById(R.id.back_recycleview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(22, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bitmap bg = BitmapFactory.decodeResource(a.getResources(), R.drawable.background1);
        Bitmap bottom = shown(a, R.id.imageview);
        // Row 1 puts background1 behind the shape, compared at the drawable's (200, 200) and the
        // bottom view's centre.
        assertEquals(bg.getPixel(200, 200), bottom.getPixel(bottom.getWidth() / 2, bottom.getHeight() / 2));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(photo("mine.png", 40, 40, Color.YELLOW)));
        bottom = shown(a, R.id.imageview);
        assertEquals(Color.YELLOW, bottom.getPixel(bottom.getWidth() / 2, bottom.getHeight() / 2));
    }

    @Test
    public void cropCutsThePhotoThroughTheCropper() throws Exception {
        Shape_Activity a = start();
        // layout4 starts the cropper for a result; the CropImageActivity built from that intent
        // runs and its result is passed back.
        a.findViewById(R.id.layout4).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        try (ActivityController<CropImageActivity> c = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup()) {
            shadowOf(c.get()).clickMenuItem(2);
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(c.get()).getResultIntent());
        }
        // The crop comes back square, and the cut shape's centre (200, 200) shows close to green,
        // the middle band.
        assertEquals(a.imageBitmap.getWidth(), a.imageBitmap.getHeight());
        int c = a.currentBitmap.getPixel(200, 200);
        assertEquals(GREEN, c | 0xff000000, 0x0a0a0a);

        Bitmap cut = a.currentBitmap; // a crop that is no picture leaves the shape as it was
        a.findViewById(R.id.layout4).performClick();
        File text = new File(a.getCacheDir(), "not-a-picture.png");
        java.nio.file.Files.write(text.toPath(), "text".getBytes());
        // A file holding only text is sent back as the crop result.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("Crop Image Fail", ShadowToast.getTextOfLatestToast());
        // Reference identity: the failed crop keeps the same bitmap object.
        assertTrue(a.currentBitmap == cut);
    }

    @Test
    public void theShapeMovesPinchesAndTurnsWithTheFingers() throws Exception {
        Shape_Activity a = start();
        ImageView top = a.findViewById(R.id.topimageview);
        android.util.DisplayMetrics screen = a.getResources().getDisplayMetrics();
        // at the start and after a tap, the shape's centre is the middle of the square editing area
        for (int tap = 0; tap < 2; tap++) {
            // The bitmap point (200, 200) is mapped through the view's image matrix to find where
            // it sits on screen.
            float[] centre = {200, 200};
            top.getImageMatrix().mapPoints(centre);
            assertEquals(screen.widthPixels / 2f, centre[0], 0.01f);
            assertEquals(screen.widthPixels / 2f, centre[1], 0.01f);
            top.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 150, 100));
            top.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 150, 100));
        }
        float[] centre = {200, 200};
        // A one-finger drag from (150, 100) to (170, 130) leaves that point at (170, 130).
        top.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 150, 100));
        top.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 170, 130));
        top.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 170, 130));
        top.getImageMatrix().mapPoints(centre);
        assertEquals(170f, centre[0], 0.01f);
        assertEquals(130f, centre[1], 0.01f);

        // the platform's pinch detector starts past a span of 27 mm (170 px here), at scale 1
        top.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 100));
        top.dispatchTouchEvent(ev(GestureDetectorsTest.SECOND_DOWN, 50, 100, 250, 100));
        // The first move spreads the fingers from 200 to 250, past the pinch threshold; the second
        // to 400, so the scale goes from size 60's 0.6 to 0.6 * 400 / 250 = 0.96.
        top.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 25, 100, 275, 100));
        top.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, -50, 100, 350, 100));
        float[] m = new float[9];
        top.getImageMatrix().getValues(m);
        assertEquals(0.6f * 400 / 250, m[Matrix.MSCALE_X], 0.01f);
        // The finger line turns from horizontal to vertical, and the matrix rotation, atan2 of
        // skew-y over scale-x, comes to 90 degrees.
        top.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, -100, 150, 300));
        top.getImageMatrix().getValues(m);
        assertEquals(90.0, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.5);
        // After the pinch and turn the point lies at (150, 100), the midpoint of the last two
        // fingers.
        centre = new float[]{200, 200};
        top.getImageMatrix().mapPoints(centre);
        assertEquals(150f, centre[0], 0.01f);
        assertEquals(100f, centre[1], 0.01f);
    }

    @Test
    public void saveWritesAPngAndShareSendsItAsAnImage() throws Exception {
        Shape_Activity a = start();
        // Files already in Editor_path are remembered so the one the save adds can be told apart;
        // a missing folder counts as empty.
        java.util.List<File> before = java.util.Arrays.asList(ConstantMain.Editor_path.exists()
                ? ConstantMain.Editor_path.listFiles() : new File[0]);
        shadowOf(a).clickMenuItem(R.id.action_save);
        java.util.List<File> saved = new java.util.ArrayList<>(java.util.Arrays.asList(ConstantMain.Editor_path.listFiles()));
        saved.removeAll(before);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getName().endsWith(".png"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, giving type and size without decoding pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.get(0).getPath(), o);
        assertEquals("image/png", o.outMimeType);
        // The save is as wide as the editing layout.
        assertEquals(a.findViewById(R.id.imagelayout).getWidth(), o.outWidth);

        shadowOf(a).clickMenuItem(R.id.action_share);
        // Share starts a chooser; the wrapped intent is an ACTION_SEND of image/png whose stream
        // path must decode as a bitmap.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri sent = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeFile(sent.getPath()));
        PipActivityTest.shareSendsNothingWhenTheSaveFails(a, saved.get(0));
        // Both files are deleted so later Editor_path comparisons start from the earlier contents.
        saved.get(0).delete();
        new File(sent.getPath()).delete();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    static void click(Activity a, int listId, int position) {
        TwoWayView list = (TwoWayView) a.findViewById(listId);
        // performItemClick needs a row view, so one is built from the adapter and the position
        // doubles as the item id; idle() then runs the click's posted work.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static View row(Activity a, int listId, int position) {
        // Idles before the lookup, since a RecyclerView row has no view holder until laid out.
        idle();
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms real sleep plus 300 ms of looper time, giving other
        // threads real time while idle runs what is posted, then fails if the condition still
        // doesn't hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static int brightness(Bitmap b) {
        int sum = 0;
        // Sums RGB of every seventh pixel in the middle row, a rough brightness for
        // before-and-after comparisons.
        for (int x = 0; x < b.getWidth(); x += 7) {
            int c = b.getPixel(x, b.getHeight() / 2);
            sum += Color.red(c) + Color.green(c) + Color.blue(c);
        }
        return sum;
    }

    /** The largest step between neighbours of the middle row: smaller when blurred. */
    static int edge(Bitmap b) {
        int most = 0;
        for (int x = 1; x < b.getWidth(); x++) {
            int c = b.getPixel(x, b.getHeight() / 2), d = b.getPixel(x - 1, b.getHeight() / 2);
            // The step is the sum of absolute red, green and blue differences of neighbours; in
            // the sharp bands the largest step is at a band border.
            most = Math.max(most, Math.abs(Color.red(c) - Color.red(d)) + Math.abs(Color.green(c) - Color.green(d))
                    + Math.abs(Color.blue(c) - Color.blue(d)));
        }
        return most;
    }

    @Test
    public void editOpensTheEditorItsToolsWorkAndApplyReturnsTheEditedPhoto() throws Exception {
        Shape_Activity a = start();
        // Shape 5 is chosen first, so its mask must survive the round trip checked at the end.
        a.findViewById(R.id.option5).performClick();
        a.findViewById(R.id.layout7).performClick();
        // layout7 finishes the shape screen and starts the editor; the foreground handed over is
        // 400 wide, and the editor's altered_bitmap is as wide as the screen.
        assertTrue(a.isFinishing());
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(400, ConstantMain.Shape_ForeGround.getWidth());
        ActivityController<Shape_Image_Edit> editor = Robolectric.buildActivity(Shape_Image_Edit.class, edit).setup();
        Shape_Image_Edit e = editor.get();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w, ConstantMain.altered_bitmap.getWidth());

        click(e, R.id.event_1, 0);                       // Edit, then Adjust: brightness up
        click(e, R.id.edit_option_list, 0);
        int before = brightness(ConstantMain.altered_bitmap);
        SeekBar brightness = row(e, R.id.action_edit, 0).findViewById(R.id.seekBar);
        // The start of tracking is sent by hand since setProgress alone does not report one.
        shadowOf(brightness).getOnSeekBarChangeListener().onStartTrackingTouch(brightness);
        brightness.setProgress(90);
        e.findViewById(R.id.confirm_seekbar_effect).performClick();
        assertTrue(brightness(ConstantMain.altered_bitmap) > before);

        click(e, R.id.edit_option_list, 1);              // Focusing blurs
        SeekBar focus = e.findViewById(R.id.seekBar_focus);
        final Bitmap sharp = ConstantMain.altered_bitmap;
        // For focus and mosaic the stop of tracking is sent by hand, and waitFor waits until the
        // shown bitmap is a new object.
        focus.setProgress(7);
        shadowOf(focus).getOnSeekBarChangeListener().onStopTrackingTouch(focus);
        waitFor(() -> shown(e, R.id.original_imageView) != sharp);
        e.findViewById(R.id.confirm_focus).performClick();
        // Focusing must at least halve the largest neighbour step.
        assertTrue(edge(ConstantMain.altered_bitmap) < edge(sharp) / 2);

        click(e, R.id.edit_option_list, 2);              // Mosaic makes blocks
        SeekBar mosaic = e.findViewById(R.id.seekBar_mosaic);
        mosaic.setProgress(5);
        shadowOf(mosaic).getOnSeekBarChangeListener().onStopTrackingTouch(mosaic);
        waitFor(() -> shown(e, R.id.original_imageView) != ConstantMain.altered_bitmap);
        e.findViewById(R.id.confirm_mosaic).performClick();
        Bitmap blocks = ConstantMain.altered_bitmap;
        // Pixels 1 and 6 of the middle row fall in one mosaic block, so they match.
        assertEquals(blocks.getPixel(1, blocks.getHeight() / 2), blocks.getPixel(6, blocks.getHeight() / 2));

        click(e, R.id.edit_option_list, 3);              // Rotate right, then Back drops it
        click(e, R.id.edit_option_rotate, 1);
        // Back drops the right turn: the shown bitmap is still the altered_bitmap object.
        e.onBackPressed();
        assertTrue(shown(e, R.id.original_imageView) == ConstantMain.altered_bitmap);
        click(e, R.id.edit_option_list, 3);              // Rotate left
        int wide = ConstantMain.altered_bitmap.getWidth(), high = ConstantMain.altered_bitmap.getHeight();
        click(e, R.id.edit_option_rotate, 0);
        e.findViewById(R.id.confirm_rotate).performClick();
        // Turning left swaps width and height.
        assertEquals(wide, ConstantMain.altered_bitmap.getHeight());
        assertEquals(high, ConstantMain.altered_bitmap.getWidth());

        click(e, R.id.edit_option_list, 4);              // Crop 1:1
        click(e, R.id.edit_option_crop, 1);
        // Crop option 1, 1:1, leaves a square.
        e.findViewById(R.id.confirm_crop).performClick();
        assertEquals(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight());

        click(e, R.id.event_1, 2);                       // Filter: a picked filter is applied on confirm
        row(e, R.id.filter_listView, 2).performClick();
        editor.pause().resume(); // the screen is left and shown again before the confirm
        e.findViewById(R.id.confirm_filter).performClick();
        idle();
        assertEquals(View.GONE, e.findViewById(R.id.filter_parent).getVisibility());
        assertEquals(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight()); // still the crop

        click(e, R.id.event_1, 1);                       // Text
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_view)).setText("Hi");
        // The typed "Hi" becomes the first child of the text frame, narrower than half of it.
        dialog.findViewById(R.id.btn_ok).performClick();
        android.widget.FrameLayout text = e.findViewById(R.id.frame_txt);
        assertEquals("Hi", ((android.widget.TextView) text.getChildAt(0)).getText().toString());
        assertTrue(text.getChildAt(0).getWidth() < text.getWidth() / 2); // the text covers only itself

        click(e, R.id.event_1, 3);                       // Sticker
        row(e, R.id.sticker_items, 0).findViewById(R.id.image).performClick();
        // Sticker row 0 adds one view to the static edit_sticker_layout.
        assertEquals(1, Shape_Image_Edit.edit_sticker_layout.getChildCount());
        PhotoEditorTest.chooseCategoryAndRebindFirst(e, Shape_Image_Edit.shape_sticker_items);

        e.findViewById(R.id.apply_btn).performClick();
        waitFor(() -> shadowOf(e).peekNextStartedActivity() != null);
        // Apply's intent carries flag "shape" and builds a fresh Shape_Activity, stored in
        // controller so close() tears it down.
        Intent back = shadowOf(e).getNextStartedActivity();
        assertEquals("shape", back.getStringExtra("flag"));
        editor.close();
        controller = Robolectric.buildActivity(Shape_Activity.class, back).setup();
        Shape_Activity s = controller.get();
        Bitmap edited = ConstantMain.Shape_ForeGround, readBack = s.currentBackgroundBitmap;
        // The returned foreground is the square crop; the reopened screen's background has its
        // size, and the centre pixels' RGB sums agree within 30.
        assertEquals(edited.getWidth(), edited.getHeight()); // the square crop at its own size
        assertEquals(edited.getWidth(), readBack.getWidth());
        assertEquals(edited.getHeight(), readBack.getHeight());
        int c = edited.getPixel(edited.getWidth() / 2, edited.getHeight() / 2), r = readBack.getPixel(edited.getWidth() / 2, edited.getHeight() / 2);
        assertEquals(Color.red(c) + Color.green(c) + Color.blue(c), Color.red(r) + Color.green(r) + Color.blue(r), 30);
        Bitmap mask = BitmapFactory.decodeResource(s.getResources(), R.drawable.shape5);
        // currentmask1 is shape5 again.
        assertTrue(mask.sameAs(s.currentmask1));
    }

    @Test
    public void centreCropKeepsTheMiddleOfThePhoto() throws Exception {
        Shape_Activity a = start();
        Bitmap bands = BitmapFactory.decodeFile(photo("wide.png", 300, 100, RED, GREEN, BLUE).getPath());
        // Worked: 300x100 scaled to fill 100x100 keeps only the middle third, so every pixel of
        // row 50 is green.
        Bitmap square = a.scaleCenterCrop(bands, 100, 100);
        assertEquals(100, square.getWidth());
        for (int x = 0; x < 100; x++) {
            assertEquals("x=" + x, GREEN, square.getPixel(x, 50));
        }
        Matrix turn = new Matrix();
        turn.setRotate(90);
        // The quarter-turned bands are 100x300; asking for (50, 100) returns 100 wide and 50 high,
        // so the first size argument is the height, and the middle 50 rows are all green.
        Bitmap tall = a.scaleCenterCrop(Bitmap.createBitmap(bands, 0, 0, 300, 100, turn, false), 50, 100);
        assertEquals(100, tall.getWidth());
        assertEquals(50, tall.getHeight());
        for (int y = 0; y < 50; y++) {
            assertEquals("y=" + y, GREEN, tall.getPixel(50, y));
        }
    }

    @Test
    public void homeOpensPhotoShapeOnAPickedPhotoAndBackReturnsHome() throws Exception {
        Intent opened;
        try (ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup()) {
            // photo_shape asks for content with GET_CONTENT; the picked Uri goes to Shape_Activity
            // as the image_Uri string extra.
            home.get().findViewById(R.id.photo_shape).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(home.get()).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            Uri uri = photo("picked.png", 60, 90, BLUE);
            shadowOf(home.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
            opened = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(Shape_Activity.class.getName(), opened.getComponent().getClassName());
            assertEquals(uri.toString(), opened.getStringExtra("image_Uri"));
        }
        controller = Robolectric.buildActivity(Shape_Activity.class, opened).setup();
        // A 60x90 all-blue photo fills the shape, so its point (200, 200) is blue.
        assertEquals(BLUE, controller.get().currentBitmap.getPixel(200, 200));
        // Back finishes the screen and starts MainActivity.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
