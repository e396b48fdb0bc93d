/*
 * Runs a single-image editing screen. It decodes a bitmap passed in the launching intent and fits
 * it into a square as wide as the screen. The user can then adjust, blur, mosaic, rotate, flip,
 * crop, filter, caption and add stickers to it, and the composed result is handed on to
 * Pip_Activity. Two bitmaps carry the state: ConstantMain.altered_bitmap holds the committed
 * image, and the static edit_temp holds the working preview of whichever tool is open. The rotate,
 * focus, mosaic and filter confirm buttons copy edit_temp into altered_bitmap. Tool panels slide
 * in and out with 200 ms translationY animations, and one int flag per panel tells Event_1,
 * Event_2 and onBackPressed what to open or close. Slow pixel work runs in AsyncTasks behind a
 * shared progress dialog, and Apply snapshots saving_layout into ConstantMain.ForeGround or
 * BackGround, depending on the Key extra.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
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
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Edit.GPUImageFilterTools;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.EditSticker.Pip_Sticker_Item_Adapter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.EditSticker.Pip_Sticker_cat_adapter;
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
import calsalor.faceswapcamera.snapphotoeditor.photofilter.PipEditor.Pip_Activity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieCamera.FilterLayoutUtils;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers.StickerImageView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Stickers.StickerTextView;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Template.ItemOffsetDecoration;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.View.MultiTouchListener;

/**
 * Almost every view field is bound inside onCreate's extras branch, so the handlers below assume
 * the activity was started with the ImageBit and Key extras.
 */
public class Pip_Image_Edit extends Activity {

    /**
     * Static, so these views can be reached without a reference to this activity; each new
     * instance rebinds them in onCreate.
     */
    public static FrameLayout edit_sticker_layout;
    /**
     * Recreated each time the Adjust panel opens and removed with the other children of
     * gpuimage_parent when it closes; the Adjust confirm button takes its result from this view
     * with capture().
     */
    public static GPUImageView gpu_imageVIew;
    public static RecyclerView pip_sticker_items;


    /**
     * Static lists that hide_border walks to hide the control handles of every sticker and text
     * item; nothing in this class adds to them or clears them.
     */
    public static ArrayList<StickerImageView> Sticker_view = new ArrayList<StickerImageView>();
    public static ArrayList<StickerTextView> Text_view = new ArrayList<StickerTextView>();
    public static boolean adding_text = false;
    /**
     * Working bitmap of the tool in use. The focus, mosaic, filter and rotate paths reset it to
     * altered_bitmap on opening, the tools write their previews into it, and their confirm buttons
     * copy it back. The background tasks also assign it, so the last write wins.
     */
    public static Bitmap edit_temp = null;
    public static String text_add = null;

    /**
     * Radius handed to ScriptIntrinsicBlur in blur(); 25 is the largest radius that intrinsic
     * accepts.
     */
    private static final float BLUR_RADIUS = 25f;
    /**
     * Passed as arguments to flip(), whose parameters of the same names hide these fields; the
     * rotate list handler shows how the four values pick the mirror axis.
     */
    static int FLIP_VERTICAL = 1;
    static int FLIP_HORIZONTAL = 2;
    // screen size
    int height, width;
    /**
     * Encoded image bytes from the ImageBit extra, decoded once in onCreate.
     */
    byte[] byteArray;
    Bundle extras;
    private Spinner mSpinner_text_style;
    private ImageButton mIbtn_color_text;
    private MainApplication mGlobal;
    SubsamplingScaleImageView zoomable_imageView;
    EditText et_view;
    private AutoResizeTextView mTv_text;
    /**
     * Main preview. It shows altered_bitmap or a tool's edit_temp, and a tap on it hides the
     * sticker and text handles.
     */
    ImageView original_imageView;
    private FrameLayout frotext;
    // layouts
    LinearLayout mEditLayout, mStickerLayout;
    LinearLayout mFilterLayout, mSeekBarLayout, mRotateLayout, mCropLayout,
            mWatermarkLayout, mFocusLayout, mMosaicLayout;
    LinearLayout gpuimage_parent, glsurfaceview_parent, crop_imageView_parent,
            sticker_parent;
    RelativeLayout filter_parent;
    // filter variables
    MagicImageDisplay mMagicImageDisplay;
    /**
     * Parallel to filters: entry i adjusts filters.get(i). add_filter_value fills both lists in
     * one pass, in the order that Event_3's names expect.
     */
    ArrayList<GPUImageFilterTools.FilterAdjuster> mFilterAdjuster_list = new ArrayList<GPUImageFilterTools.FilterAdjuster>();
    // Dashboard items
    Integer[] item_images = { R.drawable.edit_btn_edit,
            R.drawable.edit_btn_text_, R.drawable.edit_btn_filter,
            R.drawable.edit_btn_sticker, };
    String[] item_images_name = { "Edit", "Text", "Filter", "Sticker" };
    /**
     * Order must match the rotate list handler: positions 0 and 1 rotate, 2 and 3 mirror.
     */
    Integer[] rotate_images = { R.drawable.edit_btn_rotate_ccw,
            R.drawable.edit_btn_rotate_cw, R.drawable.edit_btn_flip_left,
            R.drawable.edit_btn_flip_top, };
    String[] rotate_name = { "Rotate left", "Rotate right", "Flip Horizontally",
            "Flip Vertically" };
    /**
     * Index i matches case i in the crop list handler, which applies the ratio named at
     * crop_name[i]. "Free" turns the fixed ratio off, and the circle icon is paired with 1:1.
     */
    Integer[] crop_images = { R.drawable.edit_btn_ratio_free,
            R.drawable.edit_btn_ratio_circle, R.drawable.edit_btn_ratio_6x7,
            R.drawable.edit_btn_ratio_4x5, R.drawable.edit_btn_ratio_16x9,
            R.drawable.edit_btn_ratio_3x2, R.drawable.edit_btn_ratio_4x3, };
    String[] crop_name = { "Free", "1:1", "6:7", "4:5", "16:9", "3:2", "4:3" };
    SeekBar focus_seekBar, mosaic_seekBar;
    /**
     * Crop view. It is loaded with altered_bitmap when the crop panel opens and given a null
     * bitmap when it closes.
     */
    CropImageView _show_image_crop;
    // Filter
    ArrayList<GPUImageFilter> filters = new ArrayList<>();
    // open state of each panel (0 = closed)
    int is_crop_open = 0;
    int is_edit_open = 0;
    int is_filter_open = 0;
    int is_focus_open = 0;
    int is_mosaic_open = 0;
    int is_rotate_open = 0;
    int is_seekBar_open = 0;
    int is_sticker_open = 0;
    /**
     * Height of the bottom tool area, computed in onCreate from the screen size.
     */
    int left_height;
    /**
     * Shared non-cancelable dialog shown around the blur and mosaic tasks; hide() keeps it so it
     * can be shown again.
     */
    ProgressDialog progressDialog;
    RelativeLayout saving_layout;
    /**
     * Full-size decode of byteArray; only its fitted copy is kept, in ConstantMain.altered_bitmap.
     */
    Bitmap effect_bitmap = null;
    LinearLayout sharing_layout;

    /**
     * The Key extra. Apply compares it with "Foreground" and "Background" to choose the
     * ConstantMain slot, and forwards it to Pip_Activity under "key"; any other value makes Apply
     * do nothing.
     */
    String key;

    /**
     * Builds the whole screen, but only when the intent carries extras; without them no view is
     * bound and no listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pip_image_editing);


        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        mGlobal = (MainApplication) getApplication();

        if (getIntent().getExtras() != null) {

            Toast.makeText(Pip_Image_Edit.this, "Pip", Toast.LENGTH_SHORT).show();
            extras = getIntent().getExtras();
            // The image arrives as encoded bytes, and key decides which slot Apply fills.
            byteArray = extras.getByteArray("ImageBit");
            key = extras.getString("Key");

            Log.d("result", "-----------key-------" + key);

            // Needs a decodable ImageBit extra. byteArray.length is read directly, and the resize
            // that follows reads the decoded bitmap's size.
            effect_bitmap = BitmapFactory.decodeByteArray(byteArray, 0,
                    byteArray.length);
            Log.d("result", "-----------key-------" + effect_bitmap);

            // Fits the image inside a width×width square and keeps its ratio. On a 1080-pixel-wide
            // screen a 3000×2000 photo becomes 1080×720, and a 2000×4000 one becomes 540×1080.
            ConstantMain.altered_bitmap = resize_with_aspect_ratio(effect_bitmap, width,
                    width);

            // The working bitmap starts as the same object as the committed one.
            edit_temp = ConstantMain.altered_bitmap;

            RelativeLayout frameLayout = (RelativeLayout) findViewById(R.id.second);
            RelativeLayout frameLayoutbottom = (RelativeLayout) findViewById(R.id.third);
            // Space left below the square preview after 10% of the screen height is reserved. On a
            // 1080×1920 screen that is 1920 − (1080 + 192) = 648 pixels; the integer division
            // truncates the 10%.
            left_height = height - (width + height * 10 / 100);

            // The preview area is a width×width square, the same box the image was fitted into.
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
                    width));
            frameLayoutbottom.setLayoutParams(new LinearLayout.LayoutParams(
                    width, left_height));

            mEditLayout = (LinearLayout) findViewById(R.id.layout_edit);
            mStickerLayout = (LinearLayout) findViewById(R.id.layout_sticker);

            sticker_parent = (LinearLayout) findViewById(R.id.sticker_parent);

            pip_sticker_items = (RecyclerView) findViewById(R.id.sticker_items);

            mSeekBarLayout = (LinearLayout) findViewById(R.id.layout_seekBar);
            mRotateLayout = (LinearLayout) findViewById(R.id.layout_rotate);
            mCropLayout = (LinearLayout) findViewById(R.id.layout_crop);
            mWatermarkLayout = (LinearLayout) findViewById(R.id.layout_watermark);
            mFocusLayout = (LinearLayout) findViewById(R.id.layout_focus);
            mMosaicLayout = (LinearLayout) findViewById(R.id.layout_mosaic);
            mFilterLayout = (LinearLayout) findViewById(R.id.layout_filter);
            filter_parent = (RelativeLayout) findViewById(R.id.filter_parent);
            glsurfaceview_parent = (LinearLayout) findViewById(R.id.glsurfaceview_parent);
            gpuimage_parent = (LinearLayout) findViewById(R.id.gpuimage_parent);
            crop_imageView_parent = (LinearLayout) findViewById(R.id.crop_imageView_parent);
            // save image parent
            saving_layout = (RelativeLayout) findViewById(R.id.saving_layout);
            // The capture layout is sized to the exact bitmap, so the drawing-cache snapshot in
            // get_saving_bitmap_* has the image's dimensions rather than the screen's. Closing crop
            // or rotate sizes it again.
            zoomable_imageView = (SubsamplingScaleImageView) findViewById(R.id.zoomable_imageView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ConstantMain.altered_bitmap.getWidth(),
                    ConstantMain.altered_bitmap.getHeight());
            saving_layout.setLayoutParams(params);
            sharing_layout = (LinearLayout) findViewById(R.id.sharing_layout);
            // Text init
            mTv_text = new AutoResizeTextView(getApplicationContext());
            frotext = (FrameLayout) findViewById(R.id.frame_txt);
            // A single shared text view sits on the canvas. AddText edits this view instead of
            // creating a new one each time.
            // Only the text's size, so touches beside the text reach the stickers under it.
            frotext.addView(mTv_text, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            edit_sticker_layout = (FrameLayout) findViewById(R.id.edit_sticker_layout);
            // ==================================================
            // ====================working with progress layouts
            // buttons here=========================================
            ImageView btn_apply = (ImageView) findViewById(R.id.apply_btn);
            ImageView btn_confirm_focus = (ImageView) findViewById(R.id.confirm_focus);
            ImageView btn_cancel_focus = (ImageView) findViewById(R.id.cancel_focus);
            ImageView btn_confirm_mosaic = (ImageView) findViewById(R.id.confirm_mosaic);
            ImageView btn_cancel_mosaic = (ImageView) findViewById(R.id.cancel_mosaic);
            // confirm cancel btn seekbar
            ImageView btn_confirm_seekbar = (ImageView) findViewById(R.id.confirm_seekbar_effect);
            ImageView btn_cancel_seekbar = (ImageView) findViewById(R.id.cancel_seekbar_effect);
            ImageView btn_confirm_crop = (ImageView) findViewById(R.id.confirm_crop);
            ImageView btn_cancel_crop = (ImageView) findViewById(R.id.cancel_crop);
            ImageView btn_confirm_rotate = (ImageView) findViewById(R.id.confirm_rotate);
            ImageView btn_cancel_rotate = (ImageView) findViewById(R.id.cancel_rotate);
            ImageView btn_confirm_filter = (ImageView) findViewById(R.id.confirm_filter);
            ImageView btn_cancel_filter = (ImageView) findViewById(R.id.cancel_filter);
            // seekbar
            mosaic_seekBar = (SeekBar) findViewById(R.id.seekBar_mosaic);
            // Mosaic strength has six steps, 0 to 5, which onProgressChanged maps to a fraction.
            mosaic_seekBar.setMax(5);
            mosaic_seekBar
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                        // Last mapped value, carried from onProgressChanged to
                        // onStopTrackingTouch.
                        float pg;

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Work starts only when the finger lifts, so dragging does not start
                            // one task per step; any exception is dropped and the preview stays as
                            // it was.
                            try {
                                Log.e("Value_1", " : " + pg);
                                update_mosaic_bitmap(pg);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {

                            pg = progress - 5;

                            if (pg == 0) {
                                pg = 1;
                            }
                            // pg ends as progress/20, so steps 1 to 5 give 0.05 to 0.25. In
                            // getMosaicsBitmaps on a 1080-wide image these give blocks of 20 down
                            // to 4 pixels, so higher steps give finer blocks.
                            pg = (float) progress / 20;
                            // Step 0 would give 0. 0.03 keeps the fraction nonzero, which gives
                            // 33-pixel blocks on a 1080-wide image.
                            if (pg == 0) {
                                pg = (float) 0.03;
                            }

                        }
                    });
            // Cancel only closes. close_mosaic_layout puts altered_bitmap back in the preview, and
            // the next open resets edit_temp, so the preview is dropped.
            btn_cancel_mosaic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close_mosaic_layout();
                }
            });
            btn_confirm_mosaic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commits whatever the last mosaic task stored. If the slider was never
                    // released, edit_temp is still the committed image it started from.
                    ConstantMain.altered_bitmap = edit_temp;
                    close_mosaic_layout();
                }
            });
            focus_seekBar = (SeekBar) findViewById(R.id.seekBar_focus);
            // Blur has steps 0 to 7. onProgressChanged lifts 0 to 1, so update_blur_bitmap always
            // receives a value from 1 to 7.
            focus_seekBar.setMax(7);
            focus_seekBar
                    .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                        int pg;

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            try {
                                // Runs only on release; exceptions are dropped.
                                update_blur_bitmap(pg);
                            } catch (Exception ex) {
                            }

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            pg = progress;
                            if (pg == 0)
                                pg = 1;

                        }
                    });
            // Closes first, which shows altered_bitmap, then discards the blur preview by
            // resetting edit_temp.
            btn_cancel_focus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close_focus_layout();
                    edit_temp = ConstantMain.altered_bitmap;
                }
            });
            btn_confirm_focus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commits the last blur result; if the slider was never released, edit_temp is
                    // still altered_bitmap and nothing changes.
                    ConstantMain.altered_bitmap = edit_temp;
                    close_focus_layout();
                }
            });
            // ====================================================================================

            btn_apply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // At most one branch runs. equals is called on key, so key must be non-null
                    // here.
                    if (key.equals("Foreground")) {
                        get_saving_bitmap_fore();
                    }
                    if (key.equals("Background")) {
                        get_saving_bitmap_back();
                    }


                }
            });
            LinearLayout.LayoutParams crop_next = new LinearLayout.LayoutParams(
                    (width * 15) / 100, (width * 15) / 100);
            crop_next.setMargins(0, 0, (width * 2) / 100, (width * 2) / 100);

            LinearLayout.LayoutParams seekbar = new LinearLayout.LayoutParams(
                    (height * 3) / 100, (height * 3) / 100);
            LinearLayout.LayoutParams focus_cancel = new LinearLayout.LayoutParams(
                    (height * 3) / 100, (height * 3) / 100);
            LinearLayout.LayoutParams focus_confirm = new LinearLayout.LayoutParams(
                    (height * 4) / 100, (height * 4) / 100);
            LinearLayout.LayoutParams crop_confirm = new LinearLayout.LayoutParams(
                    (height * 5) / 100, (height * 5) / 100);
            LinearLayout.LayoutParams rotate_cancel = new LinearLayout.LayoutParams(
                    (height * 3) / 100, (height * 3) / 100);
            LinearLayout.LayoutParams rotate_confirm = new LinearLayout.LayoutParams(
                    (height * 3) / 100, (height * 3) / 100);
            // Every confirm and cancel icon gets the same square, 3% of the screen height: 57
            // pixels on a 1920-pixel-tall screen.
            LinearLayout.LayoutParams btn_size = new LinearLayout.LayoutParams(
                    (height * 3) / 100, (height * 3) / 100);
            btn_cancel_focus.setLayoutParams(btn_size);
            btn_confirm_focus.setLayoutParams(btn_size);
            btn_confirm_mosaic.setLayoutParams(btn_size);
            btn_cancel_mosaic.setLayoutParams(btn_size);
            btn_cancel_seekbar.setLayoutParams(btn_size);
            btn_confirm_seekbar.setLayoutParams(btn_size);
            btn_confirm_seekbar.setLayoutParams(btn_size);
            btn_cancel_seekbar.setLayoutParams(btn_size);
            btn_confirm_crop.setLayoutParams(btn_size);
            btn_cancel_crop.setLayoutParams(btn_size);
            btn_confirm_rotate.setLayoutParams(btn_size);
            btn_cancel_rotate.setLayoutParams(btn_size);
            btn_confirm_filter.setLayoutParams(btn_size);
            btn_cancel_filter.setLayoutParams(btn_size);

            btn_confirm_crop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    ConstantMain.altered_bitmap = null;
                    // Replaces the committed image with the crop, refitted into the width×width
                    // square, so a small crop is scaled up to fill it; edit_temp is not changed
                    // here.
                    ConstantMain.altered_bitmap = resize_with_aspect_ratio(
                            _show_image_crop.getCroppedImage(), width, width);
                    original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
                    close_crop_layout();

                }
            });
            btn_cancel_crop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    close_crop_layout();
                }
            });
            btn_confirm_rotate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commits every rotation and flip made since the panel opened, because each
                    // tap in the rotate list replaced edit_temp.
                    ConstantMain.altered_bitmap = edit_temp;
                    original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
                    close_rotate_layout();
                }
            });
            btn_cancel_rotate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the transformed copy and shows the committed image before closing.
                    edit_temp = ConstantMain.altered_bitmap;
                    original_imageView.setImageBitmap(edit_temp);
                    close_rotate_layout();
                }
            });
            btn_cancel_filter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discards the filter preview; close_filter_layout then shows altered_bitmap.
                    edit_temp = ConstantMain.altered_bitmap;
                    close_filter_layout();
                }
            });
            btn_confirm_filter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // onSaved receives the filtered bitmap. The panel closes only when a
                        // non-null bitmap arrives, so a null result leaves it open. Exceptions
                        // thrown while starting the save are dropped.
                        mMagicImageDisplay.saveImage(edit_temp,
                                new SaveTask.onPictureSaveListener() {
                                    @Override
                                    public void onSaved(Bitmap bit) {
                                        if (bit == null) {
                                            Log.e("STATUS", "bitmap is null");
                                        } else {
                                            // The filtered bitmap becomes both the working copy
                                            // and the committed image before the panel closes.
                                            edit_temp = bit;
                                            ConstantMain.altered_bitmap = edit_temp;
                                            close_filter_layout();
                                        }
                                    }
                                });

                    } catch (Exception ex) {
                    }

                }
            });
            btn_cancel_seekbar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close_seekBar_layout();
                }
            });
            btn_confirm_seekbar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Takes the adjusted image from gpu_imageVIew as the new committed image;
                        // if capture throws, altered_bitmap stays as it was and the panel still
                        // closes.
                        ConstantMain.altered_bitmap = gpu_imageVIew.capture();
                    } catch (Exception ex) {
                    }
                    close_seekBar_layout();
                }
            });
            // =====================================================================================================================
            // =====================================binding main
            // image===============================
            original_imageView = (ImageView) findViewById(R.id.original_imageView);

            // The preview starts with the committed, fitted image.
            original_imageView.setImageBitmap(ConstantMain.altered_bitmap);

            original_imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A tap on the preview hides all sticker and text handles; errors from
                        // hide_border are ignored.
                        hide_border();
                    } catch (Exception e) {
                    }
                }
            });
            // setting dashboards

            Event_1();
            Event_2();
            sticker_action();
            sticker_item_action(this);

            // rotate and flip options
            TwoWayView rotateList = (TwoWayView) findViewById(R.id.edit_option_rotate);
            rotateList.setAdapter(new EditImageActionAdapter(this,
                    rotate_images, rotate_name, (width * 25) / 100));
            rotateList
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0,
                                                View arg1, int position, long arg3) {
                            // Each tap transforms the current edit_temp, so taps add up: two right
                            // turns give 180 degrees. Nothing is committed until the rotate
                            // confirm button.
                            switch (position) {
                                case 0:
                                    edit_temp = rotateBitmap(edit_temp, -90);
                                    break;
                                case 1:
                                    edit_temp = rotateBitmap(edit_temp, 90);
                                    break;
                                case 2:
                                    // Because flip's parameters hide the fields, this is flip(src,
                                    // 1, 2, 1, 1). type equals the parameter FLIP_VERTICAL (1) and
                                    // check (2) does not, so the scale is (-1, 1), a left-right
                                    // mirror.
                                    edit_temp = flip(edit_temp, FLIP_VERTICAL,
                                            FLIP_HORIZONTAL, FLIP_VERTICAL,
                                            FLIP_VERTICAL);
                                    break;
                                case 3:
                                    // All four arguments are 1, so both tests match and the scale
                                    // is (1, -1), a top-bottom mirror.
                                    edit_temp = flip(edit_temp, FLIP_VERTICAL,
                                            FLIP_VERTICAL, FLIP_VERTICAL,
                                            FLIP_VERTICAL);
                                    break;
                            }
                            original_imageView.setImageBitmap(edit_temp);
                        }
                    });
            // crop
            _show_image_crop = (CropImageView) findViewById(R.id.show_image_crop);

            TwoWayView cropList = (TwoWayView) findViewById(R.id.edit_option_crop);
            cropList.setAdapter(new EditImageActionAdapter(this, crop_images,
                    crop_name, (width * 25) / 100));
            cropList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // setAspectRatio takes width then height, so 16:9 is a wide box and 6:7 and
                    // 4:5 are tall ones.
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
            // Filled once per onCreate; a second call would append another 14 filters and
            // adjusters to the lists.
            add_filter_value();
        }
    }

    // //////////////////////////Bording Actions from here
    // ///////////////////////////////////
    public void sticker_action() {
        // Shows the sticker categories in a horizontal strip. The adapter gets this activity and
        // the screen size, and the items themselves are in the separate grid built by
        // sticker_item_action.
        Pip_Sticker_cat_adapter adapter = new Pip_Sticker_cat_adapter(this, width, height);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sticker_cat);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));
        recyclerView.setAdapter(adapter);

    }

    public void sticker_item_action(Context context) {
        // Lays the sticker items out as a 7-column grid in the static pip_sticker_items list,
        // which open_sticker_layout and close_sticker_layout show and hide.
        Pip_Sticker_Item_Adapter pip_sticker_item_adapter = new Pip_Sticker_Item_Adapter(context, width, height);

        pip_sticker_items.setLayoutManager(new GridLayoutManager(context, 7));
        pip_sticker_items.setItemAnimator(new DefaultItemAnimator());
        pip_sticker_items.addItemDecoration(new ItemOffsetDecoration(context, R.dimen.item_offset));
        pip_sticker_items.setAdapter(pip_sticker_item_adapter);

    }

    public void Event_1() {
        // Dashboard with four entries. Edit, Filter and Sticker toggle their panel according to
        // its open flag, while Text always opens the caption dialog.
        TwoWayView Eventlist = (TwoWayView) findViewById(R.id.event_1);
        Eventlist.setAdapter(new EditImageActionAdapter(this, item_images,
                item_images_name, (width * 25) / 100));
        Eventlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long id) {
                switch (position) {
                    case 0:
                        if (is_edit_open == 0) {
                            open_edit_layout();
                        } else {
                            close_edit_layout();
                        }
                        break;
                    case 1:
                        AddText();
                        break;

                    case 2:
                        if (is_filter_open == 0) {
                            open_filter_layout();
                        } else {
                            close_filter_layout();
                        }
                        break;
                    case 3:
                        if (is_sticker_open == 0) {
                            open_sticker_layout();
                        } else {
                            close_sticker_layout();
                        }
                    // Case 3 runs on into default, which only breaks.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens the caption dialog for the single shared mTv_text. The field starts with the current
     * caption, font and colour choices go to mGlobal as they change, and only OK writes colour,
     * font and text to the view. Each call also sets the size to 50 and reattaches the touch and
     * click listeners, so tapping the caption reopens this dialog.
     */
    public void AddText() {

        final Dialog dialog = new Dialog(Pip_Image_Edit.this);

        dialog.setContentView(R.layout.text_custom_dialog);

        dialog.setCancelable(true);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        wlp.width = LayoutParams.MATCH_PARENT;

        wlp.height = LayoutParams.WRAP_CONTENT;

        window.setAttributes(wlp);

        mSpinner_text_style = (Spinner) dialog
                .findViewById(R.id.spinner_text_style);


        et_view = (EditText) dialog.findViewById(R.id.et_view);

        mIbtn_color_text = (ImageButton) dialog
                .findViewById(R.id.ibtn_color_text);

        // Prefills the field with the caption already on the canvas; on the first call it is
        // empty.
        et_view.setText("" + mTv_text.getText().toString().trim());

        dialog.show();

        mSpinner_text_style.setAdapter(new MyAdapter(Pip_Image_Edit.this, R.layout.spinner_row, ConstantMain.Font_style));

        mSpinner_text_style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // The font index is kept in mGlobal, and OK reads it from there rather than from
                // the spinner.
                mGlobal.setPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The colour button starts with the last colour kept in mGlobal.
        mIbtn_color_text.setBackgroundColor(mGlobal.getColor());

        mIbtn_color_text.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View arg0) {

                showColorPickerDialogDemo();

            }
        });

        Button reject = (Button) dialog.findViewById(R.id.btn_cancle);


        reject.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });

        Button accept = (Button) dialog.findViewById(R.id.btn_ok);

        accept.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Colour and font come from mGlobal, which holds what the picker and spinner last
                // chose; the stored index must fall within ConstantMain.Font_style.
                mTv_text.setTextColor(mGlobal.getColor());

                mTv_text.setTypeface(Typeface.createFromAsset(getAssets(),
                        ConstantMain.Font_style[mGlobal.getPosition()]));

                // Trimmed text replaces the caption, so an empty field leaves it blank.
                mTv_text.setText(et_view.getText().toString().trim());
                dialog.dismiss();
            }
        });

        // Runs on every call, before the user answers, so opening the dialog sets the size to 50
        // even if it is then cancelled.
        mTv_text.setTextSize(50);
        // Touches on the caption go to a new MultiTouchListener, which replaces the one set by the
        // previous call.
        mTv_text.setOnTouchListener(new MultiTouchListener());
        mTv_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AddText();
            }
        });
    }

    public void showColorPickerDialogDemo() {

        // Opens the picker at mGlobal's colour. A picked colour is shown on the dialog's button
        // and stored in mGlobal, but it reaches the caption only when OK is pressed.
        ColorPickerDialog colorPicker = new ColorPickerDialog(Pip_Image_Edit.this,
                mGlobal.getColor(), new ColorPickerDialog.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int newColor) {

                mIbtn_color_text.setBackgroundColor(newColor);
                mGlobal.setColor(newColor);

            }
        });

        colorPicker.show();

    }

    public void Event_2() {
        // Edit sub-menu. Each entry opens its tool only while that tool's flag is 0, so tapping
        // again while it is open does nothing.
        TwoWayView edit_list = (TwoWayView) findViewById(R.id.edit_option_list);
        Integer[] options_image = { R.drawable.edit_btn_color_setting,
                R.drawable.edit_btn_out_focusing, R.drawable.edit_btn_mosaic,
                R.drawable.edit_btn_rotate, R.drawable.edit_btn_crop, };
        String[] option_name = { "Adjust", "Focusing", "Mosaic", "Rotate",
                "Crop" };
        edit_list.setAdapter(new EditImageActionAdapter(this, options_image,
                option_name, (width * 25) / 100));
        edit_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {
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
                            // Rotate is the only entry that resets edit_temp here, because
                            // open_rotate_layout does not.
                            edit_temp = ConstantMain.altered_bitmap;
                            open_rotate_layout();
                        }
                        break;
                    case 4:
                        if (is_crop_open == 0) {
                            open_crop_layout();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    // add filters
    public void add_filter_value() {
        // Builds 14 filters in the order of Event_3's names, then one FilterAdjuster per filter at
        // the same index. The constructor arguments are the filters' starting parameters.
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
            mFilterAdjuster_list.add(new GPUImageFilterTools.FilterAdjuster(
                    filters.get(i)));
        }
    }

    public void Event_3() {
        // Rebuilds the Adjust list each time that panel opens, in a one-column grid. One adapter
        // receives the names, screen size, adjusters and filters, and name i must describe
        // filters.get(i).
        String[] action_images_name = { "Brightness", "Contrast", "Saturation",
                "HueFilter", "GammaFilter", "SepiaFilter", "SharpenFilter",
                "EmbossFilter", "HighlightShadowFilter", "RGBFilter",
                "WhiteBalanceFilter", "BulgeDistortionFilter", "HazeFilter",
                "SwirlFilter", };
        EditImageActionAdapterOption adapter = new EditImageActionAdapterOption(
                this, action_images_name, width, height, mFilterAdjuster_list,
                filters);
        RecyclerView action_edit = (RecyclerView) findViewById(R.id.action_edit);
        action_edit
                .setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        action_edit.setItemAnimator(new DefaultItemAnimator());
        if (action_edit.getItemDecorationCount() == 0) // one spacing for every opening
            action_edit.addItemDecoration(new ItemOffsetDecoration(this,
                    R.dimen.item_offset));
        action_edit.setAdapter(adapter);
    }

    /**
     * Builds a mirror matrix from the caller's codes. If type equals FLIP_VERTICAL, a check equal
     * to FLIP_VERTICAL gives (1, -1), upside down, and any other check gives (-1, 1), left-right.
     * If type equals FLIP_HORIZONTAL, a check equal to FLIP_VERTICAL gives (-1, 1), and any other
     * check leaves the scale at (1, 1). Any other type returns null. The parameters hide the
     * static fields, so only the values passed in count.
     */
    public Bitmap flip(Bitmap src, int type, int check, int FLIP_VERTICAL,
                       int FLIP_HORIZONTAL) {
        Matrix matrix = new Matrix();

        if (type == FLIP_VERTICAL) {
            if (check == FLIP_VERTICAL) {
                matrix.preScale(1.0f, -1.0f);
            } else {
                matrix.preScale(-1.0f, 1.0f);
            }

        } else if (type == FLIP_HORIZONTAL) {
            if (check == FLIP_VERTICAL) {
                matrix.preScale(-1f, 1f);
            } else {
                matrix.preScale(1f, 1f);
            }

        } else {
            return null;
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Rotates about the origin, and createBitmap moves the result into a new bitmap. For ±90
     * degrees width and height swap, so 1080×720 becomes 720×1080. The isRecycled test only writes
     * a log line.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        if (source.isRecycled()) {
            Log.e("CHECK", "true");
        } else {
            Log.e("CHECK", "false");
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                source.getHeight(), matrix, true);
    }

    // scales the bitmap to fit inside newWidth x newHeight, keeping its aspect ratio
    public static Bitmap resize_with_aspect_ratio(Bitmap bitmap, int newWidth,
                                                  int newHeight) {
        double aspectRatio;

        // Non-positive targets return the input untouched. Portrait images take newHeight as their
        // height and all others, squares included, take newWidth as their width, with the other
        // side scaled by the ratio. Images can be enlarged as well as shrunk: 500×250 into
        // 1080×1080 gives 1080×540.
        if (newHeight > 0 && newWidth > 0) {
            // get image dimention
            double width = bitmap.getWidth();
            double height = bitmap.getHeight();

            if (height > width) {

                aspectRatio = height / width;

                width = newHeight / aspectRatio;

                height = newHeight;

            } else {

                aspectRatio = width / height;

                width = newWidth;

                height = newWidth / aspectRatio;


            }


            // Casting to int truncates: a 1920×1080 image fitted to width 1080 gives 1080×607.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
        }
        return bitmap;
    }

    /**
     * Reads only the bounds on the first pass, then decodes with a whole-number sample factor, the
     * smaller of the two size ratios, so neither side drops below its target. A 4000×3000 file
     * with a 1000×1000 target gives min(4, 3) = 3. A file smaller than the target gives 0, which
     * the decoder treats as 1.
     */
    public Bitmap decode_bitmap_from_file(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int width1 = bounds.outWidth;
        int height1 = bounds.outHeight;
        int inSampleSize = 1;

        if (width > 0 || height > 0) {
            inSampleSize = Math.min(width1 / width, height1 / height);
        }

        bounds.inJustDecodeBounds = false;
        bounds.inSampleSize = inSampleSize;
        bounds.inPurgeable = true;
        return BitmapFactory.decodeFile(path, bounds);


    }

    /**
     * Approximate blur done in place on an int array. For r = radius, radius/2, and so on down to
     * 1, each inner pixel becomes the per-channel mean of the eight pixels at distance r around
     * it, with alpha forced opaque. Radius 8 runs passes 8, 4, 2 and 1. Pixels within r of the
     * border are left alone, and because writes go into the array being read, a pixel's upper and
     * left neighbours are already averaged.
     */
    private Bitmap blurfast(Bitmap bmp, int radius) {

        Bitmap bitmap = null;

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
                    int cl = pix[(i) * w + j - r];
                    int cr = pix[(i) * w + j + r];

                    // Each channel is summed at its own bit position; eight red values top out at
                    // 0x7F80000, which fits in an int. After the shift right by 3, which divides
                    // by 8, the mask clears the bits that slid down into the next channel.
                    pix[(i) * w + j] = 0xFF000000
                            | (((tl & 0xFF0000) + (tr & 0xFF0000)
                            + (tc & 0xFF0000) + (bl & 0xFF0000)
                            + (br & 0xFF0000) + (bc & 0xFF0000)
                            + (cl & 0xFF0000) + (cr & 0xFF0000)) >> 3) & 0xFF0000
                            | (((tl & 0x00FF00) + (tr & 0x00FF00)
                            + (tc & 0x00FF00) + (bl & 0x00FF00)
                            + (br & 0x00FF00) + (bc & 0x00FF00)
                            + (cl & 0x00FF00) + (cr & 0x00FF00)) >> 3) & 0x00FF00
                            | (((tl & 0x0000FF) + (tr & 0x0000FF)
                            + (tc & 0x0000FF) + (bl & 0x0000FF)
                            + (br & 0x0000FF) + (bc & 0x0000FF)
                            + (cl & 0x0000FF) + (cr & 0x0000FF)) >> 3) & 0x0000FF;
                }
            }
        }
        bitmap = Bitmap.createBitmap(w, h, null);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return bitmap;
    }

    /**
     * Gaussian blur through RenderScript's ScriptIntrinsicBlur at BLUR_RADIUS; null input returns
     * null. A new RenderScript context is created on each call. The U8_4 element means four 8-bit
     * channels, as in ARGB_8888 bitmaps, and the result is copied back into outputBitmap.
     */
    public Bitmap blur(Bitmap image) {

        if (image == null) {
            return null;
        }

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript renderScript = RenderScript.create(Pip_Image_Edit.this);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript,
                outputBitmap);

        // Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(
                renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }

    // Mosaics
    public static Bitmap getMosaicsBitmap(Bitmap bmp, double precent) {
        long st = System.currentTimeMillis();
        // 处理后返回图像的宽高和源图像保持一致
        int bmp_width = bmp.getWidth();
        int bmp_height = bmp.getHeight();
        Bitmap resultBmp = Bitmap.createBitmap(bmp_width, bmp_height,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBmp);
        Paint paint = new Paint();
        // 每个方块的边长
        double i;
        if (precent == 0.0) {
            i = bmp_width;
        } else {
            i = 1.0 / precent;
        }

        double x = bmp_width / i;
        double y = bmp_height / i;
        // 每一块图像的颜色等于取宽高中点的颜色

        for (int row = 0; row < y; row++) {
            for (int col = 0; col < x; col++) {
                int middle_x = (int) ((col + 0.5) * i);
                int middle_y = (int) ((row + 0.5) * i);
                int color;
                if (middle_x < bmp_width && middle_y < bmp_height)
                    color = bmp.getPixel(middle_x, middle_y);
                else
                    color = bmp.getPixel(bmp_width / 2, bmp_height / 2);

                paint.setColor(color);
                canvas.drawRect((int) (col * i), (int) (row * i),
                        (int) ((col + 1) * i), (int) ((row + 1) * i), paint);
            }
        }
        canvas.setBitmap(null);
        long ed = System.currentTimeMillis();
        Log.v("ContentValues", "DrawTime:" + (ed - st));
        return resultBmp;
    }

    /**
     * Pixel-array version. The block side is pi = width / (int)(width × precent), and every pixel
     * in a block takes the block's top-left pixel. For a 1080-wide image, 0.05 gives radius 54 and
     * 20-pixel blocks, and 0.25 gives 4-pixel blocks. When pi is not smaller than both width and
     * height, as with precent 0, the work goes to getMosaicsBitmap.
     */
    public static Bitmap getMosaicsBitmaps(Bitmap bmp, double precent) {
        long st = System.currentTimeMillis();
        // 处理后返回图像的宽高和源图像保持一致
        int bmp_width = bmp.getWidth();
        int bmp_height = bmp.getHeight();
        int[] pixels = new int[bmp_width * bmp_height];// 保存所有的像素的数组，图片宽×高
        bmp.getPixels(pixels, 0, bmp_width, 0, 0, bmp_width, bmp_height);
        int radius = (int) (bmp_width * precent);
        int pi;
        if (radius == 0) {
            pi = bmp_width;
        } else {
            pi = bmp_width / radius;
        }

        // 每一次处理一块，将这一块中的所有像素都设置成同一个颜色，是通过处理每一块的左上角图像的颜色实现。
        int nowWidth = 0;
        int nowHeight = 0;// 从左到右，从上到下
        int zhongzhi_Clr = 0;
        Bitmap resultBmp;
        // Blocks must fit inside the image both ways; otherwise the centre-sampling version
        // handles it.
        if ((pi < bmp_width) && (pi < bmp_height)) {
            while (nowHeight < bmp_height) {// 行
                while (nowWidth < bmp_width) {// 列
                    zhongzhi_Clr = nowHeight * bmp_width + nowWidth;// 当前块左上角点的位置
                    // 每个块都处理
                    for (int i = 0; i < pi; i++) {
                        for (int j = 0; j < pi; j++) {
                            int now = (nowHeight + i) * bmp_width + (nowWidth + j);
                            // Stops writes past the end of the array and past the right edge of
                            // a row.
                            if (now < pixels.length && nowWidth + j < bmp_width)
                                pixels[now] = pixels[zhongzhi_Clr];
                        }
                    }

                    nowWidth += pi;
                }
                nowWidth = 0;
                nowHeight += pi;
            }
            long ed = System.currentTimeMillis();
            Log.v("ContentValues", "DrawTime:" + (ed - st));
            resultBmp = Bitmap.createBitmap(pixels, bmp_width, bmp_height,
                    Bitmap.Config.ARGB_8888);
            return resultBmp;
        } else {
            return getMosaicsBitmap(bmp, precent);
        }

    }

    /**
     * Applies the bfx chain to altered_bitmap off the UI thread with the slider step. The result
     * is then refitted to altered_bitmap's size, so the preview and a later commit keep the
     * committed dimensions. The progress dialog is shown before and hidden after. If the work
     * throws, edit_temp keeps its earlier value.
     */
    public void update_blur_bitmap(final int blur_value) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {

                    edit_temp = bfx.a(
                            Pip_Image_Edit.this).c(blur_value).a(ConstantMain.altered_bitmap);

                    // Refits to the committed size. For a 1080×720 committed image, any result
                    // with the same 3:2 shape comes back as 1080×720.
                    edit_temp = resize_with_aspect_ratio(edit_temp, ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight());

                } catch (Exception ex) {
                    Log.e("BITMAPNULL", " :Exception : " + ex);
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void args) {

                // Falls back to the committed image only when edit_temp is null.
                if (edit_temp == null) {

                    Log.e("BITMAPNULL", "true");

                    original_imageView
                            .setImageBitmap(ConstantMain.altered_bitmap);
                } else {
                    Log.e("BITMAPNULL", "false");
                    original_imageView.setImageBitmap(edit_temp);
                }


                progressDialog.hide();
            }
        }.execute();

    }

    /**
     * Builds the mosaic from altered_bitmap, not from edit_temp, so each slider release replaces
     * the previous preview instead of adding to it.
     */
    public void update_mosaic_bitmap(final float mosiac_value) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                edit_temp = getMosaicsBitmaps(ConstantMain.altered_bitmap,
                        mosiac_value);
                return null;

            }

            @Override
            protected void onPostExecute(Void args) {
                // AsyncTask runs this on the UI thread after doInBackground has assigned
                // edit_temp, so the new preview is in place here.
                original_imageView.setImageBitmap(edit_temp);

                progressDialog.hide();
            }
        }.execute();

    }


    // Capture the edited layout and hand it to Pip_Activity
    public void get_saving_bitmap_fore() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // The drawing cache is built in onPreExecute, on the UI thread. Turning the cache
                // off and on first drops any earlier snapshot, so stickers and caption appear as
                // they are now.
                saving_layout.setDrawingCacheEnabled(false);
                saving_layout.setDrawingCacheEnabled(true);
                saving_layout.buildDrawingCache(true);
                edit_temp = Bitmap.createBitmap(saving_layout.getDrawingCache());
            }

            @Override
            protected Void doInBackground(Void... params) {
            // Stores the snapshot in the Foreground slot; this background step does no other work.
            ConstantMain.ForeGround = edit_temp;

                Log.d("result",
                        "----------- StickerConstant.forground_save_bitmap------------" + ConstantMain.ForeGround);

                return null;
            }

            @Override
            protected void onPostExecute(Void args) {

                // Pip_Activity gets the same key. finish() is not called, so this screen stays on
                // the back stack.
                if (edit_temp != null) {
                    Intent intent = new Intent(Pip_Image_Edit.this,
                            Pip_Activity.class);
                    intent.putExtra("key", key);
                    startActivity(intent);
                }
            }
        }.execute();

    }

    public void get_saving_bitmap_back() {
        // Same steps as get_saving_bitmap_fore, except the snapshot goes to
        // ConstantMain.BackGround.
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
                ConstantMain.BackGround= edit_temp;

                Log.d("result",
                        "----------- StickerConstant.background_save_bitmap------------" + ConstantMain.BackGround);

                return null;
            }

            @Override
            protected void onPostExecute(Void args) {

                // Opens Pip_Activity only when a snapshot was made.
                if (edit_temp != null) {
                    Intent intent = new Intent(Pip_Image_Edit.this,
                            Pip_Activity.class);
                    intent.putExtra("key", key);
                    startActivity(intent);
                }

            }
        }.execute();

    }

    public String saveBitmap(Bitmap bmp, File file) {

        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String get_name() {
        // Joins year, month, day, hour, minute and second with one underscore after the month.
        // Calendar.MONTH counts from 0, Calendar.HOUR is the 12-hour value, and no part is
        // zero-padded, so the length varies.
        Calendar calendar = Calendar.getInstance();
        String file_name = Integer.toString(calendar.get(Calendar.YEAR))
                + Integer.toString(calendar.get(Calendar.MONTH)) + "_"
                + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH))
                + Integer.toString(calendar.get(Calendar.HOUR))
                + Integer.toString(calendar.get(Calendar.MINUTE))
                + Integer.toString(calendar.get(Calendar.SECOND));
        return file_name;
    }

    // //////////////////////////Bording Actions end here
    // ///////////////////////////////////

    // ///////////////////////////////////////////open and close
    // /////////////////////////////////////////
    public static void hide_border()

    {

        // Hides the handles of every sticker, then of every text item. If any sticker throws, the
        // method returns at once and the text items keep their handles.
        for (int i = 0; i < Sticker_view.size(); i++) {
            try {
                Sticker_view.get(i).setControlItemsHidden(true);
            } catch (Exception ex) {
                return;
            }
        }

        for (int i = 0; i < Text_view.size(); i++) {

            Text_view.get(i).setControlItemsHidden(true);
        }

    }

    public void open_edit_layout() {
        // The flag is set before the animation, so a second dashboard tap closes the panel. The
        // panel slides up from its own height to 0 over 200 ms and becomes visible as the slide
        // starts; the other open methods use the same pattern.
        is_edit_open = 1;
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(mEditLayout, "translationY",
                        mEditLayout.getHeight(), 0);
        animator.setDuration(200);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                mEditLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    public void close_edit_layout() {
        // Reverse slide. The panel turns INVISIBLE, keeping its space in the layout, when the
        // animation ends or is cancelled.
        is_edit_open = 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mEditLayout,
                "translationY", 0, mEditLayout.getHeight());
        animator.setDuration(200);
        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mEditLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                mEditLayout.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();

    }

    public void open_sticker_layout() {
        // Shows the sticker parent and the item grid at once, then slides mStickerLayout up.
        is_sticker_open = 1;

        sticker_parent.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator
                .ofFloat(mStickerLayout, "translationY",
                        mStickerLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                mStickerLayout.setVisibility(View.VISIBLE);
                pip_sticker_items.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    public void close_sticker_layout() {
        // The parent and grid become GONE immediately, before the slide-down, so the grid
        // disappears at once while mStickerLayout animates out.
        is_sticker_open = 0;
        sticker_parent.setVisibility(View.GONE);
        pip_sticker_items.setVisibility(View.GONE);


        ObjectAnimator animator = ObjectAnimator.ofFloat(mStickerLayout,
                "translationY", 0, mStickerLayout.getHeight());
        animator.setDuration(200);
        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mStickerLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                mStickerLayout.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();

    }

    public void open_seekBar_layout() {
        // Replaces the preview with a fresh GPUImageView, sized to altered_bitmap and loaded with
        // it, hides original_imageView, and rebuilds the Adjust list.
        // ConstantMain._last_seekbar_gpuimage is reset to 0 each time.
        is_seekBar_open = 1;

        ConstantMain._last_seekbar_gpuimage = 0;

        original_imageView.setVisibility(View.GONE);

        // The Adjust rows act on ImageEditing.gpu_imageVIew, so it is pointed at this view too.
        ImageEditing.gpu_imageVIew = gpu_imageVIew = new GPUImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ConstantMain.altered_bitmap.getWidth(),
                ConstantMain.altered_bitmap.getHeight());
        gpu_imageVIew.setLayoutParams(params);
        gpu_imageVIew.setImage(ConstantMain.altered_bitmap);
        // close_seekBar_layout removes every child of gpuimage_parent, so views do not pile up
        // across openings.
        gpuimage_parent.addView(gpu_imageVIew);
        gpuimage_parent.setVisibility(View.VISIBLE);
        Event_3();

        ObjectAnimator animator = ObjectAnimator.ofFloat(mSeekBarLayout,
                "translationY", mSeekBarLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                mSeekBarLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    public void close_seekBar_layout() {
        // Drops the GPU view and shows altered_bitmap again. The Adjust confirm button captures
        // into altered_bitmap before calling this, so a committed adjustment is what appears.
        is_seekBar_open = 0;
        gpuimage_parent.removeAllViews();
        gpuimage_parent.setVisibility(View.GONE);
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        original_imageView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSeekBarLayout,
                "translationY", 0, mSeekBarLayout.getHeight());
        animator.setDuration(200);

        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mSeekBarLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                mSeekBarLayout.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    public void open_focus_layout() {
        is_focus_open = 1;
        edit_temp = ConstantMain.altered_bitmap; // the tool starts from the committed image
        // Resetting the slider starts no task, because blur runs only when the finger lifts.
        focus_seekBar.setProgress(0);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mFocusLayout,
                "translationY",
                mFocusLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                mFocusLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    public void close_focus_layout() {
        // Puts the committed image back in the preview. The caller decides about edit_temp:
        // confirm commits it first, and cancel resets it afterwards.
        is_focus_open = 0;
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFocusLayout,
                "translationY", 0, mFocusLayout.getHeight());
        animator.setDuration(200);
        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mFocusLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                mFocusLayout.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    public void open_mosaic_layout() {
        is_mosaic_open = 1;
        edit_temp = ConstantMain.altered_bitmap; // the tool starts from the committed image
        // Also puts the committed image in the preview, which every mosaic preview starts from.
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);

        mosaic_seekBar.setProgress(0);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mMosaicLayout,
                "translationY", mMosaicLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                mMosaicLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    public void close_mosaic_layout() {
        is_mosaic_open = 0;
        // Shows the committed image; any uncommitted mosaic stays only in edit_temp until the next
        // open resets it.
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mMosaicLayout,
                "translationY", 0, mMosaicLayout.getHeight());
        animator.setDuration(200);

        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mMosaicLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                mMosaicLayout.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    // Filter
    public void open_filter_layout() {
        // Builds a new GLSurfaceView and MagicImageDisplay on every open, sized to altered_bitmap,
        // and passes the display to FilterLayoutUtils.init() before loading the image. A load
        // failure is printed and the panel opens anyway.
        is_filter_open = 1;
        edit_temp = ConstantMain.altered_bitmap; // the tool starts from the committed image
        filter_parent.setVisibility(View.VISIBLE);

        GLSurfaceView mGLSurfaceView = new GLSurfaceView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ConstantMain.altered_bitmap.getWidth(),
                ConstantMain.altered_bitmap.getHeight());
        mGLSurfaceView.setLayoutParams(params);
        mMagicImageDisplay = new MagicImageDisplay(this, mGLSurfaceView);
        new FilterLayoutUtils(this, mMagicImageDisplay).init();

        try {
            mMagicImageDisplay.setImageBitmap(ConstantMain.altered_bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        glsurfaceview_parent.setVisibility(View.VISIBLE);

        glsurfaceview_parent.addView(mGLSurfaceView);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout,
                "translationY", mFilterLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                mFilterLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    public void close_filter_layout() {
        is_filter_open = 0;
        // Removing every child of glsurfaceview_parent discards the GL view made by the matching
        // open; mMagicImageDisplay itself stays until onPause or onResume clears it.
        glsurfaceview_parent.removeAllViews();
        glsurfaceview_parent.setVisibility(View.GONE);
        filter_parent.setVisibility(View.GONE);
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout,
                "translationY", 0, mFilterLayout.getHeight());
        animator.setDuration(200);

        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mFilterLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                mFilterLayout.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    // Crop
    public void open_crop_layout() {
        is_crop_open = 1;
        _show_image_crop.setImageBitmap(ConstantMain.altered_bitmap);
        crop_imageView_parent.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCropLayout,
                "translationY", mCropLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                mCropLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animator.start();
    }

    public void close_crop_layout() {
        // Empties the crop view and resizes saving_layout to altered_bitmap; when the crop confirm
        // is the caller, altered_bitmap already holds the crop.
        is_crop_open = 0;
        _show_image_crop.setImageBitmap(null);
        crop_imageView_parent.setVisibility(View.GONE);
        saving_layout.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight())); // the capture takes the new size
        ObjectAnimator animator = ObjectAnimator.ofFloat(mCropLayout,
                "translationY", 0, mCropLayout.getHeight());
        animator.setDuration(200);

        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mCropLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                mCropLayout.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    // Rotate
    public void open_rotate_layout() {
        // Unlike the other tools this does not reset edit_temp; Event_2 does that before calling
        // it.
        is_rotate_open = 1;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRotateLayout,
                "translationY", mRotateLayout.getHeight(), 0);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                mRotateLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {

            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

        animator.start();
    }

    public void close_rotate_layout() {
        // A ±90 degree rotation swaps the sides, so a 1080×720 image commits as 720×1080 and the
        // capture area is resized to match.
        is_rotate_open = 0;
        original_imageView.setImageBitmap(ConstantMain.altered_bitmap);
        saving_layout.setLayoutParams(new LinearLayout.LayoutParams(ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getHeight())); // the capture takes the new size
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRotateLayout,
                "translationY", 0, mRotateLayout.getHeight());
        animator.setDuration(200);

        animator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                mRotateLayout.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator arg0) {
                mRotateLayout.setVisibility(View.INVISIBLE);
            }
        });

        animator.start();
    }

    // ///////////////////////////////////////////open and close end
    // /////////////////////////////////////////

    @Override
    public void onBackPressed() {

        // Back closes one open panel, checking focus, mosaic, crop, rotate, Adjust, Edit and
        // Sticker in that order. With none of those open it closes the filter panel if it is open,
        // and only finishes the activity once everything is closed. Nothing is committed on this
        // path.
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
        } else if (is_filter_open == 0) {
            finish();
        } else {
            close_filter_layout();
        }
    }

    // ////////////////////////release gpu image on pause, unless the filter panel still uses it
    @Override
    protected void onPause() {
        super.onPause();
        // Drops the MagicImageDisplay reference when the filter panel is closed;
        // open_filter_layout always creates a new one.
        if (mMagicImageDisplay != null && is_filter_open == 0) {
            mMagicImageDisplay = null;
        }
    }

    /* ********************************************************************************* */

    /*
     * Font style spinner adapter
     */
    public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }

        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }

        /**
         * Inflates a fresh row on every call, ignoring convertView, and shows the same sample
         * label in the font at this position. The closed spinner and its drop-down both use it, so
         * position must index ConstantMain.Font_style.
         */
        public View getCustomView(int position, View convertView,
                                  ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_row, parent,
                    false);

            TextView main_text = (TextView) mySpinner
                    .findViewById(R.id.textView1);
            main_text.setText("PIP Camera");
            // The font file is loaded from assets again for every row drawn.
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    ConstantMain.Font_style[position]);
            main_text.setTypeface(tf);
            return mySpinner;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the same release rule as onPause.
        if (mMagicImageDisplay != null && is_filter_open == 0) {
            mMagicImageDisplay = null;
        }
    }


}
