package calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieSticker;

import android.content.Context;
import android.hardware.Camera;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs the platform camera for the sticker screen: shows its preview, hands every preview frame to
 * the face detector and takes pictures. The camera is opened on the UI thread, so its callbacks
 * (frames and pictures) arrive on the UI thread.
 */
public class CameraSource {
    private final Context context;
    private final Detector<?> detector;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 640, requestedHeight = 480;
    private float requestedFps = 30f;

    private Camera camera;
    private Camera.Size previewSize;
    /** Degrees the camera image is turned clockwise to show it upright. */
    private int rotation;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(context, detector);
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }

    /** Opens the camera of the chosen facing and starts its preview on the holder's surface. */
    public void start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        if (id < 0) {
            throw new IOException("No camera facing " + facing);
        }
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        previewSize = closest(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        int[] fps = null;
        for (int[] range : parameters.getSupportedPreviewFpsRange()) {
            if (fps == null || Math.abs(range[0] + range[1] - requestedFps * 2000)
                    < Math.abs(fps[0] + fps[1] - requestedFps * 2000)) {
                fps = range;
            }
        }
        if (fps != null) {
            parameters.setPreviewFpsRange(fps[0], fps[1]);
        }
        int display = 90 * ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (info.orientation + display) % 360;
            camera.setDisplayOrientation((360 - rotation) % 360);
        } else {
            rotation = (info.orientation - display + 360) % 360;
            camera.setDisplayOrientation(rotation);
        }
        parameters.setRotation(rotation);
        camera.setParameters(parameters);
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (data == null || previewSize == null) {
                    return;
                }
                detector.receiveFrame(new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, android.graphics.ImageFormat.NV21)
                        .setRotation(rotation / 90)
                        .build());
            }
        });
        camera.startPreview();
    }

    /** The supported size nearest to the requested one. */
    private Camera.Size closest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null || Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight)
                    < Math.abs(best.width - requestedWidth) + Math.abs(best.height - requestedHeight)) {
                best = size;
            }
        }
        return best;
    }

    /** Stops the preview and closes the camera; start opens it again. */
    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Stops the camera and frees the detector. */
    public void release() {
        stop();
        detector.release();
    }

    /** The preview frame size as shown upright, or null before the camera starts. */
    public Size getPreviewSize() {
        if (previewSize == null) {
            return null;
        }
        return rotation % 180 == 0 ? new Size(previewSize.width, previewSize.height)
                : new Size(previewSize.height, previewSize.width);
    }

    public int getCameraFacing() {
        return facing;
    }

    /** The current flash mode, or null when no camera is open or it has no flash. */
    public String getFlashMode() {
        return camera == null ? null : camera.getParameters().getFlashMode();
    }

    public boolean setFlashMode(String mode) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        return true;
    }

    /**
     * Takes a picture; the JPEG bytes go to the callback on the UI thread, and the preview, which
     * the camera stops for the picture, starts again.
     */
    public void takePicture(Camera.ShutterCallback shutter, final PictureCallback jpeg) {
        if (camera == null) {
            return;
        }
        camera.takePicture(shutter, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                camera.startPreview();
                jpeg.onPictureTaken(data);
            }
        });
    }
}
