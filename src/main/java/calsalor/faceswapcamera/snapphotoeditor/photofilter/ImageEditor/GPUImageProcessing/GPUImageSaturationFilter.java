package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/** Mixes each colour with its luminance (0 = grey, 1 leaves the picture, above 1 = more vivid). */
public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void rgb(float[] c, float y) {
        float l = luminance(c);
        for (int i = 0; i < 3; i++) c[i] = l + (c[i] - l) * saturation;
    }
}
