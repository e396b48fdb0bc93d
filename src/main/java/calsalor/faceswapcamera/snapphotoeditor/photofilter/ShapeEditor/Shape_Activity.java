/*
 * Places a photo, cut to a chosen shape and given a drop shadow, over a blurred square background,
 * and lets the user adjust it, save it and share it. onCreate takes the photo either from the
 * static ConstantMain.Shape_ForeGround bitmap, when a "flag" extra is present, or from an
 * "image_Uri" extra. addImageWithBlur and setImageWithBlur then decode it, blur a screen-width
 * square copy into the bottom view and mask another copy into the top view. Shape taps, crop
 * results, the background list and the blur and shadow seekbars each redraw one of those two
 * layers from stored bitmaps. Touch gestures and the size seekbar rebuild one shared Matrix on the
 * top view. Saving snapshots baselayout to a PNG, and sharing sends the URI that the save
 * recorded.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ShapeEditor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;


import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.Config;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Shape_Image_Edit;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Listener.ItemClickListener;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.MainActivity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.MainApplication;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Model.Shape_Model;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

/**
 * Serves as the click listener for the 33 shape thumbnails, the touch listener for the top image
 * and the listener for the interstitial ad kept on MainApplication.
 */
public class Shape_Activity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, InterstitialAdListener {
    /**
     * Shape thumbnails. initID finds each one and points its clicks at onClick, which turns the
     * view id into the matching shapeN drawable.
     */
    ImageView Opt1, Opt2, Opt3, Opt4, Opt5, Opt6, Opt7, Opt8, Opt9, Opt10, Opt11, Opt12, Opt13, Opt14, Opt15, Opt16, Opt17, Opt18, Opt19, Opt20,
            Opt21, Opt22, Opt23, Opt24, Opt25, Opt26, Opt27,Opt28,Opt29,Opt30,Opt31,Opt32, Opt33;
    /**
     * Static so that the static scaleImage can read it. addImageWithBlur sets it to the screen
     * width in pixels before setImageWithBlur decodes anything, so decoded photos are capped to
     * the screen width.
     */
    static int MAX_IMAGE_DIMENSION;
    String Foreground_shape;
    String imagePath = null;
    /**
     * Id of the toolbar row now highlighted. updateLayout receives it as the previous row and
     * clears its background. It starts at R.id.layout1 so the first toggle has a real view to look
     * up.
     */
    int currentSelectedLayout;
    /**
     * Id of the panel that updateLayout hides on the next toggle. The default 0 means no panel is
     * open yet, and updateLayout skips the lookup in that case.
     */
    int currentSelectedSubLayout;
    /**
     * Request code for the gallery pick started from adapter position 0. onActivityResult matches
     * on it to replace the background source.
     */
    private static final int IMAGE_GALLERY_REQUEST = 20;
    Uri selectedImageUri;
    RecyclerView mback_recycleview, mShape_recycleview;
    HorizontalScrollView scrView;
    /**
     * The last masked shape without its shadow. The shadow seekbar redraws the shadow from this
     * bitmap, so repeated changes replace the shadow instead of adding a new one on top of the
     * old.
     */
    Bitmap currentBitmap;
    int resultBitmap;
    SeekBar seekbar_shadow, seekbar_blur, seekbar_size;
    /**
     * Unblurred source of the bottom layer. Each blur seekbar change blurs it again from scratch,
     * and a background pick or a gallery image replaces it.
     */
    Bitmap currentBackgroundBitmap;
    /**
     * Radius passed to ScriptIntrinsicBlur, kept in 1..25. onCreate sets it to 24 before
     * addImageWithBlur first blurs the background.
     */
    int blur_radius;
    /**
     * Shadow settings used by the shadow seekbar: blurIntensity is the BlurMaskFilter radius
     * (1..20) and blurX, blurY are the shadow offset in pixels.
     */
    private int blurIntensity, blurX, blurY;
    RelativeLayout baselayout;
    /**
     * Bundled background chosen in the adapter. It becomes currentBackgroundBitmap for positions
     * above 0.
     */
    Bitmap bgbitmap;
    Shape_Model shape_model;
    private String userChoosenTask;
    ArrayList<Shape_Model> arrayList = new ArrayList<>();
    /**
     * Photo that createImageForTopImageview masks. It holds either the screen-width square from
     * setImageWithBlur, the cropped result from onActivityResult, or ConstantMain.Shape_ForeGround
     * when the activity starts with the "flag" extra.
     */
    Bitmap imageBitmap;
    ImageView _topimageview, _bottumImageView;
    /**
     * currentmask1 is set only from ConstantMain.click_mask on the "flag" start path. When it
     * stays null, currentmask holds the active shape instead. The code checks which one is null to
     * decide where a new mask goes.
     */
    Bitmap currentmask, currentmask1;
    /**
     * Application object that keeps the interstitial ad instance across activities. It is assigned
     * in onCreate before loadInterstitial first reads it.
     */
    private MainApplication myApp = null;

    //for size adjustment
    private int mImageWidth;
    /**
     * Intrinsic size of the background_2 drawable. updateScale and onTouch scale this size to find
     * the point the image rotates about.
     */
    private int mImageHeight;
    /**
     * Screen point that the centre of the scaled image is moved to. MoveListener updates it from
     * the gesture focus.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    private ScaleGestureDetector mScaleDetector;
    private Matrix mMatrix = new Matrix();
    /**
     * Starts at 0.6. Pinching keeps it within 0.1..10, while the size seekbar sets it between 0
     * and 1.
     */
    private float mScaleFactor = 0.6f;
    /**
     * Sum of all rotation gestures in degrees. It is never reset, so each new gesture continues
     * from the last angle.
     */
    private float mRotationDegrees = 0.f;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    private ShoveGestureDetector mShoveDetector;
    /**
     * Opacity from 0 to 255 passed to ImageView.setAlpha(int) whenever the matrix is rebuilt.
     */
    private int mAlpha = 255;

    /**
     * File URI of the most recent save. saveBitmap sets it, and the share action reads it right
     * after saving.
     */
    Uri savedImageUri = null;
    String selectedColor = "#641c90";
    String titleString = "Pip Shape";

    /**
     * Runs only when a network is up and Config.checkad is true, and only on the branch where
     * isThird is set without isGoogle. The ad is created once and stored on MainApplication so
     * later screens reuse it. This activity becomes its listener, and a load starts only if no ad
     * is loaded yet.
     */
    private void loadInterstitial() {
        if (isOnline() && Config.checkad) {
            if (myApp.FaceSwapeAdClass.isGoogle == true && myApp.FaceSwapeAdClass.isThird == true) {
                // nothing is loaded when both ad networks are enabled
            } else if (myApp.FaceSwapeAdClass.isThird == true) {
                if (myApp.finterstitialAd3 == null) {
                    myApp.finterstitialAd3 = new InterstitialAd(this, getResources().getString(R.string.finterstitial3));
                }
                myApp.finterstitialAd3.setAdListener(this);
                AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
                if (myApp.finterstitialAd3.isAdLoaded() == false)
                    myApp.finterstitialAd3.loadAd();
            }
        }
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo gives null then.
     * A network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Same conditions as loadInterstitial, but it never starts a load. An ad that has not finished
     * loading is skipped, so showing depends on an earlier loadInterstitial call.
     */
    private void showInterstitial() {
        if (isOnline() && Config.checkad) {
            if (myApp.FaceSwapeAdClass.isGoogle == true && myApp.FaceSwapeAdClass.isThird == true) {
                // nothing is shown when both ad networks are enabled
            } else if (myApp.FaceSwapeAdClass.isThird == true) {
                if (myApp.finterstitialAd3 == null) {
                    myApp.finterstitialAd3 = new InterstitialAd(this, getResources().getString(R.string.finterstitial3));
                }
                if (myApp.finterstitialAd3.isAdLoaded()) {
                    myApp.finterstitialAd3.show();
                }
            }
        }
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("StartActivity", "Ad Displayed");
    }

    /**
     * Destroys both the ad passed to the callback and the instance kept on MainApplication. The
     * field itself is left non-null.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        ad.destroy();
        myApp.finterstitialAd3.destroy();
        Log.e("StartActivity", "Ad Dismissed");


    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("StartActivity", "Ad Error" + adError.getErrorMessage());

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("StartActivity", "Ad Loaded");


    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("StartActivity", "Ad Clicked");

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("StartActivity", "Ad Impression");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Destroys the shared ad before the activity is torn down. A NullPointerException, for example
     * from myApp, is printed instead of stopping super.onDestroy.
     */
    @Override
    public void onDestroy() {
        try {
            if (myApp.finterstitialAd3 != null) {
                myApp.finterstitialAd3.destroy();
                Log.e("StartActivity", "Ad Destroy");


            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Order matters here: myApp must be set before loadInterstitial, and _topimageview and
     * blur_radius must be set before addImageWithBlur draws into the views. The image source
     * (imagePath, selectedImageUri) must be chosen before addImageWithBlur decodes it, and
     * initBack must find the RecyclerView before populatbackgroundView gives it an adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_activity_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;   //null check
        getSupportActionBar().setHomeButtonEnabled(true);      //for back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through onBackPressed, so it opens MainActivity and may show
        // an ad like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        myApp = (MainApplication) this.getApplication();
        // Ad problems, such as an IllegalStateException or NullPointerException from the ad setup,
        // are printed so that the editor still opens.
        try {
            loadInterstitial();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        initID();
        _topimageview = (ImageView) findViewById(R.id.topimageview);
        blur_radius = 24;

        // Stores the app's private preferences in the shared static field, where other classes
        // read them.
        ConstantMain.sharedPreferences = getSharedPreferences(ConstantMain.PackageName, MODE_PRIVATE);
        currentSelectedLayout = R.id.layout1;
        scrView = (HorizontalScrollView) findViewById(R.id.effectsScrollview);

        // "flag" start path: the static foreground bitmap is written into MediaStore. The returned
        // URI string serves as both imagePath and selectedImageUri, so decoding and cropping can
        // later read the photo from a URI. The static click_mask is kept in currentmask1, so the
        // shape chosen earlier is applied again.
        if (getIntent().getStringExtra("flag") != null) {
            imagePath = MediaStore.Images.Media.insertImage(getContentResolver(), ConstantMain.Shape_ForeGround, null, null);
            selectedImageUri = Uri.parse(imagePath);
            imageBitmap = ConstantMain.Shape_ForeGround;

            currentmask1 = ConstantMain.click_mask;
            Log.d("result122", "StickerConstant.click_mask 1 " + ConstantMain.click_mask);
        } else {
            // Normal start path: reads the "image_Uri" extra. If it is missing, a toast is shown
            // and selectedImageUri stays null.
            getSelectedImage();
        }
        addImageWithBlur();

        initBack();
        populatbackgroundView();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater()
                .inflate(R.menu.action_bar_menu, menu);
        return true;
    }

    /**
     * Both actions snapshot baselayout through getScreenShot and saveBitmap. Save catches any
     * Throwable from the write and then tries to show the interstitial. Share goes on to build the
     * intent only when the save did not throw.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                try {
                    // getScreenShot returns null if drawing fails, and saveBitmap skips a null
                    // bitmap without saving anything.
                    saveBitmap(getScreenShot(baselayout));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {
                    showInterstitial();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                return true;

            case R.id.action_share:
                try {
                    saveBitmap(getScreenShot(baselayout));


                } catch (Throwable t) {
                    t.printStackTrace();
                    return true; // a failed save shares nothing
                }
                // ACTION_SEND with the PNG's file URI as EXTRA_STREAM, plus fixed text and subject
                // extras.
                Intent share = new Intent(Intent.ACTION_SEND);

                savedImageUri.toString();
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, savedImageUri);

                share.putExtra(Intent.EXTRA_TEXT, "PIPShape");
                share.putExtra(Intent.EXTRA_SUBJECT, "Snappy Editor");
                System.out.println(savedImageUri.getPath());
                // setFlags on the next line replaces every flag with read permission only. The
                // addFlags after it then adds write permission, so the intent ends with both.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "PIPShape"));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before anything reads Opt1..Opt33. Each option view shares this activity as its
     * click listener, and onClick tells them apart by view id.
     */
    public void initID() {
        Opt1 = (ImageView) findViewById(R.id.option1);
        Opt2 = (ImageView) findViewById(R.id.option2);
        Opt3 = (ImageView) findViewById(R.id.option3);
        Opt4 = (ImageView) findViewById(R.id.option4);
        Opt5 = (ImageView) findViewById(R.id.option5);
        Opt6 = (ImageView) findViewById(R.id.option6);
        Opt7 = (ImageView) findViewById(R.id.option7);
        Opt8 = (ImageView) findViewById(R.id.option8);
        Opt9 = (ImageView) findViewById(R.id.option9);
        Opt10 = (ImageView) findViewById(R.id.option10);
        Opt11 = (ImageView) findViewById(R.id.option11);
        Opt12 = (ImageView) findViewById(R.id.option12);
        Opt13 = (ImageView) findViewById(R.id.option13);
        Opt14 = (ImageView) findViewById(R.id.option14);
        Opt15 = (ImageView) findViewById(R.id.option15);
        Opt16 = (ImageView) findViewById(R.id.option16);
        Opt17 = (ImageView) findViewById(R.id.option17);
        Opt18 = (ImageView) findViewById(R.id.option18);
        Opt19 = (ImageView) findViewById(R.id.option19);
        Opt20 = (ImageView) findViewById(R.id.option20);
        Opt21 = (ImageView) findViewById(R.id.option21);
        Opt22 = (ImageView) findViewById(R.id.option22);
        Opt23 = (ImageView) findViewById(R.id.option23);
        Opt24 = (ImageView) findViewById(R.id.option24);
        Opt25 = (ImageView) findViewById(R.id.option25);
        Opt26 = (ImageView) findViewById(R.id.option26);
        Opt27 = (ImageView) findViewById(R.id.option27);
        Opt28 = (ImageView) findViewById(R.id.option28);
        Opt29 = (ImageView) findViewById(R.id.option29);
        Opt30 = (ImageView) findViewById(R.id.option30);
        Opt31 = (ImageView) findViewById(R.id.option31);
        Opt32 = (ImageView) findViewById(R.id.option32);
        Opt33= (ImageView) findViewById(R.id.option33);

        Opt1.setOnClickListener(this);
        Opt2.setOnClickListener(this);
        Opt3.setOnClickListener(this);
        Opt4.setOnClickListener(this);
        Opt5.setOnClickListener(this);
        Opt6.setOnClickListener(this);
        Opt7.setOnClickListener(this);
        Opt8.setOnClickListener(this);
        Opt9.setOnClickListener(this);
        Opt10.setOnClickListener(this);
        Opt11.setOnClickListener(this);
        Opt12.setOnClickListener(this);
        Opt13.setOnClickListener(this);
        Opt14.setOnClickListener(this);
        Opt15.setOnClickListener(this);
        Opt16.setOnClickListener(this);
        Opt17.setOnClickListener(this);
        Opt18.setOnClickListener(this);
        Opt19.setOnClickListener(this);
        Opt20.setOnClickListener(this);
        Opt21.setOnClickListener(this);
        Opt22.setOnClickListener(this);
        Opt23.setOnClickListener(this);
        Opt24.setOnClickListener(this);
        Opt25.setOnClickListener(this);
        Opt26.setOnClickListener(this);
        Opt27.setOnClickListener(this);
        Opt28.setOnClickListener(this);
        Opt29.setOnClickListener(this);
        Opt30.setOnClickListener(this);
        Opt31.setOnClickListener(this);
        Opt32.setOnClickListener(this);
        Opt33.setOnClickListener(this);

    }

    /**
     * Maps the clicked option's id to the shape drawable with the same number, and falls back to
     * shape1 for any other id. The mask is decoded again from resources on each click and then
     * applied to imageBitmap.
     */
    @Override
    public void onClick(View v) {
        Bitmap mask;
        switch (v.getId()) {
            case R.id.option1:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape1);
                break;

            case R.id.option2:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape2);
                break;

            case R.id.option3:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape3);
                break;

            case R.id.option4:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape4);
                break;

            case R.id.option5:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape5);
                break;

            case R.id.option6:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape6);
                break;

            case R.id.option7:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape7);
                break;

            case R.id.option8:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape8);
                break;

            case R.id.option9:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape9);
                break;

            case R.id.option10:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape10);
                break;

            case R.id.option11:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape11);
                break;

            case R.id.option12:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape12);
                break;

            case R.id.option13:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape13);
                break;

            case R.id.option14:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape14);
                break;

            case R.id.option15:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape15);
                break;

            case R.id.option16:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape16);
                break;

            case R.id.option17:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape17);
                break;

            case R.id.option18:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape18);
                break;

            case R.id.option19:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape19);
                break;

            case R.id.option20:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape20);
                break;

            case R.id.option21:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape21);
                break;

            case R.id.option22:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape22);
                break;

            case R.id.option23:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape23);
                break;

            case R.id.option24:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape24);
                break;

            case R.id.option25:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape25);
                break;

            case R.id.option26:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape26);
                break;

            case R.id.option27:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape27);
                break;

            case R.id.option28:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape28);
                break;

            case R.id.option29:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape29);
                break;

            case R.id.option30:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape30);
                break;

            case R.id.option31:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape31);
                break;

            case R.id.option32:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape32);
                break;

            case R.id.option33:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape33);
                break;

            default:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape1);
                break;
        }


        // With no mask from the start intent, the new shape goes into currentmask and into the
        // static ConstantMain.click_mask, so other screens see the latest shape. Otherwise it
        // replaces currentmask1 and click_mask. Both branches mask the same imageBitmap with the
        // new shape.
        if (currentmask1 == null) {
            currentmask = mask;
            ConstantMain.click_mask = currentmask;
            Log.d("result122", "StickerConstant.click_mask 2" + ConstantMain.click_mask);
            ImageView topImage = (ImageView) findViewById(R.id.topimageview);
            Bitmap sourcePic = ((BitmapDrawable) topImage.getDrawable()).getBitmap();

            createImageForTopImageview(imageBitmap, mask);

        } else {
            currentmask1 = mask;
            ConstantMain.click_mask = currentmask1;
            ImageView topImage = (ImageView) findViewById(R.id.topimageview);
            Bitmap sourcePic = ((BitmapDrawable) topImage.getDrawable()).getBitmap();

            createImageForTopImageview(imageBitmap, mask);
        }

    }

    /**
     * Decodes the full selected image and shrinks its longer side to 400 pixels. It hands the
     * result to Shape_Image_Edit through the static ConstantMain.Shape_ForeGround, starts that
     * screen and finishes this one, so returning does not come back here.
     */
    public void showEffect(View viwe) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(selectedImageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ConstantMain.Shape_ForeGround = BitmapFactory.decodeStream(inputStream);
        ConstantMain.Shape_ForeGround = getResizedBitmap(ConstantMain.Shape_ForeGround, 400);
        Intent intent = new Intent(Shape_Activity.this, Shape_Image_Edit.class);
        startActivity(intent);
        finish();
    }


    /**
     * Keeps the aspect ratio and sets the longer side to maxSize, which also enlarges smaller
     * images. Example with maxSize 400: 1200x800 has ratio 1.5 and becomes 400x266; 600x900 has
     * ratio about 0.667 and becomes 266x400. A square image falls into the else branch and becomes
     * 400x400.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Horizontal list of backgrounds. The fixed size hint lets RecyclerView skip re-measuring
     * itself when the list contents change.
     */
    private void initBack() {
        mback_recycleview = (RecyclerView) findViewById(R.id.back_recycleview);
        mback_recycleview.setHasFixedSize(true);
        mback_recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Builds one model per ConstantMain.backImages entry, and the thumbnails show those images.
     * The click handler in Background_Adapter picks its bitmap by position from its own fixed
     * list, so thumbnails and the backgrounds they load match only by index.
     */
    private void populatbackgroundView() {
        ArrayList<Shape_Model> backgrounds = new ArrayList<>();
        for (int i = 0; i < ConstantMain.backImages.length; i++) {
            Shape_Model model = new Shape_Model();
            model.setImage(ConstantMain.backImages[i]);
            backgrounds.add(model);
        }
        Background_Adapter adapter = new Shape_Activity.Background_Adapter(this, backgrounds);
        mback_recycleview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void getSelectedImage() {
        if (getIntent().getStringExtra("image_Uri") != null) {
            imagePath = getIntent().getStringExtra("image_Uri");
            selectedImageUri = Uri.parse(imagePath);
        } else {
            Toast.makeText(this, "No Image Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes baselayout a square as wide as the screen. It sets MAX_IMAGE_DIMENSION to the same
     * width before setImageWithBlur calls scaleImage. Both focus values take half the display
     * width, which centres the image in that square.
     */
    public void addImageWithBlur() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        MAX_IMAGE_DIMENSION = width;
        Display display = getWindowManager().getDefaultDisplay();
        mFocusX = display.getWidth() / 2.0f;
        mFocusY = display.getWidth() / 2.0f;
        baselayout = (RelativeLayout) findViewById(R.id.imagelayout);
        baselayout.getLayoutParams().width = width;
        baselayout.getLayoutParams().height = width;

        // Draws both layers first. The shadow defaults and seekbar lookups come afterwards, and
        // the seekbars are only used by later toggle calls.
        setImageWithBlur();
        blurIntensity = 15;
        blurX = 10;
        blurY = 10;
        seekbar_shadow = (SeekBar) findViewById(R.id.seekbar_shadow);
        seekbar_blur = (SeekBar) findViewById(R.id.seekbar_blur);
        seekbar_size = (SeekBar) findViewById(R.id.seekbar_size);

    }


    /**
     * Decodes the selected photo in full, then replaces it with the capped copy from
     * checkImageRotation when that succeeds. The photo is centre-cropped to a screen-width square
     * and stored as imageBitmap. An uncropped copy becomes currentBackgroundBitmap and is blurred
     * into the bottom view. The top view then gets the masked shape, and the matrix and gesture
     * detectors are set up for placement.
     */
    public void setImageWithBlur() {

        if (selectedImageUri == null) {
            System.out.println(selectedImageUri);
        }
        Bitmap backgroundBitmap = null;
        try {
            backgroundBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImageUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (backgroundBitmap == null) {
            System.out.println("bitmap - null");
        }

        // A non-null result has its longer side capped at MAX_IMAGE_DIMENSION. A null result, from
        // any failure inside scaleImage, leaves the full decode in place.
        Bitmap boundedBitmap = checkImageRotation(imagePath, selectedImageUri);

        if (boundedBitmap != null) {
            backgroundBitmap = boundedBitmap;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        currentBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape1);

        currentBackgroundBitmap = currentmask;
        currentBackgroundBitmap = backgroundBitmap;
        // Example on a 1080-pixel-wide screen: a 2000x1000 photo is scaled by 1.08, since the
        // larger of 1080/2000 and 1080/1000 is used, giving 2160x1080. It is then cut to the
        // central 1080x1080.
        imageBitmap = scaleCenterCrop(backgroundBitmap, width, width);
        _bottumImageView = (ImageView) findViewById(R.id.imageview);
        createImageForBottomImageView(backgroundBitmap);

        // applySelectedImage(null) replaces this plain photo right after with the masked, shadowed
        // version.
        _topimageview.setImageBitmap(imageBitmap);
        // A null view falls into the default case, so the first shape is shape1 unless
        // currentmask1 came from the start intent. In that case that mask is used instead.
        applySelectedImage(null);

        // Touches on the top image drive all four gesture detectors through onTouch.
        _topimageview.setOnTouchListener(this);

        Drawable mImage = getResources().getDrawable(R.drawable.background_2);
        // Only the drawable's size is kept. It stands in for the image size when the rotation
        // pivot and centring offset are computed.
        mImageHeight = mImage.getIntrinsicHeight();
        mImageWidth = mImage.getIntrinsicWidth();

        // The first placement, before any touch, is the matrix that onTouch and updateScale
        // rebuild later.
        updateScale(mScaleFactor);
        // The detectors are created in the same call that registers the touch listener, before any
        // touch can arrive. Each listener only updates fields that onTouch reads after the
        // detectors run.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mShoveDetector = new ShoveGestureDetector(getApplicationContext(), new ShoveListener());

    }


    /**
     * Uses the same id-to-drawable mapping as onClick. Unlike onClick, it leaves
     * ConstantMain.click_mask alone. When currentmask1 is set, that mask is reapplied and the
     * decoded one is ignored.
     */
    public void applySelectedImage(View view) {
        Bitmap mask;
        switch (view != null ? view.getId() : 0) {
            case R.id.option1:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape1);
                break;

            case R.id.option2:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape2);
                break;

            case R.id.option3:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape3);
                break;

            case R.id.option4:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape4);
                break;

            case R.id.option5:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape5);
                break;

            case R.id.option6:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape6);
                break;

            case R.id.option7:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape7);
                break;

            case R.id.option8:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape8);
                break;

            case R.id.option9:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape9);
                break;

            case R.id.option10:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape10);
                break;

            case R.id.option11:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape11);
                break;

            case R.id.option12:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape12);
                break;

            case R.id.option13:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape13);
                break;

            case R.id.option14:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape14);
                break;

            case R.id.option15:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape15);
                break;

            case R.id.option16:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape16);
                break;

            case R.id.option17:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape17);
                break;

            case R.id.option18:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape18);
                break;

            case R.id.option19:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape19);
                break;

            case R.id.option20:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape20);
                break;

            case R.id.option21:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape21);
                break;

            case R.id.option22:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape22);
                break;

            case R.id.option23:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape23);
                break;

            case R.id.option24:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape24);
                break;

            case R.id.option25:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape25);
                break;

            case R.id.option26:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape26);
                break;

            case R.id.option27:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape27);
                break;

            case R.id.option28:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape28);
                break;

            case R.id.option29:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape29);
                break;

            case R.id.option30:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape30);
                break;

            case R.id.option31:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape31);
                break;

            case R.id.option32:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape32);
                break;

            case R.id.option33:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape33);
                break;

            default:
                mask = BitmapFactory.decodeResource(getResources(), R.drawable.shape1);
                break;

        }

        if (currentmask1 == null) {
            currentmask = mask;
            Log.d("result122", "StickerConstant.click_mask 2" + ConstantMain.click_mask);
            ImageView topImage = (ImageView) findViewById(R.id.topimageview);
            Bitmap sourcePic = ((BitmapDrawable) topImage.getDrawable()).getBitmap();

            createImageForTopImageview(imageBitmap, mask);
        } else {
            ImageView topImage = (ImageView) findViewById(R.id.topimageview);
            Bitmap sourcePic = ((BitmapDrawable) topImage.getDrawable()).getBitmap();

            createImageForTopImageview(imageBitmap, currentmask1);
        }

    }

    /**
     * Multiplies the running factor by each step's pinch ratio. Example: 0.6 after a 1.5x pinch
     * becomes 0.9, while 0.12 after a 0.5x pinch would give 0.06 and is raised to 0.1.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            System.out.println("Scale factor : " + mScaleFactor);
            return true;
        }
    }

    /**
     * Adds each step's rotation to the running total with the sign reversed. onTouch then applies
     * that total about the scaled centre.
     */
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * The focus ends at the detector's current focus point, so the image centre follows the
     * fingers' absolute position.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            mFocusX = detector.getFocusX();
            mFocusY = detector.getFocusY();
            return true;
        }
    }

    /**
     * Opens MainActivity and finishes this screen without calling super. It then shows the
     * interstitial only if one is already loaded.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Shape_Activity.this, MainActivity.class);
        finish();
        startActivity(i);

        try {
            showInterstitial();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each shove sets mAlpha to 255, so the image stays fully opaque whatever the gesture.
     */
    private class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {

        @Override
        public boolean onShove(ShoveGestureDetector detector) {
            mAlpha = 255;
            if (mAlpha > 255) {
                mAlpha = 255;
            } else if (mAlpha < 0) {
                mAlpha = 255;
            }
            return true;
        }
    }

    /**
     * Toggles the shadow seekbar. Opening it hides the background list, highlights layout2 and
     * shows a 0..20 range starting at blurIntensity. Each change rebuilds the shadow from
     * currentBitmap, so a blank area with no masked shape yet ignores the seekbar.
     */
    public void chanegShadowIntensity(View v) {
        if (seekbar_shadow.getVisibility() == View.VISIBLE) {
            seekbar_shadow.setVisibility(View.INVISIBLE);
            updateLayout(currentSelectedLayout, 0);
        } else {
            mback_recycleview.setVisibility(View.INVISIBLE);
            updateLayout(currentSelectedLayout, R.id.layout2);
            currentSelectedLayout = R.id.layout2;

            seekbar_shadow.setEnabled(true);
            seekbar_shadow.setVisibility(View.VISIBLE);
            seekbar_shadow.setMax(20);
            seekbar_shadow.setProgress(blurIntensity);
            seekbar_shadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // A progress of 0 is treated as 1, so the shadow blur never gets a radius of
                    // 0.
                    if (progress == 0) {
                        progress = 1;
                    }
                    blurIntensity = progress;
                    if (currentBitmap != null) {
                        System.out.println(".....value......." + progress);
                        _topimageview.setImageBitmap(addShadow(currentBitmap, currentBitmap.getHeight(), currentBitmap.getWidth(), blurIntensity, blurX, blurY));
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Toggles the background list. Opening it records the list as the panel for updateLayout to
     * hide and highlights layout3.
     */
    public void openBacgroundImageOptions(View view) {
        if (mback_recycleview.getVisibility() == View.VISIBLE) {
            mback_recycleview.setVisibility(View.INVISIBLE);
            updateLayout(currentSelectedLayout, 0);
        } else if (mback_recycleview.getVisibility() == View.INVISIBLE || mback_recycleview.getVisibility() == View.GONE) {
            updateLayout(currentSelectedLayout, R.id.layout3);
            currentSelectedLayout = R.id.layout3;
            currentSelectedSubLayout = R.id.back_recycleview;
            mback_recycleview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the blur seekbar with range 0..25, starting at blur_radius. Opening it also hides
     * the shape strip and the background list. Each change blurs currentBackgroundBitmap again, so
     * the blur does not build up.
     */
    public void openBlurAdjuster(View v) {

        if (seekbar_blur.getVisibility() == View.VISIBLE) {
            seekbar_blur.setVisibility(View.INVISIBLE);
            updateLayout(currentSelectedLayout, 0);
        } else {
            scrView.setVisibility(View.GONE);
            mback_recycleview.setVisibility(View.INVISIBLE);
            updateLayout(currentSelectedLayout, R.id.layout5);
            currentSelectedLayout = R.id.layout5;
            seekbar_blur.setEnabled(true);
            seekbar_blur.setVisibility(View.VISIBLE);
            seekbar_blur.setMax(25);
            seekbar_blur.setProgress(blur_radius);
            seekbar_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // ScriptIntrinsicBlur accepts radii above 0 up to 25, so a progress of 0
                    // becomes 1.
                    if (progress == 0) {
                        progress = 1;
                    }
                    blur_radius = progress;
                    createImageForBottomImageView(currentBackgroundBitmap);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Opens the cropper on the original selected image with a fixed 1:1 ratio. The result comes
     * back to onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void openCropView(View view) {
        updateLayout(currentSelectedLayout, 0);
        CropImage.activity(selectedImageUri).setGuidelines(CropImageView.Guidelines.ON).setActivityTitle("Crop").setCropShape(CropImageView.CropShape.RECTANGLE).setCropMenuCropButtonTitle("Done").setAspectRatio(400, 400).setCropMenuCropButtonIcon(R.drawable.crop_icon).start(this);
    }

    /**
     * Handles two requests. A crop result becomes the new imageBitmap and is masked again. A
     * gallery pick becomes the new background source and is blurred again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream inputStream = null;

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                try {
                    inputStream = getContentResolver().openInputStream(result.getUri());
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    ImageView topImage = (ImageView) findViewById(R.id.topimageview);
                    Bitmap sourcePic = ((BitmapDrawable) topImage.getDrawable()).getBitmap();

                    imageBitmap = bitmap;
                    // Only one of the two masks is non-null: currentmask1 comes only from the
                    // start intent, and otherwise applySelectedImage fills currentmask at startup.
                    // So exactly one of these calls runs, with the active shape.
                    if (currentmask1 == null) {
                        createImageForTopImageview(imageBitmap, currentmask);
                    }
                    if (currentmask == null) {
                        createImageForTopImageview(imageBitmap, currentmask1);
                    }

                    // Sets the fullscreen flag again after returning from the cropper screen.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }

        // Replaces the background source with the gallery image at its full decoded size.
        // createImageForBottomImageView then centre-crops and blurs it.
        if (requestCode == IMAGE_GALLERY_REQUEST) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = data.getData();
                InputStream imageStream = null;
                try {
                    imageStream = getContentResolver().openInputStream(imageUri);
                    currentBackgroundBitmap = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    createImageForBottomImageView(currentBackgroundBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Gives the view a white background so areas with no pixels come out white instead of
     * transparent. It then draws the view at its measured size into a new ARGB_8888 bitmap. On
     * failure it logs and returns null, and saveBitmap ignores the null.
     */
    public Bitmap getScreenShot(View view) {

        Bitmap bitmap = null;
        try {
            view.setBackgroundColor(Color.WHITE);

            bitmap = Bitmap.createBitmap(
                    view.getMeasuredWidth(), view.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a PNG named with the current time in milliseconds and registers it with
     * MediaStore. A null or recycled bitmap is ignored. savedImageUri is only set here. A failed
     * write is thrown to the caller before the toast, the row and the URI.
     */
    public void saveBitmap(Bitmap bitmap) throws Throwable {
        Calendar c = Calendar.getInstance();
        if (bitmap != null && !bitmap.isRecycled()) {
            if (!ConstantMain.Editor_path.exists()) {
                // mkdirs creates the missing parent folders too.
                ConstantMain.Editor_path.mkdirs();
            }
            // A new file name for each save, using the millisecond timestamp, such as
            // pipShape1500000000000.png.
            File imageFile = new File(ConstantMain.Editor_path, "pipShape" + c.getTimeInMillis() + ".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Toast.makeText(Shape_Activity.this, "Image Saved", Toast.LENGTH_SHORT).show();
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());

            // The share action attaches this file URI.
            savedImageUri = Uri.fromFile(imageFile.getAbsoluteFile());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

        }
    }

    /**
     * Toggles the size seekbar. Progress 0..100 maps to a scale of 0.0..1.0. The starting position
     * is the current factor times 100, so 0.6 shows 60, and a pinched factor above 1.0 sits at the
     * end of the bar.
     */
    public void openSizeAdjuster(View v) {

        if (seekbar_size.getVisibility() == View.VISIBLE) {
            seekbar_size.setVisibility(View.INVISIBLE);
            updateLayout(currentSelectedLayout, 0);
        } else {
            scrView.setVisibility(View.GONE);
            mback_recycleview.setVisibility(View.INVISIBLE);
            updateLayout(currentSelectedLayout, R.id.layout6);
            currentSelectedLayout = R.id.layout6;
            seekbar_size.setEnabled(true);
            seekbar_size.setVisibility(View.VISIBLE);
            seekbar_size.setMax(100);
            float progress = mScaleFactor * 100;
            System.out.println("Size--  " + progress + "mscale --" + mScaleFactor);
            seekbar_size.setProgress((int) progress);
            seekbar_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {

                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // Example: progress 45 gives a scale of 0.45. Progress 0 gives 0, which
                    // shrinks the image to nothing.
                    float scale = progress / 100f;
                    int flag = (int) scale;
                    float decimal = scale - flag;

                    updateScale(scale);
                }

            });
        }
    }

    /**
     * Centre-crops the bitmap to a square as wide as the screen and then blurs it with the current
     * blur_radius. The uncropped source is never changed.
     */
    public void createImageForBottomImageView(Bitmap bitmap) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        _bottumImageView.setImageBitmap(CreateBlurredImage(blur_radius, scaleCenterCrop(bitmap, width, width)));
    }

    /**
     * Stretches the photo to the mask's exact size, ignoring its aspect ratio. It draws the mask
     * over the photo in DST_IN mode, which keeps photo pixels only where the mask is opaque,
     * scaled by the mask's alpha. The unshadowed result is stored in currentBitmap. The view gets
     * a copy with a fixed shadow (blur 5, offset 10,15). A null photo shows a toast and leaves the
     * view unchanged.
     */
    public void createImageForTopImageview(Bitmap imageToMak, Bitmap imageMask) {
        ImageView imageViewToSetImage = (ImageView) findViewById(R.id.topimageview);
        if (imageToMak == null) {
            Toast.makeText(this, "Crop Image Fail", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bmp = Bitmap.createScaledBitmap(imageToMak, imageMask.getWidth(), imageMask.getHeight(), true);
        Bitmap bmOverlay = Bitmap.createBitmap(imageMask.getWidth(), imageMask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bmp, 0, 0, null);
        canvas.drawBitmap(imageMask, 0, 0, paint);

        paint.setXfermode(null);
        currentBitmap = bmOverlay;

        imageViewToSetImage.setImageBitmap(addShadow(bmOverlay, bmOverlay.getHeight(), bmOverlay.getWidth(), 5, 10, 15));
    }

    /**
     * Takes height before width. Callers always pass the screen width twice, so the result is a
     * square. The larger of the two scale factors makes the image cover the whole target, and the
     * overflow is split evenly off both sides. Example: 1000x500 into 1080x1080 uses 2.16, giving
     * 2160x1080 at left -540.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Upper left offset of the scaled bitmap inside the new size
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Blurs a copy of originalBitmap with ScriptIntrinsicBlur. radius must lie between 1 and 25. A
     * new RenderScript context is created on every call and destroyed when it is done.
     */
    private Bitmap CreateBlurredImage(int radius, Bitmap originalBitmap) {
        // Output bitmap with the same size and config as the input. The blurred pixels are copied
        // into it at the end.
        Bitmap bitmap = Bitmap.createBitmap(originalBitmap);
        RenderScript rs = RenderScript.create(this);
        // The input and output allocations share one type, so the blur writes a result of the same
        // size and pixel format.
        Allocation input = Allocation.createFromBitmap(rs, originalBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        // U8_4 means four 8-bit channels per pixel, which matches ARGB_8888 bitmaps such as those
        // scaleCenterCrop makes from decoded photos.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        output.copyTo(bitmap);
        rs.destroy();
        return bitmap;
    }

    /**
     * Takes height before width. The image is fitted, centred, into the target reduced by dx,dy so
     * the offset shadow still fits. The mask is built in two steps: draw the fitted image, then
     * draw a copy shifted by dx,dy in SRC_OUT mode, which keeps only the shifted shape outside the
     * original. That alpha mask is blurred by size pixels and drawn with a default black paint,
     * and the image goes on top. Example: a 500x500 target with offsets 10,15 fits the image into
     * 490x485.
     */
    public Bitmap addShadow(Bitmap bm, int dstHeight, int dstWidth, int size, float dx, float dy) {
        Bitmap mask = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ALPHA_8);
        Matrix scaleToFit = new Matrix();
        RectF src = new RectF(0, 0, bm.getWidth(), bm.getHeight());
        RectF dst = new RectF(0, 0, dstWidth - dx, dstHeight - dy);
        scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        Matrix dropShadow = new Matrix(scaleToFit);
        dropShadow.postTranslate(dx, dy);

        Canvas maskCanvas = new Canvas(mask);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskCanvas.drawBitmap(bm, scaleToFit, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskCanvas.drawBitmap(bm, dropShadow, maskPaint);

        BlurMaskFilter filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
        // Clears the SRC_OUT mode before the blur settings are added, so the mask is drawn
        // normally onto the result.
        maskPaint.reset();
        maskPaint.setAntiAlias(true);
        maskPaint.setMaskFilter(filter);
        maskPaint.setFilterBitmap(true);

        Bitmap ret = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas retCanvas = new Canvas(ret);
        retCanvas.drawBitmap(mask, 0, 0, maskPaint);
        retCanvas.drawBitmap(bm, scaleToFit, null);
        // The alpha mask has already been drawn into ret, so it can be released now.
        mask.recycle();
        return ret;
    }

    /**
     * Clears the previous row's highlight and hides the recorded panel if there is one. It hides
     * and disables all three seekbars. Callers set the new row and panel themselves after this
     * call.
     */
    void updateLayout(int previousLayoutId, int curentLayoutIndex) {
        RelativeLayout previousLayout = (RelativeLayout) findViewById(previousLayoutId);
        previousLayout.setBackgroundColor(Color.TRANSPARENT);
        if (currentSelectedSubLayout != 0) {
            View previousSubLayout = findViewById(currentSelectedSubLayout);
            previousSubLayout.setVisibility(View.INVISIBLE);
        }
        seekbar_blur.setVisibility(View.INVISIBLE);
        seekbar_size.setVisibility(View.INVISIBLE);
        seekbar_shadow.setVisibility(View.INVISIBLE);
        seekbar_shadow.setEnabled(false);
        seekbar_size.setEnabled(false);
        seekbar_blur.setEnabled(false);

    }

    /**
     * Toggles the shape strip. Opening it highlights layout1 and records the strip as the panel
     * that updateLayout hides.
     */
    public void showShapes(View v) {
        if (scrView.getVisibility() == View.VISIBLE) {
            scrView.setVisibility(View.INVISIBLE);
            updateLayout(currentSelectedLayout, 0);
        } else {
            updateLayout(currentSelectedLayout, R.id.layout1);
            currentSelectedLayout = R.id.layout1;
            currentSelectedSubLayout = R.id.effectsScrollview;
            scrView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets mScaleFactor as well, so a pinch after a slider change continues from the slider value.
     * The matrix is rebuilt the same way as in onTouch, using the stored rotation and focus.
     */
    public void updateScale(float scale) {
        mScaleFactor = scale;
        float focusX = mImageWidth * mScaleFactor / 2.f;
        float focusY = mImageHeight * mScaleFactor / 2.f;
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, focusX, focusY);
        // Scaling comes first, then rotation about the scaled centre, then the move that puts that
        // centre on mFocusX, mFocusY. Example: an 800x600 drawable at scale 0.5 has its centre at
        // 200,150, so a focus of 540,540 moves the image by 340,390.
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        _topimageview.setImageMatrix(mMatrix);
        _topimageview.setAlpha(mAlpha);
    }

    /**
     * Passes each event to all four detectors first, so their listeners update scale, rotation,
     * focus and alpha. The matrix is then rebuilt from those fields. Returning true claims the
     * whole gesture, so later move and up events keep arriving.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mRotateDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mShoveDetector.onTouchEvent(event);

        float focusX = mImageWidth * mScaleFactor / 2.f;
        float focusY = mImageHeight * mScaleFactor / 2.f;
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, focusX, focusY);
        mMatrix.postTranslate(mFocusX - focusX, mFocusY - focusY);
        ImageView imageView = (ImageView) view;
        imageView.setImageMatrix(mMatrix);
        imageView.setAlpha(mAlpha);
        return true;
    }


    /**
     * Returns the capped bitmap from scaleImage, or null if any exception occurs there.
     * setImageWithBlur then keeps its full-size decode.
     */
    public Bitmap checkImageRotation(String imagePath1, Uri selectedImage1) {
        try {
            new ExifInterface(imagePath1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = scaleImage(this, selectedImage1);
        } catch (Exception e) {
        }
        return scaledBitmap;
    }

    /**
     * Reads the stream twice. The first pass only reads the bounds, and the stream is reopened
     * because that pass consumed it. Sides above MAX_IMAGE_DIMENSION are scaled so the longer one
     * equals it. Example with 1080: 4000x3000 gets a factor of 0.27 and becomes 1080x810. The
     * full-size decode is then scaled to that size.
     */
    public static Bitmap scaleImage(Context context, Uri photoUri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inSampleSize = 1;
        dbo.inJustDecodeBounds = true;
        dbo.inScaled = false;
        dbo.inDither = false;
        BitmapFactory.decodeStream(is, null, dbo);
        is.close();

        is = context.getContentResolver().openInputStream(photoUri);
        int orig_width = dbo.outWidth;
        int orig_height = dbo.outHeight;
        // shrink so that the longer side fits MAX_IMAGE_DIMENSION
        if (orig_width > MAX_IMAGE_DIMENSION || orig_height > MAX_IMAGE_DIMENSION) {
            float scaller = (float) MAX_IMAGE_DIMENSION / ((orig_width > orig_height) ? orig_width : orig_height);
            orig_width *= scaller;
            orig_height *= scaller;
        }

        dbo.inJustDecodeBounds = false;
        Bitmap srcBitmap = BitmapFactory.decodeStream(is, null, dbo);
        try {
            srcBitmap = Bitmap.createScaledBitmap(srcBitmap, orig_width, orig_height, true);
            is.close();
        } catch (Error e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return srcBitmap;
    }

    /**
     * Applies the fullscreen flag again whenever the activity comes back into view.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }


    /**
     * Inner class, so its click handler can use the activity's startActivityForResult, background
     * fields and createImageForBottomImageView directly.
     */
    public class Background_Adapter extends RecyclerView.Adapter<Background_Adapter.MyViewHolder> {
        private ArrayList<Shape_Model> arrayList;
        private Context context;

        public Background_Adapter(Context context, ArrayList<Shape_Model> arrayList) {
            this.context = context;
            this.arrayList = arrayList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shape_row, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Decodes the thumbnail again from resources on each bind, including when a recycled
            // row is bound again.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), arrayList.get(position).getImage());
            holder.imageview.setImageBitmap(bitmap);

            // Implement the click listener interface
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {

                    // Position 0 opens the system picker. Positions 1..21 load fixed bundled
                    // backgrounds, and any other position reuses the masked photo's source,
                    // imageBitmap.
                    switch (pos) {
                        case 0:
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_GALLERY_REQUEST);
                            break;
                        case 1:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background1);
                            break;
                        case 2:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background2);
                            break;
                        case 3:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background3);
                            break;
                        case 4:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background4);
                            break;
                        case 5:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background5);
                            break;
                        case 6:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background6);
                            break;
                        case 7:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background7);
                            break;
                        case 8:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background8);
                            break;
                        case 9:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background9);
                            break;
                        case 10:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background10);
                            break;
                        case 11:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background11);
                            break;
                        case 12:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background12);
                            break;
                        case 13:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background13);
                            break;
                        case 14:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background14);
                            break;
                        case 15:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background15);
                            break;
                        case 16:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background16);
                            break;
                        case 17:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background17);
                            break;
                        case 18:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background18);
                            break;
                        case 19:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.overlay_pic12);
                            break;

                        case 20:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.overlay_pic10);
                            break;

                        case 21:
                            bgbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.overlay_pic8);
                            break;

                        default:
                            bgbitmap = imageBitmap;
                            break;

                    }

                    // Skipped for position 0, because the picked image arrives later in
                    // onActivityResult under IMAGE_GALLERY_REQUEST.
                    if (pos > 0) {
                        currentBackgroundBitmap = bgbitmap;
                        createImageForBottomImageView(bgbitmap);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return (null != arrayList ? arrayList.size() : 0);
        }

        /**
         * Forwards a click anywhere in the row to the listener set during binding, together with
         * the row's current layout position.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageview;
            ItemClickListener itemClickListener;

            public MyViewHolder(View view) {
                super(view);
                imageview = (ImageView) view.findViewById(R.id.shape_img);
                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View v) {
                // onBindViewHolder sets the listener before the row is shown, so it is present by
                // the time the row can be clicked.
                this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
