package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/** Raises each channel to the power gamma (1 leaves the picture, above 1 darkens). */
public class GPUImageGammaFilter extends GPUImageFilter {

    private float gamma;

    public GPUImageGammaFilter(float gamma) {
        this.gamma = gamma;
    }

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }

    @Override
    protected void rgb(float[] c, float y) {
        for (int i = 0; i < 3; i++) c[i] = (float) Math.pow(c[i], gamma);
    }
}
