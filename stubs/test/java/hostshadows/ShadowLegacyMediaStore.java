// Host stand-in for Android's media store as an app targeting SDK 23 sees it (legacy storage): a
// picture row inserted with the file's path (_data) is accepted and gets a new content Uri, where
// Robolectric's media provider refuses the path as on newer targets. Other inserts go on as before.
package hostshadows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

@Implements(ContentResolver.class)
public class ShadowLegacyMediaStore extends ShadowContentResolver {
    private static long lastId;

    @Implementation
    @Override
    protected Uri insert(Uri url, ContentValues values) {
        if (values != null && values.containsKey(MediaStore.MediaColumns.DATA)
                && MediaStore.AUTHORITY.equals(url.getAuthority())) {
            return ContentUris.withAppendedId(url, ++lastId);
        }
        return super.insert(url, values);
    }
}
