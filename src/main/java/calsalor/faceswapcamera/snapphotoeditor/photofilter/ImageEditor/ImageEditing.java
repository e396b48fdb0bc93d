/*
 * Runs a single-screen photo editor: the picked image is decoded, scaled to fit a square preview
 * as wide as the screen, and changed by tool panels that slide up from the bottom. Two bitmaps
 * carry the work: ConstantMain.altered_bitmap holds the committed image, and the static edit_temp
 * holds the working result of the open tool. Each confirm button copies edit_temp into
 * altered_bitmap and each cancel restores the preview from it. The is_*_open flags record which
 * panels are open, and onBackPressed uses them to close one panel per press. Saving captures the
 * drawing of saving_layout, writes it as a JPEG on a background thread, has the media scanner
 * index it, and may then show an interstitial ad.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.seu.magicfilter.display.MagicImageDisplay;
import com.seu.magicfilter.utils.SaveTask;
import com.theartofdev.edmodo.cropper.CropImageView;

import dontopen.bfx;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.lucasr.twowayview.TwoWayView;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.Colorpicker.ColorPickerDialog;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Config;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Edit.GPUImageFilterTools;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.EditSticker.Sticker_Item_Adapter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.EditSticker.Sticker_cat_Adapter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageBrightnessFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageBulgeDistortionFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageContrastFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageEmbossFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageGammaFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageHazeFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageHighlightShadowFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageHueFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageRGBFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageSaturationFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageSepiaFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageSharpenFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageSwirlFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageWhiteBalanceFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.MainApplication;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.PipEditor.AutoResizeTextView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieCamera.FilterLayoutUtils;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers.StickerImageView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers.StickerTextView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Template.ItemOffsetDecoration;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.View.MultiTouchListener;

/**
 * The static fields are shared with other classes, such as the sticker adapters and the adjust
 * panel, and keep their values across instances of this screen.
 */
public class ImageEditing extends AppCompatActivity implements InterstitialAdListener {
    /**
     * Code values handed to flip as its type, check, vertical and horizontal arguments; flip only
     * compares them with each other.
     */
    static int FLIP_HORIZONTAL = 2;
    static int FLIP_VERTICAL = 1;
    /**
     * Image and text stickers placed on the photo; hide_border walks both lists to hide their
     * control handles before a capture.
     */
    public static ArrayList<StickerImageView> Sticker_view = new ArrayList<>();
    public static ArrayList<StickerTextView> Text_view = new ArrayList<>();
    /**
     * Working bitmap of the open tool: rotate, focus, mosaic and filter write their result here,
     * and the matching confirm copies it into ConstantMain.altered_bitmap.
     */
    public static Bitmap edit_temp = null;
    public static FrameLayout edit_sticker_layout;
    /**
     * Rebuilt by each open_seekBar_layout and captured by the adjust confirm button.
     */
    public static GPUImageView gpu_imageVIew;
    public static RecyclerView sticker_items;
    public static String text_add = null;
    CropImageView _show_image_crop;
    /**
     * RenderScript's blur intrinsic accepts radii up to 25, so blur uses the strongest setting it
     * allows.
     */
    private static final float BLUR_RADIUS = 25.0f;
    LinearLayout crop_imageView_parent;
    EditText et_view;
    RelativeLayout filter_parent;
    SeekBar focus_seekBar;
    private FrameLayout frotext;
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private MainApplication mGlobal;
    private ImageButton mIbtn_color_text;
    private Spinner mSpinner_text_style;
    private AutoResizeTextView mTv_text;
    MagicImageDisplay mMagicImageDisplay;
    SeekBar mosaic_seekBar;

    ImageView original_imageView;
    ProgressDialog progressDialog;
    RelativeLayout saving_layout;
    LinearLayout sharing_layout;
    public LinearLayout sticker_parent;
    SubsamplingScaleImageView zoomable_imageView;
    /**
     * Icons and labels match, by index, the positions handled by the crop options click switch;
     * reordering one array means reordering the switch too.
     */
    Integer[] crop_images = {R.drawable.edit_btn_ratio_free, R.drawable.edit_btn_ratio_circle, R.drawable.edit_btn_ratio_6x7, R.drawable.edit_btn_ratio_4x5, R.drawable.edit_btn_ratio_16x9, R.drawable.edit_btn_ratio_3x2, R.drawable.edit_btn_ratio_4x3};
    String[] crop_name = {"Free", "1:1", "6:7", "4:5", "16:9", "3:2", "4:3"};
    ArrayList<GPUImageFilter> filters = new ArrayList<>();
    int height;
    /**
     * Open flags are 0 or 1; the Event_1 and Event_2 listeners test them to avoid opening a panel
     * twice.
     */
    int is_crop_open = 0;
    int is_edit_open = 0;
    int is_filter_open = 0;
    int is_focus_open = 0;
    int is_mosaic_open = 0;
    int is_rotate_open = 0;
    int is_seekBar_open = 0;
    int is_sticker_open = 0;
    /**
     * Parallel to item_images_name and to the positions in Event_1's switch: 0 edit, 1 text, 2
     * filter, 3 sticker.
     */
    Integer[] item_images = {R.drawable.edit_btn_edit, R.drawable.edit_btn_text_, R.drawable.edit_btn_filter, R.drawable.edit_btn_sticker};
    String[] item_images_name = {"Edit", "Text", "Filter", "Sticker"};
    LinearLayout mCropLayout;
    LinearLayout mEditLayout;
    LinearLayout mFilterLayout;
    LinearLayout mFocusLayout;
    LinearLayout mMosaicLayout;
    LinearLayout mRotateLayout;
    LinearLayout mSeekBarLayout;
    LinearLayout mStickerLayout;
    LinearLayout mWatermarkLayout;
    /**
     * Holds one adjuster per entry of filters, at the same index, filled by add_filter_value.
     */
    ArrayList<GPUImageFilterTools.FilterAdjuster> mFilterAdjuster_list = new ArrayList<>();
    /**
     * Order matches the rotate options switch: 0 rotates by -90, 1 by 90, 2 mirrors left to right,
     * 3 mirrors top to bottom.
     */
    Integer[] rotate_images = {R.drawable.edit_btn_rotate_ccw, R.drawable.edit_btn_rotate_cw, R.drawable.edit_btn_flip_left, R.drawable.edit_btn_flip_top};
    String[] rotate_name = {"Rotate left", "Rotate right", "Flip Horizontally", "Flip Vertically"};
    int width;
    LinearLayout gpuimage_parent;
    LinearLayout glsurfaceview_parent;
    /**
     * Height left for the tool area below the square preview, set in onCreate.
     */
    int left_height;

    /**
     * Loads the shared interstitial ad ahead of time, so showInterstitial can show it without
     * waiting for a load.
     */
    private void loadInterstitial() {
        if (isOnline() && Config.checkad) {
            // The test reduces to isFourth being true while isGoogle is false; in every other
            // combination nothing is loaded.
            if (!(mGlobal.FaceSwapeAdClass.isGoogle && mGlobal.FaceSwapeAdClass.isFourth) && mGlobal.FaceSwapeAdClass.isFourth) {
                if (mGlobal.finterstitialAd4 == null) {
                    // The ad lives on the application object, so it is created once and reused
                    // across visits to this screen until it is replaced.
                    mGlobal.finterstitialAd4 = new InterstitialAd(this, getResources().getString(R.string.finterstitial4));
                }
                mGlobal.finterstitialAd4.setAdListener(this);
                // An ad that has already loaded is not loaded again.
                if (!mGlobal.finterstitialAd4.isAdLoaded())
                    mGlobal.finterstitialAd4.loadAd();
            }
        }
    }

    /**
     * Returns false when there is no active network or it is neither connected nor connecting;
     * both ad methods skip their work offline.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() == null ||
                !conMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Shows the ad only when it has finished loading; otherwise the call does nothing, so callers
     * never wait for it.
     */
    private void showInterstitial() {
        if (isOnline() && Config.checkad) {
            if (!(mGlobal.FaceSwapeAdClass.isGoogle && mGlobal.FaceSwapeAdClass.isFourth) && mGlobal.FaceSwapeAdClass.isFourth) {
                if (mGlobal.finterstitialAd4 == null) {
                    mGlobal.finterstitialAd4 = new InterstitialAd(this, getResources().getString(R.string.finterstitial4));
                }
                if (mGlobal.finterstitialAd4.isAdLoaded()) {
                    mGlobal.finterstitialAd4.show();
                }
            }
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("ImageEditing", "Ad Displayed");
    }

    /**
     * Destroys both the ad from the callback and the one held on the application object once the
     * user closes it.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        ad.destroy();
        mGlobal.finterstitialAd4.destroy();

        Log.e("ImageEditing", "Ad Dismissed");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("ImageEditing", "Ad Error"+adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("ImageEditing", "Ad Loaded");

    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("ImageEditing", "Ad Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("ImageEditing", "Ad Impression");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * The null-pointer catch covers mGlobal being unset when onCreate stopped before assigning it.
     */
    @Override
    public void onDestroy() {
        try {
            if (mGlobal.finterstitialAd4 != null) {
                mGlobal.finterstitialAd4.destroy();
                Log.e("ImageEditing", "Ad Destroy");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Order matters here: the bitmap must be decoded before the preview, saving_layout and image
     * views are sized or filled, and add_filter_value must fill the filter lists before the adjust
     * panel can be opened.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        mGlobal = (MainApplication) getApplication();
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                ImageEditing.this.onBackPressed();
            }
        });

        // Ad failures are printed and ignored so that they cannot stop the editor from opening.
        try {
            loadInterstitial();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.height = displayMetrics.heightPixels;
        this.width = displayMetrics.widthPixels;
        // Decoded with the screen width as both bounds, then scaled so its longer side equals that
        // width; a 4000x3000 photo on a 1080 px screen becomes 1440x1080 from sampling, then
        // 1080x810.
        ConstantMain.altered_bitmap = decode_bitmap_from_file(ConstantMain.selected_image, this.width, this.width);
        ConstantMain.altered_bitmap = resize_with_aspect_ratio(ConstantMain.altered_bitmap, this.width, this.width);
        edit_temp = ConstantMain.altered_bitmap;
        RelativeLayout previewLayout = (RelativeLayout) findViewById(R.id.second);
        RelativeLayout toolLayout = (RelativeLayout) findViewById(R.id.third);
        // Space below the square preview after reserving 10% of the screen height; on a 1080x1920
        // screen that is 1920 - (192 + 1080) = 648 px.
        this.left_height = this.height - ((this.height * 10) / 100 + this.width);
        // The preview is a square as wide as the screen, matching the largest size
        // resize_with_aspect_ratio produces.
        previewLayout.setLayoutParams(new LinearLayout.LayoutParams(this.width, this.width));
        toolLayout.setLayoutParams(new LinearLayout.LayoutParams(this.width, this.left_height));
        this.mEditLayout = (LinearLayout) findViewById(R.id.layout_edit);
        this.mStickerLayout = (LinearLayout) findViewById(R.id.layout_sticker);
        this.sticker_parent = (LinearLayout) findViewById(R.id.sticker_parent);
        sticker_items = (RecyclerView) findViewById(R.id.sticker_items);
        this.mSeekBarLayout = (LinearLayout) findViewById(R.id.layout_seekBar);
        this.mRotateLayout = (LinearLayout) findViewById(R.id.layout_rotate);
        this.mCropLayout = (LinearLayout) findViewById(R.id.layout_crop);
        this.mWatermarkLayout = (LinearLayout) findViewById(R.id.layout_watermark);
        this.mFocusLayout = (LinearLayout) findViewById(R.id.layout_focus);
        this.mMosaicLayout = (LinearLayout) findViewById(R.id.layout_mosaic);
        this.mFilterLayout = (LinearLayout) findViewById(R.id.layout_filter);
        this.filter_parent = (RelativeLayout) findViewById(R.id.filter_parent);
        this.glsurfaceview_parent = (LinearLayout) findViewById(R.id.glsurfaceview_parent);
        this.gpuimage_parent = (LinearLayout) findViewById(R.id.gpuimage_parent);
        this.crop_imageView_parent = (LinearLayout) findViewById(R.id.crop_imageView_parent);
        this.mTv_text = new AutoResizeTextView(getApplicationContext());
        this.frotext = (FrameLayout) findViewById(R.id.frame_txt);
        // Only the text's size, so touches beside the text reach the stickers under it.
        this.frotext.addView(this.mTv_text, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.saving_layout = (RelativeLayout) findViewById(R.id.saving_layout);
        this.zoomable_imageView = (SubsamplingScaleImageView) findViewById(R.id.zoomable_imageView);
        // Sized to the bitmap, so the capture in save_image has the image's dimensions rather than
        // the preview area's. Closing crop or rotate sizes it again.
        this.saving_layout.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight()));
        this.sharing_layout = (LinearLayout) findViewById(R.id.sharing_layout);
        edit_sticker_layout = (FrameLayout) findViewById(R.id.edit_sticker_layout);
        ImageView confirm_focus = (ImageView) findViewById(R.id.confirm_focus);
        ImageView cancel_focus = (ImageView) findViewById(R.id.cancel_focus);
        ImageView confirm_mosaic = (ImageView) findViewById(R.id.confirm_mosaic);
        ImageView cancel_mosaic = (ImageView) findViewById(R.id.cancel_mosaic);
        ImageView confirm_seekbar_effect = (ImageView) findViewById(R.id.confirm_seekbar_effect);
        ImageView cancel_seekbar_effect = (ImageView) findViewById(R.id.cancel_seekbar_effect);
        ImageView confirm_crop = (ImageView) findViewById(R.id.confirm_crop);
        ImageView cancel_crop = (ImageView) findViewById(R.id.cancel_crop);
        ImageView confirm_rotate = (ImageView) findViewById(R.id.confirm_rotate);
        ImageView cancel_rotate = (ImageView) findViewById(R.id.cancel_rotate);
        ImageView confirm_filter = (ImageView) findViewById(R.id.confirm_filter);
        ImageView cancel_filter = (ImageView) findViewById(R.id.cancel_filter);
        this.mosaic_seekBar = (SeekBar) findViewById(R.id.seekBar_mosaic);
        // Mosaic strength has six steps, 0 to 5, turned into a fraction by the listener below.
        this.mosaic_seekBar.setMax(5);
        this.mosaic_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float pg;

            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    Log.e("Value_1", " : " + this.pg);
                    // The mosaic is rebuilt only when the finger lifts, not on each step, because
                    // each rebuild walks every pixel.
                    ImageEditing.this.update_mosaic_bitmap(this.pg);
                } catch (Exception e) {
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.pg = (float) (progress - 5);
                if (this.pg == 0.0f) {
                    this.pg = 1.0f;
                }
                // pg ends as progress / 20: steps 1 to 5 give 0.05 to 0.25, and step 0 becomes
                // 0.03, so getMosaicsBitmaps never gets a zero fraction; a larger fraction gives
                // smaller blocks.
                this.pg = progress / 20.0f;
                if (this.pg == 0.0f) {
                    this.pg = 0.03f;
                }
            }
        });
        cancel_mosaic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageEditing.this.close_mosaic_layout();
            }
        });
        confirm_mosaic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Commits the mosaic; close_mosaic_layout then shows the committed image, which is
                // now the mosaic one.
                ConstantMain.altered_bitmap = ImageEditing.edit_temp;
                ImageEditing.this.close_mosaic_layout();
            }

        });
        // A tap on the preview outside any sticker hides the handles of every sticker.
        previewLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageEditing.hide_border();
            }
        });
        this.focus_seekBar = (SeekBar) findViewById(R.id.seekBar_focus);
        // Eight focus steps, with step 0 raised to 1 below, so update_blur_bitmap always gets a
        // value from 1 to 7.
        this.focus_seekBar.setMax(7);
        this.focus_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int pg;

            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Like the mosaic, the effect is recomputed only when the finger lifts.
                    ImageEditing.this.update_blur_bitmap(this.pg);
                } catch (Exception e) {
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.pg = progress;
                if (this.pg == 0) {
                    this.pg = 1;
                }
            }
        });
        cancel_focus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The panel is closed first, which shows the committed image; edit_temp is then
                // reset so the discarded result is not carried into the next tool.
                ImageEditing.this.close_focus_layout();
                ImageEditing.edit_temp = ConstantMain.altered_bitmap;
            }
        });
        confirm_focus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Commit comes before close so that close_focus_layout shows the focus result.
                ConstantMain.altered_bitmap = ImageEditing.edit_temp;
                ImageEditing.this.close_focus_layout();
            }
        });
        new LinearLayout.LayoutParams((this.width * 15) / 100, (this.width * 15) / 100).setMargins(0, 0, (this.width * 2) / 100, (this.width * 2) / 100);
        new LinearLayout.LayoutParams((this.height * 3) / 100, (this.height * 3) / 100);
        new LinearLayout.LayoutParams((this.height * 3) / 100, (this.height * 3) / 100);
        new LinearLayout.LayoutParams((this.height * 4) / 100, (this.height * 4) / 100);
        new LinearLayout.LayoutParams((this.height * 5) / 100, (this.height * 5) / 100);
        new LinearLayout.LayoutParams((this.height * 3) / 100, (this.height * 3) / 100);
        new LinearLayout.LayoutParams((this.height * 3) / 100, (this.height * 3) / 100);
        // All confirm and cancel icons share one square size of 3% of the screen height, for
        // example 57 px on a 1920 px tall screen.
        LinearLayout.LayoutParams item_remove_param = new LinearLayout.LayoutParams((this.height * 3) / 100, (this.height * 3) / 100);
        confirm_focus.setLayoutParams(item_remove_param);
        cancel_focus.setLayoutParams(item_remove_param);
        confirm_mosaic.setLayoutParams(item_remove_param);
        cancel_mosaic.setLayoutParams(item_remove_param);
        cancel_seekbar_effect.setLayoutParams(item_remove_param);
        confirm_seekbar_effect.setLayoutParams(item_remove_param);
        confirm_seekbar_effect.setLayoutParams(item_remove_param);
        cancel_seekbar_effect.setLayoutParams(item_remove_param);
        confirm_crop.setLayoutParams(item_remove_param);
        cancel_crop.setLayoutParams(item_remove_param);
        confirm_rotate.setLayoutParams(item_remove_param);
        cancel_rotate.setLayoutParams(item_remove_param);
        confirm_filter.setLayoutParams(item_remove_param);
        cancel_filter.setLayoutParams(item_remove_param);
        confirm_crop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The cropped bitmap is scaled to fit the screen-wide square, so a 600x900 crop
                // becomes 720x1080 before it is committed.
                ConstantMain.altered_bitmap = null;
                ConstantMain.altered_bitmap = ImageEditing.resize_with_aspect_ratio(ImageEditing.this._show_image_crop.getCroppedImage(), ImageEditing.this.width, ImageEditing.this.width);
                ImageEditing.this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
                ImageEditing.this.close_crop_layout();
            }
        });
        cancel_crop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageEditing.this.close_crop_layout();
            }
        });
        confirm_rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Commits every rotation and flip made while the panel was open, since each tap
                // changed edit_temp further.
                ConstantMain.altered_bitmap = ImageEditing.edit_temp;
                ImageEditing.this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
                ImageEditing.this.close_rotate_layout();
            }
        });
        cancel_rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Drops the rotations by pointing edit_temp back at the committed image before
                // closing.
                ImageEditing.edit_temp = ConstantMain.altered_bitmap;
                ImageEditing.this.original_imageView.setImageBitmap(ImageEditing.edit_temp);
                ImageEditing.this.close_rotate_layout();
            }
        });
        cancel_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageEditing.edit_temp = ConstantMain.altered_bitmap;
                ImageEditing.this.close_filter_layout();
            }
        });
        confirm_filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                try {

                    // The filtered bitmap arrives in a callback; the panel closes and the result
                    // is committed only when a non-null bitmap comes back, so a null result or a
                    // thrown exception leaves the panel open.
                    ImageEditing.this.mMagicImageDisplay.saveImage(ImageEditing.edit_temp, new SaveTask.onPictureSaveListener() {
                        public void onSaved(Bitmap bitmap) {
                            if (bitmap == null) {
                                Log.e("STATUS", "bitmap is null");
                            } else {
                                ImageEditing.edit_temp = bitmap;
                                ConstantMain.altered_bitmap = ImageEditing.edit_temp;
                                ImageEditing.this.close_filter_layout();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
        cancel_seekbar_effect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageEditing.this.close_seekBar_layout();
            }
        });
        confirm_seekbar_effect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Takes what the GPU view currently renders, with the adjustments applied; if
                    // capture throws, the committed image stays as it was, and the panel closes in
                    // both cases.
                    ConstantMain.altered_bitmap = ImageEditing.gpu_imageVIew.capture();
                } catch (Exception e) {
                }
                ImageEditing.this.close_seekBar_layout();
            }
        });
        this.original_imageView = (ImageView) findViewById(R.id.original_imageView);
        this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        this.original_imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    ImageEditing.hide_border();
                } catch (Exception e) {
                }
            }
        });
        // The option lists are wired before the rotate and crop options below and before
        // add_filter_value fills the adjust lists.
        Event_1();
        Event_2();
        sticker_action();
        sticker_item_action(this);
        TwoWayView rotateOptions = (TwoWayView) findViewById(R.id.edit_option_rotate);
        // Each option cell is a quarter of the screen width, 270 px on a 1080 px screen, so about
        // four fit across.
        rotateOptions.setAdapter(new EditImageActionAdapter(this, this.rotate_images, this.rotate_name, (this.width * 25) / 100));
        rotateOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Each tap works on the result of the previous one, so two left taps give
                        // a 180 degree turn; the preview shows edit_temp, not the committed image.
                        ImageEditing.edit_temp = ImageEditing.this.rotateBitmap(ImageEditing.edit_temp, -90.0f);
                        break;
                    case 1:
                        ImageEditing.edit_temp = ImageEditing.this.rotateBitmap(ImageEditing.edit_temp, 90.0f);
                        break;
                    case 2:
                        // With these codes flip takes its type-equals-vertical branch with check
                        // not equal to vertical, so it scales x by -1 and the image mirrors left
                        // to right.
                        ImageEditing.edit_temp = ImageEditing.this.flip(ImageEditing.edit_temp, ImageEditing.FLIP_VERTICAL, ImageEditing.FLIP_HORIZONTAL, ImageEditing.FLIP_VERTICAL, ImageEditing.FLIP_VERTICAL);
                        break;
                    case 3:
                        // Here check also equals vertical, so flip scales y by -1 and the image
                        // mirrors top to bottom.
                        ImageEditing.edit_temp = ImageEditing.this.flip(ImageEditing.edit_temp, ImageEditing.FLIP_VERTICAL, ImageEditing.FLIP_VERTICAL, ImageEditing.FLIP_VERTICAL, ImageEditing.FLIP_VERTICAL);
                        break;
                }
                ImageEditing.this.original_imageView.setImageBitmap(ImageEditing.edit_temp);
            }
        });
        this._show_image_crop = (CropImageView) findViewById(R.id.show_image_crop);
        TwoWayView cropOptions = (TwoWayView) findViewById(R.id.edit_option_crop);
        cropOptions.setAdapter(new EditImageActionAdapter(this, this.crop_images, this.crop_name, (this.width * 25) / 100));
        cropOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Position 0 lets the crop frame take any shape; each later position locks
                        // the frame to the ratio shown at the same index of crop_name.
                        ImageEditing.this._show_image_crop.setFixedAspectRatio(false);
                        break;
                    case 1:
                        ImageEditing.this._show_image_crop.setFixedAspectRatio(true);
                        ImageEditing.this._show_image_crop.setAspectRatio(1, 1);
                        break;
                    case 2:
                        ImageEditing.this._show_image_crop.setFixedAspectRatio(true);
                        ImageEditing.this._show_image_crop.setAspectRatio(6, 7);
                        break;
                    case 3:
                        ImageEditing.this._show_image_crop.setFixedAspectRatio(true);
                        ImageEditing.this._show_image_crop.setAspectRatio(4, 5);
                        break;
                    case 4:
                        ImageEditing.this._show_image_crop.setFixedAspectRatio(true);
                        ImageEditing.this._show_image_crop.setAspectRatio(16, 9);
                        break;
                    case 5:
                        ImageEditing.this._show_image_crop.setFixedAspectRatio(true);
                        ImageEditing.this._show_image_crop.setAspectRatio(3, 2);
                        break;
                    case 6:
                        ImageEditing.this._show_image_crop.setFixedAspectRatio(true);
                        ImageEditing.this._show_image_crop.setAspectRatio(4, 3);
                        break;
                }
            }
        });
        add_filter_value();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_bar_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Saving first hides sticker handles so they are not drawn into the capture; save_image runs
     * asynchronously, so the ad may be shown before the file is written.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_image_save:
                hide_border();
                save_image();
                try {
                    showInterstitial();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Fills the horizontal row of sticker categories; picking the stickers themselves is handled
     * by Sticker_Item_Adapter in the shared sticker_items grid.
     */
    public void sticker_action() {
        Sticker_cat_Adapter mAdapter = new Sticker_cat_Adapter(this, this.width, this.height);
        RecyclerView sticker_cat = (RecyclerView) findViewById(R.id.sticker_cat);
        sticker_cat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        sticker_cat.setItemAnimator(new DefaultItemAnimator());
        sticker_cat.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        sticker_cat.setAdapter(mAdapter);
    }

    public void sticker_item_action(Context mContext) {
        Sticker_Item_Adapter mAdapter = new Sticker_Item_Adapter(mContext, this.width, this.height);
        // Stickers are laid out six to a row.
        sticker_items.setLayoutManager(new GridLayoutManager(mContext, 6));
        sticker_items.setItemAnimator(new DefaultItemAnimator());
        sticker_items.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.item_offset));
        sticker_items.setAdapter(mAdapter);
    }

    /**
     * Main toolbar: edit, filter and sticker toggle their panels on each tap, while text always
     * opens the text dialog.
     */
    public void Event_1() {
        TwoWayView event = (TwoWayView) findViewById(R.id.event_1);
        event.setAdapter(new EditImageActionAdapter(this, this.item_images, this.item_images_name, (this.width * 25) / 100));
        event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (ImageEditing.this.is_edit_open == 0) {
                            ImageEditing.this.open_edit_layout();
                            return;
                        } else {
                            ImageEditing.this.close_edit_layout();
                            return;
                        }
                    case 1:
                        ImageEditing.this.AddText();
                        return;
                    case 2:
                        if (ImageEditing.this.is_filter_open == 0) {
                            ImageEditing.this.open_filter_layout();
                            return;
                        } else {
                            ImageEditing.this.close_filter_layout();
                            return;
                        }
                    case 3:
                        if (ImageEditing.this.is_sticker_open == 0) {
                            ImageEditing.this.open_sticker_layout();
                            return;
                        } else {
                            ImageEditing.this.close_sticker_layout();
                            return;
                        }
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Opens the text dialog, prefilled with the current text; font and colour choices are kept on
     * the application object, and OK applies colour, font and text together to the single text
     * view on the photo.
     */
    public void AddText() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.text_custom_dialog);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        this.et_view = (EditText) dialog.findViewById(R.id.et_view);
        this.et_view.setText(this.mTv_text.getText().toString().trim());
        dialog.show();
        this.mSpinner_text_style = (Spinner) dialog.findViewById(R.id.spinner_text_style);
        this.mIbtn_color_text = (ImageButton) dialog.findViewById(R.id.ibtn_color_text);
        this.mSpinner_text_style.setAdapter(new MyAdapter(this, R.layout.spinner_row, ConstantMain.Font_style));
        this.mSpinner_text_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only stores the index; the font is applied when OK is pressed.
                mGlobal.setPosition(position);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.mIbtn_color_text.setBackgroundColor(this.mGlobal.getColor());
        this.mIbtn_color_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageEditing.this.showColorPickerDialogDemo();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_cancle)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImageEditing.this.mTv_text.setTextColor(mGlobal.getColor());
                // The selected index is read back from the application object and used as an asset
                // path in ConstantMain.Font_style.
                ImageEditing.this.mTv_text.setTypeface(Typeface.createFromAsset(ImageEditing.this.getAssets(), ConstantMain.Font_style[mGlobal.getPosition()]));
                ImageEditing.this.mTv_text.setText(ImageEditing.this.et_view.getText().toString().trim());
                dialog.dismiss();
            }
        });
        // Size and listeners are set again on each call, replacing the earlier ones, so the text
        // view keeps one drag handler and one tap handler.
        this.mTv_text.setTextSize(50.0f);
        this.mTv_text.setOnTouchListener(new MultiTouchListener());
        this.mTv_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A tap on the text reopens this dialog to edit it.
                ImageEditing.this.AddText();
            }
        });
    }

    /**
     * A picked colour is stored and shown on the button right away, but it reaches the text only
     * when the text dialog's OK is pressed.
     */
    public void showColorPickerDialogDemo() {
        new ColorPickerDialog(this, this.mGlobal.getColor(), new ColorPickerDialog.OnColorSelectedListener() {
            public void onColorSelected(int color) {
                ImageEditing.this.mIbtn_color_text.setBackgroundColor(color);
                mGlobal.setColor(color);
            }
        }).show();
    }

    /**
     * Edit submenu: each item only opens its panel, and does nothing if that panel is already
     * open; panels close through their confirm or cancel buttons or the back key.
     */
    public void Event_2() {
        TwoWayView event = (TwoWayView) findViewById(R.id.edit_option_list);
        event.setAdapter(new EditImageActionAdapter(this, new Integer[]{R.drawable.edit_btn_color_setting, R.drawable.edit_btn_out_focusing, R.drawable.edit_btn_mosaic, R.drawable.edit_btn_rotate, R.drawable.edit_btn_crop}, new String[]{"Adjust", "Focusing", "Mosaic", "Rotate", "Crop"}, (this.width * 25) / 100));
        event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (ImageEditing.this.is_seekBar_open == 0) {
                            ImageEditing.this.open_seekBar_layout();
                            return;
                        }
                        return;
                    case 1:
                        if (ImageEditing.this.is_focus_open == 0) {
                            ImageEditing.this.open_focus_layout();
                            return;
                        }
                        return;
                    case 2:
                        if (ImageEditing.this.is_mosaic_open == 0) {
                            ImageEditing.this.open_mosaic_layout();
                            return;
                        }
                        return;
                    case 3:
                        if (ImageEditing.this.is_rotate_open == 0) {
                            // Rotation starts from the committed image so that earlier discarded
                            // rotations are not carried forward.
                            ImageEditing.edit_temp = ConstantMain.altered_bitmap;
                            ImageEditing.this.open_rotate_layout();
                            return;
                        }
                        return;
                    case 4:
                        if (ImageEditing.this.is_crop_open == 0) {
                            ImageEditing.this.open_crop_layout();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Builds the fourteen adjustable filters and one adjuster for each, at the same index; Event_3
     * pairs them with labels in this same order. Running it again would append a second set.
     */
    public void add_filter_value() {
        this.filters.add(new GPUImageBrightnessFilter(2.0f));
        this.filters.add(new GPUImageContrastFilter(2.0f));
        this.filters.add(new GPUImageSaturationFilter(1.0f));
        this.filters.add(new GPUImageHueFilter(1.0f));
        this.filters.add(new GPUImageGammaFilter(1.0f));
        this.filters.add(new GPUImageSepiaFilter(1.0f));
        this.filters.add(new GPUImageSharpenFilter(1.0f));
        this.filters.add(new GPUImageEmbossFilter(1.0f));
        this.filters.add(new GPUImageHighlightShadowFilter(1.0f, 1.0f));
        this.filters.add(new GPUImageRGBFilter(1.0f, 1.0f, 1.0f));
        this.filters.add(new GPUImageWhiteBalanceFilter(1.0f, 1.0f));
        this.filters.add(new GPUImageBulgeDistortionFilter());
        this.filters.add(new GPUImageHazeFilter(1.0f, 1.0f));
        this.filters.add(new GPUImageSwirlFilter());
        for (int i = 0; i < this.filters.size(); i++) {
            this.mFilterAdjuster_list.add(new GPUImageFilterTools.FilterAdjuster(this.filters.get(i)));
        }
    }

    /**
     * Binds the adjust list to a new adapter each time the adjust panel opens; the labels must
     * stay in the order of filters and mFilterAdjuster_list, since they are matched by index.
     */
    public void Event_3() {
        EditImageActionAdapterOption mAdapter = new EditImageActionAdapterOption(this, new String[]{"Brightness", "Contrast", "Saturation", "HueFilter", "GammaFilter", "SepiaFilter", "SharpenFilter", "EmbossFilter", "HighlightShadowFilter", "RGBFilter", "WhiteBalanceFilter", "BulgeDistortionFilter", "HazeFilter", "SwirlFilter"}, this.width, this.height, this.mFilterAdjuster_list, this.filters);
        RecyclerView myRecyclerView = (RecyclerView) findViewById(R.id.action_edit);
        myRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        myRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (myRecyclerView.getItemDecorationCount() == 0) // one spacing for every opening
            myRecyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        myRecyclerView.setAdapter(mAdapter);
    }

    /**
     * All open_*_layout methods slide their panel up from its own height to 0 in 200 ms and make
     * it visible as the slide starts.
     */
    public void open_edit_layout() {
        this.is_edit_open = 1;
        ObjectAnimator SlideUpY = ObjectAnimator.ofFloat(this.mEditLayout, "translationY", this.mEditLayout.getHeight(), 0.0f);
        SlideUpY.setDuration(200);
        SlideUpY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                ImageEditing.this.mEditLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        SlideUpY.start();
    }

    /**
     * All close_*_layout methods slide the panel down by its height and set it INVISIBLE rather
     * than GONE at the end, so the panel keeps a measured height for the next slide up.
     */
    public void close_edit_layout() {
        this.is_edit_open = 0;
        ObjectAnimator SlideDownY = ObjectAnimator.ofFloat(this.mEditLayout, "translationY", 0.0f, this.mEditLayout.getHeight());
        SlideDownY.setDuration(200);
        SlideDownY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                ImageEditing.this.mEditLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                ImageEditing.this.mEditLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        SlideDownY.start();
    }

    public void open_sticker_layout() {
        this.is_sticker_open = 1;
        // The sticker container is shown at once, before the slide starts.
        this.sticker_parent.setVisibility(View.VISIBLE);
        ObjectAnimator SlideUpY = ObjectAnimator.ofFloat(this.mStickerLayout, "translationY", this.mStickerLayout.getHeight(), 0.0f);
        SlideUpY.setDuration(200);
        SlideUpY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                ImageEditing.this.mStickerLayout.setVisibility(View.VISIBLE);
                ImageEditing.sticker_items.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        SlideUpY.start();
    }

    public void close_sticker_layout() {
        this.is_sticker_open = 0;
        // Unlike the panel itself, the sticker container and grid disappear at once and stop
        // taking space, before the slide down runs.
        this.sticker_parent.setVisibility(View.GONE);
        sticker_items.setVisibility(View.GONE);
        ObjectAnimator SlideDownY = ObjectAnimator.ofFloat(this.mStickerLayout, "translationY", 0.0f, this.mStickerLayout.getHeight());
        SlideDownY.setDuration(200);
        SlideDownY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                ImageEditing.this.mStickerLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                ImageEditing.this.mStickerLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        SlideDownY.start();
    }

    /**
     * Swaps the preview image view for a new GPU view sized to the committed bitmap, so the adjust
     * panel can apply filters live.
     */
    public void open_seekBar_layout() {
        this.is_seekBar_open = 1;
        // Resets a shared value in ConstantMain each time the adjust panel opens.
        ConstantMain._last_seekbar_gpuimage = 0;
        this.original_imageView.setVisibility(View.GONE);
        // A fresh view is built each time; close_seekBar_layout removes it again, so only one
        // lives in gpuimage_parent at a time.
        gpu_imageVIew = new GPUImageView(this);
        gpu_imageVIew.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight()));
        gpu_imageVIew.setImage(ConstantMain.altered_bitmap);
        this.gpuimage_parent.addView(gpu_imageVIew);
        this.gpuimage_parent.setVisibility(View.VISIBLE);
        Event_3();
        ObjectAnimator SlideUpY = ObjectAnimator.ofFloat(this.mSeekBarLayout, "translationY", this.mSeekBarLayout.getHeight(), 0.0f);
        SlideUpY.setDuration(200);
        SlideUpY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                ImageEditing.this.mSeekBarLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        SlideUpY.start();
    }

    public void close_seekBar_layout() {
        this.is_seekBar_open = 0;
        // Drops the GPU view and shows the committed bitmap, which the confirm button has already
        // updated when it was pressed.
        this.gpuimage_parent.removeAllViews();
        this.gpuimage_parent.setVisibility(View.GONE);
        this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        this.original_imageView.setVisibility(View.VISIBLE);
        ObjectAnimator SlideDownY = ObjectAnimator.ofFloat(this.mSeekBarLayout, "translationY", 0.0f, this.mSeekBarLayout.getHeight());
        SlideDownY.setDuration(200);
        SlideDownY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                ImageEditing.this.mSeekBarLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                ImageEditing.this.mSeekBarLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        SlideDownY.start();
    }

    /**
     * The seek bar is reset to 0 without rebuilding the blur; edit_temp starts from the committed
     * image, so a confirm without a move keeps that image.
     */
    public void open_focus_layout() {
        this.is_focus_open = 1;
        ImageEditing.edit_temp = ConstantMain.altered_bitmap; // the tool starts from the committed image
        this.focus_seekBar.setProgress(0);
        ObjectAnimator SlideUpY = ObjectAnimator.ofFloat(this.mFocusLayout, "translationY", this.mFocusLayout.getHeight(), 0.0f);
        SlideUpY.setDuration(200);
        SlideUpY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                ImageEditing.this.mFocusLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        SlideUpY.start();
    }

    /**
     * Shows the committed image, which holds the focus result only if confirm stored it first.
     */
    public void close_focus_layout() {
        this.is_focus_open = 0;
        this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        ObjectAnimator SlideDownY = ObjectAnimator.ofFloat(this.mFocusLayout, "translationY", 0.0f, this.mFocusLayout.getHeight());
        SlideDownY.setDuration(200);
        SlideDownY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                ImageEditing.this.mFocusLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                ImageEditing.this.mFocusLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        SlideDownY.start();
    }

    public void open_mosaic_layout() {
        this.is_mosaic_open = 1;
        ImageEditing.edit_temp = ConstantMain.altered_bitmap; // the tool starts from the committed image
        this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        // Resetting the bar runs onProgressChanged but not onStopTrackingTouch, so no mosaic is
        // rebuilt until the user drags it.
        this.mosaic_seekBar.setProgress(0);
        ObjectAnimator SlideUpY = ObjectAnimator.ofFloat(this.mMosaicLayout, "translationY", this.mMosaicLayout.getHeight(), 0.0f);
        SlideUpY.setDuration(200);
        SlideUpY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                ImageEditing.this.mMosaicLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        SlideUpY.start();
    }

    public void close_mosaic_layout() {
        this.is_mosaic_open = 0;
        this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        ObjectAnimator SlideDownY = ObjectAnimator.ofFloat(this.mMosaicLayout, "translationY", 0.0f, this.mMosaicLayout.getHeight());
        SlideDownY.setDuration(200);
        SlideDownY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                ImageEditing.this.mMosaicLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                ImageEditing.this.mMosaicLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        SlideDownY.start();
    }

    /**
     * Builds a new OpenGL surface and filter display on each opening, sized to the committed
     * bitmap; confirm reads the result through mMagicImageDisplay.
     */
    public void open_filter_layout() {
        this.is_filter_open = 1;
        ImageEditing.edit_temp = ConstantMain.altered_bitmap; // the tool starts from the committed image
        this.filter_parent.setVisibility(View.VISIBLE);
        GLSurfaceView gLSurfaceView = new GLSurfaceView(this);
        gLSurfaceView.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight()));
        this.mMagicImageDisplay = new MagicImageDisplay(this, gLSurfaceView);
        FilterLayoutUtils filterLayoutUtils = new FilterLayoutUtils(this, this.mMagicImageDisplay);
        // The filter choices are set up around the new display before the image is handed to it.
        filterLayoutUtils.init();
        try {
            // If the display rejects the bitmap, the exception is printed and the panel still
            // opens.
            this.mMagicImageDisplay.setImageBitmap(ConstantMain.altered_bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.glsurfaceview_parent.setVisibility(View.VISIBLE);
        this.glsurfaceview_parent.addView(gLSurfaceView);
        ObjectAnimator SlideUpY = ObjectAnimator.ofFloat(this.mFilterLayout, "translationY", this.mFilterLayout.getHeight(), 0.0f);
        SlideUpY.setDuration(200);
        SlideUpY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                ImageEditing.this.mFilterLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        SlideUpY.start();
    }

    public void close_filter_layout() {
        this.is_filter_open = 0;
        // Removing the surface view drops the filter preview; a new one is built at the next
        // opening.
        this.glsurfaceview_parent.removeAllViews();
        this.glsurfaceview_parent.setVisibility(View.GONE);
        this.filter_parent.setVisibility(View.GONE);
        this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        ObjectAnimator SlideDownY = ObjectAnimator.ofFloat(this.mFilterLayout, "translationY", 0.0f, this.mFilterLayout.getHeight());
        SlideDownY.setDuration(200);
        SlideDownY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                ImageEditing.this.mFilterLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                ImageEditing.this.mFilterLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        SlideDownY.start();
    }

    /**
     * The crop view starts from the committed image with whatever aspect setting was last chosen.
     */
    public void open_crop_layout() {
        this.is_crop_open = 1;
        this._show_image_crop.setImageBitmap(ConstantMain.altered_bitmap);
        this.crop_imageView_parent.setVisibility(View.VISIBLE);
        ObjectAnimator SlideUpY = ObjectAnimator.ofFloat(this.mCropLayout, "translationY", this.mCropLayout.getHeight(), 0.0f);
        SlideUpY.setDuration(200);
        SlideUpY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                ImageEditing.this.mCropLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        SlideUpY.start();
    }

    public void close_crop_layout() {
        this.is_crop_open = 0;
        // Releases the crop view's bitmap while the panel is closed.
        this._show_image_crop.setImageBitmap(null);
        this.crop_imageView_parent.setVisibility(View.GONE);
        this.saving_layout.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight())); // the capture takes the new size
        ObjectAnimator SlideDownY = ObjectAnimator.ofFloat(this.mCropLayout, "translationY", 0.0f, this.mCropLayout.getHeight());
        SlideDownY.setDuration(200);
        SlideDownY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                ImageEditing.this.mCropLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                ImageEditing.this.mCropLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        SlideDownY.start();
    }

    public void open_rotate_layout() {
        this.is_rotate_open = 1;
        ObjectAnimator SlideUpY = ObjectAnimator.ofFloat(this.mRotateLayout, "translationY", this.mRotateLayout.getHeight(), 0.0f);
        SlideUpY.setDuration(200);
        SlideUpY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                ImageEditing.this.mRotateLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
            }

            public void onAnimationCancel(Animator animation) {
            }
        });
        SlideUpY.start();
    }

    public void close_rotate_layout() {
        this.is_rotate_open = 0;
        this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        this.saving_layout.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight())); // the capture takes the new size
        ObjectAnimator SlideDownY = ObjectAnimator.ofFloat(this.mRotateLayout, "translationY", 0.0f, this.mRotateLayout.getHeight());
        SlideDownY.setDuration(200);
        SlideDownY.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                ImageEditing.this.mRotateLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                ImageEditing.this.mRotateLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        SlideDownY.start();
    }

    /**
     * Returns a mirrored copy. With type equal to vertical, a check equal to vertical scales y by
     * -1 and any other check scales x by -1. With type equal to horizontal, a check equal to
     * vertical scales x by -1 and any other leaves the image as is. Any other type returns null.
     */
    public Bitmap flip(Bitmap src, int type, int check, int vertical, int horizontal) {
        Matrix matrix = new Matrix();
        if (type == vertical) {
            if (check == vertical) {
                matrix.preScale(1.0f, -1.0f);
            } else {
                matrix.preScale(-1.0f, 1.0f);
            }
        } else if (type != horizontal) {
            return null;
        } else {
            if (check == vertical) {
                matrix.preScale(-1.0f, 1.0f);
            } else {
                matrix.preScale(1.0f, 1.0f);
            }
        }
        // Filtering is on, so pixels are interpolated when the matrix is applied.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Returns a rotated copy; for plus or minus 90 degrees the copy's width and height swap, so a
     * 1080x810 image becomes 810x1080. The recycled state is only logged.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (source.isRecycled()) {
            Log.e("CHECK", "true");
        } else {
            Log.e("CHECK", "false");
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Scales so the longer side equals its bound and the other keeps the ratio: 3000x4000 with
     * bounds 1080 gives 810x1080, and a square takes the width branch. If either bound is zero or
     * negative, the bitmap comes back unchanged.
     */
    public static Bitmap resize_with_aspect_ratio(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            double convert_width;
            double convert_height;
            if (height > width) {
                convert_height = maxHeight;
                convert_width = maxHeight / ((double) height / width);
            } else {
                convert_width = maxWidth;
                convert_height = maxWidth / ((double) width / height);
            }
            // The double sizes are cut down to whole pixels, so a side may come out one pixel
            // short of the exact ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) convert_width, (int) convert_height, true);
        }
        return bitmap;
    }

    /**
     * Reads only the image bounds first, then decodes with a sample size chosen from them, so the
     * full-size image is never held in memory.
     */
    public Bitmap decode_bitmap_from_file(String path, int requestedWidth, int requestedHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int scale_factor = 1;
        if (!(requestedWidth <= 0 && requestedHeight <= 0)) {
            // Integer division picks the smaller whole ratio: a 4000x3000 file with 1080 requested
            // gives min(3, 2) = 2. An image smaller than the request gives 0, which the decoder
            // treats as 1.
            scale_factor = Math.min(width / requestedWidth, height / requestedHeight);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale_factor;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Blurs in place on a copy of the pixels. Pixels closer to an edge than the current radius are
     * left as they are in that pass.
     */
    private Bitmap blurfast(Bitmap bmp, int radius) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass replaces a pixel with the average of its eight neighbours at distance radius, halving radius every pass
        for (; radius >= 1; radius /= 2) {
            for (int y = radius; y < h - radius; y++) {
                for (int x = radius; x < w - radius; x++) {
                    int topLeft = pix[(y - radius) * w + x - radius];
                    int topRight = pix[(y - radius) * w + x + radius];
                    int top = pix[(y - radius) * w + x];
                    int bottomLeft = pix[(y + radius) * w + x - radius];
                    int bottomRight = pix[(y + radius) * w + x + radius];
                    int bottom = pix[(y + radius) * w + x];
                    int left = pix[y * w + x - radius];
                    int right = pix[y * w + x + radius];
                    // Each channel is summed while still in place; eight sums of 0xff0000 stay
                    // within int range, shifting right by 3 divides by 8, and the mask drops bits
                    // that spill into the next channel.
                    int red = ((topLeft & 0xff0000) + (topRight & 0xff0000) + (top & 0xff0000) + (bottomLeft & 0xff0000)
                            + (bottomRight & 0xff0000) + (bottom & 0xff0000) + (left & 0xff0000) + (right & 0xff0000)) >> 3 & 0xff0000;
                    int green = ((topLeft & 0xff00) + (topRight & 0xff00) + (top & 0xff00) + (bottomLeft & 0xff00)
                            + (bottomRight & 0xff00) + (bottom & 0xff00) + (left & 0xff00) + (right & 0xff00)) >> 3 & 0xff00;
                    int blue = ((topLeft & 0xff) + (topRight & 0xff) + (top & 0xff) + (bottomLeft & 0xff)
                            + (bottomRight & 0xff) + (bottom & 0xff) + (left & 0xff) + (right & 0xff)) >> 3 & 0xff;
                    // Alpha is set fully opaque in every pass.
                    pix[y * w + x] = 0xff000000 | red | green | blue;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, null);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Runs RenderScript's blur intrinsic at BLUR_RADIUS over the image into a second bitmap; a
     * null image returns null.
     */
    public Bitmap blur(Bitmap image) {
        Bitmap outputBitmap = null;
        if (image != null) {
            outputBitmap = Bitmap.createBitmap(image);
            RenderScript renderScript = RenderScript.create(this);
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
            Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);
            // U8_4 is four unsigned bytes per pixel, matching ARGB_8888 bitmaps.
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            theIntrinsic.setRadius(BLUR_RADIUS);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
        }
        return outputBitmap;
    }

    /**
     * Draws square cells of side 1 / precent pixels: precent 0.05 gives 20 px cells, so a 1080 px
     * wide image gets 54 columns. precent 0 makes one cell as wide as the image.
     */
    public static Bitmap getMosaicsBitmap(Bitmap bmp, double precent) {
        long old_time = System.currentTimeMillis();
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        double w_size = 1.0d / precent;
        if (precent == 0.0d) {
            w_size = w;
        }
        // Counts are rounded up by the loops, so a last, partial row or column of cells still gets
        // drawn and is clipped by the canvas.
        double w_count = w / w_size;
        double h_count = h / w_size;
        for (int i = 0; i < h_count; i++) {
            for (int j = 0; j < w_count; j++) {
                // Colour of each cell is taken from its centre pixel
                int cx = (int) ((j + 0.5d) * w_size);
                int cy = (int) ((i + 0.5d) * w_size);
                int bmpx = (int) (j * w_size);
                int bmpy = (int) (i * w_size);
                if (cx >= w || cy >= h) {
                    // A cell whose centre falls outside the image takes the colour of the image
                    // centre.
                    paint.setColor(bmp.getPixel(w / 2, h / 2));
                } else {
                    paint.setColor(bmp.getPixel(cx, cy));
                }
                canvas.drawRect(bmpx, bmpy, (int) ((j + 1) * w_size), (int) ((i + 1) * w_size), paint);
            }
        }
        canvas.setBitmap(null);
        Log.v("ContentValues", "DrawTime:" + (System.currentTimeMillis() - old_time));
        return result;
    }

    /**
     * Copies each block's top-left pixel over the whole block. The block side is w divided by the
     * whole part of w * precent: w 1080 and precent 0.03 give 1080 / 32 = 33 px, and 0.25 gives 4
     * px.
     */
    public static Bitmap getMosaicsBitmaps(Bitmap bmp, double precent) {
        Bitmap mosaic;
        long old_time = System.currentTimeMillis();
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        int w_size = (int) (w * precent);
        // A fraction too small to make any block becomes one block as wide as the image.
        if (w_size == 0) {
            w_size = w;
        } else {
            w_size = w / w_size;
        }
        // Blocks at least as wide or tall as the image go through getMosaicsBitmap instead.
        if (w_size >= w || w_size >= h) {
            mosaic = getMosaicsBitmap(bmp, precent);
        } else {
            for (int j = 0; j < h; j += w_size) {
                for (int i = 0; i < w; i += w_size) {
                    // Each block reads its own top-left pixel, which earlier blocks never
                    // overwrite, so working in place gives the same result as using a copy.
                    int pos = (j * w) + i;
                    for (int m = 0; m < w_size; m++) {
                        for (int n = 0; n < w_size; n++) {
                            int pos_fill = ((j + m) * w) + (i + n);
                            // Keeps writes of the last blocks inside the image when w or h is not
                            // a multiple of w_size.
                            if (pos_fill < pixels.length && i + n < w) {
                                pixels[pos_fill] = pixels[pos];
                            }
                        }
                    }
                }
            }
            Log.v("ContentValues", "DrawTime:" + (System.currentTimeMillis() - old_time));
            mosaic = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
        return mosaic;
    }

    /**
     * Computes the focus effect off the main thread from the committed image and shows the result;
     * the seek bar value is passed to the bfx call chain unchanged.
     */
    public void update_blur_bitmap(final int value) {
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
            }

            protected Void doInBackground(Void... params) {
                try {
                    ImageEditing.edit_temp = bfx.a(ImageEditing.this).c(value).a(ConstantMain.altered_bitmap);
                    // Scales the result back within the committed image's width and height, so the
                    // preview and a later commit keep that size.
                    ImageEditing.edit_temp = ImageEditing.resize_with_aspect_ratio(ImageEditing.edit_temp, ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight());
                } catch (Exception e) {
                    Log.e("BITMAPNULL", " :Exception : " + e);
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // A null result leaves the preview on the committed image.
                if (ImageEditing.edit_temp == null) {
                    Log.e("BITMAPNULL", "true");
                    ImageEditing.this.original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
                    return;
                }
                Log.e("BITMAPNULL", "false");
                ImageEditing.this.original_imageView.setImageBitmap(ImageEditing.edit_temp);
            }
        }.execute();
    }

    /**
     * Rebuilds the mosaic from the committed image, never from an earlier mosaic, so moving the
     * bar back gives finer blocks again; the dialog blocks input while it runs.
     */
    public void update_mosaic_bitmap(final float value) {
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                ImageEditing.this.progressDialog.show();
            }

            protected Void doInBackground(Void... params) {
                ImageEditing.edit_temp = ImageEditing.getMosaicsBitmaps(ConstantMain.altered_bitmap, value);
                return null;
            }

            protected void onPostExecute(Void result) {
                ImageEditing.this.original_imageView.setImageBitmap(ImageEditing.edit_temp);
                ImageEditing.this.progressDialog.hide();
            }
        }.execute();
    }

    /**
     * Same capture as save_image, but hands the result to saving_bitmap, which writes it without a
     * toast.
     */
    public void get_saving_bitmap() {
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                // Turning the cache off and on drops any older cached drawing, so the capture
                // reflects the current stickers and text.
                ImageEditing.this.saving_layout.setDrawingCacheEnabled(false);
                ImageEditing.this.saving_layout.setDrawingCacheEnabled(true);
                ImageEditing.this.saving_layout.buildDrawingCache(true);
                // The cache is copied because the view may reuse or drop it later; the capture
                // replaces edit_temp.
                ImageEditing.edit_temp = Bitmap.createBitmap(ImageEditing.this.saving_layout.getDrawingCache());
            }

            protected Void doInBackground(Void... params) {
                return null;
            }

            protected void onPostExecute(Void result) {
                if (ImageEditing.edit_temp != null) {
                    ImageEditing.this.saving_bitmap();
                }
            }
        }.execute();
    }

    /**
     * The capture runs in onPreExecute because building a view's drawing cache must happen on the
     * main thread; doInBackground does nothing and onPostExecute starts the file write.
     */
    public void save_image() {
        new AsyncTask<Void, Void, Void>() {
            protected void onPreExecute() {
                ImageEditing.this.saving_layout.setDrawingCacheEnabled(false);
                ImageEditing.this.saving_layout.setDrawingCacheEnabled(true);
                ImageEditing.this.saving_layout.buildDrawingCache(true);
                ImageEditing.edit_temp = Bitmap.createBitmap(ImageEditing.this.saving_layout.getDrawingCache());
            }

            protected Void doInBackground(Void... params) {
                return null;
            }

            protected void onPostExecute(Void result) {
                if (ImageEditing.edit_temp != null) {
                    ImageEditing.this.saving_bitmap_image();
                }
            }
        }.execute();
    }

    /**
     * Creates the output directory when needed and picks a time-based file name in onPreExecute.
     * The JPEG is written only if the directory exists, and the written file is then scanned.
     */
    public void saving_bitmap() {
        new AsyncTask<Void, Void, Void>() {
            String path_text;

            protected void onPreExecute() {
                // mkdirs failures are ignored here; doInBackground checks the directory again and
                // writes nothing if it still is missing.
                if (!ConstantMain.Editor_path.exists()) {
                    try {
                        ConstantMain.Editor_path.mkdirs();
                    } catch (Exception e) {
                    }
                }
                this.path_text = ConstantMain.Editor_path + "/IMG_" + ImageEditing.this.get_name() + ".jpg";
                // The chosen path is also stored in ConstantMain.saved_image, before the write has
                // happened.
                ConstantMain.saved_image = this.path_text;
            }

            protected Void doInBackground(Void... params) {
                if (ConstantMain.Editor_path.exists()) {
                    ImageEditing.this.saveBitmap(ImageEditing.edit_temp, new File(this.path_text));
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                // The scan runs only if the file exists, so a failed write is not indexed.
                if (new File(this.path_text).exists()) {
                    MediaScannerConnection.scanFile(ImageEditing.this, new String[]{this.path_text}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Like saving_bitmap, but the toast appears once the file is written. A failed write is only
     * logged and shows no toast.
     */
    public void saving_bitmap_image() {
        new AsyncTask<Void, Void, Void>() {
            String path_text;

            protected void onPreExecute() {
                if (!ConstantMain.Editor_path.exists()) {
                    try {
                        ConstantMain.Editor_path.mkdirs();
                    } catch (Exception e) {
                    }
                }
                this.path_text = ConstantMain.Editor_path + "/IMG_" + ImageEditing.this.get_name() + ".jpg";
                ConstantMain.saved_image = this.path_text;
            }

            protected Void doInBackground(Void... params) {
                if (ConstantMain.Editor_path.exists()) {
                    ImageEditing.this.saveBitmap(ImageEditing.edit_temp, new File(this.path_text));
                }
                return null;
            }

            protected void onPostExecute(Void result) {
                if (new File(this.path_text).exists()) {
                    Toast.makeText(ImageEditing.this, "Image Saved ", Toast.LENGTH_SHORT).show();
                    MediaScannerConnection.scanFile(ImageEditing.this, new String[]{this.path_text}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Writes the bitmap as JPEG at quality 100; write errors are printed, and the return value is
     * always null.
     */
    public String saveBitmap(Bitmap bitmap, File mFile) {
        try {
            FileOutputStream out = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the name from year, month, day, hour, minute and second. Calendar.MONTH counts from
     * 0, HOUR is on the 12-hour clock and no field is zero-padded, so two saves in the same second
     * get the same name and the second replaces the first file.
     */
    public String get_name() {
        Calendar c = Calendar.getInstance();
        return Integer.toString(c.get(Calendar.YEAR)) + Integer.toString(c.get(Calendar.MONTH)) + "_" + Integer.toString(c.get(Calendar.DAY_OF_MONTH)) + Integer.toString(c.get(Calendar.HOUR)) + Integer.toString(c.get(Calendar.MINUTE)) + Integer.toString(c.get(Calendar.SECOND));
    }

    /**
     * Hides the handles of every sticker; an exception from any image sticker returns at once,
     * leaving the text stickers as they are.
     */
    public static void hide_border() {
        for (int i = 0; i < Sticker_view.size(); i++) {
            try {
                Sticker_view.get(i).setControlItemsHidden(true);
            } catch (Exception e) {
                return;
            }
        }
        for (int j = 0; j < Text_view.size(); j++) {
            Text_view.get(j).setControlItemsHidden(true);
        }
    }

    /**
     * Closes one open panel per press in a fixed order: focus, mosaic, crop, rotate, adjust, edit,
     * sticker, then filter. The screen finishes only when none is open, and the ad check runs
     * after finish.
     */
    public void onBackPressed() {
        if (this.is_focus_open != 0) {
            close_focus_layout();
        } else if (this.is_mosaic_open != 0) {
            close_mosaic_layout();
        } else if (this.is_crop_open != 0) {
            close_crop_layout();
        } else if (this.is_rotate_open != 0) {
            close_rotate_layout();
        } else if (this.is_seekBar_open != 0) {
            close_seekBar_layout();
        } else if (this.is_edit_open != 0) {
            close_edit_layout();
        } else if (this.is_sticker_open != 0) {
            close_sticker_layout();
        } else if (this.is_filter_open == 0) {
            finish();
            try {
                showInterstitial();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            close_filter_layout();
        }
    }

    /**
     * Spinner adapter that shows every font with the same sample text, each row drawn in the font
     * at its position in ConstantMain.Font_style.
     */
    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * A new row is inflated on every call and the typeface is loaded from assets each time.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View row = ImageEditing.this.getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
            TextView textView = (TextView) row.findViewById(R.id.textView1);
            textView.setText("PIP Camera");
            textView.setTypeface(Typeface.createFromAsset(ImageEditing.this.getAssets(), ConstantMain.Font_style[position]));
            return row;
        }
    }

    /**
     * Both pause and resume drop the filter display reference while the filter panel is closed;
     * an open panel keeps it for its confirm. open_filter_layout builds a new one each time it
     * runs.
     */
    protected void onPause() {
        super.onPause();
        if (this.mMagicImageDisplay != null && this.is_filter_open == 0) {
            this.mMagicImageDisplay = null;
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.mMagicImageDisplay != null && this.is_filter_open == 0) {
            this.mMagicImageDisplay = null;
        }
    }

}
