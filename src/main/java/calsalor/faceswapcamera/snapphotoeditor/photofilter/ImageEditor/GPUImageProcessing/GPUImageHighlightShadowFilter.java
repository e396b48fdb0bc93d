package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/**
 * Lifts the dark tones by shadows (0 leaves them, 1 = most) and lowers the bright tones as
 * highlights falls below 1 (1 leaves them, 0 = most).
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {

    private float shadows;
    private float highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    @Override
    protected void rgb(float[] c, float y) {
        float l = luminance(c);
        float shift = 0.4f * (shadows * (1 - l) * (1 - l) - (1 - highlights) * l * l);
        for (int i = 0; i < 3; i++) c[i] += shift;
    }
}
