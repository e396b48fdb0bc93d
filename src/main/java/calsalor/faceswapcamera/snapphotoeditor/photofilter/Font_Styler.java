package calsalor.faceswapcamera.snapphotoeditor.photofilter;

/** One row of the font picker: the label drawn in that row's font. */
public class Font_Styler {
    private String font;

    public Font_Styler(String font) {
        this.font = font;
    }

    public String getFont() {
        return font;
    }
}
