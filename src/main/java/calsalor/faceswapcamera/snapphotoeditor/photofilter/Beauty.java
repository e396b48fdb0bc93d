/*
 * Runs a full-screen camera screen that shows a live GL preview with selectable filters and saves
 * filtered shots as JPEG files. onCreate sizes the preview, wires the toolbar buttons and opens
 * the filter panel. A capture runs save_image, then the display's picture callback, then
 * saving_bitmap, which writes the file on a worker thread and refreshes the gallery thumbnail.
 * Static fields (flash mode, camera side, flip guard, timer step) keep their values across
 * instances of this screen. Bitmaps, the save path and the frame choice are shared through
 * ConstantMain.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seu.magicfilter.camera.CameraEngine;
import com.seu.magicfilter.display.MagicCameraDisplay;
import com.seu.magicfilter.utils.SaveTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieCamera.FilterLayoutUtils;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ViewGalleryy.GalleryActivity;

public class Beauty extends AppCompatActivity implements View.OnTouchListener {
    GLSurfaceView glSurfaceView;
    /**
     * When 1, a tap on the preview takes a picture; onTouch reads it and this class never sets it.
     */
    public static int _is_save_on_touch = 0;
    ImageView _click_image;
    ImageView _filter;
    int effect_index = 0;
    ProgressDialog progressDialog;
    LinearLayout second_layer;
    TextView timer_count;
    /**
     * Flash mode sent to the display: 0 off, 1 on, 2 auto, going by the icons set for each value.
     */
    public static int flash_on_off = 0;
    Bitmap capture_tumbnail;
    float h_gl, w_gl;
    /**
     * True while the front camera is active; save_image mirrors results taken with it.
     */
    public static boolean front_camera = true;
    ImageView _flash, _flip, _timer, view_gallery;
    /**
     * flip_enable is 1 while a camera switch is running and blocks another one; timer_state is the
     * countdown step from 0 to 3.
     */
    static int flip_enable = 0, timer_state = 0;
    float height;
    float width;
    LinearLayout third_layer;
    private LinearLayout mFilterLayout;
    int is_filter_open = 0;
    private MagicCameraDisplay mMagicCameraDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_camera);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("TAG11", "DisplayMetrics" + "  " + "height" + height + "width" + width);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Image saving...");
        progressDialog.setCancelable(false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // The dialog is built a second time here, this time with a title, and this second one is
        // the one kept and used.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.app_name);
        progressDialog.setMessage("Image saving...");
        progressDialog.setCancelable(false);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview_camera);
        mMagicCameraDisplay = new MagicCameraDisplay(this, glSurfaceView);
        // State 2 gives a 3:4 preview that fills the screen height, e.g. 1920 px high gives
        // (1920/4)*3 = 1440 px wide; otherwise a 9:16 preview fills the width, e.g. 1080 px gives
        // 1920 px high.
        if (MainActivity.camera_support_state == 2) {
            h_gl = height;
            w_gl = (h_gl / 4) * 3;
        } else {
            w_gl = width;
            h_gl = (w_gl / 9) * 16;
        }
        glSurfaceView.setLayoutParams(new FrameLayout.LayoutParams((int) w_gl, (int) h_gl));
        _flash = (ImageView) findViewById(R.id.click_flash);
        _flip = (ImageView) findViewById(R.id.click_flip);
        _timer = (ImageView) findViewById(R.id.click_timer);
        _flash.setImageResource(R.drawable.vector_ic_flash_off);
        _timer.setImageResource(R.drawable.ic_stopwatch_vector_icon);
        _click_image = (ImageView) findViewById(R.id._click_image);
        _filter = (ImageView) findViewById(R.id._filter);
        timer_count = (TextView) findViewById(R.id.timer_count);
        view_gallery = (ImageView) findViewById(R.id.gallery);

        third_layer = (LinearLayout) findViewById(R.id.third_layer);
        mFilterLayout = (LinearLayout) findViewById(R.id.layout_filter);
        // Fills the filter strip and links its items to this display.
        new FilterLayoutUtils(this, mMagicCameraDisplay).init();

        second_layer = (LinearLayout) findViewById(R.id.second_layer);
        // Swipes and taps on this layer reach onTouch.
        second_layer.setOnTouchListener(this);
        _flash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each press moves to the next mode in the cycle 0 -> 1 -> 2 -> 0 and sends it
                // straight to the display.
                if (flash_on_off == 0) {
                    flash_on_off = 1;
                    _flash.setImageResource(R.drawable.vector_ic_flash_on);
                } else if (flash_on_off == 1) {
                    flash_on_off = 2;
                    _flash.setImageResource(R.drawable.vector_ic_flash_auto);
                } else if (flash_on_off == 2) {
                    flash_on_off = 0;
                    _flash.setImageResource(R.drawable.vector_ic_flash_off);
                }
                mMagicCameraDisplay.setFlashMode(flash_on_off);
            }
        });

        _flip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The switch runs on a worker thread, and executeAsyncTask resets the guard when
                // it ends, so extra presses during the switch only log.
                if (flip_enable == 0) {
                    flip_enable = 1;
                    flip_camera();
                } else {
                    Log.e("flip", "Disable");
                }
            }
        });

        _timer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each press moves through 3 s, 5 s, 10 s and back to no delay; the icon shows the
                // current step.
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
        });
        view_gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Beauty.this, GalleryActivity.class));
                // This screen closes once the gallery opens.
                finish();
            }
        });

        _click_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no delay set, the shot is taken at once; otherwise a countdown starts
                // first.
                if (time_duration == 0) {
                    save_image();
                } else {
                    initialise_timer();
                }
            }
        });

        _filter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (is_filter_open == 0) {
                    open_filter();
                } else {
                    close_filter();
                }
            }
        });
        // Opens the filter panel at start; any exception is caught and ignored.
        try {
            open_filter();
        } catch (Exception e) {
        }
        // The gallery button stays hidden until a thumbnail from some earlier capture exists.
        if (ConstantMain.thumbnail_bitmap == null) {
            view_gallery.setVisibility(View.INVISIBLE);
        } else {
            view_gallery.setVisibility(View.VISIBLE);
            view_gallery.setImageBitmap(ConstantMain.thumbnail_bitmap);
        }
    }

    public void open_filter() {
        is_filter_open = 1;
        // Slides the panel up from one panel-height below its place to 0 over 200 ms, and shows it
        // as the slide starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY",
                mFilterLayout.getHeight(), 0.0f);
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                mFilterLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    public void close_filter() {
        is_filter_open = 0;
        // Slides the panel down by its height, then hides it once the slide ends or is cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY",
                0.0f, mFilterLayout.getHeight());
        animator.setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                mFilterLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMagicCameraDisplay != null) {
            mMagicCameraDisplay.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMagicCameraDisplay != null) {
            mMagicCameraDisplay.onResume();
            try {
                // Applies the stored flash mode again after the display resumes; errors are caught
                // and ignored.
                mMagicCameraDisplay.setFlashMode(flash_on_off);
            } catch (Exception e) {
            }
        }
        Log.e("STATUS", "RESUME");
        try {
            // Closes the saving dialog if it is showing, for example when a save was under way as
            // the screen paused.
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMagicCameraDisplay != null) {
            mMagicCameraDisplay.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first, and only then leaves the screen.
        if (is_filter_open == 1) {
            is_filter_open = 0;
            close_filter();
        } else {
            if (capture_tumbnail == null) {
                finish();
            } else {
                // After a capture this session, the 54x54 thumbnail goes to MainActivity as PNG
                // bytes in the "image" extra; without one the screen just closes.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                capture_tumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("image", byteArray);
                startActivity(intent);
                finish();
            }
        }
    }

    public void save_image() {
        try {
            // Clears any countdown digits, then shows the dialog until the display reports the
            // picture.
            timer_count.setText("");
            progressDialog.show();
            mMagicCameraDisplay.onTakePicture(ConstantMain.altered_bitmap, new SaveTask.onPictureSaveListener() {
                public void onSaved(final Bitmap result) {
                    progressDialog.dismiss();
                    if (front_camera == true) {
                        // Front-camera results are mirrored left to right (flip_ type 2).
                        ConstantMain.altered_bitmap = flip_(result, 2);
                    } else {
                        ConstantMain.altered_bitmap = result;
                    }
                    if (ConstantMain.altered_bitmap == null) {
                        Log.e("STATUS", "bitmap is null");
                    } else {
                        // Frame 1 takes a centred square and frame 2 a centred 3:4 strip. For a
                        // 1080x1920 shot: frame 1 starts at y = (1920-1080)/2 = 420 and is 1080
                        // high; frame 2 is (1080/3)*4 = 1440 high from y = 240. Any other value
                        // keeps the full image.
                        switch (ConstantMain.selected_frame) {
                            case 1:
                                ConstantMain.altered_bitmap = Bitmap.createBitmap(ConstantMain.altered_bitmap, 0, (ConstantMain.altered_bitmap.getHeight() - ConstantMain.altered_bitmap.getWidth()) / 2, ConstantMain.altered_bitmap.getWidth(), ConstantMain.altered_bitmap.getWidth());
                                break;
                            case 2:
                                ConstantMain.altered_bitmap = Bitmap.createBitmap(ConstantMain.altered_bitmap, 0, (ConstantMain.altered_bitmap.getHeight() - ((ConstantMain.altered_bitmap.getWidth() / 3) * 4)) / 2, ConstantMain.altered_bitmap.getWidth(), (ConstantMain.altered_bitmap.getWidth() / 3) * 4);
                                break;
                        }
                        // The file is written only when the callback gives a non-null bitmap.
                        saving_bitmap();
                    }
                }
            }, null);
        } catch (Exception e) {
        }
    }


    public void saving_bitmap() {
        new AsyncTask<Void, Void, Void>() {
            String path_text;

            protected void onPreExecute() {
                // Runs on the UI thread: makes the folder, picks the file name and updates the
                // thumbnail before the background write.
                if (!ConstantMain.Camera_path.exists()) {
                    try {
                        ConstantMain.Camera_path.mkdirs();
                    } catch (Exception e) {
                    }
                }
                path_text = new StringBuilder(String.valueOf(ConstantMain.Camera_path)).
                        append("/IMG_").append(get_name()).append(".jpg").toString();
                Log.d("result_1", "save " + path_text);
                ConstantMain.saved_image = path_text;
                capture_tumbnail = Bitmap.createScaledBitmap(ConstantMain.altered_bitmap, 54, 54, false);
                ConstantMain.thumbnail_bitmap = capture_tumbnail;
                view_gallery.setImageBitmap(capture_tumbnail);
                view_gallery.setVisibility(View.VISIBLE);
                // Starts a media scan of the folder, and the preview restarts when the scan ends.
                MediaScannerConnection.scanFile(Beauty.this, new String[]{ConstantMain.Camera_path.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        CameraEngine.startPreview();
                    }
                });
            }

            protected Void doInBackground(Void... params) {
                if (ConstantMain.Camera_path.exists()) {
                    // Writes the JPEG off the UI thread; if the file still does not exist
                    // afterwards, the activity closes.
                    saveBitmap(ConstantMain.altered_bitmap, new File(path_text));
                }
                if (new File(path_text).exists()) {
                    Log.d("result_1", "altered_bitmap " + ConstantMain.altered_bitmap);
                } else {
                    finish();
                }
                return null;
            }

            protected void onPostExecute(Void args) {
            }
        }.execute();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100. It returns null on every path, and I/O errors
     * are only printed.
     */
    public String saveBitmap(Bitmap InputBitmap, File filename) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(filename);
            InputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return null;
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            return null;
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public String get_name() {
        Calendar mCalendar = Calendar.getInstance();
        // Joins year, month, "_", day, hour, minute and second with no padding. Calendar.MONTH
        // counts from 0 and Calendar.HOUR is the 12-hour value.
        return new StringBuilder(String.valueOf(Integer.toString(mCalendar.get(Calendar.YEAR)))).
                append(Integer.toString(mCalendar.get(Calendar.MONTH))).append("_").
                append(Integer.toString(mCalendar.get(Calendar.DATE))).append(Integer.toString(mCalendar.get(Calendar.HOUR))).
                append(Integer.toString(mCalendar.get(Calendar.MINUTE))).
                append(Integer.toString(mCalendar.get(Calendar.SECOND))).toString();
    }

    public void executeAsyncTask() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            protected void onPreExecute() {
                super.onPreExecute();
                Log.e("AsyncTask", "onPreExecute");
            }

            // The camera switch runs on a worker thread; from API 11 on it uses the shared thread
            // pool so other queued tasks do not block it.
            protected String doInBackground(Void... params) {
                Log.v("AsyncTask", "doInBackground");
                mMagicCameraDisplay.switchCamera();
                return null;
            }

            protected void onPostExecute(String result) {
                Log.v("AsyncTask", "onPostExecute");
                // Back on the UI thread: clears the flip guard, calls onResume to reapply flash
                // and dismiss the dialog, and sizes the preview again with the same rules as
                // onCreate.
                flip_enable = 0;
                onResume();
                if (MainActivity.camera_support_state == 2) {
                    h_gl = height;
                    w_gl = (h_gl / 4) * 3;
                } else {
                    w_gl = width;
                    h_gl = (w_gl / 9) * 16;
                }
                glSurfaceView.setLayoutParams(new FrameLayout.LayoutParams((int) w_gl, (int) h_gl));
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    public void flip_camera() {
        // Toggles the side flag before the switch starts, so captures use the new side for
        // mirroring.
        if (front_camera == true) {
            front_camera = false;
        } else {
            front_camera = true;
        }
        executeAsyncTask();
    }

    float start_point, top_, left_;

    // A horizontal swipe steps through the filters; a short tap may take a picture.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_UP, a move of 20 px or less either way counts as a tap. A longer swipe to the
        // right goes to the previous filter and one to the left to the next, within indices 0 to
        // 52 and wrapping at both ends.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                start_point = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (start_point < event.getX()) {
                    if (event.getX() - start_point <= 20.0f) {
                        if (_is_save_on_touch == 1) {
                            save_image();
                        }
                    } else if (effect_index != 0) {
                        effect_index--;
                        mMagicCameraDisplay.setFilter(effect_index);
                    } else {
                        // Past the first filter the last one is applied.
                        effect_index = 52;
                        mMagicCameraDisplay.setFilter(effect_index);
                    }
                } else if (start_point - event.getX() <= 20.0f) {
                    if (_is_save_on_touch == 1) {
                        save_image();
                    }
                } else if (effect_index != 52) {
                    effect_index++;
                    mMagicCameraDisplay.setFilter(effect_index);
                } else {
                    // Past the last filter, the index wraps to the first.
                    effect_index = 0;
                    mMagicCameraDisplay.setFilter(effect_index);
                }
                break;
            default:
                break;
        }
        // Returning true takes the DOWN event too, so the matching UP reaches this listener.
        return true;
    }

    int time_duration = 0;
    CountDownTimer countDownTimer;

    public void initialise_timer() {
        // Ticks come every second and show the remaining whole seconds, and the save runs when the
        // count ends. A tap during the countdown starts it again.
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(time_duration, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds rounded down, e.g. 4600 ms left shows "4".
                timer_count.setText("" + (millisUntilFinished / 1000));
            }

            public void onFinish() {
                save_image();
            }
        }.start();
    }

    /**
     * Type 1 flips top to bottom and type 2 mirrors left to right; any other type returns null.
     * The copy uses filtered scaling.
     */
    public static Bitmap flip_(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
}
