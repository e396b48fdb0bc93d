/*
 * Drives the selfie camera screen under Robolectric. setUp resets the static camera and frame
 * state, writes a 120x200 JPEG (left half red, right half blue, top 40 rows green), and sets the
 * camera.picture system property to its path. It then opens the screen by tapping Selfie Camera on
 * home. Each test presses buttons and checks icons, the opened camera's id and flash mode, the
 * countdown text, the active filter type and the saved files. The saved pixels show whether a
 * picture was mirrored or cropped.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ViewGalleryy.GalleryActivity;
import com.seu.magicfilter.camera.CameraEngine;
import com.seu.magicfilter.display.MagicDisplay;
import hostshadows.ShadowCameraDevice;

/** Selfie camera: home -> Selfie Camera, with a 120x200 picture (left red, right blue, top 40 rows green). */
@RunWith(RobolectricTestRunner.class)
public class BeautyTest {
    private ActivityController<Beauty> controller;
    private Beauty beauty;

    @Before
    public void setUp() throws Exception {
        // These statics on Beauty, CameraEngine and ConstantMain outlive a single test, so each is
        // set back here. The front camera is on, flash, timer and flip are 0, and there is no
        // frame, thumbnail or saved picture.
        Beauty.front_camera = true;
        Beauty.flash_on_off = Beauty.timer_state = Beauty.flip_enable = 0;
        CameraEngine.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ConstantMain.selected_frame = 0;
        ConstantMain.thumbnail_bitmap = null;
        ConstantMain.saved_image = null;
        // Work handed to an AsyncTask runs inline on the calling thread, so a save started by a
        // click has finished before the test reads ConstantMain.saved_image.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap picture = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        // The two halves and the green band make orientation visible. Mirroring swaps red and blue
        // across x = 60, and a centred crop removes rows from the green band at the top.
        canvas.drawRect(60, 0, 120, 200, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 0, 120, 40, paint);
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG colours within near()'s tolerance of 40 per channel.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        System.setProperty("camera.picture", file.getPath());
        // The permissions are granted up front, before home and the camera screen start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Home is used only to produce the intent that starts Beauty and is closed afterwards. The
        // test goes on with the Beauty controller.
        try (ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup()) {
            home.get().findViewById(R.id.selfie_camera).performClick();
            controller = Robolectric.buildActivity(Beauty.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        }
        beauty = controller.get();
        // This runs whatever the setup posted to the main looper before any test step.
        idle();
    }

    @After
    public void tearDown() {
        System.clearProperty("camera.picture");
        controller.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        beauty.findViewById(id).performClick();
        idle();
    }

    private int icon(int id) {
        // Returns the resource id that the ImageView's drawable was created from, read through
        // Robolectric's shadow.
        return shadowOf(((ImageView) beauty.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Bitmap capture() {
        click(R.id._click_image);
        // The assertion message is the saved path. The assertion fails when no picture was saved
        // or the file cannot be decoded.
        Bitmap saved = BitmapFactory.decodeFile(ConstantMain.saved_image);
        assertNotNull(ConstantMain.saved_image, saved);
        return saved;
    }

    /**
     * Each channel may differ by less than 40, so a JPEG pixel of 230,10,15 still counts as red.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    private void swipe(float from, float to) {
        View layer = beauty.findViewById(R.id.second_layer);
        long t = SystemClock.uptimeMillis();
        // A down at x=from and an up at x=to, both at y=100 and 50 ms apart with no moves between,
        // form one horizontal swipe on second_layer. From 300 to 100 goes left.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void flashCyclesOffOnAutoOffOnTheBackCamera() {
        // Flipping first moves the test to the back camera.
        click(R.id.click_flip);
        // Starting from off on the back camera, three presses go torch, auto, off. Each step is
        // checked on the icon and on the flash mode of the last opened camera.
        int[] icons = {R.drawable.vector_ic_flash_on, R.drawable.vector_ic_flash_auto, R.drawable.vector_ic_flash_off};
        String[] modes = {Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_OFF};
        for (int i = 0; i < 3; i++) {
            click(R.id.click_flash);
            assertEquals(icons[i], icon(R.id.click_flash));
            assertEquals(modes[i], ShadowCameraDevice.lastOpened().getParameters().getFlashMode());
        }
    }

    @Test
    public void flipSwitchesBetweenFrontAndBackCamera() {
        // Here the front camera is id 1 and the back camera id 0. Flipping reopens the camera and
        // its preview is running again.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(R.id.click_flip);
        assertFalse(Beauty.front_camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(ShadowCameraDevice.lastOpened()).isPreviewing());
        click(R.id.click_flip);
        assertTrue(Beauty.front_camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void timerCyclesAndCountsDownBeforeTheCapture() {
        int[] icons = {R.drawable.timer_2, R.drawable.timer_3, R.drawable.timer_4, R.drawable.ic_stopwatch_vector_icon};
        // Four presses go 3 s, 5 s, 10 s and off. The fifth press, before the shutter, sets 3 s
        // again.
        int[] durations = {3000, 5000, 10000, 0};
        for (int i = 0; i < 4; i++) {
            click(R.id.click_timer);
            assertEquals(icons[i], icon(R.id.click_timer));
            assertEquals(durations[i], beauty.time_duration);
        }
        click(R.id.click_timer);
        ConstantMain.saved_image = null;
        click(R.id._click_image);
        TextView count = beauty.findViewById(R.id.timer_count);
        assertEquals("3", count.getText().toString());
        // After one second the count shows 2 and nothing is saved. By 3.1 s in all, the count is
        // cleared and the picture file exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("2", count.getText().toString());
        assertEquals(null, ConstantMain.saved_image);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("", count.getText().toString());
        assertTrue(new File(ConstantMain.saved_image).isFile());
    }

    @Test
    public void filterPanelOpensAndClosesAndFiltersChangeTheDisplay() {
        View panel = beauty.findViewById(R.id.layout_filter);
        MagicDisplay display = ReflectionHelpers.getField(beauty, "mMagicCameraDisplay");
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(R.id._filter);
        // The 300 ms let the panel's hide or show complete before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        click(R.id._filter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = beauty.findViewById(R.id.filter_listView);
        // Tapping the fourth filter in the list selects type 3. The swipes then fix that a
        // leftward swipe from 3 gives 1 and a rightward one from 1 gives 0.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, display.getFilterType());
        swipe(300, 100);
        assertEquals(1, display.getFilterType());
        swipe(100, 300);
        assertEquals(0, display.getFilterType());
    }

    @Test
    public void shutterSavesTheMirroredSelfieAndShowsItOnTheGalleryButton() {
        // The gallery button stays hidden until something has been captured.
        assertEquals(View.INVISIBLE, beauty.findViewById(R.id.gallery).getVisibility());
        Bitmap saved = capture();
        File file = new File(ConstantMain.saved_image);
        assertEquals(ConstantMain.Camera_path, file.getParentFile());
        assertTrue(file.getName(), file.getName().matches("IMG_\\d+_\\d+\\.jpg"));
        assertEquals(120, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // The front camera's picture is saved mirrored, at its original 120x200: blue at x=10 and
        // red at x=110.
        assertTrue(near(saved.getPixel(10, 100), Color.BLUE));
        assertTrue(near(saved.getPixel(110, 100), Color.RED));
        ImageView gallery = beauty.findViewById(R.id.gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(54, ((BitmapDrawable) gallery.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void backCameraKeepsSidesAndFramesCropTheCentre() {
        click(R.id.click_flip);
        ConstantMain.selected_frame = 1;
        Bitmap square = capture();
        // With the back camera the sides are not swapped, and the frames crop rows while keeping
        // the full width of 120.
        assertEquals(120, square.getWidth());
        assertEquals(120, square.getHeight());
        // The square crop drops (200-120)/2 = 40 rows from the top, so row 6 is source row 46,
        // just below the green band, with red still on the left.
        assertTrue(near(square.getPixel(10, 6), Color.RED));
        assertTrue(near(square.getPixel(110, 6), Color.BLUE));
        ConstantMain.selected_frame = 2;
        Bitmap threeByFour = capture();
        assertEquals(120, threeByFour.getWidth());
        assertEquals(160, threeByFour.getHeight());
        // The 3:4 crop drops (200-160)/2 = 20 rows, so row 8 is source row 28 in the green band
        // and row 30 is source row 50 in red.
        assertTrue(near(threeByFour.getPixel(10, 8), Color.GREEN));
        assertTrue(near(threeByFour.getPixel(10, 30), Color.RED));
    }

    @Test
    public void backClosesWithoutCaptureAndReturnsHomeWithTheThumbnailAfterOne() {
        // The first back press leaves the screen open and the second finishes it. Without a
        // capture, no other activity is started.
        beauty.onBackPressed();
        assertFalse(beauty.isFinishing());
        beauty.onBackPressed();
        assertTrue(beauty.isFinishing());
        assertEquals(null, shadowOf(beauty).getNextStartedActivity());

        controller.close();
        // This Beauty is built without the home intent; after a capture and two back presses it
        // starts home, which shows a 54 px wide thumbnail.
        controller = Robolectric.buildActivity(Beauty.class).setup();
        beauty = controller.get();
        idle();
        capture();
        beauty.onBackPressed();
        beauty.onBackPressed();
        Intent home = shadowOf(beauty).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, home).setup()) {
            ImageView thumbnail = c.get().findViewById(R.id.thumbnail);
            assertEquals(View.VISIBLE, thumbnail.getVisibility());
            assertEquals(54, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        }
        controller.close();
        // A new Beauty shows the earlier capture on its gallery button straight away, although it
        // has captured nothing itself.
        controller = Robolectric.buildActivity(Beauty.class).setup(); // Selfie Camera again
        ImageView gallery = controller.get().findViewById(R.id.gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(54, ((BitmapDrawable) gallery.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void galleryButtonOpensTheGalleryWithTheNewPicture() {
        capture();
        // The gallery button finishes the camera screen and opens GalleryActivity, whose list must
        // contain the file just saved.
        click(R.id.gallery);
        assertTrue(beauty.isFinishing());
        Intent opened = shadowOf(beauty).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        try (ActivityController<GalleryActivity> c = Robolectric.buildActivity(GalleryActivity.class, opened).setup()) {
            GridView grid = c.get().findViewById(R.id.gallery_grid);
            boolean listed = false;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                listed |= grid.getAdapter().getItem(i).equals(new File(ConstantMain.saved_image));
            }
            assertTrue(listed);
        }
    }
}
