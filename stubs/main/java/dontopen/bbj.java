// Stand-in for the camera engine of the GL camera/image filter library (not served here): it holds
// the one open platform camera (android.hardware.Camera) that the camera display bbm uses.
package dontopen;

import android.hardware.Camera;

public class bbj {
    static volatile Camera camera;
    static int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /** Opens the camera that faces {@link #facing} (or camera 0), if none is open, and starts its preview. */
    static synchronized void open() {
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

    static synchronized void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Restarts the preview, which stops when a picture is taken. */
    public static void g() {
        Camera c = camera;
        if (c != null) {
            c.startPreview();
        }
    }
}
