/*
 * Runs a full-screen camera screen that tracks faces, lets the user pick an overlay from seven
 * image lists, and saves a composite photo. createCameraSource builds a face detector whose
 * MultiProcessor gives each detected face its own GraphicFaceTracker drawing on mGraphicOverlay,
 * while onResume and onPause start and stop the preview. The category buttons fill one shared
 * RecyclerView: five sticker adapters put the chosen image in the static bitmap and clear
 * frame_image_view, while the frame and theme adapters set frame_image_view and reset bitmap.
 * frame_button records which kind was picked last. A snap, at once or after the countdown, reaches
 * mainFunction, which turns and mirrors the picture, draws either the face overlay or the frame
 * view over it, saves a PNG and refreshes the thumbnail. Results and the camera facing pass
 * between methods through static fields of ConstantMain and StickerConstant.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieSticker;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.Listener.ItemClickListener;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ViewGalleryy.GalleryActivity;

/**
 * Activity that owns the camera preview, the category buttons and the single sticker list. It is
 * its own View.OnClickListener, so one onClick handles the flash, camera switch, gallery, snap,
 * show and hide views wired in CreateMethod.
 */
public final class MaskActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "FaceTracker";
    /**
     * Backing list shared by every adapter. Each *RecyclerView method clears and refills this same
     * object before installing a new adapter, so only the most recently installed adapter matches
     * its contents.
     */
    ArrayList<Sticker_model> Recycle_array = new ArrayList<>();
    /**
     * Static, so it belongs to the class rather than one screen. It holds the image decoded for
     * the last item picked in the hat, animal, specs, mask or mustache list. CreateMethod, onStart
     * and every frame or theme pick set it back to transparent1.
     */
    static Bitmap bitmap;
    ProgressDialog progressDialog;
    /**
     * Static countdown step driven by Timer1. Steps 0, 1, 2 and 3 go with 0, 3000, 5000 and 10000
     * ms in time_duration, and each tap moves to the next step, wrapping from 3 back to 0.
     */
    static int timer_state = 0;
    ImageView _timer;
    RecyclerView sticker_filter_list;
    Button spectacles, animal, mask, hats, background, theme, mustache;
    LinearLayout btn_layout;
    static Boolean animal_btn = false, eyewear_btn = false, frame_btn = false, funny_btn = false, head_btn = false, must_btn = false, templates_btn = false;
    static boolean hat = false;
    /**
     * Countdown length in milliseconds, read on each snap. With 0 the snap captures at once; any
     * other value goes through initialise_timer first.
     */
    int time_duration = 0;
    CountDownTimer yourCountDownTimer;
    FrameLayout btns;
    RelativeLayout cat;
    /**
     * Chooses the layer that mainFunction captures over the photo: true captures frame_image_view,
     * false captures the face overlay. It starts true, so a snap before any category is picked
     * uses the frame view. The background and theme buttons set it true and the five sticker
     * buttons set it false.
     */
    Boolean frame_button = true;
    Bitmap imageBitmap;
    ImageButton gallery, show, hide;
    ImageView snap, frame_image_view, mview_image, flash, switch_camera;

    /**
     * Read by createCameraSource to choose the camera, prominent-face mode and minimum face size.
     * The switch button flips it, and onCreate restores it from the saved state.
     */
    private boolean mIsFrontFacing = true;

    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;

    /**
     * Null until createCameraSource runs, and null again after startCameraSource fails. The snap
     * case checks it before any capture.
     */
    private CameraSource mCameraSource = null;
    Uri savedImageUri;
    String flash_str;
    /**
     * Requested flash state: 0 means off and 2 means on. The value only reaches the camera inside
     * the snap case, just before a capture, not when the flash icon is tapped.
     */
    private int flash_on_off = 0;

    TextView timer_count;

    /**
     * Sets up the full-screen window, the views, the camera source and the list, then shows the
     * stored thumbnail if there is one. The camera is not started here; onResume calls
     * startCameraSource afterwards.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features must be requested before setContentView, or the platform throws. This
        // order therefore cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.face_tracker_main);
        // Restored before CreateMethod because createCameraSource, which CreateMethod calls, reads
        // mIsFrontFacing to pick the camera.
        if (icicle != null) {
            mIsFrontFacing = icicle.getBoolean("IsFrontFacing");
        }
        // Must run before the thumbnail block below, because mview_image is only looked up inside
        // CreateMethod.
        CreateMethod();
        initRecyclerView();
        // ConstantMain.thumbnail_bitmap is static, so a thumbnail from an earlier capture, even
        // one made by an earlier instance of this screen, appears on the gallery button. With no
        // thumbnail yet, the button is hidden.
        if (ConstantMain.thumbnail_bitmap == null) {
            mview_image.setVisibility(View.INVISIBLE);
        } else {
            mview_image.setVisibility(View.VISIBLE);
            mview_image.setImageBitmap(ConstantMain.thumbnail_bitmap);
        }

        if (icicle != null) {
            mIsFrontFacing = icicle.getBoolean("IsFrontFacing");
        }

    }
    /**
     * Binds every view field, registers this activity as click listener for six views, sets bitmap
     * to transparent1 and builds, but does not start, the camera source. The category buttons and
     * the timer icon get no listener here.
     */
    public void CreateMethod() {
        mPreview = (CameraSourcePreview) findViewById(R.id.preview);
        mGraphicOverlay = (GraphicOverlay) findViewById(R.id.faceOverlay1);
        spectacles = (Button) findViewById(R.id.spectacles);
        animal = (Button) findViewById(R.id.animal);
        _timer = (ImageView) findViewById(R.id.timer);
        timer_count = (TextView) findViewById(R.id.timer_count1);
        mask = (Button) findViewById(R.id.mask);
        hats = (Button) findViewById(R.id.hats);
        mustache = (Button) findViewById(R.id.mustache);
        background = (Button) findViewById(R.id.background);
        theme = (Button) findViewById(R.id.theme);
        frame_image_view = (ImageView) findViewById(R.id.frame_image_view);
        show = (ImageButton) findViewById(R.id.show);
        hide = (ImageButton) findViewById(R.id.hide);
        cat = (RelativeLayout) findViewById(R.id.cat);
        mview_image = (ImageView) findViewById(R.id.gallery);
        // The thumbnail view has the id gallery, which is why the R.id.gallery case in onClick
        // opens GalleryActivity.
        mview_image.setOnClickListener(MaskActivity.this);

        btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
        flash = (ImageView) findViewById(R.id.flash_sticker);
        snap = (ImageView) findViewById(R.id.snap);
        switch_camera = (ImageView) findViewById(R.id.switch_camera);
        switch_camera.setOnClickListener(this);
        flash.setOnClickListener(this);
        snap.setOnClickListener(this);
        show.setOnClickListener(this);
        hide.setOnClickListener(this);

        // Gives the shared image a starting value before any list item is picked; onStart sets the
        // same value again each time the screen becomes visible.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.transparent1);
        // Only builds the source. onResume starts it, and the switch case starts it by hand.
        createCameraSource();

    }


    /**
     * Dispatches on the clicked view's id; an id with no case is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flash_sticker:
                // Toggles between the two values only. With flash_on_off at 0, a tap gives 2 and
                // the on icon; a second tap gives 0 and the off icon again.
                if (flash_on_off == 0) {
                    flash_on_off = 2;
                    flash.setImageResource(R.drawable.vector_ic_flash_on);
                } else {
                    flash_on_off = 0;
                    flash.setImageResource(R.drawable.vector_ic_flash_off);
                }
                break;

            case R.id.switch_camera:
                // The old source is released and dropped before a new one is built for the other
                // camera. It is started here directly, because a click does not pass through
                // onResume.
                mIsFrontFacing = !mIsFrontFacing;
                if (mCameraSource != null) {
                    mCameraSource.release();
                    mCameraSource = null;
                }
                createCameraSource();
                startCameraSource();
                break;

            case R.id.gallery:
                // Opens the gallery screen; when it returns, onRestart refreshes the thumbnail
                // shown on this button.
                startActivity(new Intent(this, GalleryActivity.class));
                break;

            case R.id.snap:
                if (mCameraSource == null)
                    break; // the camera did not start: there is nothing to capture
                // Read on every snap, so the branches below call setFlashMode only when the
                // current camera reports a flash mode. A null result leaves the mode untouched.
                flash_str = mCameraSource.getFlashMode();
                // The branch follows StickerConstant.facing, which createCameraSource sets, rather
                // than mIsFrontFacing. A value that is neither front nor back captures nothing.
                if (StickerConstant.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (flash_str == null) {
                        // When the front camera reports no flash mode, the flash icon stops
                        // responding to taps. When a mode is present, the else branch makes it
                        // tappable again.
                        flash.setClickable(false);
                        if (time_duration == 0)
                            mainFunction();
                        else
                            initialise_timer();
                    } else {
                        flash.setClickable(true);
                        // Maps the icon state onto the camera: 2 turns flash on and 0 turns it
                        // off. Example: tap the icon once and then snap, and flash_on_off is 2, so
                        // FLASH_MODE_ON is set before the capture.
                        if (flash_on_off == 2)
                            mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        if (flash_on_off == 0)
                            mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        // Every branch ends the same way: with time_duration 0 the capture happens
                        // now, otherwise the countdown calls mainFunction when it finishes.
                        if (time_duration == 0)
                            mainFunction();
                        else
                            initialise_timer();
                    }
                } else if (StickerConstant.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    // Same as the front branch, except that the flash icon's clickability is left
                    // as it was.
                    if (flash_str == null) {
                        if (time_duration == 0)
                            mainFunction();
                        else
                            initialise_timer();
                    } else {
                        if (flash_on_off == 2)
                            mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        if (flash_on_off == 0)
                            mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        if (time_duration == 0)
                            mainFunction();
                        else
                            initialise_timer();
                    }
                }
                break;

            case R.id.show:
                // Show and hide swap which of the two buttons is visible and toggle the category
                // bar cat; both cases set the same background colour on btn_layout.
                show.setVisibility(View.GONE);
                hide.setVisibility(View.VISIBLE);
                cat.setVisibility(View.VISIBLE);
                btn_layout.setBackgroundColor(Color.parseColor("#e3f2eeee"));
                break;

            case R.id.hide:
                hide.setVisibility(View.GONE);
                show.setVisibility(View.VISIBLE);
                cat.setVisibility(View.INVISIBLE);
                btn_layout.setBackgroundColor(Color.parseColor("#e3f2eeee"));
                break;
        }
    }

    /**
     * Captures one picture and builds the saved composite. The progress dialog opened here is
     * dismissed inside the picture callback after the save, so it stays up for the whole capture.
     * It needs a non-null mCameraSource, which the snap case checks before calling it directly or
     * starting the countdown.
     */
    public void mainFunction(){
        // Clears the seconds left on screen by the countdown before the capture starts.
        timer_count.setText("");
         progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Image is Saving");
        // A touch outside closes the dialog early without stopping the capture; the callback still
        // saves the image and calls dismiss.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
        // The callback receives the captured picture bytes; all decoding, composing and saving
        // below runs inside it.
        mCameraSource.takePicture(null, new CameraSource.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] bytes) {
                Bitmap rotatedPhoto = null;

                    // frame_button picks the overlay. When false, meaning a sticker category was
                    // chosen last, the face overlay is captured with getScreenShot; when true,
                    // frame_image_view is captured with getScreenShot1. The remaining steps of
                    // both branches are the same.
                    if (!frame_button) {
                        // The orientation read from the picture bytes selects the matrix in
                        // BackrotateImage or FrontrotateImage. Either helper may return the
                        // decoded bitmap itself or a new, turned copy.
                        int orientation = Exif.getOrientation(bytes);
                        Bitmap temp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (StickerConstant.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                            rotatedPhoto = BackrotateImage(temp, orientation);
                        else if (StickerConstant.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                            rotatedPhoto = FrontrotateImage(temp, orientation);

                        // The overlay is captured when the picture callback runs, so it holds what
                        // is on screen at that moment and has the view's size, not the photo's
                        // size.
                        Bitmap sticker = getScreenShot();
                        Matrix m = new Matrix();
                        // A horizontal mirror applied to every capture from either camera. It
                        // composes with the mirror inside the rotate helpers. For back-camera code
                        // 6, the helper turns 90 degrees and mirrors, and this mirror cancels the
                        // helper's, so the saved photo is only turned 90 degrees.
                        m.preScale(-1, 1);
                        // Kept in ConstantMain so other code can reach the mirrored photo. With
                        // filter false the pixels are copied without smoothing, which is exact for
                        // a pure mirror.
                        ConstantMain.picture_back_btm = Bitmap.createBitmap(rotatedPhoto, 0, 0, rotatedPhoto.getWidth(), rotatedPhoto.getHeight(), m, false);

                        ConstantMain.sticker_image = sticker;

                        Log.d("RES11", "ConstantMain.picture_back_btm  " + ConstantMain.picture_back_btm);
                        Log.d("RES11", "ConstantMain.sticker_image  " + ConstantMain.sticker_image);

                        // The photo decides the output size, and overlayer stretches the overlay
                        // across it.
                        ConstantMain.final_bmp = overlayer(ConstantMain.picture_back_btm, ConstantMain.sticker_image);
                        Log.d("Logdata", "mergeToPin  " + ConstantMain.final_bmp);

                        SaveFinalImage(ConstantMain.final_bmp);
                        // SaveFinalImage sets captureFile to the new name before writing, so this
                        // checks the file that was just written.
                        if (ConstantMain.captureFile.exists())
                            Toast.makeText(MaskActivity.this, "Image Saved ", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                        // Must follow the save, because it reads the image back from captureFile.
                        capturThumbnail();

                    } else {

                        // Frame-view path. It matches the sticker path above except that it
                        // captures frame_image_view.
                        if (frame_button) {
                            int orientation = Exif.getOrientation(bytes);
                            Bitmap temp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (StickerConstant.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                                rotatedPhoto = BackrotateImage(temp, orientation);
                            else if (StickerConstant.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                                rotatedPhoto = FrontrotateImage(temp, orientation);

                            // getScreenShot1 draws frame_image_view, which holds the frame or
                            // theme picked last, or no image after a sticker pick cleared it.
                            Bitmap sticker = getScreenShot1();
                            Matrix m = new Matrix();
                            m.preScale(-1, 1);
                            ConstantMain.picture_back_btm = Bitmap.createBitmap(rotatedPhoto, 0, 0, rotatedPhoto.getWidth(), rotatedPhoto.getHeight(), m, false);

                            ConstantMain.sticker_image = sticker;


                            ConstantMain.final_bmp = overlayer(ConstantMain.picture_back_btm, ConstantMain.sticker_image);
                            Log.d("Logdata", "mergeToPin  " + ConstantMain.final_bmp);


                            SaveFinalImage(ConstantMain.final_bmp);
                            if (ConstantMain.captureFile.exists())
                                Toast.makeText(MaskActivity.this, "Image Saved ", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                            capturThumbnail();
                        }
                    }
            }
        });

    }

    /**
     * Writes bmp under ConstantMain.Camera_path and adds it to the external images table of the
     * media store. Sets ConstantMain.captureFile and savedImageUri as side effects. A failed write
     * registers nothing.
     */
    public void SaveFinalImage(final Bitmap bmp) {
        // A null or recycled bitmap is skipped entirely: no file and no store entry are made, and
        // captureFile and savedImageUri keep their old values.
        if (bmp != null && !bmp.isRecycled()) {
            // Creates the folder and any missing parents. The result of mkdirs is not checked, so
            // a failure shows up as an exception when the stream opens below, and the method
            // returns there.
            if (!ConstantMain.Camera_path.exists()) {
                ConstantMain.Camera_path.mkdirs();
            }

            // The file name is SnapCamera_<n>.png with n the current time in milliseconds, so a
            // later capture does not land on the name of an earlier one.
            long time = System.currentTimeMillis();
            // For a time value of 12345, the format gives SnapCamera_12345.png inside Camera_path.
            ConstantMain.captureFile = new File(ConstantMain.Camera_path, String.format("%s_%d." + "png", "SnapCamera", time));

            // A file with this exact name exists only if two saves fall in the same millisecond.
            // It is then deleted and recreated empty, and the stream below overwrites it in either
            // case.
            if (ConstantMain.captureFile.exists() && ConstantMain.captureFile.delete()) {
                try {
                    ConstantMain.captureFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }



            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(ConstantMain.captureFile);
                // PNG is lossless, so the quality value 100 does not change the output, and the
                // composite keeps its alpha channel.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
                return; // nothing written: nothing is registered
            } finally {
                // Closed in finally so the file handle is released after both success and failure.
                // A close error is ignored and the save still counts as done.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            // The store entry records the file's absolute path in the DATA column together with a
            // PNG MIME type. The content URI returned by insert is not kept; savedImageUri holds a
            // file URI for the same path instead.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATA, ConstantMain.captureFile.getAbsolutePath());
            savedImageUri = Uri.fromFile(ConstantMain.captureFile.getAbsoluteFile());
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }
    }
    /**
     * Returns a new bitmap with bmp1's size and config: bmp1 is drawn first and bmp2 is stretched
     * over the full area on top. Neither input is changed. Example: a 960x1280 photo and a
     * 1080x1920 overlay give a 960x1280 result, with the overlay scaled by 960/1080 across and
     * 1280/1920 down, so it is squeezed more vertically.
     */
    private Bitmap overlayer(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        // A null source rect means the whole bitmap, so the photo maps onto the new bitmap one to
        // one.
        canvas.drawBitmap(bmp1, null, new Rect(0, 0, bmp1.getWidth(), bmp1.getHeight()), new Paint());
        canvas.drawBitmap(bmp2, null, new Rect(0, 0, bmp1.getWidth(), bmp1.getHeight()), new Paint());
        return bmOverlay;
    }



    /**
     * Builds a 100x100 thumbnail from the saved file and stores it in
     * ConstantMain.thumbnail_bitmap, and shows it on the gallery button, as onCreate and onRestart
     * do. Any failure leaves the previous thumbnail in place.
     */
    private void capturThumbnail() {
        try {
            // Reads the file that was just saved, so this must run after SaveFinalImage has set
            // captureFile.
            FileInputStream in = new FileInputStream(ConstantMain.captureFile);
            imageBitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Scales to exactly 100x100 without keeping proportions and without filtering. A
            // 960x1280 capture is shrunk by 100/960 across and 100/1280 down.
            imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 100, 100, false);
            ByteArrayOutputStream jpegBytes = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegBytes);
            Log.d("sticker", "imageBitmap---------" + imageBitmap);
            // Stored statically so that onCreate and onRestart can show the same thumbnail later,
            // even in a new instance of this screen.
            ConstantMain.thumbnail_bitmap = imageBitmap;
            mview_image.setVisibility(View.VISIBLE);
            mview_image.setImageBitmap(imageBitmap);
            Log.d("sticker123", "thumbnail_bitmap---------" + ConstantMain.thumbnail_bitmap);
        } catch (Exception e) {
        }
    }



    /**
     * Builds a face detector and a camera source for the camera chosen by mIsFrontFacing, and
     * replaces mCameraSource with the new source. It does not start the preview. The switch case
     * releases the old source before calling this.
     */
    private void createCameraSource() {

        Context context = getApplicationContext();
        // For the front camera, only the most prominent face is tracked, and a face must be at
        // least 0.35 of the image width. The back camera tracks every face from 0.15 up.
        // ALL_CLASSIFICATIONS turns on the smiling and eyes-open estimates for each Face.
        FaceDetector detector = new FaceDetector.Builder(context)
                .setProminentFaceOnly(mIsFrontFacing)
                .setMinFaceSize(mIsFrontFacing ? 0.35f : 0.15f)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS).build();

        // MultiProcessor calls the factory once for each new face id, so each tracked face gets
        // its own GraphicFaceTracker and graphic on the shared overlay.
        detector.setProcessor(
                new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory()).build());

        // A detector that is not yet operational is only logged; the camera source is still built.
        if (!detector.isOperational()) {
            Log.w(TAG, "Face detector dependencies are not yet available.");
        }


        // Set before the builder reads it and before any snap reads it. onClick and mainFunction
        // branch on this shared value rather than on mIsFrontFacing.
        StickerConstant.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (!mIsFrontFacing) {
            StickerConstant.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        // Requests a 1280x960 preview at 15 frames per second from the chosen camera and feeds its
        // frames to the detector built above.
        mCameraSource = new CameraSource.Builder(context, detector)
                .setRequestedPreviewSize(1280, 960)
                .setFacing(StickerConstant.facing)
                .setRequestedFps(15.0f)
                .build();


    }

    /**
     * Hands the source and the face overlay to the preview view. On IOException the source is
     * released and set to null. After that, a snap does nothing, and later onResume calls skip the
     * start until a camera switch builds a new source.
     */
    private void startCameraSource() {

        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }


    /**
     * Factory used by the detector's MultiProcessor; each call builds a fresh tracker on the same
     * mGraphicOverlay. Its private constructor is still reachable from createCameraSource, because
     * the class is nested in this activity.
     */
    class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face> {
        private GraphicFaceTrackerFactory() {
        }

        @Override
        public Tracker<Face> create(Face face) {
            return new GraphicFaceTracker(mGraphicOverlay);
        }
    }

    /**
     * Face tracker for each detected individual. This maintains a face graphic within the app's
     * associated face overlay.
     */
    class GraphicFaceTracker extends Tracker<Face> {
        private GraphicOverlay mOverlay;
        private FaceGraphic mFaceGraphic;

        /**
         * Each tracker owns one FaceGraphic for its whole life, and later updates move that same
         * graphic.
         */
        GraphicFaceTracker(GraphicOverlay overlay) {
            mOverlay = overlay;
            mFaceGraphic = new FaceGraphic(overlay);
        }

        /**
         * Start tracking the detected face instance within the face overlay.
         */
        @Override
        public void onNewItem(int faceId, Face item) {
            // Only stores the id. The graphic is not added to the overlay until the first
            // onUpdate.
            mFaceGraphic.setId(faceId);
        }

        /**
         * Update the position/characteristics of the face within the overlay.
         */
        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
            // Added on every update, so a graphic that onMissing removed comes back as soon as the
            // face is seen again.
            mOverlay.add(mFaceGraphic);
            mFaceGraphic.updateFace(face);
        }

        /**
         * Hide the graphic when the corresponding face was not detected.  This can happen for
         * intermediate frames temporarily (e.g., if the face was momentarily blocked from
         * view).
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            mOverlay.remove(mFaceGraphic);
        }

        /**
         * Called when the face is assumed to be gone for good. Remove the graphic annotation from
         * the overlay.
         */
        @Override
        public void onDone() {
            mOverlay.remove(mFaceGraphic);
        }
    }

    /**
     * Switches on the pressed view's id. Each case clears the background of the six other category
     * buttons, highlights the pressed one with button_sticker, sets frame_button and refills the
     * list. The five sticker cases also set ConstantMain.Sticker_category; background and theme
     * leave it at its previous value. Picking a category changes neither bitmap nor
     * frame_image_view; only a click on a list item does.
     */
    public void selectCatagoryMethod(View view) {
        switch (view.getId()) {
            case R.id.spectacles:
                ConstantMain.Sticker_category = "glass";
                background.setBackgroundResource(0);
                hats.setBackgroundResource(0);
                mask.setBackgroundResource(0);
                animal.setBackgroundResource(0);
                // false makes the next capture take the face overlay instead of frame_image_view.
                frame_button = false;
                mustache.setBackgroundResource(0);
                theme.setBackgroundResource(0);
                spectacles.setBackground(getResources().getDrawable(R.drawable.button_sticker));
                SpecsRecyclerView();
                break;
            case R.id.animal:
                ConstantMain.Sticker_category = "animal";
                frame_button = false;
                animal.setBackground(getResources().getDrawable(R.drawable.button_sticker));
                background.setBackgroundResource(0);
                hats.setBackgroundResource(0);
                mask.setBackgroundResource(0);
                mustache.setBackgroundResource(0);
                spectacles.setBackgroundResource(0);
                theme.setBackgroundResource(0);
                AnimalRecyclerView();
                break;
            case R.id.hats:
                ConstantMain.Sticker_category = "hat";
                background.setBackgroundResource(0);
                animal.setBackgroundResource(0);
                mask.setBackgroundResource(0);
                frame_button = false;
                mustache.setBackgroundResource(0);
                spectacles.setBackgroundResource(0);
                theme.setBackgroundResource(0);
                hats.setBackground(getResources().getDrawable(R.drawable.button_sticker));
                HatRecyclerView();
                break;
            case R.id.mask:
                ConstantMain.Sticker_category = "mask";
                background.setBackgroundResource(0);
                hats.setBackgroundResource(0);
                animal.setBackgroundResource(0);
                mustache.setBackgroundResource(0);
                frame_button = false;
                spectacles.setBackgroundResource(0);
                theme.setBackgroundResource(0);
                mask.setBackground(getResources().getDrawable(R.drawable.button_sticker));
                MasksRecyclerView();
                break;
            case R.id.mustache:
                ConstantMain.Sticker_category = "mustache";
                background.setBackgroundResource(0);
                hats.setBackgroundResource(0);
                mask.setBackgroundResource(0);
                animal.setBackgroundResource(0);
                spectacles.setBackgroundResource(0);
                frame_button = false;
                theme.setBackgroundResource(0);
                mustache.setBackground(getResources().getDrawable(R.drawable.button_sticker));
                MustacheRecyclerView();
                break;
            case R.id.background:
                animal.setBackgroundResource(0);
                hats.setBackgroundResource(0);
                mask.setBackgroundResource(0);
                mustache.setBackgroundResource(0);
                // true makes the next capture take frame_image_view instead of the face overlay.
                frame_button = true;
                spectacles.setBackgroundResource(0);
                theme.setBackgroundResource(0);
                background.setBackground(getResources().getDrawable(R.drawable.button_sticker));
                FrameRecyclerView();
                break;
            case R.id.theme:
                background.setBackgroundResource(0);
                hats.setBackgroundResource(0);
                mask.setBackgroundResource(0);
                mustache.setBackgroundResource(0);
                spectacles.setBackgroundResource(0);
                animal.setBackgroundResource(0);
                frame_button = true;
                theme.setBackground(getResources().getDrawable(R.drawable.button_sticker));
                ThemeRecyclerView();
                break;
        }
    }

    /**
     * Sets up the list with a horizontal linear layout. No adapter is set here, so the list stays
     * empty until a category is picked.
     */
    private void initRecyclerView() {
        sticker_filter_list = (RecyclerView) findViewById(R.id.sticker_filter_list);
        sticker_filter_list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        sticker_filter_list.setLayoutManager(layoutManager);

    }


    /**
     * Advances the countdown one step per tap and changes the icon to match: 0 ms goes to 3000,
     * then 5000, then 10000, then back to 0.
     */
    public void Timer1(View view) {
        if (timer_state == 0) {
            time_duration = 3000;
            timer_state = 1;
            _timer.setImageResource(R.drawable.timer_2);
        } else if (timer_state == 1) {
            time_duration = 5000;
            timer_state = 2;
            _timer.setImageResource(R.drawable.timer_3);
        } else if (timer_state == 2) {
            time_duration = 10000;
            timer_state = 3;
            _timer.setImageResource(R.drawable.timer_4);
        } else if (timer_state == 3) {
            time_duration = 0;
            timer_state = 0;
            _timer.setImageResource(R.drawable.ic_stopwatch_vector_icon);
        }

    }

    /**
     * Counts down time_duration in one-second ticks and calls mainFunction when it finishes.
     * Example: with 3400 ms left, the label shows 3.
     */
    public void initialise_timer() {

        if (yourCountDownTimer != null)
            yourCountDownTimer.cancel(); // a tap during the countdown starts it again
        yourCountDownTimer = new CountDownTimer(time_duration, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division of the milliseconds gives the whole seconds left; mainFunction
                // clears this label when the capture starts.
                timer_count.setText(millisUntilFinished / 1000 + "");
            }

            // CountDownTimer delivers its callbacks on the thread that created it, here the main
            // thread, so mainFunction can touch the views and the dialog.
            public void onFinish() {
                mainFunction();
            }
        };
        yourCountDownTimer.start();
    }


    /**
     * Turns the decoded back-camera bitmap according to the orientation code. Codes 0 and 1, and
     * any value outside 0 to 8, return the same bitmap. The other codes build a matrix, make a new
     * filtered bitmap and recycle the input, so callers must use only the returned bitmap. An
     * OutOfMemoryError returns null and leaves temp unrecycled.
     */
    private Bitmap BackrotateImage(Bitmap temp, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {

            case 0:
                return temp;


            case 1:
                return temp;

            case 2:
                // setScale replaces the matrix set by setRotate, so this code only mirrors the
                // image horizontally.
                matrix.setRotate(180);
                matrix.setScale(-1, 1);
                break;
            // Codes pair up on the same matrix: 3 and 4 turn 180 degrees and mirror, 5 and 6 turn
            // 90 and mirror, 7 and 8 turn 270 and mirror.
            case 3:
                // postScale applies the mirror after the turn, unlike the setScale in code 2, so
                // the rotation is kept.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;

            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case 5:
                // A 90-degree turn swaps width and height: a 1280x960 decode comes out as
                // 960x1280.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);

                break;
            case 6:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 7:
                matrix.setRotate(270);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(270);
                matrix.postScale(-1, 1);
                break;

            default:
                return temp;
        }

        try {
            // createBitmap shifts the result so the turned image starts at 0,0, and filter true
            // smooths the resampled pixels.
            Bitmap bmRotated = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
            // The input is recycled only after the copy has succeeded, so from here on the
            // returned bitmap is the only usable one.
            temp.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Same contract as BackrotateImage, with different matrices for the front camera: code 2
     * mirrors only, 3 turns 180 degrees without a mirror, 4 to 7 turn and mirror, and 8 turns -90
     * without a mirror. After mainFunction's own mirror, code 3 ends as a 180-degree turn plus a
     * mirror, and code 8 as a -90 turn plus a mirror.
     */
    private Bitmap FrontrotateImage(Bitmap temp, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 0:
                return temp;

            case 1:
                return temp;

            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;

            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);

                break;
            case 6:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 7:
                // -90 is the same angle as the 270-degree turn that BackrotateImage uses for codes
                // 7 and 8.
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return temp;
        }
        try {
            Bitmap bmRotated = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
            temp.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Draws the face overlay view into a new ARGB_8888 bitmap of the view's current size, so
     * transparent areas stay transparent when overlayer draws it over the photo. The view must
     * already be laid out, because Bitmap.createBitmap throws IllegalArgumentException for a zero
     * width or height.
     */
    public Bitmap getScreenShot() {
        View v = findViewById(R.id.faceOverlay1);
        v.setDrawingCacheEnabled(true);
        // b serves only to supply the width and height used below, which equal the view's own
        // size.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.setDrawingCacheEnabled(false);


        Bitmap screenshot = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Log.d("res123", "screenshot- " + screenshot);

        v.draw(new Canvas(screenshot));

        return screenshot;
    }

    /**
     * Copies frame_image_view's drawing cache only to learn its size, then draws the view into a
     * fresh ARGB_8888 bitmap of that size, which overlayer later stretches over the photo.
     */
    public Bitmap getScreenShot1() {
        View v = findViewById(R.id.frame_image_view);
        v.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        Bitmap screenshot = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);

        Log.d("res123", "screenshot- " + screenshot);

        v.draw(new Canvas(screenshot));

        return screenshot;
    }

    /**
     * Closes the screen with finish; onPause then stops the preview, and onDestroy releases the
     * camera and cancels any countdown.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Resets the shared image each time the screen becomes visible, so a sticker picked before
     * leaving does not carry over. frame_image_view keeps its picture.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.transparent1);
    }



    /**
     * Lists the frame thumbnails, and a click shows the chosen frame in frame_image_view. Unlike
     * the sticker adapters, it sets bitmap back to transparent1 on every click.
     */
    public class Sticker_Frame_Adapter extends RecyclerView.Adapter<Sticker_Frame_Adapter.MyViewHolder> {
        private Context context;
        private ArrayList<Sticker_model> arrayList;

        Sticker_Frame_Adapter(Context context, ArrayList<Sticker_model> modelArrayList) {
            this.context = context;
            this.arrayList = modelArrayList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_str, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // model.getImage() is passed to decodeResource, so it must be a drawable resource id.
            // The thumbnail is decoded at full size on every bind.
            Sticker_model model = arrayList.get(position);
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), model.getImage());
            holder.imageview.setImageBitmap(b);
            // A new listener is set on every bind. The holder passes its layout position, not the
            // bound position, so the switch sees the row's current place in the list.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.transparent1);
                    // Positions map to fixed drawables: 0 to transparent1, and n from 1 to 15 to
                    // back_n. Any higher position only resets bitmap and leaves the frame view
                    // unchanged.
                    switch (position) {
                        case 0:
                            frame_image_view.setImageResource(R.drawable.transparent1);
                            break;
                        case 1:
                            frame_image_view.setImageResource(R.drawable.back_1);
                            break;
                        case 2:
                            frame_image_view.setImageResource(R.drawable.back_2);
                            break;
                        case 3:
                            frame_image_view.setImageResource(R.drawable.back_3);
                            break;
                        case 4:
                            frame_image_view.setImageResource(R.drawable.back_4);
                            break;
                        case 5:
                            frame_image_view.setImageResource(R.drawable.back_5);
                            break;
                        case 6:
                            frame_image_view.setImageResource(R.drawable.back_6);
                            break;
                        case 7:
                            frame_image_view.setImageResource(R.drawable.back_7);
                            break;
                        case 8:
                            frame_image_view.setImageResource(R.drawable.back_8);
                            break;
                        case 9:
                            frame_image_view.setImageResource(R.drawable.back_9);
                            break;
                        case 10:
                            frame_image_view.setImageResource(R.drawable.back_10);
                            break;
                        case 11:
                            frame_image_view.setImageResource(R.drawable.back_11);
                            break;
                        case 12:
                            frame_image_view.setImageResource(R.drawable.back_12);
                            break;
                        case 13:
                            frame_image_view.setImageResource(R.drawable.back_13);
                            break;
                        case 14:
                            frame_image_view.setImageResource(R.drawable.back_14);
                            break;
                        case 15:
                            frame_image_view.setImageResource(R.drawable.back_15);
                            break;
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (arrayList != null) ? arrayList.size() : 0;
        }

        /**
         * Row holder that finds the image view and forwards each row click to the listener
         * installed by onBindViewHolder, which runs before the row is shown.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageview;
            ItemClickListener itemClickListener;

            MyViewHolder(View itemView) {
                super(itemView);
                imageview = (ImageView) itemView.findViewById(R.id.image);
                itemView.setOnClickListener(this);
            }

            void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
    /**
     * Lists the hat thumbnails. A click clears frame_image_view and puts the chosen hat image in
     * the shared bitmap.
     */
    public class Sticker_Hat_Adapter extends RecyclerView.Adapter<Sticker_Hat_Adapter.MyViewHolder> {
        private Context context;
        private ArrayList<Sticker_model> arrayList;

        Sticker_Hat_Adapter(Context context, ArrayList<Sticker_model> modelArrayList) {
            this.context = context;
            this.arrayList = modelArrayList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_str, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            Sticker_model model = arrayList.get(position);
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), model.getImage());
            holder.imageview.setImageBitmap(b);
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Clearing the frame first means a hat pick removes any frame or theme image
                    // from the frame view.
                    frame_image_view.setImageResource(0);


                    // Position 0 gives transparent1, and position n from 1 to 35 gives hat_
                    // followed by n plus 3: position 1 is hat_4 and 35 is hat_38. Any other
                    // position leaves bitmap as it was.
                    switch (position) {
                        case 0:
                            // Setting null first only drops the old reference before the decode,
                            // whose result replaces it right away.
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.transparent1);
                            break;
                        case 1:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_4);
                            break;
                        case 2:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_5);
                            break;
                        case 3:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_6);
                            break;
                        case 4:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_7);
                            break;
                        case 5:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_8);
                            break;
                        case 6:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_9);
                            break;
                        case 7:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_10);
                            break;
                        case 8:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_11);
                            break;
                        case 9:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_12);
                            break;
                        case 10:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_13);
                            break;
                        case 11:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_14);
                            break;
                        case 12:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_15);
                            break;
                        case 13:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_16);
                            break;
                        case 14:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_17);
                            break;
                        case 15:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_18);
                            break;
                        case 16:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_19);
                            break;
                        case 17:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_20);
                            break;
                        case 18:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_21);
                            break;
                        case 19:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_22);
                            break;
                        case 20:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_23);
                            break;
                        case 21:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_24);
                            break;
                        case 22:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_25);
                            break;
                        case 23:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_26);
                            break;
                        case 24:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_27);
                            break;
                        case 25:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_28);
                            break;
                        case 26:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_29);
                            break;
                        case 27:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_30);
                            break;
                        case 28:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_31);
                            break;
                        case 29:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_32);
                            break;
                        case 30:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_33);
                            break;
                        case 31:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_34);
                            break;
                        case 32:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_35);
                            break;
                        case 33:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_36);
                            break;
                        case 34:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_37);
                            break;
                        case 35:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.hat_38);
                            break;
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return (arrayList != null) ? arrayList.size() : 0;

        }

        /**
         * Same holder contract as the frame list: a click reaches the listener from the latest
         * bind, together with the row's layout position.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageview;
            ItemClickListener itemClickListener;

            MyViewHolder(View itemView) {
                super(itemView);
                imageview = (ImageView) itemView.findViewById(R.id.image);
                itemView.setOnClickListener(this);
            }

            void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

    }

    /**
     * Lists the animal thumbnails. A click clears frame_image_view and puts the chosen animal
     * image in the shared bitmap.
     */
    public class Sticker_Animal_Adapter extends RecyclerView.Adapter<Sticker_Animal_Adapter.MyViewHolder> {

        private Context context;
        private ArrayList<Sticker_model> arrayList;

        Sticker_Animal_Adapter(Context context, ArrayList<Sticker_model> modelArrayList) {
            this.context = context;
            this.arrayList = modelArrayList;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_str, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            Sticker_model model = arrayList.get(position);
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), model.getImage());
            holder.imageview.setImageBitmap(b);
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    frame_image_view.setImageResource(0);
                    // Position 0 gives transparent1, and n from 1 to 15 gives animal_n. Higher
                    // positions leave bitmap unchanged.
                    switch (position) {
                        case 0:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.transparent1);
                            break;
                        case 1:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_1);
                            break;
                        case 2:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_2);
                            break;
                        case 3:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_3);
                            break;
                        case 4:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_4);
                            break;
                        case 5:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_5);
                            break;
                        case 6:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_6);
                            break;
                        case 7:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_7);
                            break;
                        case 8:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_8);
                            break;
                        case 9:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_9);
                            break;
                        case 10:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_10);
                            break;
                        case 11:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_11);
                            break;
                        case 12:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_12);
                            break;
                        case 13:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_13);
                            break;
                        case 14:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_14);
                            break;
                        case 15:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.animal_15);
                            break;

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return (arrayList != null) ? arrayList.size() : 0;
        }

        /**
         * Forwards row clicks to the listener set during the latest bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageview;
            ItemClickListener itemClickListener;

            MyViewHolder(View itemView) {
                super(itemView);
                imageview = (ImageView) itemView.findViewById(R.id.image);
                itemView.setOnClickListener(this);
            }

            void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Lists the eyewear thumbnails. A click clears frame_image_view and puts the chosen image in
     * the shared bitmap.
     */
    public class Sticker_Specs_Adapter extends RecyclerView.Adapter<Sticker_Specs_Adapter.MyViewHolder> {
        private Context context;
        private ArrayList<Sticker_model> arrayList;

        public Sticker_Specs_Adapter(Context context, ArrayList<Sticker_model> modelArrayList) {
            this.context = context;
            this.arrayList = modelArrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_str, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Sticker_model model = arrayList.get(position);

            Bitmap b = BitmapFactory.decodeResource(context.getResources(), model.getImage());
            holder.imageview.setImageBitmap(b);
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    frame_image_view.setImageResource(0);
                    // Position 0 gives transparent1, and n from 1 to 15 gives spec_n. Higher
                    // positions leave bitmap unchanged.
                    switch (position) {
                        case 0:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.transparent1);
                            break;
                        case 1:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_1);
                            break;
                        case 2:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_2);
                            break;
                        case 3:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_3);
                            break;
                        case 4:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_4);
                            break;
                        case 5:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_5);
                            break;
                        case 6:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_6);
                            break;
                        case 7:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_7);
                            break;
                        case 8:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_8);
                            break;
                        case 9:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_9);
                            break;
                        case 10:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_10);
                            break;
                        case 11:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_11);
                            break;
                        case 12:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_12);
                            break;
                        case 13:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_13);
                            break;
                        case 14:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_14);
                            break;
                        case 15:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.spec_15);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return (arrayList != null) ? arrayList.size() : 0;
        }

        /**
         * Forwards row clicks to the listener set during the latest bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageview;
            ItemClickListener itemClickListener;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageview = (ImageView) itemView.findViewById(R.id.image);
                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

    }

    /**
     * Lists the mask thumbnails. A click clears frame_image_view and puts the chosen mask image in
     * the shared bitmap.
     */
    public class Sticker_Mask_Adapter extends RecyclerView.Adapter<Sticker_Mask_Adapter.MyViewHolder> {
        private Context context;
        private ArrayList<Sticker_model> arrayList;

        public Sticker_Mask_Adapter(Context context, ArrayList<Sticker_model> modelArrayList) {
            this.context = context;
            this.arrayList = modelArrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_str, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Sticker_model model = arrayList.get(position);

            Bitmap b = BitmapFactory.decodeResource(context.getResources(), model.getImage());
            holder.imageview.setImageBitmap(b);
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    frame_image_view.setImageResource(0);

                    // Position 0 gives transparent1, and n from 1 to 30 gives mask_n. Higher
                    // positions leave bitmap unchanged.
                    switch (position) {
                        case 0:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.transparent1);
                            break;
                        case 1:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_1);
                            break;
                        case 2:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_2);
                            break;
                        case 3:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_3);
                            break;
                        case 4:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_4);
                            break;
                        case 5:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_5);
                            break;
                        case 6:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_6);
                            break;
                        case 7:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_7);
                            break;
                        case 8:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_8);
                            break;
                        case 9:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_9);
                            break;
                        case 10:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_10);
                            break;
                        case 11:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_11);
                            break;
                        case 12:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_12);
                            break;
                        case 13:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_13);
                            break;
                        case 14:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_14);
                            break;
                        case 15:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_15);
                            break;
                        case 16:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_16);
                            break;
                        case 17:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_17);
                            break;
                        case 18:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_18);
                            break;
                        case 19:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_19);
                            break;
                        case 20:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_20);
                            break;
                        case 21:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_21);
                            break;
                        case 22:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_22);
                            break;
                        case 23:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_23);
                            break;
                        case 24:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_24);
                            break;
                        case 25:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_25);
                            break;
                        case 26:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_26);
                            break;
                        case 27:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_27);
                            break;
                        case 28:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_28);
                            break;
                        case 29:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_29);
                            break;
                        case 30:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mask_30);
                            break;

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return (arrayList != null) ? arrayList.size() : 0;
        }

        /**
         * Forwards row clicks to the listener set during the latest bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageview;
            ItemClickListener itemClickListener;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageview = (ImageView) itemView.findViewById(R.id.image);
                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Lists the mustache thumbnails. A click clears frame_image_view and puts the chosen image in
     * the shared bitmap.
     */
    public class Sticker_Mustache_Adapter extends RecyclerView.Adapter<Sticker_Mustache_Adapter.MyViewHolder> {
        private Context context;
        private ArrayList<Sticker_model> arrayList;

        public Sticker_Mustache_Adapter(Context context, ArrayList<Sticker_model> arrayList) {
            this.context = context;
            this.arrayList = arrayList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_str, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Sticker_model sticker_model = arrayList.get(position);
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), sticker_model.getImage());
            holder.imageview.setImageBitmap(b);
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    frame_image_view.setImageResource(0);
                    // Position 0 gives transparent1, and n from 1 to 20 gives mustache_n. Higher
                    // positions leave bitmap unchanged.
                    switch (position) {
                        case 0:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.transparent1);
                            break;
                        case 1:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_1);
                            break;
                        case 2:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_2);
                            break;
                        case 3:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_3);
                            break;
                        case 4:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_4);
                            break;
                        case 5:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_5);
                            break;
                        case 6:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_6);
                            break;
                        case 7:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_7);
                            break;
                        case 8:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_8);
                            break;
                        case 9:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_9);
                            break;
                        case 10:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_10);
                            break;
                        case 11:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_11);
                            break;
                        case 12:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_12);
                            break;
                        case 13:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_13);
                            break;
                        case 14:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_14);
                            break;
                        case 15:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_15);
                            break;
                        case 16:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_16);
                            break;
                        case 17:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_17);
                            break;
                        case 18:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_18);
                            break;
                        case 19:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_19);
                            break;
                        case 20:
                            bitmap = null;
                            bitmap = BitmapFactory.decodeResource(MaskActivity.this.getResources(), R.drawable.mustache_20);
                            break;

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return (arrayList != null) ? arrayList.size() : 0;
        }

        /**
         * Forwards row clicks to the listener set during the latest bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageview;
            ItemClickListener itemClickListener;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageview = (ImageView) itemView.findViewById(R.id.image);
                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Lists the theme thumbnails and works like the frame adapter: each click sets bitmap back to
     * transparent1, then shows the chosen theme in frame_image_view.
     */
    public class Sticker_Theme_Adapter extends RecyclerView.Adapter<Sticker_Theme_Adapter.MyViewHolder> {
        private Context context;
        private ArrayList<Sticker_model> arrayList;

        public Sticker_Theme_Adapter(Context context, ArrayList<Sticker_model> modelArrayList) {
            this.context = context;
            this.arrayList = modelArrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_str, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Sticker_model model = arrayList.get(position);
            Bitmap b = BitmapFactory.decodeResource(context.getResources(), model.getImage());
            holder.imageview.setImageBitmap(b);
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.transparent1);
                    // Position 0 gives transparent1, and n from 1 to 23 gives theme_n. Higher
                    // positions only reset bitmap.
                    switch (position) {
                        case 0:
                            frame_image_view.setImageResource(R.drawable.transparent1);
                            break;
                        case 1:
                            frame_image_view.setImageResource(R.drawable.theme_1);
                            break;
                        case 2:
                            frame_image_view.setImageResource(R.drawable.theme_2);
                            break;
                        case 3:
                            frame_image_view.setImageResource(R.drawable.theme_3);
                            break;
                        case 4:
                            frame_image_view.setImageResource(R.drawable.theme_4);
                            break;
                        case 5:
                            frame_image_view.setImageResource(R.drawable.theme_5);
                            break;
                        case 6:
                            frame_image_view.setImageResource(R.drawable.theme_6);
                            break;
                        case 7:
                            frame_image_view.setImageResource(R.drawable.theme_7);
                            break;
                        case 8:
                            frame_image_view.setImageResource(R.drawable.theme_8);
                            break;
                        case 9:
                            frame_image_view.setImageResource(R.drawable.theme_9);
                            break;
                        case 10:
                            frame_image_view.setImageResource(R.drawable.theme_10);
                            break;
                        case 11:
                            frame_image_view.setImageResource(R.drawable.theme_11);
                            break;
                        case 12:
                            frame_image_view.setImageResource(R.drawable.theme_12);
                            break;
                        case 13:
                            frame_image_view.setImageResource(R.drawable.theme_13);
                            break;
                        case 14:
                            frame_image_view.setImageResource(R.drawable.theme_14);
                            break;
                        case 15:
                            frame_image_view.setImageResource(R.drawable.theme_15);
                            break;
                        case 16:
                            frame_image_view.setImageResource(R.drawable.theme_16);
                            break;
                        case 17:
                            frame_image_view.setImageResource(R.drawable.theme_17);
                            break;
                        case 18:
                            frame_image_view.setImageResource(R.drawable.theme_18);
                            break;
                        case 19:
                            frame_image_view.setImageResource(R.drawable.theme_19);
                            break;
                        case 20:
                            frame_image_view.setImageResource(R.drawable.theme_20);
                            break;
                        case 21:
                            frame_image_view.setImageResource(R.drawable.theme_21);
                            break;
                        case 22:
                            frame_image_view.setImageResource(R.drawable.theme_22);
                            break;
                        case 23:
                            frame_image_view.setImageResource(R.drawable.theme_23);
                            break;

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return (arrayList != null) ? arrayList.size() : 0;
        }

        /**
         * Forwards row clicks to the listener set during the latest bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView imageview;
            ItemClickListener itemClickListener;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageview = (ImageView) itemView.findViewById(R.id.image);
                itemView.setOnClickListener(this);
            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View v) {
                this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Rebuilds the shared list from ConstantMain.Frame_Sticker, one Sticker_model per entry in
     * array order, and installs a new frame adapter. The row count follows the array length, while
     * the adapter's click switch maps positions 0 to 15.
     */
    private void FrameRecyclerView() {
        // Cleared before the refill because every adapter holds this same list object; otherwise
        // the new items would be appended after the old category's items.
        Recycle_array.clear();
        for (int i = 0; i < ConstantMain.Frame_Sticker.length; i++)
            Recycle_array.add(new Sticker_model(ConstantMain.Frame_Sticker[i]));

        Sticker_Frame_Adapter adapter = new Sticker_Frame_Adapter(MaskActivity.this, Recycle_array);
        sticker_filter_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild for the hat list from ConstantMain.Hat_Sticker; the hat adapter's click switch
     * maps positions 0 to 35.
     */
    private void HatRecyclerView() {
        Recycle_array.clear();
        for (int i = 0; i < ConstantMain.Hat_Sticker.length; i++)
            Recycle_array.add(new Sticker_model(ConstantMain.Hat_Sticker[i]));

        Sticker_Hat_Adapter adapter = new Sticker_Hat_Adapter(MaskActivity.this, Recycle_array);
        sticker_filter_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild for the animal list from ConstantMain.Animal_Sticker; clicks map positions 0 to
     * 15.
     */
    private void AnimalRecyclerView() {
        Recycle_array.clear();
        for (int i = 0; i < ConstantMain.Animal_Sticker.length; i++)
            Recycle_array.add(new Sticker_model(ConstantMain.Animal_Sticker[i]));

        Sticker_Animal_Adapter adapter = new Sticker_Animal_Adapter(MaskActivity.this, Recycle_array);
        sticker_filter_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild for the eyewear list from ConstantMain.Specs_Sticker; clicks map positions 0 to
     * 15.
     */
    private void SpecsRecyclerView() {
        Recycle_array.clear();
        for (int i = 0; i < ConstantMain.Specs_Sticker.length; i++)
            Recycle_array.add(new Sticker_model(ConstantMain.Specs_Sticker[i]));

        Sticker_Specs_Adapter adapter = new Sticker_Specs_Adapter(MaskActivity.this, Recycle_array);
        sticker_filter_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild for the mask list from ConstantMain.Mask_Sticker; clicks map positions 0 to 30.
     */
    private void MasksRecyclerView() {
        Recycle_array.clear();
        for (int i = 0; i < ConstantMain.Mask_Sticker.length; i++)
            Recycle_array.add(new Sticker_model(ConstantMain.Mask_Sticker[i]));

        Sticker_Mask_Adapter adapter = new Sticker_Mask_Adapter(MaskActivity.this, Recycle_array);
        sticker_filter_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild for the mustache list from ConstantMain.Mustache_Sticker; clicks map positions
     * 0 to 20.
     */
    private void MustacheRecyclerView() {
        Recycle_array.clear();
        for (int i = 0; i < ConstantMain.Mustache_Sticker.length; i++)
            Recycle_array.add(new Sticker_model(ConstantMain.Mustache_Sticker[i]));

        Sticker_Mustache_Adapter adapter = new Sticker_Mustache_Adapter(MaskActivity.this, Recycle_array);
        sticker_filter_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild for the theme list from ConstantMain.Theme_Sticker; clicks map positions 0 to
     * 23.
     */
    private void ThemeRecyclerView() {
        Recycle_array.clear();
        for (int i = 0; i < ConstantMain.Theme_Sticker.length; i++)
            Recycle_array.add(new Sticker_model(ConstantMain.Theme_Sticker[i]));

        Sticker_Theme_Adapter adapter = new Sticker_Theme_Adapter(MaskActivity.this, Recycle_array);
        sticker_filter_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so this is where the first preview starts. When
        // mCameraSource is null, startCameraSource does nothing.
        startCameraSource();
    }

    /**
     * Runs when the screen comes back after being stopped, for example on return from
     * GalleryActivity. It repeats onCreate's thumbnail logic, so a thumbnail stored while away
     * appears.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (ConstantMain.thumbnail_bitmap == null) {
            mview_image.setVisibility(View.INVISIBLE);
        } else {
            mview_image.setVisibility(View.VISIBLE);
            mview_image.setImageBitmap(ConstantMain.thumbnail_bitmap);
        }
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only the preview is stopped; mCameraSource keeps its value, so onResume can start the
        // same source again.
        mPreview.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Resets the category flags, releases the camera source and cancels a running countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These flags are static, so they belong to the class and would otherwise keep their
        // values into the next instance of this screen.
        frame_btn = false;
        templates_btn = false;
        eyewear_btn = false;
        animal_btn = false;
        head_btn = false;
        funny_btn = false;
        must_btn = false;

        if (mCameraSource != null) {
            mCameraSource.release();
        }
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel(); // no capture on the released camera
        }
    }


}
