package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/** Multiplies the red, green and blue channels by their factors (1 leaves the channel). */
public class GPUImageRGBFilter extends GPUImageFilter {

    private float red;
    private float green;
    private float blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setRed(float red) {
        this.red = red;
    }

    @Override
    protected void rgb(float[] c, float y) {
        c[0] *= red;
        c[1] *= green;
        c[2] *= blue;
    }
}
