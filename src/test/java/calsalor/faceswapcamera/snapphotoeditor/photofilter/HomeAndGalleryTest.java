/*
 * Checks three things about home and the gallery. Home shows My Creations and asks for camera and
 * storage permissions. My Creations opens GalleryActivity, listing pictures from both the camera
 * and editor folders newest first. listPictures keeps only picture files whatever the extension's
 * case, and skips directories and missing folders. picture() writes small PNG files with chosen
 * names and times, so the order can be set.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ViewGalleryy.GalleryActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeAndGalleryTest {

    /**
     * Creates the folder if needed and writes an 8x8 PNG under any name, even one ending in .jpg
     * or .txt; listPictures judges files by name alone. The modification time is set afterwards,
     * so sort order is under the test's control.
     */
    static File picture(File folder, String name, long modified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void homeStartsAndAsksForCameraAndStorage() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.my_creations).getVisibility());
            // These are the permissions of the most recent request the activity made.
            String[] asked = shadowOf(c.get()).getLastRequestedPermission().requestedPermissions;
            assertTrue(Arrays.asList(asked).contains(android.Manifest.permission.CAMERA));
            assertTrue(Arrays.asList(asked).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
    }

    @Test
    public void myCreationsShowsSavedPicturesNewestFirst() throws IOException {
        // The newer file is in Editor_path, which listPictures reads second, yet it must come
        // first. This shows the lists are merged by time, not by folder.
        File older = picture(ConstantMain.Camera_path, "IMG_1.jpg", 1_000_000L);
        File newer = picture(ConstantMain.Editor_path, "PIP2.png", 2_000_000L);
        Intent opened;
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            c.get().findViewById(R.id.my_creations).performClick();
            opened = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        try (ActivityController<GalleryActivity> c = Robolectric.buildActivity(GalleryActivity.class, opened).setup()) {
            GridView grid = c.get().findViewById(R.id.gallery_grid);
            // A count of 2 requires both folders to hold no other pictures at this point.
            assertEquals(2, grid.getAdapter().getCount());
            assertEquals(newer, grid.getAdapter().getItem(0));
            assertEquals(older, grid.getAdapter().getItem(1));
        }
    }

    @Test
    public void galleryListsOnlyPicturesAndSkipsMissingFolders() throws IOException {
        File folder = new File(ConstantMain.Camera_path, "list");
        File png = picture(folder, "a.PNG", 3_000L);
        File jpg = picture(folder, "b.jpeg", 5_000L);
        // Neither the .txt file nor the directory named sub.jpg may appear in the list.
        picture(folder, "notes.txt", 9_000L);
        new File(folder, "sub.jpg").mkdirs();
        // b.jpeg at 5000 must come before a.PNG at 3000. The missing folder adds nothing and
        // raises no error.
        assertEquals(Arrays.asList(jpg, png),
                GalleryActivity.listPictures(folder, new File(folder, "missing")));
    }
}
