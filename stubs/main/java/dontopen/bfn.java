// Stand-in for the image cropper library's entry point (not served here): collects the crop
// options, starts the crop screen (CropImageActivity) with request code 203 and reads its result.
package dontopen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

public class bfn {
    public static final int REQUEST_CODE = 203, ERROR_CODE = 204;

    /** Crop options for a picture the crop screen lets the user pick first. */
    public static a a() {
        return new a(null);
    }

    /** Crop options for the given picture. */
    public static a a(Uri uri) {
        return new a(uri);
    }

    /** The crop screen's result, or null without one. */
    public static b a(Intent data) {
        return data == null ? null : new b(data.getData(), (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_ERROR));
    }

    /** Builder of the crop options. */
    public static class a {
        private final Intent options = new Intent();

        a(Uri source) {
            options.setData(source);
        }

        public a a(CropImageView.Guidelines guidelines) {
            options.putExtra(CropImageActivity.EXTRA_GUIDELINES, guidelines);
            return this;
        }

        /** Title of the crop screen. */
        public a a(String title) {
            options.putExtra(CropImageActivity.EXTRA_TITLE, title);
            return this;
        }

        public a a(CropImageView.CropShape shape) {
            options.putExtra(CropImageActivity.EXTRA_SHAPE, shape);
            return this;
        }

        /** Title of the crop button. */
        public a b(String title) {
            options.putExtra(CropImageActivity.EXTRA_BUTTON, title);
            return this;
        }

        /** Fixed aspect ratio of the crop window. */
        public a a(int x, int y) {
            options.putExtra(CropImageActivity.EXTRA_ASPECT, new int[]{x, y});
            return this;
        }

        /** The result is scaled down to fit inside this size. */
        public a e(int width, int height) {
            options.putExtra(CropImageActivity.EXTRA_SIZE, new int[]{width, height});
            return this;
        }

        /** Icon of the crop button. */
        public a j(int icon) {
            options.putExtra(CropImageActivity.EXTRA_ICON, icon);
            return this;
        }

        /** Opens the crop screen; its result comes back with request code 203. */
        public void a(Activity activity) {
            activity.startActivityForResult(new Intent(options).setClass(activity, CropImageActivity.class), REQUEST_CODE);
        }
    }

    /** Result of the crop screen. */
    public static class b {
        private final Uri uri;
        private final Exception error;

        b(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped picture. */
        public Uri e() {
            return uri;
        }

        /** Why the crop failed, or null. */
        public Exception f() {
            return error;
        }
    }
}
