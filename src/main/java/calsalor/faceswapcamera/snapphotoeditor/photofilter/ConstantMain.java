package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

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
    // (altered_bitmap and saved_image above serve the editor too: the picture being edited, and
    // the path of the last picture saved.)
    // Path of the picture file the editor opens.
    public static String selected_image;
    // Adjust panel: the row whose slider was used last.
    public static int _last_seekbar_gpuimage;
    // Fonts of the text dialog, asset file names.
    public static String[] Font_style = {"abc.ttf", "acidic.ttf", "Bichette.ttf", "CALIBRI.ttf", "digital.ttf"};
    // Sticker categories (icon, title) and the stickers of each.
    public static Integer[] sticker_cat_item = {R.drawable.hat_4, R.drawable.spec_1, R.drawable.animal_1,
            R.drawable.mask_1, R.drawable.mustache_1};
    public static String[] sticker_cat_text = {"Hats", "Glasses", "Animals", "Masks", "Mustaches"};
    public static Integer[] sticker_item_banner = {
            R.drawable.hat_4, R.drawable.hat_5, R.drawable.hat_6, R.drawable.hat_7,
            R.drawable.hat_8, R.drawable.hat_9, R.drawable.hat_10, R.drawable.hat_11,
            R.drawable.hat_12, R.drawable.hat_13, R.drawable.hat_14, R.drawable.hat_15,
            R.drawable.hat_16, R.drawable.hat_17, R.drawable.hat_18, R.drawable.hat_19,
            R.drawable.hat_20, R.drawable.hat_21, R.drawable.hat_22, R.drawable.hat_23,
            R.drawable.hat_24, R.drawable.hat_25, R.drawable.hat_26, R.drawable.hat_27,
            R.drawable.hat_28, R.drawable.hat_29, R.drawable.hat_30, R.drawable.hat_31,
            R.drawable.hat_32, R.drawable.hat_33, R.drawable.hat_34, R.drawable.hat_35,
            R.drawable.hat_36, R.drawable.hat_37, R.drawable.hat_38};
    public static Integer[][] sticker_item_parent = {sticker_item_banner, {
            R.drawable.spec_1, R.drawable.spec_2, R.drawable.spec_3, R.drawable.spec_4,
            R.drawable.spec_5, R.drawable.spec_6, R.drawable.spec_7, R.drawable.spec_8,
            R.drawable.spec_9, R.drawable.spec_10, R.drawable.spec_11, R.drawable.spec_12,
            R.drawable.spec_13, R.drawable.spec_14, R.drawable.spec_15},
            {
            R.drawable.animal_1, R.drawable.animal_2, R.drawable.animal_3, R.drawable.animal_4,
            R.drawable.animal_5, R.drawable.animal_6, R.drawable.animal_7, R.drawable.animal_8,
            R.drawable.animal_9, R.drawable.animal_10, R.drawable.animal_11, R.drawable.animal_12,
            R.drawable.animal_13, R.drawable.animal_14, R.drawable.animal_15},
            {
            R.drawable.mask_1, R.drawable.mask_2, R.drawable.mask_3, R.drawable.mask_4,
            R.drawable.mask_5, R.drawable.mask_6, R.drawable.mask_7, R.drawable.mask_8,
            R.drawable.mask_9, R.drawable.mask_10, R.drawable.mask_11, R.drawable.mask_12,
            R.drawable.mask_13, R.drawable.mask_14, R.drawable.mask_15, R.drawable.mask_16,
            R.drawable.mask_17, R.drawable.mask_18, R.drawable.mask_19, R.drawable.mask_20,
            R.drawable.mask_21, R.drawable.mask_22, R.drawable.mask_23, R.drawable.mask_24,
            R.drawable.mask_25, R.drawable.mask_26, R.drawable.mask_27, R.drawable.mask_28,
            R.drawable.mask_29, R.drawable.mask_30},
            {
            R.drawable.mustache_1, R.drawable.mustache_2, R.drawable.mustache_3,
            R.drawable.mustache_4, R.drawable.mustache_5, R.drawable.mustache_6,
            R.drawable.mustache_7, R.drawable.mustache_8, R.drawable.mustache_9,
            R.drawable.mustache_10, R.drawable.mustache_11, R.drawable.mustache_12,
            R.drawable.mustache_13, R.drawable.mustache_14, R.drawable.mustache_15,
            R.drawable.mustache_16, R.drawable.mustache_17, R.drawable.mustache_18,
            R.drawable.mustache_19, R.drawable.mustache_20}};
    // The stickers of the chosen category, shown in the sticker grid.
    public static ArrayList<Integer> stickers_items_array = new ArrayList<>();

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

    // ---- Sticker camera ----
    // List thumbnails; index i is the adapter's case i, and index 0 stands for "no sticker".
    public static int[] Frame_Sticker = {
            R.drawable.sticker_none, R.drawable.back_1, R.drawable.back_2, R.drawable.back_3,
            R.drawable.back_4, R.drawable.back_5, R.drawable.back_6, R.drawable.back_7,
            R.drawable.back_8, R.drawable.back_9, R.drawable.back_10, R.drawable.back_11,
            R.drawable.back_12, R.drawable.back_13, R.drawable.back_14, R.drawable.back_15};
    public static int[] Hat_Sticker = {
            R.drawable.sticker_none, R.drawable.hat_4, R.drawable.hat_5, R.drawable.hat_6,
            R.drawable.hat_7, R.drawable.hat_8, R.drawable.hat_9, R.drawable.hat_10,
            R.drawable.hat_11, R.drawable.hat_12, R.drawable.hat_13, R.drawable.hat_14,
            R.drawable.hat_15, R.drawable.hat_16, R.drawable.hat_17, R.drawable.hat_18,
            R.drawable.hat_19, R.drawable.hat_20, R.drawable.hat_21, R.drawable.hat_22,
            R.drawable.hat_23, R.drawable.hat_24, R.drawable.hat_25, R.drawable.hat_26,
            R.drawable.hat_27, R.drawable.hat_28, R.drawable.hat_29, R.drawable.hat_30,
            R.drawable.hat_31, R.drawable.hat_32, R.drawable.hat_33, R.drawable.hat_34,
            R.drawable.hat_35, R.drawable.hat_36, R.drawable.hat_37, R.drawable.hat_38};
    public static int[] Animal_Sticker = {
            R.drawable.sticker_none, R.drawable.animal_1, R.drawable.animal_2, R.drawable.animal_3,
            R.drawable.animal_4, R.drawable.animal_5, R.drawable.animal_6, R.drawable.animal_7,
            R.drawable.animal_8, R.drawable.animal_9, R.drawable.animal_10, R.drawable.animal_11,
            R.drawable.animal_12, R.drawable.animal_13, R.drawable.animal_14, R.drawable.animal_15};
    public static int[] Specs_Sticker = {
            R.drawable.sticker_none, R.drawable.spec_1, R.drawable.spec_2, R.drawable.spec_3,
            R.drawable.spec_4, R.drawable.spec_5, R.drawable.spec_6, R.drawable.spec_7,
            R.drawable.spec_8, R.drawable.spec_9, R.drawable.spec_10, R.drawable.spec_11,
            R.drawable.spec_12, R.drawable.spec_13, R.drawable.spec_14, R.drawable.spec_15};
    public static int[] Mask_Sticker = {
            R.drawable.sticker_none, R.drawable.mask_1, R.drawable.mask_2, R.drawable.mask_3,
            R.drawable.mask_4, R.drawable.mask_5, R.drawable.mask_6, R.drawable.mask_7,
            R.drawable.mask_8, R.drawable.mask_9, R.drawable.mask_10, R.drawable.mask_11,
            R.drawable.mask_12, R.drawable.mask_13, R.drawable.mask_14, R.drawable.mask_15,
            R.drawable.mask_16, R.drawable.mask_17, R.drawable.mask_18, R.drawable.mask_19,
            R.drawable.mask_20, R.drawable.mask_21, R.drawable.mask_22, R.drawable.mask_23,
            R.drawable.mask_24, R.drawable.mask_25, R.drawable.mask_26, R.drawable.mask_27,
            R.drawable.mask_28, R.drawable.mask_29, R.drawable.mask_30};
    public static int[] Mustache_Sticker = {
            R.drawable.sticker_none, R.drawable.mustache_1, R.drawable.mustache_2,
            R.drawable.mustache_3, R.drawable.mustache_4, R.drawable.mustache_5,
            R.drawable.mustache_6, R.drawable.mustache_7, R.drawable.mustache_8,
            R.drawable.mustache_9, R.drawable.mustache_10, R.drawable.mustache_11,
            R.drawable.mustache_12, R.drawable.mustache_13, R.drawable.mustache_14,
            R.drawable.mustache_15, R.drawable.mustache_16, R.drawable.mustache_17,
            R.drawable.mustache_18, R.drawable.mustache_19, R.drawable.mustache_20};
    public static int[] Theme_Sticker = {
            R.drawable.sticker_none, R.drawable.theme_1, R.drawable.theme_2, R.drawable.theme_3,
            R.drawable.theme_4, R.drawable.theme_5, R.drawable.theme_6, R.drawable.theme_7,
            R.drawable.theme_8, R.drawable.theme_9, R.drawable.theme_10, R.drawable.theme_11,
            R.drawable.theme_12, R.drawable.theme_13, R.drawable.theme_14, R.drawable.theme_15,
            R.drawable.theme_16, R.drawable.theme_17, R.drawable.theme_18, R.drawable.theme_19,
            R.drawable.theme_20, R.drawable.theme_21, R.drawable.theme_22, R.drawable.theme_23};
    // The last capture: the photo, the stickers or frame drawn over it, the merged picture and its file.
    public static Bitmap picture_back_btm, sticker_image, final_bmp;
    public static File captureFile;
    // The face sticker shown: "glass", "animal", "hat", "mask" or "mustache".
    public static String Sticker_category;
}
