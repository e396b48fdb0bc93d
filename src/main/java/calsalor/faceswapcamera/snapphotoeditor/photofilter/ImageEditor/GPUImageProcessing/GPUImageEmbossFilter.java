package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/** Embosses: edges from the top left darken and from the bottom right light up, by the intensity. */
public class GPUImageEmbossFilter extends GPUImageFilter {

    private float intensity;

    public GPUImageEmbossFilter(float intensity) {
        this.intensity = intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected int[] filter(int[] px, int w, int h) {
        float i = intensity;
        return convolve(px, w, h, new float[]{-2 * i, -i, 0, -i, 1, i, 0, i, 2 * i});
    }
}
