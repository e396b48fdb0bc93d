package calsalor.faceswapcamera.snapphotoeditor.photofilter.Model;

/** One entry of the PIP shape list: the drawable id of its thumbnail. */
public class Data_Model {
    private int image;

    public Data_Model(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
