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

    // ---- Photo shape ----
    // The photo handed between the shape screen and its editor, and the last mask picked there.
    public static Bitmap Shape_ForeGround;
    public static Bitmap click_mask;
    // Background list: the gallery pick first, then the backgrounds in the order of its click switch.
    public static int[] backImages = {R.drawable.shape_gallery,
            R.drawable.background1, R.drawable.background2, R.drawable.background3, R.drawable.background4,
            R.drawable.background5, R.drawable.background6, R.drawable.background7, R.drawable.background8,
            R.drawable.background9, R.drawable.background10, R.drawable.background11, R.drawable.background12,
            R.drawable.background13, R.drawable.background14, R.drawable.background15, R.drawable.background16,
            R.drawable.background17, R.drawable.background18,
            R.drawable.overlay_pic12, R.drawable.overlay_pic10, R.drawable.overlay_pic8};
    public static String PackageName = "calsalor.faceswapcamera.snapphotoeditor.photofilter";
    public static SharedPreferences sharedPreferences;

    // ---- Sticker camera ----
}
