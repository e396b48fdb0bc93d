package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/** Scales each channel around mid-grey by the contrast (0 = flat grey, 1 leaves the picture). */
public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void rgb(float[] c, float y) {
        for (int i = 0; i < 3; i++) c[i] = (c[i] - 0.5f) * contrast + 0.5f;
    }
}
