// Stand-in for the image cropper library's entry point (not served here): collects the crop
// options, starts the crop screen (CropImageActivity) with request code 203 and reads its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203, CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** Crop options for a picture the crop screen lets the user pick first. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    /** Crop options for the given picture. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop screen's result, or null without one. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(CropImageActivity.EXTRA_ERROR));
    }

    /** Builder of the crop options. */
    public static class ActivityBuilder {
        private final Intent options = new Intent();

        ActivityBuilder(Uri source) {
            options.setData(source);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putExtra(CropImageActivity.EXTRA_GUIDELINES, guidelines);
            return this;
        }

        /** Title of the crop screen. */
        public ActivityBuilder setActivityTitle(String title) {
            options.putExtra(CropImageActivity.EXTRA_TITLE, title);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            options.putExtra(CropImageActivity.EXTRA_SHAPE, shape);
            return this;
        }

        /** Title of the crop button. */
        public ActivityBuilder setCropMenuCropButtonTitle(String title) {
            options.putExtra(CropImageActivity.EXTRA_BUTTON, title);
            return this;
        }

        /** Fixed aspect ratio of the crop window. */
        public ActivityBuilder setAspectRatio(int x, int y) {
            options.putExtra(CropImageActivity.EXTRA_ASPECT, new int[]{x, y});
            return this;
        }

        /** The result is scaled down to fit inside this size. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.putExtra(CropImageActivity.EXTRA_SIZE, new int[]{width, height});
            return this;
        }

        /** Icon of the crop button. */
        public ActivityBuilder setCropMenuCropButtonIcon(int icon) {
            options.putExtra(CropImageActivity.EXTRA_ICON, icon);
            return this;
        }

        /** Opens the crop screen; its result comes back with request code 203. */
        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(options).setClass(activity, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** Result of the crop screen. */
    public static class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped picture. */
        public Uri getUri() {
            return uri;
        }

        /** Why the crop failed, or null. */
        public Exception getError() {
            return error;
        }
    }
}
