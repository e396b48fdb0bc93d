/*
 * Drives the picture-in-picture screen end to end under Robolectric: each test starts at the home
 * screen, answers its gallery pick and lands in Pip_Activity, then checks bitmaps, paint settings,
 * dialogs and started intents. The static helpers build a two-colour PNG, advance the main looper,
 * synthesise touches, pick list-dialog items and read private fields by reflection, and
 * PipEffectTest reuses them. Static fields such as ConstantMain.ForeGround, BackGround, currentimg
 * and Editor_path, and Pip_Activity.mCurrentEditTextView, carry state from step to step, so the
 * order of steps within a test matters.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.PipEditor.Pip_Activity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Sticker_Class.BubbleTextView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

@RunWith(RobolectricTestRunner.class)
public class PipActivityTest {

    @Before
    public void grant() {
        // Granted before every test so the screens' storage permission checks find the permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A photo: left half `left`, right half `right`, saved as PNG; its file Uri. */
    static Uri photo(String name, int left, int right) throws Exception {
        // The photo is 200 x 120 px. It is first filled with `left`, then columns 100 to 199 are
        // repainted with `right`, which gives a vertical seam at x = 100.
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        for (int x = 100; x < 200; x++) for (int y = 0; y < 120; y++) b.setPixel(x, y, right);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    static void settle() {
        // Advances the main looper's clock by 100 ms and runs every task due by then, so work a
        // click posts or delays is done before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Home → PIP Camera → pick a red/blue photo → the PIP screen it opens. */
    static Pip_Activity openPip() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.pip_camera).performClick();
        // The click requests a gallery pick for a result, and the test answers it itself with a
        // photo that is red on the left and blue on the right.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo("first", Color.RED, Color.BLUE)));
        // Home reacts to that result by starting the PIP screen, and the same intent builds the
        // Pip_Activity, so the screen receives exactly what home passed.
        Intent open = shadowOf(home).getNextStartedActivity();
        Pip_Activity pip = Robolectric.buildActivity(Pip_Activity.class, open).setup().get();
        settle();
        return pip;
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first, parent before children. It returns v itself if it matches,
        // otherwise the first match in child order, or null when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Creates a single pointer with down time equal to event time and meta state 0. The event
        // is dispatched straight to the view and then recycled, because obtain takes it from a
        // pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View v, float x, float y) {
        // A down and an up at the same point with no move between them reads as a tap, and settle
        // then runs whatever the tap posted.
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        settle();
    }

    /** Picks item `item` of the list dialog shown last. */
    static void chooseInDialog(int item) {
        // Throws ClassCastException if the latest dialog is not a support AlertDialog. The row
        // view is built fresh from the adapter, and its position and id are both `item`.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        settle();
    }

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void shapeListPutsThePhotoIntoEachShapeWithItsFrameOverTheBlurredBackground() throws Exception {
        Pip_Activity pip = openPip();
        pip.findViewById(R.id.layPIP_btn).performClick();
        settle();
        RecyclerView shapes = pip.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, shapes.getVisibility());
        ImageView masked = pip.findViewById(R.id.imageview_id);
        // Scrolling first lays out each shape's row; findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        for (int i = 0; i < ConstantMain.PIP_MASKS.length; i++) {
            shapes.scrollToPosition(i);
            settle();
            shapes.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(i, ConstantMain.currentimg);
            Bitmap result = shown(masked);
            Bitmap mask = BitmapFactory.decodeResource(pip.getResources(), ConstantMain.PIP_MASKS[i]);
            assertEquals(mask.getWidth(), result.getWidth());
            // the shape is a window onto the photo beneath; around it lies the background
            int cx = result.getWidth() / 2, cy = result.getHeight() / 2;
            // An alpha of 0 at the centre and 255 at the corner shows that the mask cuts a fully
            // transparent window with opaque background around it.
            assertEquals(0, Color.alpha(result.getPixel(cx, cy)));
            assertEquals(255, Color.alpha(result.getPixel(2, 2)));
            Bitmap frame = ((BitmapDrawable) pip.findViewById(R.id.mFrameIv).getBackground()).getBitmap();
            // The frame for shape i is PIP_FRAMES[i], paired by index with PIP_MASKS[i].
            assertTrue(frame.sameAs(BitmapFactory.decodeResource(pip.getResources(), ConstantMain.PIP_FRAMES[i])));
        }
        // blurred: where red meets blue (x = 100 of 200 x 120, scaled to the 400 px mask height) both mix
        int seam = shown(masked).getPixel(333, 2);
        assertTrue(Color.red(seam) > 40 && Color.blue(seam) > 40);
    }

    @Test
    public void photoIsDraggedPinchedAndTurned() throws Exception {
        Pip_Activity pip = openPip();
        View rl = pip.findViewById(R.id.rl), photo = pip.findViewById(R.id.iv_mov);
        // One finger moves from (100, 100) to (160, 140), 60 by 40 px in total. The assertion asks
        // only for at least 20 and 10 px in that direction.
        touch(rl, MotionEvent.ACTION_DOWN, 100, 100);
        touch(rl, MotionEvent.ACTION_MOVE, 130, 120);
        touch(rl, MotionEvent.ACTION_MOVE, 160, 140);
        touch(rl, MotionEvent.ACTION_UP, 160, 140);
        assertTrue(photo.getTranslationX() > 20 && photo.getTranslationY() > 10);

        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // The pointers start level and 100 px apart, then end 200 px apart on each axis. The span
        // grows from 100 to about 282.8 (a scale near 2.83), and the line turns by atan(200 / 200)
        // = 45 degrees.
        float[][] steps = {{100, 150, 200, 150}, {100, 150, 200, 150}, {50, 100, 250, 300}};
        // The first event carries pointer 0 only. The second adds pointer index 1, encoded in the
        // action's pointer-index bits, and the third moves both pointers.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        for (int s = 0; s < 3; s++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = steps[s][0]; a.y = steps[s][1]; b.x = steps[s][2]; b.y = steps[s][3];
            // The pointer count is 1 on the first event and 2 after that. Meta state, button
            // state, device id, edge flags, source and flags are all 0, and the precisions are 1.
            MotionEvent e = MotionEvent.obtain(t, t, actions[s], s == 0 ? 1 : 2, ids, new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
            rl.dispatchTouchEvent(e);
        }
        assertTrue(photo.getScaleX() > 1.5f);
        assertEquals(45f, photo.getRotation(), 1f);
    }

    /** Replace → `item` with a picked and cropped green/yellow photo. */
    private static void replace(Pip_Activity pip, int item) throws Exception {
        // The chosen item makes the PIP screen start the cropper for a result. Item 0 feeds the
        // foreground layer and item 1 the background, as the test below shows.
        pip.findViewById(R.id.layReplace_btn).performClick();
        chooseInDialog(item);
        Intent crop = shadowOf(pip).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper starts its own gallery pick, which is answered with a photo that is green on
        // the left and yellow on the right.
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo("second", Color.GREEN, Color.YELLOW)));
        shadowOf(cropper).clickMenuItem(2);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The cropper's result intent is delivered to the PIP screen as the answer to its crop
        // request.
        shadowOf(pip).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
    }

    @Test
    public void replacePutsAPickedAndCroppedPhotoIntoTheChosenLayer() throws Exception {
        Pip_Activity pip = openPip();
        replace(pip, 0);
        Bitmap fore = ConstantMain.ForeGround;
        // The cropped foreground is scaled so that its longer side is 400 px.
        assertTrue(Math.max(fore.getWidth(), fore.getHeight()) == 400);
        assertColor(Color.GREEN, fore.getPixel(2, fore.getHeight() / 2), 8);
        // Compared by identity: the moving photo view holds the very bitmap stored in
        // ConstantMain.ForeGround.
        assertTrue(shown((ImageView) pip.findViewById(R.id.iv_mov)) == fore);

        // Copied so that the corner pixel from before the second replace is kept for comparison.
        Bitmap before = shown((ImageView) pip.findViewById(R.id.imageview_id)).copy(Bitmap.Config.ARGB_8888, false);
        replace(pip, 1);
        assertTrue(ConstantMain.BackGround != fore);
        // MainApplication hands out the same object as ConstantMain.BackGround.
        assertTrue(((MainApplication) pip.getApplication()).getImage() == ConstantMain.BackGround);
        int corner = shown((ImageView) pip.findViewById(R.id.imageview_id)).getPixel(2, 2);
        assertNotEquals(before.getPixel(2, 2), corner);
        // The background now comes from the green and yellow photo. High green and low blue fit
        // both colours, since yellow is red plus green.
        assertTrue(Color.green(corner) > 150 && Color.blue(corner) < 60);

        // After a storage grant, the gallery's pick goes through the crop into the layer too.
        pip.findViewById(R.id.layReplace_btn).performClick();
        chooseInDialog(0);
        shadowOf(pip).getNextStartedActivityForResult(); // the crop that the granted permission opens at once
        pip.onRequestPermissionsResult(123, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(pip).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri blue = photo("third", Color.BLUE, Color.BLUE);
        shadowOf(pip).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(blue));
        Intent crop = shadowOf(pip).getNextStartedActivityForResult().intent;
        // The picked Uri goes straight into the crop request as its data.
        assertEquals(blue, crop.getData());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(cropper).clickMenuItem(2);
        shadowOf(pip).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertColor(Color.BLUE, ConstantMain.ForeGround.getPixel(2, 2), 8);
    }

    private static void assertColor(int expected, int actual, int tolerance) {
        // Compares each 8-bit channel: blue at shift 0, green at 8, red at 16 and alpha at 24. For
        // example, GREEN 0xFF00FF00 against 0xFF05F803 differs by 3, 7, 5 and 0, so a tolerance of
        // 8 passes.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= tolerance);
        }
    }

    private static BubbleTextView addBubble(Pip_Activity pip) {
        pip.findViewById(R.id.ADD_Text).performClick();
        settle();
        // Reads the static mCurrentEditTextView, which holds the bubble added last.
        return Pip_Activity.mCurrentEditTextView;
    }

    @Test
    public void textBubbleIsAddedEditedStyledAndDeleted() throws Exception {
        Pip_Activity pip = openPip();
        pip.findViewById(R.id.layFont_btn).performClick();
        pip.findViewById(R.id.Font_Color).performClick();
        assertEquals("Plz Add Text First", ShadowToast.getTextOfLatestToast());

        FrameLayout texts = pip.findViewById(R.id.frame_txt);
        BubbleTextView bubble = addBubble(pip);
        assertTrue(bubble.getParent() == texts);
        // Tapping the bubble, which lies at the frame's centre, opens its text input dialog; the
        // first Button in that dialog confirms it.
        tap(texts, texts.getWidth() / 2f, texts.getHeight() / 2f);
        Dialog input = ShadowDialog.getLatestDialog();
        find(input.getWindow().getDecorView(), EditText.class).setText("Hello");
        find(input.getWindow().getDecorView(), android.widget.Button.class).performClick();
        settle();
        assertEquals("Hello", field(bubble, "text"));
        // The bubble's own TextPaint is read once, and every later style check reads from this
        // same object.
        TextPaint paint = (TextPaint) field(bubble, "textPaint");

        pip.findViewById(R.id.Font_Style).performClick();
        settle();
        RecyclerView fonts = pip.findViewById(R.id.text_font_style_set);
        assertEquals(65, fonts.getAdapter().getItemCount());
        View row = fonts.getChildAt(2);
        // Taps the third visible row at its centre. Whichever font that row holds, the bubble's
        // typeface must end up set.
        tap(fonts, row.getLeft() + row.getWidth() / 2f, row.getHeight() / 2f);
        Typeface picked = paint.getTypeface();
        assertNotNull(picked);

        pip.findViewById(R.id.Font_Color).performClick();
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        find(colours.getWindow().getDecorView(), EditText.class).setText("#FF00FF00");
        // The dialog takes an ARGB hex string, and #FF00FF00 is Color.GREEN.
        colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Color.GREEN, paint.getColor());

        pip.findViewById(R.id.Click_Shadow).performClick();
        // With X at 80 the shadow offset is 80 - 50 = 30 px.
        pip.findViewById(R.id.X_Positiom_Click).performClick();
        ((SeekBar) pip.findViewById(R.id.X_Position_Seek_Process)).setProgress(80);
        pip.findViewById(R.id.Shadow_Color_Click).performClick();
        colours = (AlertDialog) ShadowDialog.getLatestDialog();
        find(colours.getWindow().getDecorView(), EditText.class).setText("#FF0000FF");
        colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(30f, paint.getShadowLayerDx(), 0f);
        assertEquals(Color.BLUE, paint.getShadowLayerColor());

        pip.findViewById(R.id.Button_Bold_Italic).performClick();
        // Each style button replaces the style outright, and both the bold and italic flags are
        // checked after each one.
        pip.findViewById(R.id.Bold_Click).performClick();
        assertTrue(paint.getTypeface().isBold() && !paint.getTypeface().isItalic());
        pip.findViewById(R.id.Bold_Italic_Click).performClick();
        assertTrue(paint.getTypeface().isBold() && paint.getTypeface().isItalic());
        pip.findViewById(R.id.Italic_Click).performClick();
        assertTrue(!paint.getTypeface().isBold() && paint.getTypeface().isItalic());
        pip.findViewById(R.id.Normal_Italic_Click).performClick();
        assertEquals(Typeface.NORMAL, paint.getTypeface().getStyle());

        // drag by its body, then scale and turn by its corner handle
        Matrix m = (Matrix) field(bubble, "matrix");
        float[] c = {200, 200, 400, 400};
        // The local points (200, 200) on the body and (400, 400) at the handle are mapped through
        // the bubble's matrix to get the screen positions to touch.
        m.mapPoints(c);
        touch(texts, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(texts, MotionEvent.ACTION_MOVE, c[0] + 30, c[1] + 20);
        touch(texts, MotionEvent.ACTION_UP, c[0] + 30, c[1] + 20);
        float[] moved = {200, 200, 400, 400};
        m.mapPoints(moved);
        assertEquals(c[0] + 30, moved[0], 1f);
        assertEquals(c[1] + 20, moved[1], 1f);
        // mapRadius(100) is the on-screen length of 100 local units, which measures the current
        // scale.
        float size = m.mapRadius(100);
        touch(texts, MotionEvent.ACTION_DOWN, moved[2], moved[3]);
        touch(texts, MotionEvent.ACTION_MOVE, moved[2] + 40, moved[3] + 20);
        touch(texts, MotionEvent.ACTION_UP, moved[2] + 40, moved[3] + 20);
        assertTrue(m.mapRadius(100) > size);

        float[] corner = {0, 0};
        m.mapPoints(corner);
        // Tapping the mapped top-left corner, local (0, 0), detaches the bubble from the frame.
        tap(texts, corner[0], corner[1]);
        assertNull(bubble.getParent());
    }

    @Test
    public void shadowSlidersAreCentredAtFiftyAndBlurIsTheRawValue() throws Exception {
        Pip_Activity pip = openPip();
        TextPaint paint = (TextPaint) field(addBubble(pip), "textPaint");
        SeekBar x = pip.findViewById(R.id.X_Position_Seek_Process), y = pip.findViewById(R.id.Y_Position_Seek_Process);
        // The X and Y sliders offset around 50: 70 gives 20, 30 gives -20, and Y at 10 gives -40.
        x.setProgress(70);
        assertEquals(20f, paint.getShadowLayerDx(), 0f);
        x.setProgress(30);
        assertEquals(-20f, paint.getShadowLayerDx(), 0f);
        y.setProgress(10);
        assertEquals(-40f, paint.getShadowLayerDy(), 0f);
        ((SeekBar) pip.findViewById(R.id.Radial_Position_Seek_Process)).setProgress(9);
        // The blur radius is the raw progress, and setting it leaves the X offset at -20.
        assertEquals(9f, paint.getShadowLayerRadius(), 0f);
        assertEquals(-20f, paint.getShadowLayerDx(), 0f);
    }

    @Test
    public void everyFontOfThePickerLoadsOnTheBubble() throws Exception {
        Pip_Activity pip = openPip();
        BubbleTextView bubble = addBubble(pip);
        TextPaint paint = (TextPaint) field(bubble, "textPaint");
        for (int i = 0; i < 65; i++) {
            // Cleared first, so a non-null typeface proves that setFontStyle set one for index i.
            paint.setTypeface(null);
            bubble.setFontStyle(pip, i);
            assertNotNull(paint.getTypeface());
        }
    }

    /** With the save folder under `file`, where nothing can be written, Share saves and sends nothing. */
    public static void shareSendsNothingWhenTheSaveFails(Activity screen, File file) {
        // The save folder is moved inside a regular file, where no folder can be made. It is
        // restored before the assertions, so a failure still leaves it as it was.
        File folder = ConstantMain.Editor_path;
        ConstantMain.Editor_path = new File(file, "sub");
        // Earlier toasts and started activities are cleared so the checks see only what this click
        // does.
        ShadowToast.reset();
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).clickMenuItem(R.id.action_share);
        ConstantMain.Editor_path = folder;
        assertNull(ShadowToast.getLatestToast()); // no "Image Saved"
        assertNull(shadowOf(screen).getNextStartedActivity()); // and nothing shared
    }

    @Test
    public void saveWritesThePictureAndShareSendsItAsAnImage() throws Exception {
        Pip_Activity pip = openPip();
        addBubble(pip);
        shadowOf(pip).clickMenuItem(R.id.action_save);
        // Exactly one matching file exists only if the folder starts without such files, hence the
        // clean-up at the end.
        File[] saved = ConstantMain.Editor_path.listFiles((dir, name) -> name.matches("PIP\\d+\\.jpg"));
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(pip.findViewById(R.id.rl).getWidth(), picture.getWidth());

        shadowOf(pip).clickMenuItem(R.id.action_share);
        // Share starts a chooser, and its wrapped intent is the ACTION_SEND.
        Intent send = shadowOf(pip).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).length() > 0);
        shareSendsNothingWhenTheSaveFails(pip, saved[0]);
        for (File f : ConstantMain.Editor_path.listFiles((dir, name) -> name.matches("PIP\\d+\\.jpg"))) {
            f.delete(); // the folder outlives this test
        }
    }

    @Test
    public void backClosesThePipScreen() throws Exception {
        Pip_Activity pip = openPip();
        pip.onBackPressed();
        assertTrue(pip.isFinishing());
    }
}
