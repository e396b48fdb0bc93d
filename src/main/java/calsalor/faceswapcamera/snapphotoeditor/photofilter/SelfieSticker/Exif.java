package calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieSticker;

/** Reads the orientation tag from the EXIF block of a JPEG. */
public class Exif {

    /** The raw EXIF orientation (1..8), or 0 when the JPEG carries none. */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null || jpeg.length < 4 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8) {
            return 0;
        }
        int offset = 2;
        // Walk the segments up to the start of the image data, looking for APP1 "Exif\0\0".
        while (offset + 4 <= jpeg.length && (jpeg[offset] & 0xff) == 0xFF) {
            int marker = jpeg[offset + 1] & 0xff;
            int length = read(jpeg, offset + 2, 2, false);
            if (marker == 0xDA || length < 2) {
                return 0;
            }
            int tiff = offset + 10;
            if (marker == 0xE1 && length >= 8 && read(jpeg, offset + 4, 4, false) == 0x45786966
                    && tiff + 8 <= jpeg.length) {
                boolean little = read(jpeg, tiff, 2, false) == 0x4949;
                int ifd = tiff + read(jpeg, tiff + 4, 4, little);
                int count = ifd >= tiff && ifd + 2 <= jpeg.length ? read(jpeg, ifd, 2, little) : 0;
                for (int i = 0; i < count && ifd + 14 + i * 12 <= jpeg.length; i++) {
                    int entry = ifd + 2 + i * 12;
                    if (read(jpeg, entry, 2, little) == 0x0112) {
                        return read(jpeg, entry + 8, 2, little);
                    }
                }
                return 0;
            }
            offset += 2 + length;
        }
        return 0;
    }

    private static int read(byte[] b, int offset, int size, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            int at = littleEndian ? offset + size - 1 - i : offset + i;
            value = value << 8 | (b[at] & 0xff);
        }
        return value;
    }
}
