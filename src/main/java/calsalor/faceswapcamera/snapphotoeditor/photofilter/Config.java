/*
 * Holds static fields shared across the app's screens: bitmaps and strings passed between
 * activities, an ad flag, share and store texts, a counter and an app name.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.graphics.Bitmap;

public class Config {
    public static Bitmap bmp;
    public static String pass_st;
    public static Bitmap pass_bm;

    public static boolean checkad = true;

    public static String account_link="https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String APP_PACKAGE_NAME = "https://play.google.com/store/apps/details?id=calsalor.faceswapcamera.snapphotoeditor.photofilter";
    public static String share_string = "Hey Download amazing Face Swap Camera app..! Use Pip camera, Photo Shape, Sticker Camera & Selfie Camera with ease of access";
    public static String pictype;

    public static int counter = 0;
    public static String app_name="Background Eraser";
}
