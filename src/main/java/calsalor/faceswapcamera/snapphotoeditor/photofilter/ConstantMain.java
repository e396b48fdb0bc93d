package calsalor.faceswapcamera.snapphotoeditor.photofilter;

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
    // The last capture (also the picture the editors work on), its saved path, and the crop of
    // the capture: 1 square, 2 3:4, else the full frame.
    public static Bitmap altered_bitmap;
    public static String saved_image;
    public static int selected_frame;

    // ---- Photo editor ----

    // ---- PIP ----

    // ---- Photo shape ----

    // ---- Sticker camera ----
}
