package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/** Twists the picture within radius of the centre, by angle at the centre fading to 0 at the rim. */
public class GPUImageSwirlFilter extends GPUImageFilter {

    private static final float RADIUS = 0.5f;
    private float angle = 1f;

    public GPUImageSwirlFilter() {
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    protected int[] filter(int[] px, int w, int h) {
        return remap(px, w, h, RADIUS);
    }

    @Override
    void warp(float[] d, float t) {
        double a = angle * 8 * (1 - t) * (1 - t), cos = Math.cos(a), sin = Math.sin(a);
        float x = d[0], y = d[1];
        d[0] = (float) (x * cos - y * sin);
        d[1] = (float) (x * sin + y * cos);
    }
}
