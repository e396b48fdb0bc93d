/*
 * A picture-in-picture editor screen. makeMaskImage takes the bitmap held by MainApplication,
 * scales it to the size of a mask resource, clears it where the mask is opaque, and shows the
 * result in imageview_id, with a frame drawable set behind mFrameIv. A separate foreground bitmap
 * sits in mMovImage with its own touch listener. Choosing a frame in PIP_Adapter, cropping a new
 * foreground or background, or starting with a "key" extra all re-run makeMaskImage with the mask
 * and frame at ConstantMain.currentimg. Text bubbles in frotext are styled through the static
 * mCurrentEditTextView, and saving draws r1_capture into a file. State is shared through static
 * ConstantMain fields and the application object, so onCreate needs ConstantMain.iconImages,
 * maskImages and frameImages filled before it runs.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.PipEditor;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ahmedadeltito.photoeditorsdk.BrushDrawingView;
import com.ahmedadeltito.photoeditorsdk.OnPhotoEditorSDKListener;
import com.ahmedadeltito.photoeditorsdk.PhotoEditorSDK;
import com.ahmedadeltito.photoeditorsdk.ViewType;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import dontopen.aeo;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.AppPermissionActivity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Colorpicker.ColorPickerDialog;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Config;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.FontFactory;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Font_Style_Adapter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Font_Styler;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Pip_Image_Edit;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Listener.ItemClickListener;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.MainApplication;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Model.Data_Model;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.RecyclerItemClickListener;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Sticker_Class.BubbleInputDialog;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Sticker_Class.BubbleTextView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers.StickerTextView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Text_color_use_class.ColorPickerClickListener;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Text_color_use_class.ColorPickerDialogBuilder;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Text_color_use_class.ColorPickerView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.View.MultiTouchListener;

/**
 * The activity is its own click handler for the toolbar buttons, its own listener for the shared
 * interstitial ad, and its own listener for the PhotoEditorSDK callbacks; no separate listener
 * objects exist for these roles.
 */
public class Pip_Activity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener, OnPhotoEditorSDKListener {


    final String TAG = "PIP";
    private int check;
    private RecyclerView recyclerView;
    Uri savedImageUri;
    private ImageView imageview_id, mFrameIv;
    ImageView mMovImage;

    /**
     * Passed to aeo.a with the scaled image on every makeMaskImage call; nothing in this class
     * changes it from 20.
     */
    int currentalpha = 20;

    /**
     * result is the composite shown in imageview_id and stays alive until the next makeMaskImage
     * call recycles it. mask and original are temporaries that makeMaskImage recycles before it
     * returns. bm is also a temporary, and it is reused as scratch by getResizedBitmap and
     * onForgroundImage.
     */
    private Bitmap result, mask, original, bm;
    /**
     * Holds the latest cropped background, already resized so its longer side is 400 px, before it
     * is handed to mGlobal and ConstantMain.BackGround.
     */
    private Bitmap back_bitmap;
    private Uri imageUri, imgUri;
    /**
     * The same application object as myApp. It supplies the image that makeMaskImage cuts and the
     * text color and font position used by AddText.
     */
    private MainApplication mGlobal;
    /**
     * Filled from shared preferences only when the screen starts with key "Foreground"; no shown
     * code reads it afterwards.
     */
    String Foreground;
    String Background;
    private LinearLayout font_btn, frame_btn, replace_btn, effect_btn;
    LinearLayout Shadow_Color_Click, Radial_Positiom_Click, Y_Positiom_Click,
            X_Positiom_Click, Shadow_Choice_Color, Shadow_Click_layout, Button_Bold_Italic, text_set_after_back;
    private ImageView iveffect_btn, ivfont_btn, ivreplace_btn, ivframe_btn;
    ImageView ivtext_set_after_back;
    ImageView ivFont_Style, ivFont_Color, ivClick_Shadow, ivButton_Bold_Italic, ivShadow_Color_Click,
            ivX_Positiom_Click, ivY_Positiom_Click, ivRadial_Positiom_Click;
    ImageView ivADD_Text;
    ImageView ivBold_Click, ivItalic_Click, ivBold_Italic_Click, ivNormal_Italic_Click;
    LinearLayout Font_Style, Font_Color, Click_Shadow, Bold_Click, Italic_Click, Bold_Italic_Click,
            Normal_Italic_Click, Font_Style_Bold, text_set_all_button, ADD_Text;
    RelativeLayout font_style_visibility, Color_Seekbar;
    LinearLayout color_text_Visibility;
    LinearLayout main_button_set_layout, X_Position_Seekbar, Y_Position_Seekbar, Radial_Position_Seekbar,
            Shader_layout;
    /**
     * Static so that the static Show_Layout can reach it. It always refers to the view of the most
     * recently created instance.
     */
    static RelativeLayout Font_And_Color_layout;
    /**
     * The bubble in edit mode. Every font, color and shadow handler applies to this one view.
     * While it is null, meaning no bubble has been added since onCreate, those handlers show a
     * toast or do nothing.
     */
    public static BubbleTextView mCurrentEditTextView;
    LinearLayout sticker_visibility, choice_color, Frame_Visible;
    public static ArrayList<StickerTextView> Text_view = new ArrayList<StickerTextView>();
    /**
     * Bubbles currently attached to frotext. A fresh list is made in each onCreate, and delete
     * callbacks remove entries from it.
     */
    static ArrayList<View> mViews;
    RecyclerView font_styleRecyclerView;
    private int mPickedColor;
    private AutoResizeTextView mTv_text;
    private ImageButton mIbtn_color_text;
    private Spinner mSpinner_text_style;
    EditText et_view;
    /**
     * Shadow state shared by the color picker and the three seek bars. Each change sends all four
     * values to SetShadar, so the values a control doesn't touch keep their last setting.
     */
    int Shadow_Color = Color.RED;
    float X_Value = 2.0f;
    float Y_Value = 2.0f;
    float Radial_Bur_Value = 2.0f;
    /**
     * Request codes for the gallery picks started after a permission grant. onActivityResult sends
     * both to the crop step, together with the crop library's own request code.
     */
    static final int SELECT_FILE_BACKGROUND = 10;
    static final int SELECT_FILE_FOREGROUND = 11;
    private AlertDialog builder;
    private Typeface emojiFont;
    private FrameLayout frotext;
    private String userChoosenTask;
    /**
     * Static, and replaced in each onCreate. Its completion callback writes the typed text into
     * whichever bubble was last handed to setBubbleTextView.
     */
    static BubbleInputDialog mBubbleInputDialog;

    protected SeekBar Radial_Position_Seek_Process,
            X_Position_Seek_Process, Y_Position_Seek_Process;

    private RelativeLayout parentImageRelativeLayout,
            bottomShadowRelativeLayout;
    /**
     * Built in onCreate around parentImageRelativeLayout, mFrameIv and brushDrawingView. In this
     * class it is used only for viewUndo in onClick.
     */
    private PhotoEditorSDK photoEditorSDK;
    private BrushDrawingView brushDrawingView;
    /**
     * The layout that getScreenShot draws for both save and share, so the saved image contains
     * only what is inside this view.
     */
    RelativeLayout r1_capture;

    /**
     * Loads the shared interstitial ahead of showInterstitial. It does nothing when offline or
     * when Config.checkad is false. It also does nothing when isGoogle and isSecond are both true,
     * or when isSecond is false. Only the isSecond-without-isGoogle case creates the ad once in
     * myApp and loads it if it is not loaded yet.
     */
    private void loadInterstitial() {

        if (!(this.isOnline() && Config.checkad)) {
            return;
        }

        if (myApp.FaceSwapeAdClass.isGoogle && myApp.FaceSwapeAdClass.isSecond) {
            // Google interstitials are not shown on this screen
        } else if (myApp.FaceSwapeAdClass.isSecond) {
            if (myApp.finterstitialAd2 == null) {
                myApp.finterstitialAd2 = new InterstitialAd(this, getResources().getString(R.string.finterstitial2));
            }
            // The ad object lives on the application, so the listener is re-pointed at this
            // instance on each load, and callbacks reach the current screen.
            myApp.finterstitialAd2.setAdListener(this);
            AdSettings.addTestDevice("fff2cbe4-e388-467a-98a2-cbca073ca09d");
            if (!myApp.finterstitialAd2.isAdLoaded()) {
                myApp.finterstitialAd2.loadAd();
            }

        }
    }

    /**
     * The active network info is fetched twice. A null result, meaning no active network,
     * short-circuits to false before isConnectedOrConnecting is reached.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Uses the same gating as loadInterstitial but never starts a load. If the ad has not finished
     * loading by the time this is called, nothing is shown.
     */
    private void showInterstitial() {

        if (!(this.isOnline() && Config.checkad)) {
            return;
        }
        if (myApp.FaceSwapeAdClass.isGoogle && myApp.FaceSwapeAdClass.isSecond) {
            // Google interstitials are not shown on this screen
        } else if (myApp.FaceSwapeAdClass.isSecond) {
            if (myApp.finterstitialAd2 == null) {
                myApp.finterstitialAd2 = new InterstitialAd(this, getResources().getString(R.string.finterstitial2));
            }
            if (myApp.finterstitialAd2.isAdLoaded()) {
                myApp.finterstitialAd2.show();

            }

        }
    }

    /**
     * Assigned first in onCreate, because loadInterstitial, which runs a few lines later, reads
     * the ad fields through it.
     */
    private MainApplication myApp;

    /**
     * The interstitial callbacks below only log, except the dismiss callback, which tears the ad
     * down.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("StartActivity", "Ad Displayed");
    }

    /**
     * Destroys both the ad passed in and the shared one held in myApp. The myApp field keeps its
     * reference to the destroyed object.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        ad.destroy();
        myApp.finterstitialAd2.destroy();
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
     * Teardown order: the ad first, with a missing application or ad field reported through the
     * caught NullPointerException. Then the views drop their bitmaps. Then, for the home-started
     * screen only, the static arrays and the global image are released, before the parent teardown
     * runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (myApp.finterstitialAd2 != null) {
                myApp.finterstitialAd2.destroy();
                Log.e("StartActivity", "Ad Destroy");

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Detaches the displayed bitmaps so the views no longer reference them when the global
        // image is recycled below.
        imageview_id.setImageBitmap(null);
        mFrameIv.setImageBitmap(null);
        mMovImage.setImageBitmap(null);

        // These static arrays are shared with the rest of the app. After this, any code that reads
        // them, including a new instance of this activity, needs them filled again first. Only the
        // screen opened from home (no extras) frees them: the screens that Apply stacks on it
        // share them with it.
        if (getIntent().getExtras() == null) {
            ConstantMain.iconImages = null;
            ConstantMain.frameImages = null;
            ConstantMain.maskImages = null;


            try {
                // If the global image is already null, the NullPointerException is caught, and
                // setImage(null) is skipped because it sits in the same try block.
                mGlobal.getImage().recycle();
                mGlobal.setImage(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.gc();
        super.onDestroy();

    }

    /**
     * Declares Exception but catches everything inside, so callers' try blocks never see it
     * thrown. Before any onCreate has run, the static layout is null, and the NullPointerException
     * is only printed.
     */
    public static void Show_Layout() throws Exception {
        try {
            Font_And_Color_layout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_activity_layout);

        myApp = (MainApplication) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        try {
            loadInterstitial();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        mViews = new ArrayList<>();
        // Also keeps the shared dialog and the styling handlers from acting on a bubble of a
        // destroyed instance.
        mCurrentEditTextView = null; // the bubbles of an earlier visit are gone
        mBubbleInputDialog = new BubbleInputDialog(this);
        mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
            @Override
            public void onComplete(View bubbleTextView, String result) {
                ((BubbleTextView) bubbleTextView).setText(result);

            }
        });
        font_styleRecyclerView = (RecyclerView) findViewById(R.id.text_font_style_set);
        text_set_all_button = (LinearLayout) findViewById(R.id.text_set_all_button);
        Font_And_Color_layout = (RelativeLayout) findViewById(R.id.Font_And_Color_layout);
        choice_color = (LinearLayout) findViewById(R.id.choice_color);
        ADD_Text = (LinearLayout) findViewById(R.id.ADD_Text);
        Font_Style = (LinearLayout) findViewById(R.id.Font_Style);
        Font_Color = (LinearLayout) findViewById(R.id.Font_Color);
        ivADD_Text = (ImageView) findViewById(R.id.ivADD_Text);
        ivFont_Style = (ImageView) findViewById(R.id.ivFont_Style);
        ivFont_Color = (ImageView) findViewById(R.id.ivFont_Color);
        font_style_visibility = (RelativeLayout) findViewById(R.id.font_style_visibility);
        color_text_Visibility = (LinearLayout) findViewById(R.id.color_text_Visibility);
        Click_Shadow = (LinearLayout) findViewById(R.id.Click_Shadow);
        ivClick_Shadow = (ImageView) findViewById(R.id.ivClick_Shadow);
        Button_Bold_Italic = (LinearLayout) findViewById(R.id.Button_Bold_Italic);
        ivButton_Bold_Italic = (ImageView) findViewById(R.id.ivButton_Bold_Italic);
        text_set_after_back = (LinearLayout) findViewById(R.id.text_set_after_back);
        ivtext_set_after_back = (ImageView) findViewById(R.id.ivtext_set_after_back);
        Radial_Position_Seekbar = (LinearLayout) findViewById(R.id.Radial_Position_Seekbar);
        Y_Position_Seekbar = (LinearLayout) findViewById(R.id.Y_Position_Seekbar);
        X_Position_Seekbar = (LinearLayout) findViewById(R.id.X_Position_Seekbar);
        Shader_layout = (LinearLayout) findViewById(R.id.Shader_layout);
        Shadow_Click_layout = (LinearLayout) findViewById(R.id.Shadow_Click_layout);
        X_Positiom_Click = (LinearLayout) findViewById(R.id.X_Positiom_Click);
        Y_Positiom_Click = (LinearLayout) findViewById(R.id.Y_Positiom_Click);
        Radial_Positiom_Click = (LinearLayout) findViewById(R.id.Radial_Positiom_Click);
        Shadow_Color_Click = (LinearLayout) findViewById(R.id.Shadow_Color_Click);

        ivX_Positiom_Click = (ImageView) findViewById(R.id.ivX_Positiom_Click);
        ivY_Positiom_Click = (ImageView) findViewById(R.id.ivY_Positiom_Click);
        ivRadial_Positiom_Click = (ImageView) findViewById(R.id.ivRadial_Positiom_Click);
        ivShadow_Color_Click = (ImageView) findViewById(R.id.ivShadow_Color_Click);

        Bold_Click = (LinearLayout) findViewById(R.id.Bold_Click);
        Italic_Click = (LinearLayout) findViewById(R.id.Italic_Click);
        Bold_Italic_Click = (LinearLayout) findViewById(R.id.Bold_Italic_Click);
        Normal_Italic_Click = (LinearLayout) findViewById(R.id.Normal_Italic_Click);
        ivBold_Click = (ImageView) findViewById(R.id.ivBold_Click);
        ivItalic_Click = (ImageView) findViewById(R.id.ivItalic_Click);
        ivBold_Italic_Click = (ImageView) findViewById(R.id.ivBold_Italic_Click);
        ivNormal_Italic_Click = (ImageView) findViewById(R.id.ivNormal_Italic_Click);
        Font_Style_Bold = (LinearLayout) findViewById(R.id.Font_Style_Bold);


        // Created in code and added to frotext. It is the single text view that AddText edits,
        // separate from the BubbleTextView items that addBubble creates.
        mTv_text = new AutoResizeTextView(getApplicationContext());


        Typeface.createFromAsset(getAssets(),
                "Eventtus-Icons.ttf");

        emojiFont = Typeface.createFromAsset(getAssets(), "emojione-android.ttf");

        frotext = (FrameLayout) findViewById(R.id.frame_txt);
        frotext.addView(mTv_text);


        imageview_id = (ImageView) findViewById(R.id.imageview_id);

        mMovImage = (ImageView) findViewById(R.id.iv_mov);
        mFrameIv = (ImageView) findViewById(R.id.mFrameIv);
        brushDrawingView = (BrushDrawingView) findViewById(R.id.drawing_view);


        parentImageRelativeLayout = (RelativeLayout) findViewById(R.id.parent_image_rl);

        // Edit font and effect buttons
        font_btn = (LinearLayout) findViewById(R.id.layFont_btn);
        frame_btn = (LinearLayout) findViewById(R.id.layPIP_btn);
        replace_btn = (LinearLayout) findViewById(R.id.layReplace_btn);
        effect_btn = (LinearLayout) findViewById(R.id.layEffect_icon);

        ivfont_btn = (ImageView) findViewById(R.id.Font_btn);
        ivframe_btn = (ImageView) findViewById(R.id.PIP_btn);
        ivreplace_btn = (ImageView) findViewById(R.id.Replace_btn);
        iveffect_btn = (ImageView) findViewById(R.id.Effect_icon);


        r1_capture = (RelativeLayout) findViewById(R.id.rl);

        bottomShadowRelativeLayout = (RelativeLayout) findViewById(R.id.bottom_parent_rl);
        mGlobal = (MainApplication) getApplication();

        // The later ForeGround_KEY and Background_KEY reads use this preference file, so it has to
        // be assigned before the extras branch.
        ConstantMain.sharedPreferences = getSharedPreferences(ConstantMain.PackageName, Context.MODE_PRIVATE);

        // Started with a "key" extra, the screen rebuilds itself from ConstantMain instead of from
        // the home image. mMovImage gets ConstantMain.ForeGround again, and the mask is re-cut at
        // the current frame index.
        if (getIntent().getExtras() != null) {

            String key = getIntent().getExtras().getString("key");

            // For "Foreground", only the movable image changes. The mask is cut from whatever
            // mGlobal already holds.
            if (key.equals("Foreground")) {

                if (ConstantMain.sharedPreferences.contains(ConstantMain.ForeGround_KEY)) {
                    Foreground = ConstantMain.sharedPreferences.getString(ConstantMain.ForeGround_KEY, "");
                }
                mMovImage.setImageBitmap(ConstantMain.ForeGround);
                makeMaskImage(imageview_id, ConstantMain.maskImages[ConstantMain.currentimg], ConstantMain.frameImages[ConstantMain.currentimg]);

            }

            // For "Background", the global image is swapped to ConstantMain.BackGround first, so
            // the makeMaskImage call below cuts the new background.
            if (key.equals("Background")) {

                if (ConstantMain.sharedPreferences.contains(ConstantMain.Background_KEY)) {
                    Background = ConstantMain.sharedPreferences.getString(ConstantMain.Background_KEY, "");
                }

                mMovImage.setImageBitmap(ConstantMain.ForeGround);
                mGlobal.setImage(ConstantMain.BackGround);
                makeMaskImage(imageview_id, ConstantMain.maskImages[ConstantMain.currentimg], ConstantMain.frameImages[ConstantMain.currentimg]);
            }

        } else {
            // From home, one bitmap object serves as the movable foreground, as
            // ConstantMain.ForeGround and as ConstantMain.BackGround until a crop or an edit
            // replaces one of them.
            mMovImage.setImageBitmap(mGlobal.getImage());
            ConstantMain.ForeGround = mGlobal.getImage();
            ConstantMain.BackGround = mGlobal.getImage();

        }

        // This runs after the intent-driven branches, so every start ends with the mask and frame
        // at ConstantMain.currentimg, which the home screen sets to 0 for a new PIP visit. It needs
        // mGlobal (set above) and the static maskImages and frameImages arrays to be non-null.
        makeMaskImage(imageview_id, ConstantMain.maskImages[ConstantMain.currentimg], ConstantMain.frameImages[ConstantMain.currentimg]);

        // Touch input on the foreground goes to MultiTouchListener. The same listener type is
        // attached to mTv_text in AddText.
        mMovImage.setOnTouchListener(new MultiTouchListener());

        initViews();   //recycler view initialization
        // Fills the frame strip from ConstantMain.iconImages; a null array here makes onCreate
        // throw.
        populatRecyclerView();

        // These four bottom buttons route to this.onClick by view id.
        frame_btn.setOnClickListener(this);
        font_btn.setOnClickListener(this);

        replace_btn.setOnClickListener(this);
        effect_btn.setOnClickListener(this);

        // The builder is given the parent layout, the frame view and the drawing view, and this
        // activity is registered as its listener through the OnPhotoEditorSDKListener callbacks
        // implemented below.
        photoEditorSDK = new PhotoEditorSDK.PhotoEditorSDKBuilder(this)
                .parentView(parentImageRelativeLayout)
                .childView(mFrameIv)
                .brushDrawingView(brushDrawingView)
                .buildPhotoEditorSDK();
        photoEditorSDK.setOnPhotoEditorSDKListener(this);


        // Hides the whole text toolbar together with every text sub-panel in one step.
        text_set_after_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                text_set_all_button.setVisibility(View.GONE);
                font_style_visibility.setVisibility(View.GONE);
                color_text_Visibility.setVisibility(View.GONE);
                Shadow_Click_layout.setVisibility(View.GONE);
                Shader_layout.setVisibility(View.GONE);
                Font_Style_Bold.setVisibility(View.GONE);

            }
        });

        X_Position_Seek_Process = (SeekBar) findViewById(R.id.X_Position_Seek_Process);
        Y_Position_Seek_Process = (SeekBar) findViewById(R.id.Y_Position_Seek_Process);
        Radial_Position_Seek_Process = (SeekBar) findViewById(R.id.Radial_Position_Seek_Process);

        Y_Positiom_Click.setOnClickListener(this);
        X_Positiom_Click.setOnClickListener(this);
        Radial_Positiom_Click.setOnClickListener(this);
        Shadow_Color_Click.setOnClickListener(this);
        Button_Bold_Italic.setOnClickListener(this);
        ADD_Text.setOnClickListener(this);

        // Attaches the offset and blur listeners. Nothing is applied until a bar moves and a
        // bubble is in edit mode.
        X_Position_Seekar_Method(X_Position_Seek_Process);
        Y_Position_Seekar_Method(Y_Position_Seek_Process);
        Radial_Position_Seekar_Method(Radial_Position_Seek_Process);

        // Toggles the font list. Opening it hides the color, bold and shadow panels and rebuilds
        // the list through SetFontStyleText. Show_Layout then makes the enclosing panel visible in
        // either case.
        Font_Style.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (font_style_visibility.getVisibility() == View.GONE) {
                    font_style_visibility.setVisibility(View.VISIBLE);
                    color_text_Visibility.setVisibility(View.GONE);
                    Font_Style_Bold.setVisibility(View.GONE);
                    Shadow_Click_layout.setVisibility(View.GONE);
                    Shader_layout.setVisibility(View.GONE);
                    SetFontStyleText();
                } else {
                    font_style_visibility.setVisibility(View.GONE);
                }

                try {
                    Show_Layout();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Needs a bubble to exist. On open, it closes the other text panels and goes straight to
        // the color dialog; otherwise it shows a toast. Show_Layout runs regardless.
        Font_Color.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mCurrentEditTextView != null) {
                    if (color_text_Visibility.getVisibility() == View.GONE) {
                        font_style_visibility.setVisibility(View.GONE);
                        Shader_layout.setVisibility(View.GONE);
                        Shadow_Click_layout.setVisibility(View.GONE);
                        Font_Style_Bold.setVisibility(View.GONE);

                        ColorSelect();
                    } else {
                        color_text_Visibility.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(Pip_Activity.this, "Plz Add Text First", Toast.LENGTH_LONG).show();
                }


                try {
                    Show_Layout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Toggles the shadow controls and also hides the frame strip, so the two never overlap on
        // screen.
        Click_Shadow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (Shadow_Click_layout.getVisibility() == View.GONE) {
                    Shadow_Click_layout.setVisibility(View.VISIBLE);
                    color_text_Visibility.setVisibility(View.GONE);
                    font_style_visibility.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    Font_Style_Bold.setVisibility(View.GONE);
                } else {
                    Shadow_Click_layout.setVisibility(View.GONE);
                }

            }
        });

        // Applies the platform's default bold typeface to the current bubble. Without a bubble, it
        // shows a toast restyled with FontFactory's font. If the toast view is not a LinearLayout
        // whose first child is a TextView, the exception is caught and no toast appears.
        Bold_Click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                    if (boldTypeface != null) {

                        if (boldTypeface != null) {
                            if (mCurrentEditTextView != null) {
                                mCurrentEditTextView.Set_Font_Style(boldTypeface);
                            } else {
                                Toast toast = Toast.makeText(Pip_Activity.this, getString(R.string.SelectTextEdittext), Toast.LENGTH_SHORT);
                                TextView toastText = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                                toastText.setTypeface(FontFactory.getFont(Pip_Activity.this));
                                toast.show();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Same flow as Bold_Click, using the default italic typeface.
        Italic_Click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Typeface italicTypeface = Typeface.defaultFromStyle(Typeface.ITALIC);

                    if (italicTypeface != null) {
                        if (mCurrentEditTextView != null) {
                            mCurrentEditTextView.Set_Font_Style(italicTypeface);
                        } else {

                            Toast toast = Toast.makeText(Pip_Activity.this, getString(R.string.SelectTextEdittext), Toast.LENGTH_SHORT);
                            TextView toastText = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
                            toastText.setTypeface(FontFactory.getFont(Pip_Activity.this));
                            toast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // Unlike Bold_Click and Italic_Click, these last two styles do nothing at all when no
        // bubble exists, not even a toast.
        Bold_Italic_Click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Typeface boldItalicTypeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
                    if (boldItalicTypeface != null) {
                        if (mCurrentEditTextView != null) {
                            mCurrentEditTextView.Set_Font_Style(boldItalicTypeface);


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        Normal_Italic_Click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                    if (normalTypeface != null) {
                        if (mCurrentEditTextView != null) {
                            mCurrentEditTextView.Set_Font_Style(normalTypeface);


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        text_set_after_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                text_set_all_button.setVisibility(View.GONE);
                font_style_visibility.setVisibility(View.GONE);
                color_text_Visibility.setVisibility(View.GONE);
                Shadow_Click_layout.setVisibility(View.GONE);
                Shader_layout.setVisibility(View.GONE);
                Font_Style_Bold.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Rebuilds the horizontal font list each time the font panel opens. Every entry is the same
     * string, so items differ only by position. A tap passes that position to the bubble's
     * setFontStyle, which chooses the actual font.
     */
    private void SetFontStyleText() {
        try {
            String[] fontPath = {

                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
                    "Font",
            };
            font_styleRecyclerView = (RecyclerView) findViewById(R.id.text_font_style_set);
            // Horizontal and not reversed, so position 0 is the leftmost font.
            font_styleRecyclerView.setLayoutManager(new LinearLayoutManager(Pip_Activity.this, LinearLayoutManager.HORIZONTAL, false));


            ArrayList<Font_Styler> fonts = new ArrayList<Font_Styler>();
            for (int i = 0; i < fontPath.length; i++) {
                Font_Styler font = new Font_Styler(fontPath[i]);

                fonts.add(font);
            }
            Font_Style_Adapter custom_fontAdapter = new Font_Style_Adapter(Pip_Activity.this, fonts);
            font_styleRecyclerView.setAdapter(custom_fontAdapter);
            custom_fontAdapter.notifyDataSetChanged();

            // Item taps are detected through a touch listener added to the RecyclerView, not
            // through click listeners on rows. The position it reports is the one used for
            // setFontStyle.
            font_styleRecyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(Pip_Activity.this, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Log.e("Tag Id : ", String.valueOf(mViews.size()));

                            if (mCurrentEditTextView != null) {
                                mCurrentEditTextView.setFontStyle(Pip_Activity.this, position);
                            } else {
                                Toast.makeText(Pip_Activity.this, "Plz Add The Text First", Toast.LENGTH_SHORT).show();
                            }

                        }
                    })
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizes a GridView so all items fit in one row. The first item's measured width, taken with
     * unspecified constraints, stands for every item. For example, an 80 px item and 12 items give
     * a width of 960 px, with the height matching the parent. A null adapter leaves the view
     * unchanged.
     */
    private void setDynamicWidth(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            return;
        }
        int totalWidth = 0;
        int items = gridViewAdapter.getCount();
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalWidth = listItem.getMeasuredWidth();

        totalWidth *= items;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = totalWidth;
        gridView.setLayoutParams(params);
    }

    /**
     * Opens the flower-wheel color picker for the current bubble. OK sets the bubble's font color
     * to the selected color, and Cancel changes nothing.
     */
    private void ColorSelect() {
        if (mCurrentEditTextView != null) {
            ColorPickerDialogBuilder
                    .with(this)
                    .setTitle(R.string.color_dialog_title)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            StringBuilder sb;
                            sb = null;
                            if (allColors != null) {
                                for (Integer color : allColors) {
                                    if (color != null) {
                                        if (sb == null) {
                                            sb = new StringBuilder("Color List:");
                                        }
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                }
                            }
                            mCurrentEditTextView.setFontColor(selectedColor);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .showColorEdit(true)
                    .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
                    .build()
                    .show();
        } else {
            Toast.makeText(Pip_Activity.this, "Plz Add Text First", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Routes clicks by view id. Each panel button generally hides the sibling panels before
     * showing its own, so only one tool area is open at a time.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.undo_tv:
                photoEditorSDK.viewUndo();
                break;

            // Opens the shadow panel and closes the other seek bars. The X bar appears only when
            // it is hidden and a bubble exists; otherwise a toast is shown.
            case R.id.X_Positiom_Click: {
                try {
                    if (Shader_layout.getVisibility() == View.GONE) {
                        Shader_layout.setVisibility(View.VISIBLE);
                    }

                    if (Font_Style_Bold != null) {
                        if (Font_Style_Bold.getVisibility() == View.VISIBLE) {
                            Font_Style_Bold.setVisibility(View.GONE);
                        }
                    }
                    if (Radial_Position_Seekbar != null) {
                        if (Radial_Position_Seekbar.getVisibility() == View.VISIBLE) {
                            Radial_Position_Seekbar.setVisibility(View.GONE);
                        }
                    }
                    if (Color_Seekbar != null) {
                        if (Color_Seekbar.getVisibility() == View.VISIBLE) {
                            Color_Seekbar.setVisibility(View.GONE);
                        }
                    }
                    if (Y_Position_Seekbar != null) {
                        if (Y_Position_Seekbar.getVisibility() == View.VISIBLE) {
                            Y_Position_Seekbar.setVisibility(View.GONE);
                        }
                    }


                    if (X_Position_Seekbar != null) {
                        if (X_Position_Seekbar.getVisibility() == View.GONE) {

                            if (mCurrentEditTextView != null) {
                                X_Position_Seekbar.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(Pip_Activity.this, "Plz Add Text First", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
            break;

            // Mirrors the X case for the vertical offset bar.
            case R.id.Y_Positiom_Click: {

                try {
                    if (Shader_layout.getVisibility() == View.GONE) {
                        Shader_layout.setVisibility(View.VISIBLE);
                    }

                    if (Font_Style_Bold != null) {
                        if (Font_Style_Bold.getVisibility() == View.VISIBLE) {
                            Font_Style_Bold.setVisibility(View.GONE);
                        }
                    }
                    System.gc();

                    if (X_Position_Seekbar != null) {
                        if (X_Position_Seekbar.getVisibility() == View.VISIBLE) {
                            X_Position_Seekbar.setVisibility(View.GONE);
                        }
                    }
                    if (Radial_Position_Seekbar != null) {
                        if (Radial_Position_Seekbar.getVisibility() == View.VISIBLE) {
                            Radial_Position_Seekbar.setVisibility(View.GONE);
                        }
                    }
                    if (Color_Seekbar != null) {
                        if (Color_Seekbar.getVisibility() == View.VISIBLE) {
                            Color_Seekbar.setVisibility(View.GONE);
                        }
                    }

                    if (Y_Position_Seekbar != null) {
                        if (Y_Position_Seekbar.getVisibility() == View.GONE) {

                            if (mCurrentEditTextView != null) {
                                Y_Position_Seekbar.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(Pip_Activity.this, "Plz Add Text First", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Mirrors the X case for the blur bar, except that Color_Seekbar is closed after the
            // blur bar is shown instead of before.
            case R.id.Radial_Positiom_Click: {
                try {
                    if (Shader_layout.getVisibility() == View.GONE) {
                        Shader_layout.setVisibility(View.VISIBLE);
                    }

                    if (Font_Style_Bold != null) {
                        if (Font_Style_Bold.getVisibility() == View.VISIBLE) {
                            Font_Style_Bold.setVisibility(View.GONE);
                        }
                    }
                    if (X_Position_Seekbar != null) {
                        if (X_Position_Seekbar.getVisibility() == View.VISIBLE) {
                            X_Position_Seekbar.setVisibility(View.GONE);
                        }
                    }
                    if (Y_Position_Seekbar != null) {
                        if (Y_Position_Seekbar.getVisibility() == View.VISIBLE) {
                            Y_Position_Seekbar.setVisibility(View.GONE);
                        }
                    }

                    if (Radial_Position_Seekbar != null) {
                        if (Radial_Position_Seekbar.getVisibility() == View.GONE) {

                            if (mCurrentEditTextView != null) {
                                Radial_Position_Seekbar.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(Pip_Activity.this, "Plz Add Text First", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                    if (Color_Seekbar != null) {
                        if (Color_Seekbar.getVisibility() == View.VISIBLE) {
                            Color_Seekbar.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Closes the bold panel and the three seek bars, then opens a color picker. On OK, the
            // chosen color becomes Shadow_Color and is applied at once with the current blur and
            // offsets.
            case R.id.Shadow_Color_Click: {
                try {
                    if (Font_Style_Bold != null) {
                        if (Font_Style_Bold.getVisibility() == View.VISIBLE) {
                            Font_Style_Bold.setVisibility(View.GONE);
                        }
                    }
                    if (X_Position_Seekbar != null) {
                        if (X_Position_Seekbar.getVisibility() == View.VISIBLE) {
                            X_Position_Seekbar.setVisibility(View.GONE);
                        }
                    }
                    if (Y_Position_Seekbar != null) {
                        if (Y_Position_Seekbar.getVisibility() == View.VISIBLE) {
                            Y_Position_Seekbar.setVisibility(View.GONE);
                        }
                    }
                    if (Radial_Position_Seekbar != null) {
                        if (Radial_Position_Seekbar.getVisibility() == View.VISIBLE) {
                            Radial_Position_Seekbar.setVisibility(View.GONE);
                        }
                    }

                    if (mCurrentEditTextView != null) {
                        try {
                            System.gc();

                            ColorPickerDialogBuilder
                                    .with(this)
                                    .setTitle("Choose Color")
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .density(12)
                                    .setPositiveButton("OK", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            StringBuilder sb;
                                            sb = null;
                                            if (allColors != null) {
                                                for (Integer color : allColors) {
                                                    if (color != null) {
                                                        if (sb == null) {
                                                            sb = new StringBuilder("Color List:");
                                                        }
                                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                                    }
                                                }
                                            }
                                            Shadow_Color = selectedColor;
                                            mCurrentEditTextView.SetShadar(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);
                                        }
                                    })
                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .showColorEdit(true)
                                    .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
                                    .build()
                                    .show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        Toast.makeText(Pip_Activity.this, "Plz Add Text First", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            // Toggles the frame strip. Opening it hides all text panels and gives the strip a new
            // adapter through SelectFrame.
            case R.id.layPIP_btn:
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                    text_set_all_button.setVisibility(View.GONE);
                    Shader_layout.setVisibility(View.GONE);
                    color_text_Visibility.setVisibility(View.GONE);
                    Font_Style_Bold.setVisibility(View.GONE);
                    font_style_visibility.setVisibility(View.GONE);
                    SelectFrame();
                } else {
                    recyclerView.setVisibility(View.GONE);

                }
                break;

            case R.id.layReplace_btn:
                FORE_BACK_Image();
                break;

            case R.id.layEffect_icon:
                FORE_BACK_Effect();
                break;

            case R.id.layFont_btn:
                if (text_set_all_button.getVisibility() == View.GONE) {
                    text_set_all_button.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    Shader_layout.setVisibility(View.GONE);
                    color_text_Visibility.setVisibility(View.GONE);
                    Font_Style_Bold.setVisibility(View.GONE);
                    font_style_visibility.setVisibility(View.GONE);
                } else {
                    text_set_all_button.setVisibility(View.GONE);
                }
                break;


            // Takes the old bubble out of edit mode before addBubble makes the new one current.
            // setCurrentEdit would also do this, since the old bubble is still referenced by the
            // field.
            case R.id.ADD_Text:
                try {
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.setInEdit(false);
                    }
                    addBubble();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

                  /* Text Style Bold	*/
            case R.id.Button_Bold_Italic: {
                try {
                    try {
                        if (Font_Style_Bold != null) {
                            if (Font_Style_Bold.getVisibility() == View.GONE) {
                                Font_Style_Bold.setVisibility(View.VISIBLE);
                                color_text_Visibility.setVisibility(View.GONE);
                                font_style_visibility.setVisibility(View.GONE);
                                Shadow_Click_layout.setVisibility(View.GONE);
                            } else {
                                Font_Style_Bold.setVisibility(View.GONE);
                            }
                        }
                        if (X_Position_Seekbar != null) {
                            if (X_Position_Seekbar.getVisibility() == View.VISIBLE) {
                                X_Position_Seekbar.setVisibility(View.GONE);
                            }
                        }
                        if (Y_Position_Seekbar != null) {
                            if (Y_Position_Seekbar.getVisibility() == View.VISIBLE) {
                                Y_Position_Seekbar.setVisibility(View.GONE);
                            }
                        }
                        if (Radial_Position_Seekbar != null) {
                            if (Radial_Position_Seekbar.getVisibility() == View.VISIBLE) {
                                Radial_Position_Seekbar.setVisibility(View.GONE);
                            }
                        }
                        if (Color_Seekbar != null) {
                            if (Color_Seekbar.getVisibility() == View.VISIBLE) {
                                Color_Seekbar.setVisibility(View.GONE);
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;


        }


    }

    /* Effect main Method is excecuate like =.(X,Y,Radial) */
    private void X_Position_Seekar_Method(final SeekBar offsetSeekBar) {

        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progre, boolean fromUser) {
                int progress = offsetSeekBar.getProgress();
                if (progress > 50) {
                    int offset = progress - 50;
                    X_Value = offset;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        offsetSeekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.back_2_color_selected)));
                        offsetSeekBar.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.back_2_color_selected)));

                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.SetShadar(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);

                    }
                    Log.e("progres>50", String.valueOf(offset));
                }

                // The progress variable is reused as a signed offset from the midpoint. The
                // negative branch logs 0 regardless of the offset it applied.
                progress = progress - 50;
                if (progress < 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        offsetSeekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        offsetSeekBar.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    }
                    X_Value = progress;

                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.SetShadar(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);

                    }
                    Log.e("progres<0", String.valueOf(0));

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

    /**
     * Same midpoint mapping as the X bar, written to Y_Value. Progress 80 gives 30, progress 10
     * gives −40, and 50 leaves Y_Value unchanged.
     */
    private void Y_Position_Seekar_Method(final SeekBar offsetSeekBar) {

        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progre, boolean fromUser) {
                int progress = offsetSeekBar.getProgress();
                if (progress > 50) {
                    int offset = progress - 50;
                    Y_Value = offset;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        offsetSeekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.back_2_color_selected)));
                        offsetSeekBar.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.back_2_color_selected)));

                    }
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.SetShadar(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);

                    }
                    Log.e("progres>50", String.valueOf(offset));
                }

                progress = progress - 50;
                if (progress < 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        offsetSeekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                        offsetSeekBar.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    }
                    Y_Value = progress;
                    if (mCurrentEditTextView != null) {
                        mCurrentEditTextView.SetShadar(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);

                    }
                    Log.e("progres<0", String.valueOf(0));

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

    /**
     * No midpoint here: the raw progress becomes the blur value. Progress 12 sends 12 with the
     * current offsets and color to SetShadar.
     */
    private void Radial_Position_Seekar_Method(final SeekBar blurSeekBar) {

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progre, boolean fromUser) {
                int progress = blurSeekBar.getProgress();

                Radial_Bur_Value = progress;
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.SetShadar(Radial_Bur_Value, X_Value, Y_Value, Shadow_Color);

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


    /**
     * Adds a full-size BubbleTextView to frotext with placeholder text from resources, black text
     * and id 0, then makes it current. Its callbacks keep mViews and the edit state in step.
     */
    private void addBubble() {
        final String text = getResources().getString(R.string.double_click_input_text);

        final BubbleTextView bubbleTextView = new BubbleTextView(this, text, Color.BLACK, 0L);
        bubbleTextView.setImageResource(R.mipmap.transparent400_4000);
        bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the bubble from both the list and the layout. mCurrentEditTextView is
                // not cleared here.
                mViews.remove(bubbleTextView);
                frotext.removeView(bubbleTextView);
            }

            @Override
            public void onEdit(BubbleTextView bubbleTextView) {
                // mCurrentEditTextView is non-null here, because setCurrentEdit ran when the first
                // bubble was added, and this callback only comes from an existing bubble.
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);

                try {
                    Show_Layout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTop(BubbleTextView bubbleTextView) {
            }

            @Override
            public void onClick(BubbleTextView bubbleTextView) {
                // The shared dialog is re-targeted at the tapped bubble before it opens, so its
                // completion callback writes into that bubble.
                mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                mBubbleInputDialog.show();
            }
        });

        // MATCH_PARENT in both directions makes every bubble view cover the whole text frame,
        // whatever the size of its visible text.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        frotext.addView(bubbleTextView, layoutParams);
        mViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);
    }

    /**
     * Only one bubble is in edit mode at a time: the previous one is switched off before the new
     * one is switched on. Exceptions are printed and leave the field at whatever it reached.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        try {
            if (mCurrentEditTextView != null) {
                mCurrentEditTextView.setInEdit(false);

            }
            mCurrentEditTextView = bubbleTextView;
            mCurrentEditTextView.setInEdit(true);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Fixed size and a horizontal, non-reversed layout for the frame strip.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * One row per icon resource. The row position becomes the index into maskImages and
     * frameImages when tapped, so those two arrays need at least as many entries as iconImages.
     */
    private void populatRecyclerView() {
        ArrayList<Data_Model> mod_list = new ArrayList<>();
        for (int i = 0; i < ConstantMain.iconImages.length; i++) {
            mod_list.add(new Data_Model(ConstantMain.iconImages[i]));
        }

        PIP_Adapter adapter = new PIP_Adapter(this, mod_list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent ShareIntent;
        switch (item.getItemId()) {
            case R.id.action_save:

                text_set_all_button.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                Shader_layout.setVisibility(View.GONE);
                Shadow_Click_layout.setVisibility(View.GONE);
                X_Positiom_Click.setVisibility(View.GONE);
                Y_Positiom_Click.setVisibility(View.GONE);
                Radial_Positiom_Click.setVisibility(View.GONE);
                color_text_Visibility.setVisibility(View.GONE);
                Font_Style_Bold.setVisibility(View.GONE);
                font_style_visibility.setVisibility(View.GONE);

                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                try {
                    showInterstitial();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                try {
                    saveBitmap(getScreenShot(r1_capture));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;

            // Saves a new file first so savedImageUri points at the image being shared. A failed
            // save shares nothing.
            case R.id.action_share:
                try {
                    saveBitmap(getScreenShot(r1_capture));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    break;
                }
                ShareIntent = new Intent(Intent.ACTION_SEND);
                String uri = savedImageUri.toString();
                Uri myUri = savedImageUri;
                ShareIntent.setType("image/png");
                ShareIntent.putExtra(Intent.EXTRA_STREAM, savedImageUri);
                ShareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Snappy Editor");
                ShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Snappy Editor");
                System.out.println(savedImageUri.getPath());

                // setFlags replaces the flag added just before it, and the next line adds write
                // access, so the chooser intent ends up with both read and write URI grants.
                ShareIntent
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ShareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ShareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivity(Intent.createChooser(ShareIntent, "Snappy Editor"));
                break;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }

    /**
     * Writes the bitmap under ConstantMain.Editor_path with a millisecond timestamp name,
     * registers it with MediaStore, and records its file URI in savedImageUri. A null or recycled
     * bitmap is skipped completely, with no toast and no URI change. A failed write is thrown to
     * the caller before the toast, the row and the URI.
     */
    public void saveBitmap(Bitmap bitmap) throws Throwable {
        Calendar cal = Calendar.getInstance();
        if (bitmap != null && !bitmap.isRecycled()) {
            if (!ConstantMain.Editor_path.exists()) {
                // mkdirs also creates the parent folders on a first save.
                ConstantMain.Editor_path.mkdirs();
            }

            // Files are named PIP followed by the current time in milliseconds, so two saves in
            // the same millisecond would share a name.
            File file = new File(ConstantMain.Editor_path, "PIP" + cal.getTimeInMillis() + ".jpg");
            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(file);
                // PNG ignores the quality argument, so 100 has no effect here. The file is encoded
                // as PNG whatever its extension.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
            } finally {
                // The stream is closed even when compress throws. A failing close is only printed,
                // while a failure opening the stream propagates to the caller.
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            Toast.makeText(mGlobal, "Image Saved", Toast.LENGTH_SHORT).show();
            // The capacity of 3 is only a sizing hint; two values are put.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            savedImageUri = Uri.fromFile(file.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of its measured size. The
     * view's background is set to white first, so transparent areas come out white, and it stays
     * white afterwards. A view that has not been measured has a width of 0, createBitmap throws,
     * and null is returned, which saveBitmap then skips.
     */
    public Bitmap getScreenShot(View view) {
        Bitmap bitmap = null;
        try {
            view.setBackgroundColor(Color.WHITE);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }


    /* This is main method   for replace  background and forground and also setmask image*/
    public void makeMaskImage(ImageView mImageView, int maskImageId, int Frame_id) {

        mFrameIv.setBackgroundResource(Frame_id);
        try {
            if (result != null) {
                result.recycle();
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mask != null) {
                mask.recycle();
                mask = null;
            }
        } catch (Exception e) {
        }
        // The mask's pixel size sets the size of result, so any part of the scaled image beyond
        // the mask's width or height is cropped off.
        mask = BitmapFactory.decodeResource(getResources(), maskImageId);
        result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        bm = mGlobal.getImage();
        // The mask width arrives in getResizedBitmap as newHeight and the mask height as newWidth.
        // For a 500×500 mask and a 400×600 image, the scale is 500/400 = 1.25, giving 500×750.
        Bitmap scaledImage = getResizedBitmap(mask.getWidth(), mask.getHeight());
        // The bitmap drawn into result is whatever aeo.a returns for the scaled image and
        // currentalpha, not the scaled image itself.
        original = aeo.a(scaledImage, currentalpha);

        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Cut the mask shape out of the image
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mCanvas.drawBitmap(original, 0, 0, null);
        // DST_OUT keeps the destination scaled by one minus the mask's alpha. A mask alpha of 255
        // clears the pixel, 0 leaves it as it is, and about 128 leaves roughly half its opacity.
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        imageview_id.setImageBitmap(result);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        try {
            // Only result survives this method. The mask, the scaled copy now in bm, and original
            // are all recycled here, and the fields are nulled.
            if (mask != null) {
                mask.recycle();
                mask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (bm != null) {
                bm.recycle();
                bm = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (original != null) {
                original.recycle();
                original = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Works on the field bm, which the caller must set first, and replaces bm with the scaled
     * copy. A portrait image is scaled by newWidth/width, anything else by newHeight/height,
     * uniformly on both axes. A 600×400 image with both targets 500 uses 500/400 = 1.25, giving
     * 750×500.
     */
    public Bitmap getResizedBitmap(int newHeight, int newWidth) {

        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = 1;
        float scaleHeight = 1;
        float scale;

        if (width < height) {
            scaleWidth = ((float) newWidth) / width;
            scale = scaleWidth;
        } else {
            scaleHeight = ((float) newHeight) / height;
            scale = scaleHeight;
        }
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scale, scale);

        // "RECREATE" THE NEW BITMAP
        bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return bm;
    }

    /**
     * Scales so the longer side becomes size, keeping the aspect ratio, with filtering. With size
     * 400, 800×600 has ratio 1.33 and becomes 400×300, and 600×800 becomes 300×400. A square has
     * ratio 1, takes the else branch, and becomes 400×400.
     */
    public Bitmap getResizedBitmapImage(Bitmap source, int size) {
        int width = source.getWidth();
        int height = source.getHeight();

        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = size;
            height = (int) (width / ratio);
        } else {
            height = size;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }


    /**
     * Opens a dialog for mTv_text, prefilled with its current text. The spinner stores a font
     * position and the color button stores a color, both in mGlobal. OK applies the color, the
     * font asset at the stored position, and the trimmed text. Each call also resets the text size
     * to 50 and reattaches the touch and click listeners, and a click on the text reopens this
     * dialog.
     */
    public void AddText() {
        final Dialog dialog = new Dialog(Pip_Activity.this);
        dialog.setContentView(R.layout.text_custom_dialog);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog window spans the full width and wraps its content in height, anchored to the
        // left and centered vertically.
        window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);


        et_view = (EditText) dialog.findViewById(R.id.et_view);

        et_view.setText("" + mTv_text.getText().toString().trim());

        dialog.show();

        mSpinner_text_style = (Spinner) dialog.findViewById(R.id.spinner_text_style);
        mIbtn_color_text = (ImageButton) dialog.findViewById(R.id.ibtn_color_text);


        // Spinner positions match ConstantMain.Font_style entries, so the saved position doubles
        // as the index of the asset path used when OK is pressed.
        mSpinner_text_style.setAdapter(new MyAdapter(Pip_Activity.this, R.layout.spinner_row,
                ConstantMain.Font_style));
        mSpinner_text_style
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        mGlobal.setPosition(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

        //set Background

        mIbtn_color_text.setBackgroundColor(mGlobal.getColor());
        mIbtn_color_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPickerDialogDemo();
            }
        });

        Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The color and font come from mGlobal, not from the dialog widgets, so the values
                // picked earlier in this dialog or a previous one are what get applied.
                mTv_text.setTextColor(mGlobal.getColor());

                mTv_text.setTypeface(Typeface.createFromAsset(
                        getAssets(),
                        ConstantMain.Font_style[mGlobal.getPosition()]));

                String str = et_view.getText().toString().trim();
                mTv_text.setText(str);

                dialog.dismiss();
            }
        });
        mTv_text.setTextSize(50.0f);
        mTv_text.setOnTouchListener(new MultiTouchListener());

        mTv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddText();
            }
        });


    }

    /**
     * Starts from the color stored in mGlobal. A selection recolors the dialog button and stores
     * the color, but it reaches the text only when OK is pressed in AddText.
     */
    public void showColorPickerDialogDemo() {
        new ColorPickerDialog(Pip_Activity.this,
                mGlobal.getColor(), new ColorPickerDialog.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {
                mIbtn_color_text.setBackgroundColor(color);
                mGlobal.setColor(color);
            }
        }).show();
    }


    /**
     * Adapter for the font spinner. The closed spinner and every drop-down row show the same
     * sample text in the font at that row's position, so the list previews each font.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId,
                         String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row and loads the typeface from assets on every call. The convertView
         * argument is not reused.
         */
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View myView = inflater.inflate(R.layout.spinner_row, parent, false);

            TextView txtFontStyle = (TextView) myView
                    .findViewById(R.id.textView1);
            txtFontStyle.setText("PIP Camera");
            txtFontStyle.setTypeface(Typeface.createFromAsset(getAssets(),
                    ConstantMain.Font_style[position]));

            return myView;
        }
    }

    /**
     * Called each time the frame strip opens. It builds the same icon-based list as
     * populatRecyclerView and sets a new adapter on the strip.
     */
    public void SelectFrame() {

        ArrayList<Data_Model> mod_list = new ArrayList<>();
        for (int i = 0; i < ConstantMain.iconImages.length; i++) {
            mod_list.add(new Data_Model(ConstantMain.iconImages[i]));
        }

        PIP_Adapter adapter = new PIP_Adapter(this, mod_list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the current foreground or background to Pip_Image_Edit as PNG bytes under "ImageBit",
     * with "Key" naming which one it is. The choice is also remembered in userChoosenTask.
     */
    private void FORE_BACK_Effect() {

        final CharSequence[] items = {"Foreground", "Background",
                "Cancle"};


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Foreground")) {
                    userChoosenTask = "Foreground";

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Encodes at full quality; the whole bitmap travels inside the intent as a
                    // byte array.
                    ConstantMain.ForeGround.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] imageBytes = stream.toByteArray();
                    Log.d("result", "Fore_bmap-" + imageBytes);

                    Intent i = new Intent(Pip_Activity.this, Pip_Image_Edit.class);
                    i.putExtra("ImageBit", imageBytes);
                    i.putExtra("Key", "Foreground");
                    startActivity(i);

                } else if (items[item].equals("Background")) {
                    userChoosenTask = "Background";
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    ConstantMain.BackGround.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] imageBytes = stream.toByteArray();
                    Log.d("result", "Back_bmap-" + imageBytes);
                    Intent i = new Intent(Pip_Activity.this, Pip_Image_Edit.class);
                    i.putExtra("ImageBit", imageBytes);
                    i.putExtra("Key", "Background");
                    startActivity(i);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Asks which layer to replace, then starts a crop. The choice is remembered in
     * userChoosenTask, which later decides where the crop result goes. For Foreground, the crop
     * starts only when checkPermission returns true; the Background branch does not look at that
     * result.
     */
    private void FORE_BACK_Image() {
        final CharSequence[] items = {"Foreground", "Background",
                "Cancel"};


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // This local boolean hides the bitmap field named result within the listener.
                boolean result = AppPermissionActivity.checkPermission(Pip_Activity.this);
                if (items[item].equals("Foreground")) {
                    userChoosenTask = "Foreground";
                    if (result)
                        onSelectImageClick("Foreground");
                } else if (items[item].equals("Background")) {
                    userChoosenTask = "Background";
                    onSelectImageClick("Background");
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Both choices start the same 400×400 rectangular crop with no source URI. The caller's
     * userChoosenTask, not this argument, tells onActivityResult what to do with the output.
     */
    private void onSelectImageClick(String selectedImage) {

        if (selectedImage.equals("Foreground")) {
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                    .setActivityTitle("Crop")
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setCropMenuCropButtonTitle("Done")
                    .setRequestedSize(400, 400)
                    .setCropMenuCropButtonIcon(R.drawable.crop_icon).start(this);
        } else if (selectedImage.equals("Background")) {
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                    .setActivityTitle("Crop")
                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                    .setCropMenuCropButtonTitle("Done")
                    .setRequestedSize(400, 400)
                    .setCropMenuCropButtonIcon(R.drawable.crop_icon).start(this);
        }


    }

    /**
     * The activity is finished first, and the interstitial, if loaded, is shown afterwards from
     * the application-held ad.
     */
    @Override
    public void onBackPressed() {
       finish();
        try {
            showInterstitial();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * After a granted request with AppPermissionActivity.REQUEST_CODE, opens the gallery with the
     * request code that matches the remembered task. A denial, or an empty result array, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case AppPermissionActivity.REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Foreground")) {

                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        intent.setType("image/*");

                        startActivityForResult(
                                Intent.createChooser(intent, "Select File"),
                                SELECT_FILE_FOREGROUND);
                    }
                    if (userChoosenTask.equals("Background")) {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        intent.setType("image/*");

                        startActivityForResult(
                                Intent.createChooser(intent, "Select File"),
                                SELECT_FILE_BACKGROUND);

                    }


                }
                break;
        }
    }

    // Result of the image crop activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // A photo picked after the storage grant goes through the same crop.
                case SELECT_FILE_FOREGROUND:
                case SELECT_FILE_BACKGROUND:
                    CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON).setActivityTitle("Crop").setCropShape(CropImageView.CropShape.RECTANGLE).setCropMenuCropButtonTitle("Done").setRequestedSize(400, 400).setCropMenuCropButtonIcon(R.drawable.crop_icon).start(this);
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (userChoosenTask.equals("Foreground")) {
                        onForgroundImage(result);
                    }
                    if (userChoosenTask.equals("Background")) {
                        onBackgroundImage(result);
                    }
                    break;
            }
            imgUri = data.getData();


        }
    }

    /**
     * Decodes the crop output, scales its longer side to 400, and makes it both the movable image
     * and ConstantMain.ForeGround. The mask is then redrawn from the unchanged global image. A
     * null crop result leaves bm null, which clears the foreground.
     */
    private void onForgroundImage(CropImage.ActivityResult cropResult) {
        bm = null;
        if (cropResult != null) {
            try {
                final InputStream imageStream = getContentResolver().openInputStream(cropResult.getUri());

                bm = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                bm = getResizedBitmapImage(bm, 400);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mMovImage.setImageBitmap(bm);

        // makeMaskImage repoints bm to a scaled copy of the global image before recycling it, so
        // the bitmap stored here is not the one recycled.
        ConstantMain.ForeGround = bm;
        makeMaskImage(imageview_id, ConstantMain.maskImages[ConstantMain.currentimg], ConstantMain.frameImages[ConstantMain.currentimg]);
    }

    /**
     * Replaces the global image and ConstantMain.BackGround with the cropped picture, longest side
     * 400, then re-cuts it with the current mask and frame. A null crop result changes nothing.
     */
    private void onBackgroundImage(CropImage.ActivityResult cropResult) {
        back_bitmap = null;
        if (cropResult != null) {
            try {
                imageUri = cropResult.getUri();
                final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                back_bitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();

                back_bitmap = getResizedBitmapImage(back_bitmap, 400);
                Matrix matrix = new Matrix();
                matrix.postRotate(180);

            } catch (IOException e) {
                e.printStackTrace();
            }

            // Must come before makeMaskImage, which reads the image to cut from mGlobal.
            mGlobal.setImage(back_bitmap);
            ConstantMain.BackGround = back_bitmap;
            makeMaskImage(imageview_id, ConstantMain.maskImages[ConstantMain.currentimg], ConstantMain.frameImages[ConstantMain.currentimg]);
        }
    }

    /**
     * The SDK's text-change callback only reopens the AddText dialog. The text and color it passes
     * are not used.
     */
    @Override
    public void onEditTextChangeListener(final String text, final int colorCode) {

        AddText();
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {

    }


    /**
     * Only EMOJI and IMAGE are logged; every other view type is ignored, as in
     * onStopViewChangeListener.
     */
    @Override
    public void onStartViewChangeListener(ViewType viewType) {
        switch (viewType) {
            case EMOJI:
                Log.i("EMOJI", "onStartViewChangeListener");
                break;
            case IMAGE:
                Log.i("IMAGE", "onStartViewChangeListener");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
        switch (viewType) {
            case EMOJI:
                Log.i("EMOJI", "onStopViewChangeListener");
                break;
            case IMAGE:
                Log.i("IMAGE", "onStopViewChangeListener");
                break;
            default:
                break;
        }
    }


    /**
     * Adapter for the frame strip. Each row shows an icon, and a tap applies the mask and frame at
     * the same position, then stores that position in ConstantMain.currentimg so later re-masking
     * keeps the chosen frame.
     */
    public class PIP_Adapter extends RecyclerView.Adapter<PIP_Adapter.MyViewHolder> {

        private ArrayList<Data_Model> arrayList;
        private Context context;

        public PIP_Adapter(Context context, ArrayList<Data_Model> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Data_Model data_model = arrayList.get(position);
            // The icon resource is decoded at full size on every bind, with no caching between
            // binds.
            Bitmap image = BitmapFactory.decodeResource(context.getResources(), data_model.getImage());
            holder.imageview.setImageBitmap(image);
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // makeMaskImage runs before currentimg is updated, so if it throws, the stored
                    // index keeps the previous frame.
                    makeMaskImage(imageview_id, ConstantMain.maskImages[position], ConstantMain.frameImages[position]);
                    ConstantMain.currentimg = position;
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list reports zero rows instead of throwing.
            return arrayList != null ? arrayList.size() : 0;
        }

        /**
         * Row holder that forwards its item click to the listener installed in onBindViewHolder.
         * title is looked up here but never set.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView title;
            public ImageView imageview;
            ItemClickListener itemClickListener;

            public MyViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                imageview = (ImageView) view.findViewById(R.id.image);
                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }


            @Override
            public void onClick(View v) {
                // Passes the holder's current layout position, which the bind-time listener uses
                // as the frame index instead of the position captured at bind.
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }


    }


}
