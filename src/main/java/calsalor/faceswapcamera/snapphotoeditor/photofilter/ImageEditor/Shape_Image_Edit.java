/*
 * Runs a full-screen photo editor that takes the bitmap in ConstantMain.Shape_ForeGround and
 * scales it to fit a square as wide as the screen. It offers adjust, focus, mosaic, rotate, crop,
 * filter, text and sticker tools, then hands the result to Shape_Activity. Two bitmaps carry the
 * state: ConstantMain.altered_bitmap is the committed image, and the static edit_temp is the
 * working copy that a tool previews in original_imageView. Each tool panel slides up with its
 * open_*_layout method and sets its is_*_open flag; confirm copies the tool's result into
 * altered_bitmap, while cancel leaves altered_bitmap as it was. The focus and mosaic tools
 * recompute on AsyncTasks that always start from altered_bitmap, so repeated slider releases do
 * not stack. Apply captures saving_layout into Shape_ForeGround and starts Shape_Activity.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.EditSticker.Shape_Sticker_Item_Adapter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.EditSticker.Shape_Sticker_cat_adapter;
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
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ShapeEditor.Shape_Activity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers.StickerImageView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers.StickerTextView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Template.ItemOffsetDecoration;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.View.MultiTouchListener;

public class Shape_Image_Edit extends Activity {

    /**
     * Shown while the focus and mosaic tasks run. Their onPostExecute hides it rather than
     * dismissing it, so the same dialog is reused for the next run.
     */
    ProgressDialog progressDialog;

    /**
     * Radius given to ScriptIntrinsicBlur in blur(). 25 is the largest radius that intrinsic
     * accepts.
     */
    private static final float BLUR_RADIUS = 25f;
    /**
     * One flag per tool panel, 1 while the panel is open and 0 while it is closed. Event_1 and
     * Event_2 read these flags to decide whether to open a panel, and onBackPressed reads them in
     * a fixed order so that each press closes only one panel.
     */
    int is_crop_open = 0, is_edit_open = 0, is_filter_open = 0, is_focus_open = 0, is_mosaic_open = 0, is_rotate_open = 0,
            is_seekBar_open = 0, is_sticker_open = 0;

    /**
     * Crop widget. It receives altered_bitmap when the crop panel opens and is cleared with null
     * when the panel closes.
     */
    CropImageView _show_image_crop;
    public static FrameLayout edit_sticker_layout;

    /**
     * Slide-up panels, one per tool. Each animation starts from the panel's own measured height,
     * so the panel enters from just below where it rests.
     */
    LinearLayout mEditLayout, mStickerLayout, mSeekBarLayout, mRotateLayout, mCropLayout, mFocusLayout, mMosaicLayout, mFilterLayout, crop_imageView_parent;
    public LinearLayout sticker_parent;

    LinearLayout gpuimage_parent, glsurfaceview_parent, sharing_layout;
    RelativeLayout filter_parent, saving_layout;
    SeekBar focus_seekBar, mosaic_seekBar;

    /**
     * Filter renderer for the filter panel. A new one is built on every opening, and
     * confirm_filter asks it for the filtered bitmap.
     */
    MagicImageDisplay mMagicImageDisplay;
    /**
     * Preview view for the Adjust panel. It is replaced on every opening and removed from
     * gpuimage_parent when the panel closes.
     */
    public static GPUImageView gpu_imageVIew;
    SubsamplingScaleImageView zoomable_imageView;

    /**
     * Static lists walked by the static hide_border, so any code that can reach the class can hide
     * every sticker's controls without holding an instance.
     */
    public static ArrayList<StickerImageView> Sticker_view = new ArrayList<StickerImageView>();
    public static boolean adding_text = false;
    public static ArrayList<StickerTextView> Text_view = new ArrayList<StickerTextView>();

    public static RecyclerView shape_sticker_items;

    ImageView original_imageView;

    /**
     * Values compared in flip(). The last two parameters of flip carry the same names and shadow
     * these fields, so inside flip the comparisons use whatever the caller passes.
     */
    static int FLIP_VERTICAL = 1, FLIP_HORIZONTAL = 2;

    /**
     * Screen size in pixels, read in onCreate, and the height left for the tool area below the
     * square image.
     */
    int width, height, left_height;

    String check_key;

    /**
     * Parallel to crop_name: index i of both arrays gives the icon and the label for crop list
     * position i, and the crop switch in onCreate uses the same index.
     */
    Integer[] crop_images = {R.drawable.edit_btn_ratio_free, R.drawable.edit_btn_ratio_circle,
            R.drawable.edit_btn_ratio_6x7, R.drawable.edit_btn_ratio_4x5, R.drawable.edit_btn_ratio_16x9,
            R.drawable.edit_btn_ratio_3x2, R.drawable.edit_btn_ratio_4x3};

    String[] crop_name = {"Free", "1:1", "6:7", "4:5", "16:9",
            "3:2", "4:3"};

    /**
     * Fourteen adjustment filters built by add_filter_value. mFilterAdjuster_list holds one
     * adjuster per filter at the same index, and Event_3 labels them in this order.
     */
    ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

    ArrayList<GPUImageFilterTools.FilterAdjuster> mFilterAdjuster_list = new ArrayList<GPUImageFilterTools.FilterAdjuster>();

    /**
     * Parallel to rotate_name. The rotate list's switch handles positions 0 to 3.
     */
    Integer[] rotate_images = {R.drawable.edit_btn_rotate_ccw, R.drawable.edit_btn_rotate_cw,
            R.drawable.edit_btn_flip_left, R.drawable.edit_btn_flip_top};

    String[] rotate_name = {"Rotate left", "Rotate right", "Flip Horizontally",
            "Flip Vertically"};

    /**
     * Parallel to item_images_name. In Event_1, positions 0 to 3 select Edit, Text, Filter and
     * Sticker.
     */
    Integer[] item_images = {R.drawable.edit_btn_edit, R.drawable.edit_btn_text_,
            R.drawable.edit_btn_filter, R.drawable.edit_btn_sticker};

    String[] item_images_name = {"Edit", "Text", "Filter", "Sticker"};

    /**
     * frotext hosts mTv_text, the single movable text overlay that the AddText dialog edits.
     * et_view is that dialog's input field for the current opening.
     */
    private FrameLayout frotext;
    EditText et_view;
    private AutoResizeTextView mTv_text;
    /**
     * Working copy of the image for whichever tool is open. Tool updates write to it, confirm
     * buttons copy it into ConstantMain.altered_bitmap, and apply overwrites it with the capture
     * of saving_layout.
     */
    public static Bitmap edit_temp = null;
    private MainApplication mGlobal;
    private Spinner mSpinner_text_style;
    public static String text_add = null;
    private ImageButton mIbtn_color_text;

    private AdView adView;
    /**
     * Returns true only when an active network exists and is connected or connecting; null network
     * info gives false. onCreate checks it once to decide whether the banner area shows.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_image_editing);

        // The dialog cannot be cancelled, so it stays up until a task's onPostExecute hides it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Screen pixel size drives the layout that follows: the image box is width by width, and
        // icons and panels are sized as percentages of these numbers.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        height = metrics.heightPixels;
        width = metrics.widthPixels;
        mGlobal = (MainApplication) getApplication();

        getIntent();

        // The incoming foreground is scaled to fit a width-by-width square. On a 1080-wide screen,
        // a 1200x1600 bitmap becomes 810x1080 and a 2000x1000 bitmap becomes 1080x540.
        ConstantMain.altered_bitmap = ConstantMain.Shape_ForeGround;
        ConstantMain.altered_bitmap = resize_with_aspect_ratio(ConstantMain.altered_bitmap, width, width);

        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.adlayout);

        // The banner area shows only when the device is online and Config.checkad is set. When
        // isGoogleBanner is set, the Facebook container stays hidden. Otherwise a 50 dp Facebook
        // banner is built from the fbanner1 string, added to the container and loaded.
        if (isOnline() && Config.checkad) {

            adLayout.setVisibility(View.VISIBLE);

            if (mGlobal.FaceSwapeAdClass.isGoogleBanner) {

                adContainer.setVisibility(View.GONE);
            } else {
                adContainer.setVisibility(View.VISIBLE);
                adView = new AdView(this, getResources().getString(R.string.fbanner1), AdSize.BANNER_HEIGHT_50);

                // Add the ad view to your activity layout
                adContainer.addView(adView);

                // Request an ad
                adView.loadAd();

            }
        }else
        {
            adLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
        // The working copy starts equal to the committed image, so a tool confirmed with no change
        // commits the same bitmap.
        edit_temp = ConstantMain.altered_bitmap;

        RelativeLayout second_layout = (RelativeLayout) findViewById(R.id.second);
        RelativeLayout third_layout = (RelativeLayout) findViewById(R.id.third);

        // The tool area gets the height left after the square image and a strip of 10% of the
        // screen height. On a 1080x1920 screen that is 1920 - (1080 + 192) = 648 px.
        left_height = height - (width + height * 10 / 100);

        second_layout.setLayoutParams(new LinearLayout.LayoutParams(width, width));

        third_layout.setLayoutParams(new LinearLayout.LayoutParams(width, left_height));

        mEditLayout = (LinearLayout) findViewById(R.id.layout_edit);
        mStickerLayout = (LinearLayout) findViewById(R.id.layout_sticker);
        sticker_parent = (LinearLayout) findViewById(R.id.sticker_parent);
        shape_sticker_items = (RecyclerView) findViewById(R.id.sticker_items);
        mSeekBarLayout = (LinearLayout) findViewById(R.id.layout_seekBar);
        mRotateLayout = (LinearLayout) findViewById(R.id.layout_rotate);
        mCropLayout = (LinearLayout) findViewById(R.id.layout_crop);
        mFocusLayout = (LinearLayout) findViewById(R.id.layout_focus);
        mMosaicLayout = (LinearLayout) findViewById(R.id.layout_mosaic);
        mFilterLayout = (LinearLayout) findViewById(R.id.layout_filter);
        filter_parent = (RelativeLayout) findViewById(R.id.filter_parent);
        glsurfaceview_parent = (LinearLayout) findViewById(R.id.glsurfaceview_parent);
        gpuimage_parent = (LinearLayout) findViewById(R.id.gpuimage_parent);
        crop_imageView_parent = (LinearLayout) findViewById(R.id.crop_imageView_parent);
        saving_layout = (RelativeLayout) findViewById(R.id.saving_layout);
        zoomable_imageView = (SubsamplingScaleImageView) findViewById(R.id.zoomable_imageView);

        // saving_layout is sized exactly to the fitted bitmap, so the later capture of this layout
        // has the same pixel size as the image. Closing crop or rotate sizes it again.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight());
        saving_layout.setLayoutParams(params);

        sharing_layout = (LinearLayout) findViewById(R.id.sharing_layout);

        // mTv_text is created here, but it gets its text, font, colour, size and listeners only in
        // AddText.
        mTv_text = new AutoResizeTextView(getApplicationContext());
        frotext = (FrameLayout) findViewById(R.id.frame_txt);
        // Only the text's size, so touches beside the text reach the stickers under it.
        frotext.addView(mTv_text, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        edit_sticker_layout = (FrameLayout) findViewById(R.id.edit_sticker_layout);


        //Events
        ImageView apply_btn = (ImageView) findViewById(R.id.apply_btn);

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

        mosaic_seekBar = (SeekBar) findViewById(R.id.seekBar_mosaic);
        // Slider steps run from 0 to 5, and onProgressChanged turns each step into a mosaic ratio.
        mosaic_seekBar.setMax(5);
        mosaic_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float mosaicValue;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                mosaicValue = progress - 5;

                if(mosaicValue == 0 )
                    mosaicValue = 1;
                // The value sent to the mosaic is progress/20, so steps 1 to 5 give 0.05 to 0.25.
                // On a 1080-wide image, 0.15 gives 162 blocks across, each 6 px wide.
                mosaicValue =  progress/20.0f;

                // Step 0 would give 0.0, which getMosaicsBitmaps would turn into a single block as
                // wide as the image. Using 0.03 instead gives 32 blocks of 33 px on a 1080-wide
                // image.
                if (mosaicValue == 0.0)
                    mosaicValue = 0.03f;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The mosaic is recomputed only when the finger lifts, so one drag starts one task
            // rather than one per step. Any exception thrown while starting the task is swallowed.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    Log.e("Value_1", " : " + mosaicValue);

                    update_mosaic_bitmap(mosaicValue);

                }catch (Exception e)
                {

                }
            }
        });


        cancel_mosaic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_mosaic_layout();
            }
        });

        // Commits whatever edit_temp holds: the last mosaic result, or the committed image itself
        // if no mosaic run has finished since the panel opened.
        confirm_mosaic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConstantMain.altered_bitmap=edit_temp;

                close_mosaic_layout();
            }
        });


        focus_seekBar = (SeekBar) findViewById(R.id.seekBar_focus);

        // Steps run from 0 to 7, and step 0 is sent as 1, so the focus tool always receives a
        // value from 1 to 7.
        focus_seekBar.setMax(7);
        focus_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int blurValue;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                blurValue=progress;
                if(blurValue == 0)
                    blurValue=1;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // As with the mosaic, work starts only on release, using the value stored by the last
            // onProgressChanged.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                try {

                    update_blur_bitmap(blurValue);

                }catch (Exception e)
                {

                }
            }

        });

        // After closing, the working copy is reset to the committed image, so a later confirm
        // cannot pick up a discarded focus result.
        cancel_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                close_focus_layout();
                edit_temp =ConstantMain.altered_bitmap;
            }
        });

        confirm_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commits the last focus result, or the committed image unchanged if no run has
                // finished since the panel opened.
                ConstantMain.altered_bitmap=edit_temp;

                close_focus_layout();
            }
        });


        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_saving_bitmap_fore();
            }
        });

        LinearLayout.LayoutParams item_param = new LinearLayout.LayoutParams(width * 15 / 100, width * 15 / 100);
        item_param.setMargins(0, 0, width * 2 / 100, width * 2 / 100);

        LinearLayout.LayoutParams cancel_height = new LinearLayout.LayoutParams(height * 3 / 100, height * 3 / 100);

        LinearLayout.LayoutParams confirm_height = new LinearLayout.LayoutParams(height * 3 / 100, height * 3 / 100);

        LinearLayout.LayoutParams close_height = new LinearLayout.LayoutParams(height * 4 / 100, height * 4 / 100);

        LinearLayout.LayoutParams more_height = new LinearLayout.LayoutParams(height * 5 / 100, height * 5 / 100);

        LinearLayout.LayoutParams check_height = new LinearLayout.LayoutParams(height * 3 / 100, height * 3 / 100);

        LinearLayout.LayoutParams download_height = new LinearLayout.LayoutParams(height * 3 / 100, height * 3 / 100);

        // A square 3% of the screen height on each side, for example 1920*3/100 = 57 px. Every
        // confirm and cancel icon below shares this one params object.
        LinearLayout.LayoutParams size_height = new LinearLayout.LayoutParams(height * 3 / 100, height * 3 / 100);


        confirm_focus.setLayoutParams(size_height);
        cancel_focus.setLayoutParams(size_height);
        confirm_mosaic.setLayoutParams(size_height);
        cancel_mosaic.setLayoutParams(size_height);
        cancel_seekbar_effect.setLayoutParams(size_height);
        confirm_seekbar_effect.setLayoutParams(size_height);
        confirm_seekbar_effect.setLayoutParams(size_height);
        cancel_seekbar_effect.setLayoutParams(size_height);
        confirm_crop.setLayoutParams(size_height);
        cancel_crop.setLayoutParams(size_height);
        confirm_rotate.setLayoutParams(size_height);
        cancel_rotate.setLayoutParams(size_height);
        confirm_filter.setLayoutParams(size_height);
        cancel_filter.setLayoutParams(size_height);

        // Crop commit: the cropped region is rescaled to fit the same width-by-width square as the
        // startup image, so a small crop is enlarged. For example, a 300x400 crop on a 1080-wide
        // screen becomes 810x1080. close_crop_layout then sizes saving_layout to match.
        confirm_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConstantMain.altered_bitmap = null;
                ConstantMain.altered_bitmap = resize_with_aspect_ratio(_show_image_crop.getCroppedImage(), width, width);
                original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
                close_crop_layout();
            }
        });

        cancel_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_crop_layout();
            }
        });

        // Rotate commit: edit_temp holds every rotation and flip applied since the panel opened,
        // so all of them are committed together.
        confirm_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantMain.altered_bitmap=edit_temp;
                original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
                close_rotate_layout();
            }
        });

        // Discards the rotations by resetting the working copy to the committed image and showing
        // it.
        cancel_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edit_temp = ConstantMain.altered_bitmap;

                original_imageView.setImageBitmap(edit_temp);
                close_rotate_layout();
            }
        });

        // Filter cancel resets the working copy. close_filter_layout then removes the GL surface
        // and shows the committed image.
        cancel_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                edit_temp = ConstantMain.altered_bitmap;
                close_filter_layout();

            }
        });

        // Filter commit is asynchronous: saveImage hands a bitmap to onSaved, which makes it both
        // the working and the committed image before closing the panel. If onSaved gets null, only
        // a log line is written and the panel stays open. An exception from saveImage is swallowed
        // and also leaves the panel open.
        confirm_filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                try {
                    mMagicImageDisplay.saveImage(edit_temp, new SaveTask.onPictureSaveListener() {

                        @Override
                        public void onSaved(Bitmap bitmap) {
                            if (bitmap == null)
                                Log.e("STATUS", "bitmap is null");
                            else {
                                edit_temp = bitmap;
                                ConstantMain.altered_bitmap = edit_temp;
                                close_filter_layout();

                            }


                        }
                    });
                }
                catch (Exception e)
                {

                }
            }
        });


        cancel_seekbar_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close_seekBar_layout();
            }
        });

        // Adjust commit: the GPU view's capture replaces the committed bitmap. If capture throws,
        // the committed bitmap is kept. The panel closes either way, and close_seekBar_layout then
        // shows altered_bitmap.
        confirm_seekbar_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    ConstantMain.altered_bitmap = gpu_imageVIew.capture();
                }catch (Exception e)
                {

                }
                close_seekBar_layout();
            }
        });

        // Tapping the main image calls hide_border, which hides the control items of every sticker
        // in the static lists.
        original_imageView = (ImageView) findViewById(R.id.original_imageView);
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        original_imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try{
                    hide_border();
                }
                catch (Exception e)
                {

                }
            }
        });


        // Sets up the main bar, the edit sub-bar and both sticker lists. The filter list is filled
        // further down by add_filter_value; Event_3 reads it only when the Adjust panel opens.
        Event_1();
        Event_2();
        sticker_action();
        sticker_item_action(this);

        // Rotate actions change only edit_temp and the preview; nothing is committed until
        // confirm_rotate. One quarter turn changes a 1080x810 image into 810x1080, and two taps on
        // Rotate right give a 180-degree turn.
        TwoWayView rotateList = (TwoWayView) findViewById(R.id.edit_option_rotate);
        rotateList.setAdapter(new EditImageActionAdapter(this, rotate_images, rotate_name, width * 25 / 100));

        rotateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                switch (position) {
                    case 0:
                        edit_temp = rotateBitmap(edit_temp, -90);
                        break;
                    case 1:
                        edit_temp = rotateBitmap(edit_temp, 90);
                        break;
                    case 2:
                        // This is flip(src, type=1, check=2, 1, 1). type equals the FLIP_VERTICAL
                        // argument (1) and check does not, so preScale(-1, 1) mirrors the image
                        // left to right, matching "Flip Horizontally".
                        edit_temp=flip(edit_temp,FLIP_VERTICAL,FLIP_HORIZONTAL, FLIP_VERTICAL, FLIP_VERTICAL);
                        break;
                    case 3:
                        // All four arguments are 1, so type and check both equal the FLIP_VERTICAL
                        // argument, and preScale(1, -1) turns the image upside down, matching
                        // "Flip Vertically".
                        edit_temp=flip(edit_temp,FLIP_VERTICAL,FLIP_VERTICAL, FLIP_VERTICAL, FLIP_VERTICAL);
                        break;

                }
                original_imageView.setImageBitmap(edit_temp);
            }
        });

        _show_image_crop = (CropImageView) findViewById(R.id.show_image_crop);

        TwoWayView cropList = (TwoWayView) findViewById(R.id.edit_option_crop);
        cropList.setAdapter(new EditImageActionAdapter(this, crop_images, crop_name, width * 25 / 100));

        // Position 0 frees the crop frame. Positions 1 to 6 lock it to the ratio named in
        // crop_name at the same index, given as width then height, so 16:9 is wider than it is
        // tall.
        cropList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:

                        _show_image_crop.setFixedAspectRatio(false);
                        break;
                    case 1:

                        _show_image_crop.setFixedAspectRatio(true);
                        _show_image_crop.setAspectRatio(1, 1);
                        break;
                    case 2:

                        _show_image_crop.setFixedAspectRatio(true);
                        _show_image_crop.setAspectRatio(6, 7);
                        break;

                    case 3:

                        _show_image_crop.setFixedAspectRatio(true);
                        _show_image_crop.setAspectRatio(4, 5);
                        break;
                    case 4:

                        _show_image_crop.setFixedAspectRatio(true);
                        _show_image_crop.setAspectRatio(16, 9);
                        break;
                    case 5:

                        _show_image_crop.setFixedAspectRatio(true);
                        _show_image_crop.setAspectRatio(3, 2);
                        break;
                    case 6:

                        _show_image_crop.setFixedAspectRatio(true);
                        _show_image_crop.setAspectRatio(4, 3);
                        break;

                }
            }
        });

        // Fills the filter list and the adjuster list once per activity instance; calling it again
        // would append a second set of fourteen.
        add_filter_value();




    }

    /**
     * Opens a dialog that edits the single text overlay. The input starts with the current trimmed
     * text, the spinner picks a font index kept in MainApplication, and the colour button opens
     * the picker. Only OK applies colour, font and text together; cancel leaves mTv_text as it
     * was. Each call also resets the overlay's size and listeners, and tapping the overlay calls
     * this method again.
     */
    public void AddText() {
        final Dialog dialog = new Dialog(Shape_Image_Edit.this);
        dialog.setContentView(R.layout.text_custom_dialog);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog spans the full width, is as tall as its content, and sits at the left edge,
        // centred vertically.
        window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        et_view = (EditText) dialog.findViewById(R.id.et_view);
        et_view.setText("" + mTv_text.getText().toString().trim());
        dialog.show();

        mSpinner_text_style = (Spinner) dialog.findViewById(R.id.spinner_text_style);
        mIbtn_color_text = (ImageButton) dialog.findViewById(R.id.ibtn_color_text);
        // Fonts come from ConstantMain.Font_style. The selected position is stored with
        // mGlobal.setPosition, and the OK handler reads it back to pick the typeface.
        mSpinner_text_style.setAdapter(new MyAdapter(Shape_Image_Edit.this, R.layout.spinner_row,
                ConstantMain.Font_style));
        mSpinner_text_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mGlobal.setPosition(position);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mIbtn_color_text.setBackgroundColor(mGlobal.getColor());
        mIbtn_color_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                // On every OK, the font at the stored index is loaded from assets and the trimmed
                // input replaces the overlay's text.
                mTv_text.setTextColor(mGlobal.getColor());
                mTv_text.setTypeface(Typeface.createFromAsset(Shape_Image_Edit.this.getAssets(),
                        ConstantMain.Font_style[mGlobal.getPosition()]));
                mTv_text.setText(et_view.getText().toString().trim());
                dialog.dismiss();
            }
        });

        // setTextSize(float) takes scaled pixels, so the overlay text is 50 sp.
        mTv_text.setTextSize(50);
        mTv_text.setOnTouchListener(new MultiTouchListener());
        mTv_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AddText();
            }
        });

    }

    /**
     * Spinner adapter that draws every row, both closed and in the drop-down, as the same sample
     * label in the font at that row's index of Font_style. Each call inflates a new row view and
     * creates a typeface from assets. The string array given to the constructor only sets the
     * number of rows.
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.spinner_row, parent, false);

            TextView label = (TextView) row.findViewById(R.id.textView1);
            label.setText("PIP Camera");
            label.setTypeface(Typeface.createFromAsset(Shape_Image_Edit.this.getAssets(), ConstantMain.Font_style[position]));

            return row;
        }
    }

    /**
     * The picker starts at the colour stored in MainApplication. Picking a colour updates the
     * stored colour and the button's background, but the text itself changes colour only when OK
     * is pressed in the text dialog.
     */
    public void showColorPickerDialogDemo() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, mGlobal.getColor(),
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {

                        mIbtn_color_text.setBackgroundColor(color);
                        mGlobal.setColor(color);

                    }
                });
        colorPickerDialog.show();
    }

    /**
     * Horizontal list of sticker categories. The category adapter receives the screen width and
     * height to size its cells.
     */
    public void sticker_action() {
        Shape_Sticker_cat_adapter dataAdapter = new Shape_Sticker_cat_adapter(this, width, height);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sticker_cat);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(dataAdapter);
    }

    /**
     * Grid of sticker items, seven per row, shown in the static shape_sticker_items list that
     * open_sticker_layout and close_sticker_layout show and hide.
     */
    public void sticker_item_action(Context context) {
        final Shape_Sticker_Item_Adapter dataAdapter = new Shape_Sticker_Item_Adapter(context, width, height);
        shape_sticker_items.setLayoutManager(new GridLayoutManager(context, 7));
        shape_sticker_items.setItemAnimator(new DefaultItemAnimator());

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(context, R.dimen.item_offset);
        shape_sticker_items.addItemDecoration(itemDecoration);
        shape_sticker_items.setAdapter(dataAdapter);
    }

    /**
     * Main bar: Edit, Filter and Sticker toggle their panels according to their flags, while Text
     * always opens the text dialog.
     */
    public void Event_1() {
        TwoWayView event1_list = (TwoWayView) findViewById(R.id.event_1);
        event1_list.setAdapter(new EditImageActionAdapter(this, item_images, item_images_name, width * 25 / 100));

        event1_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                switch (position) {
                    case 0:
                        if (is_edit_open == 0) {
                            open_edit_layout();
                        } else
                            close_edit_layout();
                        break;
                    case 1:

                        AddText();
                        break;
                    case 2:

                        if (is_filter_open == 0) {
                            open_filter_layout();
                        } else
                            close_filter_layout();
                        break;
                    case 3:
                        if (is_sticker_open == 0) {
                            open_sticker_layout();
                        } else
                            close_sticker_layout();
                        break;

                }
            }
        });
    }


    /**
     * Edit sub-bar: each entry opens its panel only while that panel is closed; the panel is
     * closed by its own confirm, cancel or back. Rotate first resets the working copy to the
     * committed image, so rotations start from it.
     */
    public void Event_2() {

        TwoWayView event_2_list = (TwoWayView) findViewById(R.id.edit_option_list);

        Integer[] edit_images = {R.drawable.edit_btn_color_setting,
                R.drawable.edit_btn_out_focusing, R.drawable.edit_btn_mosaic,
                R.drawable.edit_btn_rotate, R.drawable.edit_btn_crop};

        String[] edit_name = {"Adjust", "Focusing", "Mosaic", "Rotate", "Crop"};

        event_2_list.setAdapter(new EditImageActionAdapter(this, edit_images, edit_name, width * 25 / 100));

        event_2_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                switch (position) {
                    case 0:
                        if (is_seekBar_open == 0) {
                            open_seekBar_layout();
                        }
                        break;
                    case 1:

                        if (is_focus_open == 0) {
                            open_focus_layout();
                        }
                        break;
                    case 2:

                        if (is_mosaic_open == 0) {
                            open_mosaic_layout();
                        }
                        break;
                    case 3:
                        if (is_rotate_open == 0) {
                            edit_temp = ConstantMain.altered_bitmap;
                            open_rotate_layout();
                        }
                        break;
                    case 4:
                        if (is_crop_open == 0) {
                            open_crop_layout();
                        }
                        break;
                }
            }
        });
    }



    /**
     * Builds the fourteen adjustable filters with fixed starting parameters and wraps each one in
     * a FilterAdjuster at the same index. The labels in Event_3 must stay in this order.
     */
    public void add_filter_value() {
        filters.add(new GPUImageBrightnessFilter(2.0f));

        filters.add(new GPUImageContrastFilter(2.0f));

        filters.add(new GPUImageSaturationFilter(1.0f));

        filters.add(new GPUImageHueFilter(1.0f));

        filters.add(new GPUImageGammaFilter(1.0f));

        filters.add(new GPUImageSepiaFilter(1.0f));

        filters.add(new GPUImageSharpenFilter(1.0f));

        filters.add(new GPUImageEmbossFilter(1.0f));

        filters.add(new GPUImageHighlightShadowFilter(1.0f, 1.0f));

        filters.add(new GPUImageRGBFilter(1.0f, 1.0f, 1.0f));

        filters.add(new GPUImageWhiteBalanceFilter(1.0f, 1.0f));

        filters.add(new GPUImageBulgeDistortionFilter());

        filters.add(new GPUImageHazeFilter(1.0f, 1.0f));

        filters.add(new GPUImageSwirlFilter());


        for (int i = 0; i < filters.size(); i++) {

            mFilterAdjuster_list.add(new GPUImageFilterTools.FilterAdjuster(filters.get(i)));

        }

    }

    /**
     * Rebuilds the Adjust list each time the panel opens, giving the adapter the labels, the
     * screen size and both parallel lists. A one-column grid lays the rows out vertically.
     */
    public void Event_3() {

        String[] filter_items = {"Brightness", "Contrast", "Saturation", "HueFilter", "GammaFilter", "SepiaFilter", "SharpenFilter",
                "EmbossFilter", "HighlightShadowFilter", "RGBFilter", "WhiteBalanceFilter", "BulgeDistortionFilter", "HazeFilter",
                "SwirlFilter"};

        EditImageActionAdapterOption dataAdapter = new EditImageActionAdapterOption(this, filter_items, width, height, mFilterAdjuster_list, filters);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.action_edit);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        if (recyclerView.getItemDecorationCount() == 0) // one spacing for every opening
            recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(dataAdapter);

    }

    /**
     * The panel slides up over 200 ms, from a translationY equal to its own height down to 0, and
     * becomes visible as the slide starts. If it has not been laid out yet, getHeight returns 0
     * and the panel appears in place without moving. The flag is set before the animation starts,
     * so a second tap during the slide already sees the panel as open.
     */
    public void open_edit_layout() {

        is_edit_open = 1;

        ObjectAnimator translation = ObjectAnimator.ofFloat(mEditLayout, "translationY", mEditLayout.getHeight(), 0);
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mEditLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }

    /**
     * Reverse slide. The panel becomes INVISIBLE at the end of the animation or on cancel, so it
     * keeps its layout space and its measured height for the next opening.
     */
    public void close_edit_layout() {

        is_edit_open = 0;

        ObjectAnimator translation = ObjectAnimator.ofFloat(mEditLayout, "translationY", 0, mEditLayout.getHeight());
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mEditLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mEditLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }

    /**
     * Sticker panel: sticker_parent shows at once, and the panel and the item grid become visible
     * as the slide starts.
     */
    public void open_sticker_layout() {

        is_sticker_open = 1;

        sticker_parent.setVisibility(View.VISIBLE);
        ObjectAnimator translation = ObjectAnimator.ofFloat(mStickerLayout, "translationY", mStickerLayout.getHeight(), 0);
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mStickerLayout.setVisibility(View.VISIBLE);
                shape_sticker_items.setVisibility(View.VISIBLE);
            }


            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }


            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        translation.start();
    }


    /**
     * Unlike the other closing methods, this one hides the sticker parent and the item grid before
     * the slide, and GONE removes them from layout; only mStickerLayout slides out.
     */
    public void close_sticker_layout() {
        is_sticker_open = 0;
        sticker_parent.setVisibility(View.GONE);
        shape_sticker_items.setVisibility(View.GONE);

        ObjectAnimator translation = ObjectAnimator.ofFloat(mStickerLayout, "translationY", 0, mStickerLayout.getHeight());
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mStickerLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mStickerLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }

    /**
     * Adjust panel: hides the main preview and puts a fresh GPUImageView, sized to the committed
     * bitmap, into gpuimage_parent; Event_3 then rebuilds the slider rows for this view.
     * _last_seekbar_gpuimage is reset to 0 on each opening.
     */
    public void open_seekBar_layout() {

        is_seekBar_open = 1;

        ConstantMain._last_seekbar_gpuimage = 0;
        original_imageView.setVisibility(View.GONE);
        // The static field is replaced with each opening. confirm_seekbar_effect captures
        // whichever view is current. The slider rows drive ImageEditing's field, so it gets this view too.
        ImageEditing.gpu_imageVIew = gpu_imageVIew = new GPUImageView(Shape_Image_Edit.this);
        gpu_imageVIew.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight()));
        gpu_imageVIew.setImage(ConstantMain.altered_bitmap);

        gpuimage_parent.addView(gpu_imageVIew);
        gpuimage_parent.setVisibility(View.VISIBLE);

        Event_3();

        ObjectAnimator translation = ObjectAnimator.ofFloat(mSeekBarLayout, "translationY", mSeekBarLayout.getHeight(), 0);
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mSeekBarLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }

    /**
     * removeAllViews drops this opening's GPUImageView, so each opening adds exactly one. The main
     * preview comes back showing altered_bitmap, which confirm may just have replaced.
     */
    public void close_seekBar_layout() {

        is_seekBar_open = 0;

        gpuimage_parent.removeAllViews();
        gpuimage_parent.setVisibility(View.GONE);
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        original_imageView.setVisibility(View.VISIBLE);

        ObjectAnimator translation = ObjectAnimator.ofFloat(mSeekBarLayout, "translationY", 0, mSeekBarLayout.getHeight());
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mSeekBarLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mSeekBarLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();

    }

    public void open_focus_layout() {

        is_focus_open = 1;
        edit_temp = ConstantMain.altered_bitmap; // the tool starts from the committed image
        // Resetting the slider changes no image; work starts only in onStopTrackingTouch.
        focus_seekBar.setProgress(0);
        ObjectAnimator translation = ObjectAnimator.ofFloat(mFocusLayout, "translationY", mFocusLayout.getHeight(), 0);
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFocusLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();

    }

    /**
     * Shows the committed image, dropping any preview. edit_temp is left alone here; the focus
     * cancel button resets it itself.
     */
    public void close_focus_layout() {

        is_focus_open = 0;

        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);

        ObjectAnimator translation = ObjectAnimator.ofFloat(mFocusLayout, "translationY", 0, mFocusLayout.getHeight());
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFocusLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFocusLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }

    /**
     * The mosaic panel also shows the committed image as soon as it opens, before any slider run.
     */
    public void open_mosaic_layout() {

        is_mosaic_open = 1;
        edit_temp = ConstantMain.altered_bitmap; // the tool starts from the committed image

        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        mosaic_seekBar.setProgress(0);
        ObjectAnimator translation = ObjectAnimator.ofFloat(mMosaicLayout, "translationY", mMosaicLayout.getHeight(), 0);
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mMosaicLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }

    public void close_mosaic_layout() {

        is_mosaic_open = 0;
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);


        ObjectAnimator translation = ObjectAnimator.ofFloat(mMosaicLayout, "translationY", 0, mMosaicLayout.getHeight());
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mMosaicLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mMosaicLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();

    }

    /**
     * Filter panel: every opening builds a new GLSurfaceView sized to the committed bitmap and a
     * new MagicImageDisplay on it, initialises FilterLayoutUtils with that display, and loads the
     * committed bitmap. A failure to load is only printed. close_filter_layout removes the surface
     * again.
     */
    public void open_filter_layout() {

        is_filter_open = 1;
        edit_temp = ConstantMain.altered_bitmap; // the tool starts from the committed image
        filter_parent.setVisibility(View.VISIBLE);
        GLSurfaceView surface = new GLSurfaceView(Shape_Image_Edit.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight());
        surface.setLayoutParams(params);
        mMagicImageDisplay = new MagicImageDisplay(Shape_Image_Edit.this, surface);
        new FilterLayoutUtils(Shape_Image_Edit.this, mMagicImageDisplay).init();
        try {
            mMagicImageDisplay.setImageBitmap(ConstantMain.altered_bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        glsurfaceview_parent.setVisibility(View.VISIBLE);
        glsurfaceview_parent.addView(surface);


        ObjectAnimator translation = ObjectAnimator.ofFloat(mFilterLayout, "translationY", mFilterLayout.getHeight(), 0);
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }

    /**
     * Removes this opening's surface, so the next opening adds its own. The preview shows
     * altered_bitmap, which confirm may just have replaced.
     */
    public void close_filter_layout() {

        is_filter_open = 0;
        glsurfaceview_parent.removeAllViews();
        glsurfaceview_parent.setVisibility(View.GONE);
        filter_parent.setVisibility(View.GONE);

        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        ObjectAnimator translation = ObjectAnimator.ofFloat(mFilterLayout, "translationY", 0, mFilterLayout.getHeight());
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }


    /**
     * Crop works on altered_bitmap directly, not on edit_temp.
     */
    public void open_crop_layout() {

        is_crop_open = 1;
        _show_image_crop.setImageBitmap(ConstantMain.altered_bitmap);
        crop_imageView_parent.setVisibility(View.VISIBLE);

        ObjectAnimator translation = ObjectAnimator.ofFloat(mCropLayout, "translationY", mCropLayout.getHeight(), 0);
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCropLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }

    public void close_crop_layout() {

        is_crop_open = 0;
        _show_image_crop.setImageBitmap(null);
        crop_imageView_parent.setVisibility(View.GONE);
        saving_layout.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight())); // the capture takes the new size

        ObjectAnimator translation = ObjectAnimator.ofFloat(mCropLayout, "translationY", 0, mCropLayout.getHeight());
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCropLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCropLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();

    }

    /**
     * Opening the rotate panel changes no bitmap; Event_2 sets edit_temp just before calling this
     * method.
     */
    public void open_rotate_layout() {

        is_rotate_open = 1;

        ObjectAnimator translation = ObjectAnimator.ofFloat(mRotateLayout, "translationY", mRotateLayout.getHeight(), 0);
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mRotateLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();
    }

    /**
     * Shows altered_bitmap, so after cancel and confirm alike the preview matches the committed
     * image. The resize keeps saving_layout in step with a rotated width and height.
     */
    public void close_rotate_layout() {

        is_rotate_open = 0;
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        saving_layout.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight())); // the capture takes the new size

        ObjectAnimator translation = ObjectAnimator.ofFloat(mRotateLayout, "translationY", 0, mRotateLayout.getHeight());
        translation.setDuration(200);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mRotateLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mRotateLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translation.start();

    }

    /**
     * Builds a mirrored bitmap from src. type chooses the outer branch and check the inner one,
     * and each is compared with the last two arguments rather than the static fields of the same
     * names. The rotate list shows both traced calls. A type that matches neither argument returns
     * null, and the scale (1, 1) branch applies no mirroring.
     */
    public Bitmap flip(Bitmap src, int type, int check, int FLIP_VERTICAL, int FLIP_HORIZONTAL) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // if vertical
        if (type == FLIP_VERTICAL) {
            if (check == FLIP_VERTICAL) {
                matrix.preScale(1.0f, -1.0f);
            } else {
                matrix.preScale(-1.0f, 1.0f);
            }
        } else if (type == FLIP_HORIZONTAL) {
            if (check == FLIP_VERTICAL) {
                matrix.preScale(-1.0f, 1.0f);
            } else {
                matrix.preScale(1.0f, 1.0f);
            }
        } else {
            return null;
        }

        // return bitmap to new bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Rotates with postRotate, and createBitmap sizes the new bitmap to the rotated bounds, so
     * width and height swap for plus or minus 90 degrees. The recycled check only writes a log
     * line.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        if (source.isRecycled())
            Log.e("CHECK", "true");
        else
            Log.e("CHECK", "false");


        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Keeps the aspect ratio. A source taller than it is wide gets exactly desiredHeight and a
     * proportional width; any other source gets exactly desiredWidth and a proportional height.
     * With a square target, as in onCreate, the result fits inside the square. Sizes are cut down
     * to whole pixels by the int cast. If either desired size is 0 or less, the bitmap is returned
     * unscaled.
     */
    public static Bitmap resize_with_aspect_ratio(Bitmap bitmap, int desiredWidth, int desiredHeight) {

        Bitmap output = null;

        if (desiredHeight > 0 && desiredWidth > 0) {

            double sourceWidth = bitmap.getWidth();

            double sourceHeight = bitmap.getHeight();

            double scaledHeight = 0,scaledWidth = 0;

            if (sourceHeight > sourceWidth) {

                scaledHeight = desiredHeight;

                scaledWidth = desiredHeight / (sourceHeight / sourceWidth);

            } else {

                scaledWidth = desiredWidth;

                // For example, a 2000x1000 source scaled to 1080 wide gives 1080 / (2000 / 1000) =
                // 540 px high.
                scaledHeight = desiredWidth / (sourceWidth / sourceHeight);
            }

            output = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight, true);
        } else {
            output = bitmap;
        }
        return output;
    }

    /**
     * Two-pass decode. The first pass, with inJustDecodeBounds, reads only the size; the second
     * decodes the image scaled down by inSampleSize. A 4000x3000 file with a 1000x1000 request
     * gives min(4, 3) = 3, which the decoder may round down to a power of two. When both requested
     * sizes are 0 or less, the full-size image is decoded.
     */
    public Bitmap decode_bitmap_from_file(String photo_path, int requestWidth,
                                          int requestHeight) {

        Bitmap photo_bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(photo_path, options);

        int width_actual = options.outWidth;
        int height_actual = options.outHeight;

        // Sample size for the requested dimensions
        if (requestWidth > 0 || requestHeight > 0)
            options.inSampleSize = Math.min(width_actual / requestWidth, height_actual / requestHeight);
        else
            options.inSampleSize = 1;

        options.inJustDecodeBounds = false;

        options.inPurgeable = true;

        photo_bitmap = BitmapFactory.decodeFile(photo_path, options);

        return photo_bitmap;
    }



    /*Fast approximate blur: averages eight neighbours at halving radii*/
    private Bitmap blurfast(Bitmap bmp, int radius) {

        // Each pass replaces every pixel at least r from the edges with the per-channel mean of
        // its eight neighbours r away: the four corners and four edge midpoints. The centre pixel
        // itself is not included. r halves each pass, so radius 8 runs passes at 8, 4, 2 and 1,
        // and a radius of 0 or less runs none. Pixels change in place, so later pixels in a pass
        // read neighbours already changed in that pass. The outer band of width r keeps its
        // values.
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pix = new int[w * h];
        bmp.getPixels(pix, 0, w, 0, 0, w, h);
        for (int r = radius; r >= 1; r /= 2) {
            for (int i = r; i < h - r; i++) {
                for (int j = r; j < w - r; j++) {
                    int tl = pix[(i - r) * w + j - r];
                    int tr = pix[(i - r) * w + j + r];
                    int tc = pix[(i - r) * w + j];
                    int bl = pix[(i + r) * w + j - r];
                    int br = pix[(i + r) * w + j + r];
                    int bc = pix[(i + r) * w + j];
                    int cl = pix[i * w + j - r];
                    int cr = pix[i * w + j + r];
                    // Each channel is masked in place, eight values are summed and shifted right
                    // by 3 to divide by 8, and the result is masked again. Eight red values sum to
                    // at most 0x7F80000, which fits in an int. Alpha is forced to 0xFF.
                    pix[(i * w) + j] = 0xFF000000
                            | (((tl & 0xFF0000)
                            + (tr & 0xFF0000)
                            + (tc & 0xFF0000)
                            + (bl & 0xFF0000)
                            + (br & 0xFF0000)
                            + (bc & 0xFF0000)
                            + (cl & 0xFF0000)
                            + (cr & 0xFF0000)) >> 3) & 0xFF0000
                            | (((tl & 0x00FF00)
                            + (tr & 0x00FF00)
                            + (tc & 0x00FF00)
                            + (bl & 0x00FF00)
                            + (br & 0x00FF00)
                            + (bc & 0x00FF00)
                            + (cl & 0x00FF00)
                            + (cr & 0x00FF00)) >> 3) & 0x00FF00
                            | (((tl & 0x0000FF)
                            + (tr & 0x0000FF)
                            + (tc & 0x0000FF)
                            + (bl & 0x0000FF)
                            + (br & 0x0000FF)
                            + (bc & 0x0000FF)
                            + (cl & 0x0000FF)
                            + (cr & 0x0000FF)) >> 3) & 0x0000FF;
                }
            }
        }

        // output bitmap
        Bitmap bitmapResult = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        bitmapResult.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmapResult;


    }


    //get Blur Bitmap Renderscript
    @SuppressLint("NewApi")
    public Bitmap blur(Bitmap image) {

        // A null input returns null.
        Bitmap outputBitmap = null;


        if (image == null) {

        } else {
            // The output starts as a bitmap built from the input and is then overwritten with the
            // intrinsic's result. U8_4 means four 8-bit channels per pixel, which matches
            // ARGB_8888 input. A new RenderScript context is created on each call.
            outputBitmap = Bitmap.createBitmap(image);
            final RenderScript renderScript = RenderScript.create(this);
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
            Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

            //Intrinsic Gausian blur filter
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            theIntrinsic.setRadius(BLUR_RADIUS);
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);

        }
        return outputBitmap;
    }

    /**
     * Draws the image as flat squares of side step = 1/pro, or the whole image width when pro is
     * 0, each coloured from the source pixel at its centre. Rows and columns continue while their
     * index is below the fractional count, so a partial last square is drawn too. When a square's
     * centre falls outside the image, the pixel at the image centre is used. For a 1080x5 image at
     * 0.05: step is 20 and rowCount is 0.25, so one row runs, y = 10 lies past the height, and
     * every square takes the centre pixel's colour.
     */
    public static Bitmap getMosaicsBitmap(Bitmap mBackBitmap, double pro) {
        long now = System.currentTimeMillis();
        int wid = mBackBitmap.getWidth();
        int hig = mBackBitmap.getHeight();
        Bitmap bit = Bitmap.createBitmap(wid, hig, Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(bit);
        Paint pen = new Paint();
        double step;

        if (pro == 0) {
            step = wid;
        } else {
            step = 1 / pro;
        }

        double columnCount = wid / step;
        double rowCount = hig / step;

        for (int row = 0; row < rowCount; row++)
            for (int column = 0; column < columnCount; column++) {
                int x = (int) ((column + 0.5) * step);
                int y = (int) ((row + 0.5) * step);
                if (x < wid && y < hig)
                    pen.setColor(mBackBitmap.getPixel(x, y));
                else
                    pen.setColor(mBackBitmap.getPixel(wid / 2, hig / 2));

                int left = (int) (column * step);
                int top = (int) (row * step);
                int right = (int) ((column + 1) * step);
                int bottom = (int) ((row + 1) * step);
                can.drawRect(left, top, right, bottom, pen);
            }

        // Detaches the bitmap from the canvas before it is returned.
        can.setBitmap(null);

        Log.v(TAG, "DrawTime:" + (System.currentTimeMillis() - now));
        return bit;
    }

    private static final String TAG = "ContentValues";

    /**
     * Mosaic on a pixel array: blocksAcross = width * radio and blockSize = width / blocksAcross,
     * and each block is filled with its top-left pixel. A width of 1080 at 0.15 gives 162 blocks
     * of 6 px. If blocksAcross rounds to 0, or a block would be as large as either side of the
     * image, the canvas version above handles the image instead.
     */
    public static Bitmap getMosaicsBitmaps(Bitmap mBackBitmap, double radio) {
        long start = System.currentTimeMillis();
        int width = mBackBitmap.getWidth();
        int height = mBackBitmap.getHeight();
        int[] pixels = new int[width * height];

        mBackBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int blocksAcross = (int) (width * radio);

        int blockSize = blocksAcross == 0 ? width : width / blocksAcross;

        // For example, a 1080x5 image at 0.05 has blockSize 20, which is not below the height of
        // 5, so getMosaicsBitmap is used.
        if (blockSize >= width || blockSize >= height)
            return getMosaicsBitmap(mBackBitmap, radio);

        // Block origins step by blockSize, and each block writes only its own cells. No origin is
        // overwritten before its colour is read.
        for (int m = 0; m < height; m += blockSize) {
            for (int n = 0; n < width; n += blockSize) {
                int pixel = pixels[m * width + n];
                for (int i = 0; i < blockSize; i++) {
                    for (int j = 0; j < blockSize; j++) {
                        int pt = (m + i) * width + (n + j);
                        // Blocks in the last rows and columns can reach past the image, so
                        // writes beyond the array end or the row's end are dropped.
                        if (pt < pixels.length && n + j < width)
                            pixels[pt] = pixel;
                    }
                }
            }
        }
        Log.v(TAG, "DrawTime:" + (System.currentTimeMillis() - start));
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Runs the focus effect off the UI thread while the dialog shows. The input is always
     * altered_bitmap, so moving from 5 to 3 recomputes from the committed image rather than
     * stacking. On an exception the error is logged and edit_temp keeps whatever it held. Tasks
     * started by repeated releases run one after another, and the last one to finish sets
     * edit_temp.
     */
    public void update_blur_bitmap(final int value) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                progressDialog.show();


            }

            @Override
            protected Void doInBackground(Void... params) {
                try {


                    edit_temp = bfx.a(Shape_Image_Edit.this).c(value).a(ConstantMain.altered_bitmap);
                    // Fits the result into the committed bitmap's width and height. A result with
                    // the same aspect ratio comes back at exactly that size, so a commit keeps the
                    // size saving_layout was given.
                    edit_temp = resize_with_aspect_ratio(edit_temp, ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight());
                } catch (Exception e) {
                    Log.e("BITMAPNULL", " :Exception : " + e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void args) {
                // If no bitmap was produced, the committed image is shown instead.
                if (edit_temp == null) {
                    Log.e("BITMAPNULL", "true");
                    original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
                } else {
                    Log.e("BITMAPNULL", "false");

                    original_imageView.setImageBitmap(edit_temp);
                }

                // hide keeps the dialog object for the next run.
                progressDialog.hide();


            }
        }.execute();


    }

    /**
     * The mosaic counterpart of the focus task: getMosaicsBitmaps runs on altered_bitmap off the
     * UI thread, and its result becomes edit_temp and the preview. Nothing is committed until
     * confirm_mosaic.
     */
    public void update_mosaic_bitmap(final float value) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                progressDialog.show();


            }

            @Override
            protected Void doInBackground(Void... params) {
                edit_temp = getMosaicsBitmaps(ConstantMain.altered_bitmap, value);

                return null;
            }

            @Override
            protected void onPostExecute(Void args) {

                original_imageView.setImageBitmap(edit_temp);
                progressDialog.hide();


            }
        }.execute();


    }

    /**
     * onPreExecute runs on the UI thread, so saving_layout is captured there. Turning the drawing
     * cache off and on again discards any earlier cache, so the capture shows what is drawn now,
     * at the size saving_layout was given from altered_bitmap. doInBackground only stores the
     * capture in Shape_ForeGround. onPostExecute starts Shape_Activity with flag "shape" unless
     * the capture is null.
     */
    public void get_saving_bitmap_fore() {

        new AsyncTask<Void, Void, Void>() {


            @Override
            protected void onPreExecute() {
                saving_layout.setDrawingCacheEnabled(false);
                saving_layout.setDrawingCacheEnabled(true);
                saving_layout.buildDrawingCache(true);
                edit_temp = Bitmap.createBitmap(saving_layout.getDrawingCache());

            }

            @Override
            protected Void doInBackground(Void... params) {
                ConstantMain.Shape_ForeGround = edit_temp;
                return null;
            }

            @Override
            protected void onPostExecute(Void args) {

                if (edit_temp == null) {

                } else {
                    Intent intent = new Intent(Shape_Image_Edit.this, Shape_Activity.class);

                    intent.putExtra("flag", "shape");

                    startActivity(intent);

                }

            }
        }.execute();
    }

    /**
     * Writes the bitmap as JPEG at quality 100. File-not-found and I/O errors are printed rather
     * than thrown.
     */
    public String saveBitmap(Bitmap bitmap, File mFile) {

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(mFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a name from the current time: year and month, an underscore, then day, hour, minute
     * and second, with no zero padding. Calendar.MONTH counts from 0, and Calendar.HOUR is the
     * 12-hour field, running from 0 to 11.
     */
    public String get_name() {

        Calendar cal = Calendar.getInstance();

        String years = Integer.toString(cal.get(Calendar.YEAR));
        String month = Integer.toString(cal.get(Calendar.MONTH));
        String day = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
        String hours = Integer.toString(cal.get(Calendar.HOUR));
        String minute = Integer.toString(cal.get(Calendar.MINUTE));
        String second = Integer.toString(cal.get(Calendar.SECOND));

        return years + month + "_" + day + hours + minute + second;
    }

    /**
     * Calls setControlItemsHidden(true) on every image sticker, then on every text sticker. If the
     * image sticker loop throws, the method returns before the text stickers are reached.
     */
    public static void hide_border() {
        try {
            for (int i = 0; i < Sticker_view.size(); i++) {
                Sticker_view.get(i).setControlItemsHidden(true);
            }
        } catch (Exception e) {
            return;
        }

        for (int i = 0; i < Text_view.size(); i++) {
            Text_view.get(i).setControlItemsHidden(true);
        }

    }

    /**
     * Each press closes only the first open panel, checked in this order: focus, mosaic, crop,
     * rotate, Adjust, edit bar, stickers, filter. With no panel open, it starts Shape_Activity
     * with flag "shape" as apply does, but without a new capture, so Shape_ForeGround keeps
     * whatever it held before.
     */
    @Override
    public void onBackPressed() {

        if (is_focus_open != 0) {
            close_focus_layout();
        } else if (is_mosaic_open != 0) {
            close_mosaic_layout();
        } else if (is_crop_open != 0) {
            close_crop_layout();
        } else if (is_rotate_open != 0) {
            close_rotate_layout();
        } else if (is_seekBar_open != 0) {
            close_seekBar_layout();
        } else if (is_edit_open != 0) {
            close_edit_layout();
        } else if (is_sticker_open != 0) {
            close_sticker_layout();
        } else if (is_filter_open != 0) {
            close_filter_layout();
        } else {

            Intent intent = new Intent(Shape_Image_Edit.this, Shape_Activity.class);

            intent.putExtra("flag", "shape");

            startActivity(intent);
        }
    }

    /**
     * Only the reference to the filter display is dropped here, and only while the filter panel is
     * closed. The next filter panel opening creates a new one.
     */
    @Override
    protected void onPause() {

        super.onPause();

        if (mMagicImageDisplay != null && is_filter_open == 0) {
            mMagicImageDisplay = null;
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        if (mMagicImageDisplay != null && is_filter_open == 0) {
            mMagicImageDisplay = null;
        }
    }

}
