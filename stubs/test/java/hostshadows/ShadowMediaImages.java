// Host stand-in for Android's media store of pictures: insertImage keeps the JPEG of the bitmap under
// a new content Uri, and the content resolver reads it back from there.
package hostshadows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowMediaImages {
    private static long lastId;

    @Implementation
    protected static String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ++lastId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] jpeg = out.toByteArray();
        Shadows.shadowOf(cr).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
        return uri.toString();
    }
}
