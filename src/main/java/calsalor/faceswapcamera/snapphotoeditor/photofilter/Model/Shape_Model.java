package calsalor.faceswapcamera.snapphotoeditor.photofilter.Model;

/** One row of the shape screen's background list: the drawable id of its thumbnail. */
public class Shape_Model {
    private int image;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
