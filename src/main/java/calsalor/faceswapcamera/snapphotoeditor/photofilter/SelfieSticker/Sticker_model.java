package calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieSticker;

/** One entry of a sticker list: the drawable shown as its thumbnail. */
public class Sticker_model {
    private final int image;

    public Sticker_model(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}
