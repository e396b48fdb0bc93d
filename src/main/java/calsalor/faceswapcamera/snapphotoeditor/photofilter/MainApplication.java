/*
 * Application subclass holding process-wide state: ad interstitial slots, the current bitmap, a
 * chosen color and position, and static screen metrics. attachBaseContext installs MultiDex before
 * onCreate runs. onCreate then calls measureScreen once, which returns the physical diagonal in
 * inches and, as side effects, fills the static densityScale, screenDiagonal, displayWidth and
 * displayHeight fields for any class to read.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.ads.InterstitialAd;

import android.support.multidex.MultiDex;

public class MainApplication extends Application {
    /**
     * Interstitial slots all start as null.
     */
    public FaceSwapeAdClass FaceSwapeAdClass = new FaceSwapeAdClass();
    public InterstitialAd finterstitialAd1 = null;
    public InterstitialAd finterstitialAd2 = null;
    public InterstitialAd finterstitialAd3 = null;
    public InterstitialAd finterstitialAd4 = null;
    public InterstitialAd finterstitialAd5 = null;
    public InterstitialAd finterstitialAd6 = null;
    public InterstitialAd finterstitialAd = null;

    Bitmap Effect;
    /**
     * Defaults to red until setColor is called.
     */
    private int color = Color.RED;
    /**
     * Defaults to 0 until setPosition is called.
     */
    private int position=0;
    /**
     * Display density, raised by 1.5x or 2x on larger screens by measureScreen; 0 until onCreate
     * has run.
     */
    public static float densityScale;
    public static float displayWidth;
    public static float displayHeight;
    public static double screenSizeInches;
    public static double screenDiagonal;

    Bitmap image;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here rather than in onCreate so that secondary dex files are loaded before
        // other app classes are touched.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();



        // Computes the screen size once at startup; densityScale, displayWidth, displayHeight and
        // screenDiagonal are filled as side effects of this call.
        screenSizeInches = MainApplication.measureScreen(getApplicationContext());


    }



    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Divides pixel sizes by densityDpi to get inches, then takes the hypotenuse; for example,
     * 1080x1920 at 480 dpi gives 2.25 and 4.0 inches, so sqrt(5.0625 + 16) is about 4.59 inches
     * returned.
     */
    public static double measureScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens = dm.densityDpi;

        double wi = (double) width / (double) dens;
        double hi = (double) height / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // The diagonal is also stored as screenDiagonal and drives the scale step below.
        MainApplication.screenDiagonal = Math
                .sqrt((widthPixels * widthPixels) + (heightPixels * heightPixels)) / displayMetrics.densityDpi;
        // Starts from the raw density factor, e.g. 3.0 at 480 dpi, before the size-based boost.
        MainApplication.densityScale = displayMetrics.density;
        // A diagonal above 9 inches doubles the scale and one above 6 inches multiplies it by 1.5;
        // the 4.59-inch example keeps 3.0 unchanged.
        if (MainApplication.screenDiagonal > 9.0d) {
            MainApplication.densityScale *= 2.0f;
        } else if (MainApplication.screenDiagonal > 6.0d) {
            MainApplication.densityScale = (float) (MainApplication.densityScale * 1.5d);
        }
        Display defaultDisplay = wm.getDefaultDisplay();
        // Stored in pixels from the default display, not scaled by densityScale.
        displayWidth = defaultDisplay.getWidth();
        MainApplication.displayHeight = defaultDisplay.getHeight();

        double screenInches = Math.sqrt(x + y);
        return screenInches;
    }

}
