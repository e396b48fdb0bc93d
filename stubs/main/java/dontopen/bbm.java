// Stand-in for the GL camera display of the filter library (not served here; no OpenGL): it opens
// the platform camera through bbj (front camera first) and runs its preview, applies the flash
// mode, switches camera and hands back the captured picture. Filters are recorded, not rendered.
package dontopen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class bbm extends GLDisplay {
    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_AUTO};

    public bbm(Context context, GLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    /** Resume: opens the camera and starts the preview. */
    public void c() {
        bbj.open();
    }

    /** Pause: releases the camera. */
    public void d() {
        bbj.release();
    }

    /** Destroy. */
    public void e() {
        bbj.release();
    }

    /** Flash 0 off, 1 on (torch), 2 auto, where the camera offers that mode. */
    public void a(int mode) {
        Camera camera = bbj.camera;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(FLASH_MODES[mode])) {
            parameters.setFlashMode(FLASH_MODES[mode]);
            camera.setParameters(parameters);
        }
    }

    /** Switches between the front and the back camera. */
    public void a() {
        bbj.release();
        bbj.facing = bbj.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        bbj.open();
    }

    /** Takes a picture and hands it, decoded, to the listener on the UI thread. */
    public void a(Bitmap bitmap, final bed.a listener, Camera.ShutterCallback shutter) {
        bbj.camera.takePicture(shutter, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                final Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSaved(picture);
                    }
                });
            }
        });
    }
}
