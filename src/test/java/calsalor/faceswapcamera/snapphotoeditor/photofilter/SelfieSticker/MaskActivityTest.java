/*
 * Robolectric tests drive the sticker camera screen end to end on a generated JPEG. picture()
 * draws a grey picture with a skin-coloured box and publishes its path in the camera.picture
 * system property. start() walks from the home screen into MaskActivity, creates the preview
 * surface by hand and lets the main looper run, and choose() and snap() then pick stickers or save
 * a photo. Results are measured through painted(), the fractional box of non-transparent
 * screenshot pixels, or through pixels of the saved file. The static opened controller,
 * ConstantMain.captureFile and ConstantMain.Camera_path are shared by helpers and tests, and
 * closeScreen undoes the property, the screen and the saved files after each test.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieSticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import hostshadows.ShadowCameraDevice;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.MainActivity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ViewGalleryy.GalleryActivity;

@RunWith(RobolectricTestRunner.class)
public class MaskActivityTest {
    /**
     * The red channels differ, 128 against 230, so tests divide a saved pixel's red by one of them
     * and expect a ratio near 1 to tell the grey background from the skin face.
     */
    static final int GREY = Color.rgb(128, 128, 128), SKIN = Color.rgb(230, 180, 140);

    /** Writes a grey picture with a skin-coloured face box and makes it the camera's picture. */
    static File picture(int width, int height, Rect face) throws IOException {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(GREY);
        // Clipping to the face box makes the second fill colour only that rectangle; without it
        // the whole picture would turn skin-coloured.
        canvas.clipRect(face);
        canvas.drawColor(SKIN);
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, so colours come back only close to GREY and SKIN, which
            // is why pixel checks go through ratios and assertNear's tolerance.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Each call replaces the property, so a test that calls picture() again after start()
        // changes the picture that later frames and snaps use, as the EXIF and detector tests do
        // around a camera switch.
        System.setProperty("camera.picture", file.getPath());
        return file;
    }

    @Before
    public void facePicture() throws IOException {
        // Runs before every test, so a test without its own picture() call gets a 120x160 picture
        // with the face box centred at (60, 80).
        picture(120, 160, new Rect(30, 40, 90, 120));
    }

    /**
     * Set by start() and reached through opened.get() after a camera switch; being static it
     * outlives the test, and closeScreen tears down whatever it last held.
     */
    static ActivityController<MaskActivity> opened;

    @After
    public void closeScreen() {
        System.clearProperty("camera.picture");
        // Pausing stops the camera, so the next test can open it.
        opened.pause().stop().destroy();
        // listFiles returns null when the folder does not exist, hence the empty-array fallback;
        // deleting the snaps keeps pictures() counts from carrying over between tests.
        File[] saved = ConstantMain.Camera_path.listFiles();
        for (File file : saved == null ? new File[0] : saved) {
            file.delete();
        }
    }

    /** Home -> Sticker Camera, with the preview surface ready and a few frames seen. */
    static MaskActivity start() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.sticker_camera).performClick();
        // The intent the home click recorded is reused to build MaskActivity, so the screen opens
        // with whatever extras the home screen sends.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Home is torn down before the sticker screen is built, so only one activity is live.
        home.pause().stop().destroy();
        opened = Robolectric.buildActivity(MaskActivity.class, intent).setup();
        MaskActivity mask = opened.get();
        // The preview's first child is the SurfaceView; under Robolectric a surface never reports
        // creation by itself, so every callback registered on its fake holder is called here with
        // the view's holder.
        SurfaceView surface = (SurfaceView) ((CameraSourcePreview) mask.findViewById(R.id.preview)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        frames();
        return mask;
    }

    static void frames() {
        // idleFor advances the main looper's clock by 150 ms and runs every task due by then, so
        // delayed work such as frame handling runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /** Chooses a category and its item, returning the list's length. */
    static int choose(MaskActivity mask, int category, int item) {
        // The category click refills the RecyclerView; frames() before the lookup lets it lay out,
        // since findViewHolderForAdapterPosition returns null for a row not yet bound.
        mask.findViewById(category).performClick();
        RecyclerView list = mask.findViewById(R.id.sticker_filter_list);
        frames();
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
        // The second frames() lets the chosen sticker be drawn before the caller takes a
        // screenshot; the returned count is what the category test compares with 16, 36, 31 or 21.
        frames();
        return list.getAdapter().getItemCount();
    }

    /** The box of the pixels that are not transparent, as fractions of the bitmap. */
    static float[] painted(Bitmap b) {
        // Left and top start past the far edge and right and bottom at -1, so a bitmap with no
        // painted pixel yields right = -1/width, a negative value the detector test checks.
        int l = b.getWidth(), t = b.getHeight(), r = -1, bottom = -1;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    l = Math.min(l, x);
                    t = Math.min(t, y);
                    // Right and bottom are exclusive: painted pixels 30..89 of a 120-wide bitmap
                    // give 30/120 = 0.25 and 90/120 = 0.75.
                    r = Math.max(r, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        return new float[] {(float) l / b.getWidth(), (float) t / b.getHeight(),
                (float) r / b.getWidth(), (float) bottom / b.getHeight()};
    }

    static float center(float[] box, int axis) {
        // Axis 0 averages left and right, axis 1 top and bottom; a box from 0.25 to 0.75 gives
        // 0.5.
        return (box[axis] + box[axis + 2]) / 2;
    }

    static void assertNear(float expected, float actual) {
        // An absolute tolerance of 0.04, about 5 pixels across a 120-wide picture.
        assertEquals(expected, actual, 0.04f);
    }

    /** Snaps and returns the saved picture. */
    static Bitmap snap(MaskActivity mask) {
        // Cleared first so the non-null check proves this tap saved a file, not an earlier one.
        ConstantMain.captureFile = null;
        mask.findViewById(R.id.snap).performClick();
        frames();
        assertNotNull(ConstantMain.captureFile);
        return BitmapFactory.decodeFile(ConstantMain.captureFile.getPath());
    }

    @Test
    public void eachStickerCategoryFillsItsListAndPutsTheStickerOnTheFaceByCategory() {
        MaskActivity mask = start();
        // The face is the middle half of the picture: x and y 0.25..0.75.
        assertEquals(16, choose(mask, R.id.spectacles, 1));
        float[] glass = painted(mask.getScreenShot());
        assertEquals(16, choose(mask, R.id.animal, 1));
        float[] animal = painted(mask.getScreenShot());
        assertEquals(36, choose(mask, R.id.hats, 1));
        float[] hat = painted(mask.getScreenShot());
        assertEquals(31, choose(mask, R.id.mask, 1));
        float[] face = painted(mask.getScreenShot());
        assertEquals(21, choose(mask, R.id.mustache, 1));
        float[] mustache = painted(mask.getScreenShot());
        // Every sticker must be centred on the face horizontally, at 0.5.
        for (float[] box : new float[][] {glass, animal, hat, face, mustache}) {
            assertNear(0.5f, center(box, 0));
        }
        // Vertically the glasses sit a little above the face centre and the mustache below it,
        // while the animal and full-face stickers stay centred.
        assertNear(0.45f, center(glass, 1));
        assertNear(0.5f, center(animal, 1));
        assertNear(0.5f, center(face, 1));
        assertNear(0.6f, center(mustache, 1));
        // The hat ends above 0.32 and centres above 0.2, so it sits over the top of a face that
        // starts at 0.25.
        assertTrue(hat[3] < 0.32f && center(hat, 1) < 0.2f);
        // Hat 1.2 and mustache 0.5 face widths, less the margins of their placeholder shapes.
        assertNear(0.6f * 101 / 160, hat[2] - hat[0]);
        assertNear(0.25f * 151 / 160, mustache[2] - mustache[0]);
    }

    @Test
    public void backgroundAndThemePutAFrameOverTheWholePicture() {
        MaskActivity mask = start();
        // Background item 1 and theme item 2 are snapped separately, and each saved photo is
        // compared with its decoded frame image.
        assertEquals(16, choose(mask, R.id.background, 1));
        Bitmap framed = snap(mask);
        assertEquals(24, choose(mask, R.id.theme, 2));
        Bitmap themed = snap(mask);
        Bitmap frame = BitmapFactory.decodeResource(mask.getResources(), R.drawable.back_1);
        Bitmap theme = BitmapFactory.decodeResource(mask.getResources(), R.drawable.theme_2);
        // The frame's pixel (2, 2) must appear at (1, 1) of the save and the theme's at (118,
        // 158), beside the bottom-right corner of the 120x160 picture, so the frame reaches the
        // edges.
        assertEquals(frame.getPixel(2, 2), framed.getPixel(1, 1));
        assertEquals(theme.getPixel(2, 2), themed.getPixel(118, 158));
        // The face stays visible inside the frame.
        assertNear(1, Color.red(framed.getPixel(60, 80)) / 230f);
    }

    @Test
    public void categoryBarShowsAndHides() {
        MaskActivity mask = start();
        View cat = mask.findViewById(R.id.cat), show = mask.findViewById(R.id.show), hide = mask.findViewById(R.id.hide);
        // Hiding leaves the category bar INVISIBLE while the hide button goes GONE and the show
        // button appears; showing brings the bar and the hide button back.
        hide.performClick();
        assertEquals(View.INVISIBLE, cat.getVisibility());
        assertEquals(View.VISIBLE, show.getVisibility());
        assertEquals(View.GONE, hide.getVisibility());
        show.performClick();
        assertEquals(View.VISIBLE, cat.getVisibility());
        assertEquals(View.VISIBLE, hide.getVisibility());
    }

    @Test
    public void flashTogglesAndSwitchCameraChangesCamera() {
        MaskActivity mask = start();
        // The screen opens camera 1, the mirrored one in the detector test; one switch moves to
        // camera 0 and records it in StickerConstant.facing.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        mask.findViewById(R.id.switch_camera).performClick();
        frames();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(0, StickerConstant.facing);
        ImageView flash = mask.findViewById(R.id.flash_sticker);
        // The flash mode is read from the last opened camera's parameters after a snap, so each
        // toggle must reach the device, first "on" and then "off".
        flash.performClick();
        assertEquals(R.drawable.vector_ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        snap(mask);
        assertEquals("on", ShadowCameraDevice.lastOpened().getParameters().getFlashMode());
        flash.performClick();
        assertEquals(R.drawable.vector_ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        snap(mask);
        assertEquals("off", ShadowCameraDevice.lastOpened().getParameters().getFlashMode());
    }

    @Test
    public void timerCyclesAndCountsDownBeforeTheSnap() {
        MaskActivity mask = start();
        ImageView timer = mask.findViewById(R.id.timer);
        TextView count = mask.findViewById(R.id.timer_count1);
        int[] icons = {R.drawable.timer_2, R.drawable.timer_3, R.drawable.timer_4, R.drawable.ic_stopwatch_vector_icon};
        // Four taps cycle through timer_2, timer_3, timer_4 and back to the stopwatch icon; the
        // fifth tap below starts the cycle again at timer_2.
        for (int icon : icons) {
            timer.performClick();
            assertEquals(icon, shadowOf(timer.getDrawable()).getCreatedFromResId());
        }
        timer.performClick();
        ConstantMain.captureFile = null;
        int pictures = pictures();
        mask.findViewById(R.id.snap).performClick();
        // After 1500 ms the countdown shows "2" and nothing has been captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2", count.getText().toString());
        assertEquals(null, ConstantMain.captureFile);
        mask.findViewById(R.id.snap).performClick(); // a second tap starts the countdown again
        // 1600 ms after the restart there is still no capture; 1500 ms later, 3100 ms in all, the
        // count is blank and exactly one picture was saved, so the first countdown did not fire as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(null, ConstantMain.captureFile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("", count.getText().toString());
        assertNotNull(ConstantMain.captureFile);
        assertEquals(pictures + 1, pictures()); // one picture
        // From timer_2, three more taps pass timer_3 and timer_4 and end on the stopwatch icon.
        for (int i = 0; i < 3; i++) {
            timer.performClick();
        }
        assertEquals(R.drawable.ic_stopwatch_vector_icon, shadowOf(timer.getDrawable()).getCreatedFromResId());
    }

    static int pictures() {
        File[] saved = ConstantMain.Camera_path.listFiles();
        // A missing folder counts as zero pictures.
        return saved == null ? 0 : saved.length;
    }

    /** Adds a probe picture row to the media store; its id tells how many rows came before it. */
    static long rows(Context c) {
        ContentValues probe = new ContentValues();
        // Only the DATA column is set; the probe row exists just to read the id it gets.
        probe.put(MediaStore.Images.Media.DATA, "/probe.png");
        // parseId reads the numeric last segment of the inserted row's Uri; two probes one snap
        // apart differ by 2 when the snap added exactly one row and by 1 when it added none.
        return ContentUris.parseId(c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, probe));
    }

    @Test
    public void snapSavesThePhotoWithTheStickerAndTheGalleryShowsIt() {
        // Cleared before the screen opens; the gallery button is then expected hidden until a snap
        // succeeds.
        ConstantMain.thumbnail_bitmap = null;
        MaskActivity mask = start();
        View gallery = mask.findViewById(R.id.gallery);
        assertEquals(View.INVISIBLE, gallery.getVisibility());
        choose(mask, R.id.mask, 1);
        Bitmap saved = snap(mask);
        File file = ConstantMain.captureFile;
        assertEquals(ConstantMain.Camera_path, file.getParentFile());
        assertTrue(file.getName().endsWith(".png"));
        Bitmap sticker = BitmapFactory.decodeResource(mask.getResources(), R.drawable.mask_1);
        // The mask_1 sticker's pixel (80, 80) must appear at the face centre (60, 80) of the save,
        // while the corner (5, 5) stays grey.
        assertEquals(sticker.getPixel(80, 80), saved.getPixel(60, 80));
        assertNear(1, Color.red(saved.getPixel(5, 5)) / 128f);
        assertEquals("Image Saved ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, gallery.getVisibility());
        gallery.performClick();
        Intent opened = shadowOf(mask).getNextStartedActivity();
        GalleryActivity shown = Robolectric.buildActivity(GalleryActivity.class, opened).setup().get();
        // The gallery's first grid item is the file just saved.
        assertEquals(file, ((GridView) shown.findViewById(R.id.gallery_grid)).getAdapter().getItem(0));

        // Probe ids bracket each snap: rows, then rows + 2 after a successful save, then rows + 3
        // after the failing one, showing the failed save added no media row.
        long rows = rows(mask);
        snap(mask);
        assertEquals(rows + 2, rows(mask)); // one row for the picture, one for the probe
        File folder = ConstantMain.Camera_path;
        ConstantMain.Camera_path = new File(file, "sub"); // under a file: nothing can be written
        ShadowToast.reset();
        mask.findViewById(R.id.snap).performClick();
        frames();
        // Restored before the checks so a failing assertion cannot leave the unwritable folder for
        // closeScreen and later tests.
        ConstantMain.Camera_path = folder;
        assertNull(ShadowToast.getLatestToast()); // no "Image Saved "
        assertEquals(rows + 3, rows(mask)); // and no row
    }

    @Test
    public void backClosesTheScreen() {
        MaskActivity mask = start();
        mask.onBackPressed();
        assertTrue(mask.isFinishing());
    }

    @Test
    public void exifOrientationTurnsThePicture() throws IOException {
        // A 160x120 landscape picture tagged with EXIF orientation 6; Exif.getOrientation must
        // read 6 back from the bytes and 0 from a picture without the tag.
        File file = picture(160, 120, new Rect(40, 30, 120, 90));
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        byte[] jpeg = Files.readAllBytes(file.toPath());
        assertEquals(6, Exif.getOrientation(jpeg));
        assertEquals(0, Exif.getOrientation(Files.readAllBytes(picture(8, 8, new Rect()).toPath())));
        System.setProperty("camera.picture", file.getPath());
        // The save comes out 120x160, width and height swapped, so the picture was turned a
        // quarter turn before saving.
        Bitmap saved = snap(start());
        assertEquals(120, saved.getWidth());
        assertEquals(160, saved.getHeight());
        // A back-camera picture turned half round (code 3) is saved upright: the skin band at the
        // top of the stored picture comes to the bottom.
        File half = picture(120, 160, new Rect(0, 0, 120, 40));
        exif = new ExifInterface(half.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
        exif.saveAttributes();
        // The switch moves from camera 1 to camera 0 before the half-turned picture is snapped.
        opened.get().findViewById(R.id.switch_camera).performClick();
        frames();
        Bitmap upright = snap(opened.get());
        assertNear(1, Color.red(upright.getPixel(60, 150)) / 230f);
        assertNear(1, Color.red(upright.getPixel(60, 10)) / 128f);
    }

    @Test
    public void detectorFindsTheFaceBoxUprightAndMirroredForTheFrontCamera() throws IOException {
        // Face at x 0.1..0.5, y 0.125..0.5 of the picture; the animal sticker covers the face box.
        picture(120, 160, new Rect(12, 20, 60, 80));
        // Worked: the box 12..60 of 120 and 20..80 of 160 centres at x 0.3 and y 0.3125.
        MaskActivity mask = start();
        choose(mask, R.id.animal, 1);
        float[] front = painted(mask.getScreenShot());
        // On the starting camera x is mirrored, so the centre 0.3 shows at 1 - 0.3 = 0.7 while y
        // is unchanged.
        assertNear(0.7f, center(front, 0));
        assertNear(0.3125f, center(front, 1));
        mask.findViewById(R.id.switch_camera).performClick();
        frames();
        float[] back = painted(mask.getScreenShot());
        // After the switch the sticker sits at 0.3, unmirrored, and its width is the face's 0.4
        // scaled by 141/160.
        assertNear(0.3f, center(back, 0));
        assertNear(0.3125f, center(back, 1));
        assertNear(0.4f * 141 / 160, back[2] - back[0]);
        // A face narrower than the front camera's minimum (0.35 of the width) is not tracked.
        picture(120, 160, new Rect(12, 20, 48, 80));
        // The new box is 36 of 120 = 0.3 wide; switching back to the mirrored camera and running
        // 300 ms leaves nothing painted, so painted's right edge stays negative.
        mask.findViewById(R.id.switch_camera).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(painted(mask.getScreenShot())[2] < 0);
    }
}
