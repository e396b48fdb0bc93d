/*
 * Lets the user rotate, mirror and crop the shared ConstantMain.altered_bitmap. onCreate points
 * temp at that bitmap, shows it in a CropImageView and builds three TwoWayView strips: the main
 * strip (back, show rotate strip, show crop strip, save); the rotate strip, which replaces temp
 * with a turned or mirrored bitmap and redisplays it; and the crop strip, which sets the crop
 * box's aspect ratio. Saving scales the cropped region with resize_with_aspect_ratio, stores it
 * back in ConstantMain.altered_bitmap, returns RESULT_OK and finishes.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.theartofdev.edmodo.cropper.CropImageView;

import org.lucasr.twowayview.TwoWayView;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

public class CropImageActivity extends Activity {

    /**
     * Working bitmap: each rotation or flip replaces it with a new bitmap, while the crop at save
     * time is read from the view, not from temp.
     */
    Bitmap temp;
    CropImageView _show_image;
    /**
     * Values passed to flip to pick the mirror axis; the rotate strip's cases show which scale
     * each combination reaches.
     */
    static final int FLIP_VERTICAL = 1;
    static final int FLIP_HORIZONTAL = 2;
    /**
     * Screen size in pixels; width sets every strip item's size and the longer side of the saved
     * crop.
     */
    int height,width;

    @Override
    public void onResume() {
        super.onResume();
        // Shows temp again on each resume, so rotations and flips made so far stay in view.
        _show_image.setImageBitmap(temp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        // ConstantMain.altered_bitmap is written again only by the save action, so rotations
        // change temp alone until then.
        temp=ConstantMain.altered_bitmap;

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        height = metrics.heightPixels;
        width = metrics.widthPixels;

        LinearLayout second_layout = (LinearLayout) findViewById(R.id.second_layout);
        // The crop view is built in code and added to second_layout, with a rectangular crop box.
        _show_image = new CropImageView(this);
        _show_image.setCropShape(CropImageView.CropShape.RECTANGLE);
        second_layout.addView(_show_image);
        _show_image.setImageBitmap(temp);

        // Order matters: each array's index is the position tested in the matching click switch,
        // so reordering an array means reordering its cases.
        Integer[] rotate_images = new Integer[]{
                R.drawable.rotateleft,
                R.drawable.vflip,
                R.drawable.hflip,
                R.drawable.rotateright
        };
        String[] rotate_names = {
                "Left",
                "V-Flip",
                "H-Flip",
                "Right"
        };

        Integer[] crop_images = new Integer[]{
                R.drawable.crop5,
                R.drawable.square,
                R.drawable.crop1,
                R.drawable.crop2,
                R.drawable.crop3,
                R.drawable.crop4
        };
        String[] crop_names = {
                "Custom",
                "1:1",
                "3:4",
                "4:3",
                "9:16",
                "16:9"
        };

        Integer[] primary_images = new Integer[]{
                R.drawable.back,
                R.drawable.rotateleft,
                R.drawable.crop5,
                R.drawable.save_image1
        };
        // Blank captions, since CropActionAdapter shows icons only.
        String[] primary_names = {
                "",
                "",
                "",
                ""
        };

        // Each item box is a quarter of the screen width, e.g. a 1080-pixel-wide screen gives
        // 270-pixel boxes with 108-pixel icons.
        CropActionAdapter main_grid_layout_adapter = new CropActionAdapter(CropImageActivity.this, primary_images, primary_names, width*25/100);
        final ActionAdapter rotate_grid_layout_adapter = new ActionAdapter(CropImageActivity.this, rotate_images, rotate_names, width*25/100);
        final ActionAdapter crop_grid_layout_adapter = new ActionAdapter(CropImageActivity.this, crop_images, crop_names, width*25/100);

        final TwoWayView action_rotate = (TwoWayView) findViewById(R.id.action_rotate);
        action_rotate.setAdapter(rotate_grid_layout_adapter);
        action_rotate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative angle turns the image counterclockwise; each quarter turn swaps the
                // bitmap's width and height.
                switch (position) {
                    case 0:
                        temp = rotateBitmap(temp,-90);
                        _show_image.setImageBitmap(temp);
                        break;
                    case 1:
                        // type and check both equal flip_ver here, so flip scales by (1, -1) and
                        // mirrors the image top to bottom.
                        temp = flip(temp,FLIP_VERTICAL,FLIP_VERTICAL,FLIP_VERTICAL,FLIP_VERTICAL);
                        _show_image.setImageBitmap(temp);
                        break;
                    case 2:
                        // type equals flip_ver but check is FLIP_HORIZONTAL, so flip takes the
                        // (-1, 1) scale and mirrors the image left to right.
                        temp = flip(temp,FLIP_VERTICAL,FLIP_HORIZONTAL,FLIP_VERTICAL,FLIP_VERTICAL);
                        _show_image.setImageBitmap(temp);
                        break;
                    case 3:
                        temp = rotateBitmap(temp,90);
                        _show_image.setImageBitmap(temp);
                        break;
                }
            }
        });

        final TwoWayView action_crop = (TwoWayView) findViewById(R.id.action_crop);
        action_crop.setAdapter(crop_grid_layout_adapter);
        action_crop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 frees the crop box; the others lock it to width:height, e.g. position
                // 4 keeps the box 9 wide for every 16 tall.
                switch (position) {
                    case 0:
                        _show_image.setFixedAspectRatio(false);
                        break;
                    case 1:
                        _show_image.setFixedAspectRatio(true);
                        _show_image.setAspectRatio(1, 1);
                        break;
                    case 2:
                        _show_image.setFixedAspectRatio(true);
                        _show_image.setAspectRatio(3, 4);
                        break;
                    case 3:
                        _show_image.setFixedAspectRatio(true);
                        _show_image.setAspectRatio(4, 3);
                        break;
                    case 4:
                        _show_image.setFixedAspectRatio(true);
                        _show_image.setAspectRatio(9, 16);
                        break;
                    case 5:
                        _show_image.setFixedAspectRatio(true);
                        _show_image.setAspectRatio(16, 9);
                        break;
                }
            }
        });

        TwoWayView action_main = (TwoWayView) findViewById(R.id.action_main);
        action_main.setAdapter(main_grid_layout_adapter);
        action_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 1 and 2 show one secondary strip, hide the other and bring the shown
                // one to the front.
                switch (position) {
                    case 0:
                        onBackPressed();
                        break;
                    case 1:
                        action_crop.setVisibility(View.INVISIBLE);
                        action_rotate.setVisibility(View.VISIBLE);
                        action_rotate.bringToFront();
                        break;
                    case 2:
                        action_rotate.setVisibility(View.INVISIBLE);
                        action_crop.setVisibility(View.VISIBLE);
                        action_crop.bringToFront();
                        break;
                    case 3:
                        // Saves the crop scaled so its longer side equals the screen width, then
                        // closes the screen, telling the caller that a crop is ready.
                        ConstantMain.altered_bitmap = resize_with_aspect_ratio(_show_image.getCroppedImage(), width, width);
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            }
        });

        // The crop strip starts hidden, so of the two secondary strips only the rotate strip can
        // show until a main-strip choice swaps them.
        action_crop.setVisibility(View.INVISIBLE);
    }

    /**
     * Scales image so its longer side equals the matching limit and the other side keeps the
     * proportion, shrinking or enlarging as needed; a square takes the width branch. Example:
     * 3000x2000 with limits 1080 gives ratio 2.78 and a 1080x720 result. If either limit is 0 or
     * below, the image comes back unchanged; otherwise it must not be null.
     */
    public static Bitmap resize_with_aspect_ratio(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {

            double imageOriginalWidth  = image.getWidth();
            double imageOriginalHeight = image.getHeight();
            double imageNewWidth;
            double imageNewHeight;

            if (imageOriginalHeight > imageOriginalWidth) {
                imageNewHeight = maxHeight;

                double ratio = imageOriginalHeight/imageNewHeight;
                imageNewWidth  = imageOriginalWidth / ratio;

            } else {
                imageNewWidth = maxWidth;

                double ratio = imageOriginalWidth/imageNewWidth;
                imageNewHeight  = imageOriginalHeight / ratio;
            }

            // Casts truncate: 1000x333 at limit 1080 gives ratio 0.926 and a height of 359.64, so
            // 1080x359; a side that truncates to 0 makes createScaledBitmap throw
            // IllegalArgumentException.
            image = Bitmap.createScaledBitmap(image, (int) imageNewWidth, (int)imageNewHeight, true);
        }
        return image;
    }

    // type picks the branch (flip_ver or flip_hor), check picks the mirror axis within it
    public Bitmap flip(Bitmap src, int type, int check, int flip_ver, int flip_hor) {

        Matrix matrix = new Matrix();
        if(type == flip_ver){
            if(check == flip_ver){
                matrix.preScale(1.0f, -1.0f);
            }
            else{
                matrix.preScale(-1.0f, 1.0f);

            }
        }else if(type == flip_hor) {

            if(check == flip_ver){
                matrix.preScale(-1.0f, 1.0f);

            }
            else{
                matrix.preScale(1.0f, 1.0f);
            }

        }else {
            return null;
        }
        // Mirroring keeps the width and height; filter=true smooths the resampled pixels.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
    }

    /**
     * postRotate turns about the origin and createBitmap sizes the result to the rotated bounds,
     * so 90 degrees turns a 400x300 bitmap into a 300x400 one.
     */
    public Bitmap rotateBitmap(Bitmap source,float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
}
