/*
 * Home screen that sends each button to a feature screen, some directly and some after a photo is
 * picked through the system content picker. Picked photos come back in onActivityResult, routed by
 * request code. The editor photo is decoded, cropped, saved as a cache PNG and then opened. The
 * PIP photo goes to the application object along with ConstantMain's shape lists. The shape
 * photo's URI is passed on as a string. At start it requests the missing permissions and, once the
 * camera is granted, probes the first camera's preview sizes into camera_support_state.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.CropImageActivity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.ImageEditing;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.PipEditor.Pip_Activity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieSticker.MaskActivity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ShapeEditor.Shape_Activity;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ViewGalleryy.GalleryActivity;

/** Home screen: one entry per feature, and the thumbnail of the last selfie. */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /** 1 when the camera offers a 16:9 preview size, 2 when it does not (Beauty then uses 4:3). */
    public static int camera_support_state;

    /**
     * The request codes are distinct so onActivityResult can tell the answers apart.
     * REQUEST_PERMISSIONS is passed to requestPermissions but is not checked when the result
     * returns.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int PICK_EDITOR_PHOTO = 2, CROP_EDITOR_PHOTO = 3;
    private static final int PICK_PIP_PHOTO = 5, PICK_SHAPE_PHOTO = 6;
    /**
     * Only the entries still missing from this list are requested, all in one dialog.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private ImageView thumbnail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        findViewById(R.id.sticker_camera).setOnClickListener(this);
        findViewById(R.id.my_creations).setOnClickListener(this);
        findViewById(R.id.selfie_camera).setOnClickListener(this);
        findViewById(R.id.photo_editor).setOnClickListener(this);
        findViewById(R.id.pip_camera).setOnClickListener(this);
        findViewById(R.id.photo_shape).setOnClickListener(this);
        // The launch intent may already carry a thumbnail; later intents arrive through
        // onNewIntent when this activity is reused.
        showThumbnail(getIntent());
        askPermissions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showThumbnail(intent);
    }

    /** Shows the thumbnail that Beauty hands back as PNG bytes in the "image" extra. */
    private void showThumbnail(Intent intent) {
        // Without the extra nothing changes, so the current thumbnail stays.
        byte[] bytes = intent.getByteArrayExtra("image");
        if (bytes != null) {
            thumbnail.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            thumbnail.setVisibility(View.VISIBLE);
        }
    }

    private void askPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // The probe runs here only when everything is already granted; otherwise it waits for
        // onRequestPermissionsResult.
        if (missing.isEmpty()) {
            checkCameraSupport();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The probe runs whenever the camera permission is held, whatever the request code or
        // storage answer. If the permission was denied, camera_support_state keeps its old value,
        // which is 0 in a fresh process.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            checkCameraSupport();
        }
    }

    /** Sets camera_support_state from the preview sizes of the first camera. */
    private void checkCameraSupport() {
        if (Camera.getNumberOfCameras() == 0) {
            return;
        }
        Camera camera = Camera.open(0);
        try {
            // Defaults to 2 and becomes 1 on an exact 16:9 size. Cross-multiplying avoids
            // division: 1920x1080 gives 17280 = 17280, while 1280x960 gives 11520 against 15360.
            camera_support_state = 2;
            for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                if (size.width * 9 == size.height * 16) {
                    camera_support_state = 1;
                }
            }
        } finally {
            // The camera is released even if reading its parameters throws, so other screens can
            // open it.
            camera.release();
        }
    }

    @Override
    public void onClick(View v) {
        // Each picker button has its own request code, because onActivityResult routes on that
        // code alone.
        switch (v.getId()) {
            case R.id.sticker_camera:
                startActivity(new Intent(this, MaskActivity.class));
                break;
            case R.id.my_creations:
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            case R.id.selfie_camera:
                startActivity(new Intent(this, Beauty.class));
                break;
            case R.id.photo_editor:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_EDITOR_PHOTO);
                break;
            case R.id.pip_camera:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PIP_PHOTO);
                break;
            case R.id.photo_shape:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_SHAPE_PHOTO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop screen ends here, and nothing is decoded or launched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The editor photo is decoded against twice the screen width, for example a maxSide of
        // 2160 on a display 1080 pixels wide.
        if (requestCode == PICK_EDITOR_PHOTO && data != null && data.getData() != null) {
            // Photo editor: the picked photo goes to the crop screen, its result to the editor.
            ConstantMain.altered_bitmap = decodePhoto(data, 2 * getResources().getDisplayMetrics().widthPixels);
            // A null decode stops the flow before the crop screen.
            if (ConstantMain.altered_bitmap != null) {
                startActivityForResult(new Intent(this, CropImageActivity.class), CROP_EDITOR_PHOTO);
            }
        } else if (requestCode == CROP_EDITOR_PHOTO && ConstantMain.altered_bitmap != null) {
            // The crop result is read from the static altered_bitmap rather than from the result
            // intent. It is written losslessly to a fixed cache file that each edit overwrites.
            File file = new File(getCacheDir(), "editor_photo.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ConstantMain.altered_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // The editor receives the picture through this path, not through the intent.
            ConstantMain.selected_image = file.getPath();
            startActivity(new Intent(this, ImageEditing.class));
        } else if (requestCode == PICK_PIP_PHOTO && data != null && data.getData() != null) {
            // PIP: the picked photo and the shape lists (the PIP screen clears them when it closes).
            Bitmap photo = decodePhoto(data, 1024);
            // PIP photos are decoded near 1024 px on their longer side; if decoding fails, nothing
            // is launched.
            if (photo != null) {
                ((MainApplication) getApplication()).setImage(photo);
                // The shared lists are switched to the PIP sets and the selection is reset to the
                // first entry before the screen starts.
                ConstantMain.iconImages = ConstantMain.PIP_ICONS;
                ConstantMain.maskImages = ConstantMain.PIP_MASKS;
                ConstantMain.frameImages = ConstantMain.PIP_FRAMES;
                ConstantMain.currentimg = 0;
                startActivity(new Intent(this, Pip_Activity.class));
            }
        } else if (requestCode == PICK_SHAPE_PHOTO && data != null && data.getData() != null) {
            // Only the URI string travels, under the key image_Uri; nothing is decoded here.
            startActivity(new Intent(this, Shape_Activity.class).putExtra("image_Uri", data.getData().toString()));
        }
    }

    /** Decodes a picked photo, subsampled so that its longer side is at most about maxSide. */
    private Bitmap decodePhoto(Intent data, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The bounds-only pass fills outWidth and outHeight without allocating pixels. It
            // consumes its stream, so the second pass opens a new one.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            // Integer division gives the step: a 4000x3000 photo with maxSide 1024 gives 3. A
            // photo at or below maxSide gives 0, which max raises to 1.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / maxSide);
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
