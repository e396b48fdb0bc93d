/*
 * Shifts each colour channel by one fixed brightness through the base filter's per-pixel rgb hook,
 * and pack clamps the shifted results to 0..255.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/** Adds the brightness (-1..1, 0 leaves the picture) to each channel. */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void rgb(float[] c, float y) {
        for (int i = 0; i < 3; i++) c[i] += brightness;
    }
}
