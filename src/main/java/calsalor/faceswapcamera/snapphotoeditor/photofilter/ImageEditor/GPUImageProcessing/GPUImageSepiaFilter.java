/*
 * Blends each pixel towards a sepia tone by the intensity, where each sepia channel is a weighted
 * sum of the original red, green and blue.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/** Mixes each colour with its sepia tone by the intensity (0 leaves the picture, 1 = all sepia). */
public class GPUImageSepiaFilter extends GPUImageFilter {

    private float intensity;

    public GPUImageSepiaFilter(float intensity) {
        this.intensity = intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void rgb(float[] c, float y) {
        // The originals are copied first because the sums and the blends both need them after c
        // starts being overwritten.
        float r = c[0], g = c[1], b = c[2];
        float sr = 0.393f * r + 0.769f * g + 0.189f * b;
        float sg = 0.349f * r + 0.686f * g + 0.168f * b;
        float sb = 0.272f * r + 0.534f * g + 0.131f * b;
        c[0] = r + (sr - r) * intensity;
        c[1] = g + (sg - g) * intensity;
        c[2] = b + (sb - b) * intensity;
    }
}
