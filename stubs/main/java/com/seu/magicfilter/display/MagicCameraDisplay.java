// Stand-in for the GL camera display of the filter library (not served here; no OpenGL): it opens
// the platform camera through CameraEngine (front camera first) and runs its preview, applies the
// flash mode, switches camera and hands back the captured picture. Filters are recorded, not
// rendered.
package com.seu.magicfilter.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.seu.magicfilter.camera.CameraEngine;
import com.seu.magicfilter.utils.SaveTask;

import java.util.List;

public class MagicCameraDisplay extends MagicDisplay {
    private static final String[] FLASH_MODES = {Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_AUTO};

    public MagicCameraDisplay(Context context, GLSurfaceView surfaceView) {
        super(context, surfaceView);
    }

    /** Resume: opens the camera and starts the preview. */
    public void onResume() {
        CameraEngine.openCamera();
    }

    /** Pause: releases the camera. */
    public void onPause() {
        CameraEngine.releaseCamera();
    }

    /** Destroy. */
    public void onDestroy() {
        CameraEngine.releaseCamera();
    }

    /** Flash 0 off, 1 on (torch), 2 auto, where the camera offers that mode. */
    public void setFlashMode(int mode) {
        Camera camera = CameraEngine.camera;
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
    public void switchCamera() {
        CameraEngine.releaseCamera();
        CameraEngine.facing = CameraEngine.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        CameraEngine.openCamera();
    }

    /** Takes a picture and hands it, decoded, to the listener on the UI thread. */
    public void onTakePicture(Bitmap bitmap, final SaveTask.onPictureSaveListener listener, Camera.ShutterCallback shutter) {
        CameraEngine.camera.takePicture(shutter, null, new Camera.PictureCallback() {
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
