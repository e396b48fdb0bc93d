package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/**
 * Magnifies the picture within radius (a share of the shorter side) of the centre by scale
 * (above 0 bulges out, below 0 pinches in, 0 leaves it).
 */
public class GPUImageBulgeDistortionFilter extends GPUImageFilter {

    private float radius = 0.25f;
    private float scale = 0.5f;

    public GPUImageBulgeDistortionFilter() {
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    protected int[] filter(int[] px, int w, int h) {
        return remap(px, w, h, radius);
    }

    @Override
    void warp(float[] d, float t) {
        float f = 1 - (1 - t) * scale;
        d[0] *= f * f;
        d[1] *= f * f;
    }
}
