// Stand-in for the camera engine of the GL camera/image filter library (not served here): it holds
// the one open platform camera (android.hardware.Camera) that MagicCameraDisplay uses.
package com.seu.magicfilter.camera;

import android.hardware.Camera;

public class CameraEngine {
    public static volatile Camera camera;
    public static int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /** Opens the camera that faces {@link #facing} (or camera 0), if none is open, and starts its preview. */
    public static synchronized void openCamera() {
        if (camera != null) {
            return;
        }
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        Camera.getCameraInfo(id, info);
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(info.orientation);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    public static synchronized void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Restarts the preview, which stops when a picture is taken. */
    public static void startPreview() {
        Camera c = camera;
        if (c != null) {
            c.startPreview();
        }
    }
}
