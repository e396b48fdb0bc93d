package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/** Rotates each colour by the hue angle (degrees) around the grey axis of the RGB cube. */
public class GPUImageHueFilter extends GPUImageFilter {

    private float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected void rgb(float[] c, float y) {
        double a = Math.toRadians(hue), cos = Math.cos(a), sin = Math.sin(a) / Math.sqrt(3);
        float d = (float) (cos + (1 - cos) / 3), m = (float) ((1 - cos) / 3 - sin), p = (float) ((1 - cos) / 3 + sin);
        float r = c[0], g = c[1], b = c[2];
        c[0] = d * r + m * g + p * b;
        c[1] = p * r + d * g + m * b;
        c[2] = m * r + p * g + d * b;
    }
}
