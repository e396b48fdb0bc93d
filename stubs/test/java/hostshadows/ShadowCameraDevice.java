// Stand-in for the camera device on the Robolectric host (a shadow of android.hardware.Camera,
// registered in robolectric.properties). Camera 0 faces back (flash modes off/on/torch/auto,
// sensor orientation 90), camera 1 faces front (no flash, orientation 270); preview sizes are
// landscape, 1280x720 (16:9), 640x480 and 320x240. takePicture hands the JPEG bytes of the file
// named by the system property camera.picture (default DEFAULT_PICTURE) to the jpeg callback;
// preview callbacks get that picture, turned into sensor orientation and scaled to the preview
// size, as NV21 frames (about 30 a second; with buffers, one per added buffer). Callbacks run on
// the looper of the thread that opened the camera, or the main looper.
package hostshadows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {
    public static final String DEFAULT_PICTURE = "stubs/test/resources/camera/picture.jpg";
    private static final Set<Integer> inUse = new HashSet<>();
    private static Camera lastOpened;

    @RealObject private Camera camera;
    private int id;
    private Handler handler;
    private boolean previewing, released, withBuffer, frameDue;
    private Camera.PreviewCallback callback;
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();
    private byte[] frame;
    private String frameKey;

    /** The camera opened last, or null once it is released. */
    public static Camera lastOpened() {
        return lastOpened;
    }

    public static byte[] picture() {
        try {
            return Files.readAllBytes(Paths.get(System.getProperty("camera.picture", DEFAULT_PICTURE)));
        } catch (IOException e) {
            throw new RuntimeException("camera.picture: " + e);
        }
    }

    @Resetter
    public static void reset() {
        inUse.clear();
        lastOpened = null;
        ShadowCamera.clearCameraInfo();
    }

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        info.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = cameraId == 0 ? 90 : 270;
        info.canDisableShutterSound = true;
    }

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        if (cameraId < 0 || cameraId >= 2 || !inUse.add(cameraId)) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Camera camera = ShadowCamera.open(cameraId);
        ShadowCameraDevice shadow = Shadow.extract(camera);
        shadow.id = cameraId;
        shadow.handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        Camera.Parameters p = camera.getParameters();
        p.set("preview-size-values", "1280x720,640x480,320x240");
        p.setPreviewSize(640, 480);
        p.set("picture-size-values", "1280x720,640x480");
        if (cameraId == 0) {
            p.set("flash-mode-values", "off,on,torch,auto");
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        lastOpened = camera;
        return camera;
    }

    @Implementation
    protected void release() {
        super.release();
        if (!released) {
            released = true;
            previewing = false;
            callback = null;
            inUse.remove(id);
            if (lastOpened == camera) {
                lastOpened = null;
            }
        }
    }

    @Implementation
    protected void startPreview() {
        super.startPreview();
        previewing = true;
        scheduleFrame();
    }

    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        previewing = false;
    }

    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        setCallback(cb, false);
    }

    @Implementation
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        setCallback(cb, true);
    }

    @Implementation
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
        scheduleFrame();
    }

    /** Like a device, the preview stops; the callbacks follow on the camera's looper. */
    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
            final Camera.PictureCallback jpeg) {
        stopPreview();
        final byte[] bytes = picture();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shutter != null) {
                    shutter.onShutter();
                }
                if (raw != null) {
                    raw.onPictureTaken(null, camera);
                }
                if (jpeg != null) {
                    jpeg.onPictureTaken(bytes, camera);
                }
            }
        });
    }

    private void setCallback(Camera.PreviewCallback cb, boolean buffered) {
        super.setPreviewCallback(cb);
        callback = cb;
        withBuffer = buffered;
        buffers.clear();
        scheduleFrame();
    }

    private void scheduleFrame() {
        if (frameDue || !previewing || callback == null || (withBuffer && buffers.isEmpty())) {
            return;
        }
        frameDue = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameDue = false;
                if (!previewing || callback == null || (withBuffer && buffers.isEmpty())) {
                    return;
                }
                byte[] data = frame();
                if (withBuffer) {
                    byte[] buffer = buffers.poll();
                    System.arraycopy(data, 0, buffer, 0, Math.min(data.length, buffer.length));
                    data = buffer;
                }
                callback.onPreviewFrame(data, camera);
                scheduleFrame();
            }
        }, 33);
    }

    /** The picture in sensor orientation at the preview size, as NV21. */
    private byte[] frame() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String key = System.getProperty("camera.picture", DEFAULT_PICTURE) + size.width + "x" + size.height;
        if (!key.equals(frameKey)) {
            byte[] jpeg = picture();
            Bitmap upright = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            Matrix m = new Matrix();
            m.postRotate(id == 0 ? -90 : -270);
            Bitmap sensor = Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), m, true);
            frame = nv21(Bitmap.createScaledBitmap(sensor, size.width, size.height, true));
            frameKey = key;
        }
        return frame;
    }

    static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x], r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                out[y * w + x] = clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = w * h + (y >> 1) * w + x;
                    out[uv] = clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv + 1] = clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static byte clamp(int v) {
        return (byte) Math.max(0, Math.min(255, v));
    }
}
