package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.MainActivity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /** 40x30: red, green / blue, white quadrants. */
    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                b.setPixel(x, y, y < 15 ? (x < 20 ? Color.RED : Color.GREEN) : (x < 20 ? Color.BLUE : Color.WHITE));
            }
        }
        return b;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity a, int listId, int position) {
        TwoWayView list = (TwoWayView) a.findViewById(listId);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        list.performItemClick(row, position, position);
        idle(300);
    }

    /** Home -> Photo Editor -> picked photo -> crop screen, as the app joins them. */
    static ActivityController<CropImageActivity> openCrop(ActivityController<MainActivity> home) throws IOException {
        File file = new File(home.get().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home.get().findViewById(R.id.photo_editor).performClick();
        ShadowActivity shadow = shadowOf(home.get());
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        return Robolectric.buildActivity(CropImageActivity.class, crop).setup();
    }

    /** Saves on the crop screen and hands its result home, which opens the editor. */
    static ActivityController<ImageEditing> saveCrop(ActivityController<MainActivity> home, ActivityController<CropImageActivity> crop) {
        click(crop.get(), R.id.action_main, 3);
        assertTrue(crop.get().isFinishing());
        ShadowActivity shadow = shadowOf(home.get());
        shadow.receiveResult(crop.get().getIntent(), shadowOf(crop.get()).getResultCode(), null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(ImageEditing.class.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(ImageEditing.class, editor).setup();
    }

    static ActivityController<ImageEditing> openEditor() throws IOException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        return saveCrop(home, openCrop(home));
    }

    static Bitmap shown(ImageEditing e) {
        return ((android.graphics.drawable.BitmapDrawable) e.original_imageView.getDrawable()).getBitmap();
    }

    @Test
    public void cropScreenRotatesFlipsKeepsRatiosAndSaveOpensEditorWithTheCrop() throws IOException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<CropImageActivity> crop = openCrop(home);
        CropImageActivity c = crop.get();
        assertEquals(View.INVISIBLE, c.findViewById(R.id.action_crop).getVisibility());
        click(c, R.id.action_rotate, 0); // left: the top right corner comes to the top left
        assertEquals(30, c.temp.getWidth());
        assertEquals(Color.GREEN, c.temp.getPixel(0, 0));
        click(c, R.id.action_rotate, 3); // right: back
        assertEquals(Color.RED, c.temp.getPixel(0, 0));
        click(c, R.id.action_rotate, 1); // v-flip: bottom left to top left
        assertEquals(Color.BLUE, c.temp.getPixel(0, 0));
        click(c, R.id.action_rotate, 2); // h-flip: bottom right to top left
        assertEquals(Color.WHITE, c.temp.getPixel(0, 0));
        click(c, R.id.action_main, 2);
        assertEquals(View.VISIBLE, c.findViewById(R.id.action_crop).getVisibility());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.action_rotate).getVisibility());
        int[][] ratios = {{1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};
        for (int i = 0; i < ratios.length; i++) {
            click(c, R.id.action_crop, i + 1);
            Bitmap cropped = c._show_image.getCroppedImage();
            assertEquals((float) ratios[i][0] / ratios[i][1], (float) cropped.getWidth() / cropped.getHeight(), 0.08f);
            assertTrue(cropped.getWidth() == 40 || cropped.getHeight() == 30); // the largest window
        }
        click(c, R.id.action_crop, 0); // custom: a free window inside the picture
        Bitmap free = c._show_image.getCroppedImage();
        assertTrue(free.getWidth() < 40 && free.getHeight() < 30);
        click(c, R.id.action_crop, 1);
        ImageEditing e = saveCrop(home, crop).get();
        Bitmap edited = shown(e);
        assertEquals(edited.getWidth(), edited.getHeight()); // the 1:1 crop, fitted to the screen width
        assertEquals(e.width, edited.getWidth());
        assertEquals(Color.WHITE, edited.getPixel(1, 1)); // of the flipped picture
    }
}
