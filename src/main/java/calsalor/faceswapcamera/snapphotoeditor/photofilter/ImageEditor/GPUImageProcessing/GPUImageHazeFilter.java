package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing;

/**
 * Veils the picture with white (distance below 0) or takes haze away (above 0); slope changes the
 * distance from the top row to the bottom row.
 */
public class GPUImageHazeFilter extends GPUImageFilter {

    private float distance;
    private float slope;

    public GPUImageHazeFilter(float distance, float slope) {
        this.distance = distance;
        this.slope = slope;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    @Override
    protected void rgb(float[] c, float y) {
        float d = distance + slope * y;
        for (int i = 0; i < 3; i++) c[i] = (c[i] - d) / (1 - d);
    }
}
