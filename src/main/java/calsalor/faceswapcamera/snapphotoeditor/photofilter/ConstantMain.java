package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * Values shared between the screens: the picture folders, the bitmaps handed from one screen to
 * the next, and the art lists of the editors.
 */
public class ConstantMain {

    // Picture folders, under the public Pictures directory.
    public static File Camera_path = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Face Swap Camera/Camera");
    public static File Editor_path = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Face Swap Camera/Editor");

    // Home screen: the thumbnail of the last capture.
    public static Bitmap thumbnail_bitmap;

    // ---- Selfie camera ----

    // ---- Photo editor ----

    // ---- PIP ----
    // Parallel lists of the PIP shapes: thumbnail, mask (solid shape on transparency) and frame
    // (the outline around the mask). Pip_Activity clears the public ones when it closes; the home
    // screen sets them again from the PIP_* lists before each start.
    static final int[] PIP_ICONS = {R.drawable.pip_icon_1, R.drawable.pip_icon_2, R.drawable.pip_icon_3,
            R.drawable.pip_icon_4, R.drawable.pip_icon_5, R.drawable.pip_icon_6};
    static final int[] PIP_MASKS = {R.drawable.pip_mask_1, R.drawable.pip_mask_2, R.drawable.pip_mask_3,
            R.drawable.pip_mask_4, R.drawable.pip_mask_5, R.drawable.pip_mask_6};
    static final int[] PIP_FRAMES = {R.drawable.pip_frame_1, R.drawable.pip_frame_2, R.drawable.pip_frame_3,
            R.drawable.pip_frame_4, R.drawable.pip_frame_5, R.drawable.pip_frame_6};
    public static int[] iconImages = PIP_ICONS, maskImages = PIP_MASKS, frameImages = PIP_FRAMES;
    /** Index of the shape in use. */
    public static int currentimg;
    /** The movable photo and the blurred background of the PIP screen. */
    public static Bitmap ForeGround, BackGround;
    public static SharedPreferences sharedPreferences;
    public static String PackageName = "calsalor.faceswapcamera.snapphotoeditor.photofilter";
    public static String ForeGround_KEY = "ForeGround", Background_KEY = "Background";

    // ---- Photo shape ----

    // ---- Sticker camera ----
}
