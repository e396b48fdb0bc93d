package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/**
 * Corrects for the light the picture was taken in: a temperature (kelvin) above 5000 warms it
 * (more red, less blue), below cools it; a positive tint takes green away (towards magenta).
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

    private float temperature;
    private float tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    protected void rgb(float[] c, float y) {
        float warm = 0.15f * Math.max(-1f, Math.min(1f, (temperature - 5000f) / 3000f));
        c[0] += warm;
        c[1] -= 0.15f * tint / 200f;
        c[2] -= warm;
    }
}
