package calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieSticker;

/** State of the sticker camera shared with its capture code. */
public class StickerConstant {
    /** The camera in use: 1 = front, 0 = back. */
    public static int facing;
}
