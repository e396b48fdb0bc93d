/*
 * Shows a grid of picture files from the camera and editor folders, newest first. onResume
 * rebuilds the shared pictures list through listPictures and tells the adapter, so the grid is
 * refreshed each time the screen comes back. The adapter reads that list by position and decodes
 * each file into a down-sampled thumbnail when its cell is bound. While the list is empty, the
 * grid shows the gallery_empty view instead.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ViewGalleryy;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.R;

/** My Creations: the pictures saved by the cameras and the editors, newest first. */
public class GalleryActivity extends AppCompatActivity {

    /**
     * This is the target short side, in pixels, for decoded thumbnails.
     */
    private static final int THUMBNAIL_SIZE = 240;

    /**
     * The list is filled only in onResume and read by the adapter, so it is empty between onCreate
     * and the first onResume.
     */
    private final List<File> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        GridView grid = (GridView) findViewById(R.id.gallery_grid);
        grid.setEmptyView(findViewById(R.id.gallery_empty));
        grid.setAdapter(new PictureAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        pictures.clear();
        pictures.addAll(listPictures(ConstantMain.Camera_path, ConstantMain.Editor_path));
        ((BaseAdapter) ((GridView) findViewById(R.id.gallery_grid)).getAdapter()).notifyDataSetChanged();
    }

    /** The pictures in the given folders, newest first. */
    public static List<File> listPictures(File... folders) {
        List<File> found = new ArrayList<>();
        for (File folder : folders) {
            // listFiles returns null for a folder that does not exist or cannot be read. Such a
            // folder is skipped, and the others are still listed.
            File[] files = folder.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // Lower-casing lets ".PNG" or ".JPG" match too. isFile drops folders named like
                // pictures, and subfolders are not searched.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    found.add(file);
                }
            }
        }
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts by lastModified descending, newest first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return found;
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public File getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is. Only a newly created ImageView gets crop scaling
            // and a full-width layout of gallery_cell height.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(GalleryActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = getResources().getDimensionPixelSize(R.dimen.gallery_cell);
                imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            }
            String path = getItem(position).getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The first decode reads only the size. The sample size is the short side divided by
            // 240, and the decoder rounds it down to a power of two. A 3000x4000 photo gives 12,
            // used as 8, so it decodes at 375x500. A file that cannot be decoded reports -1 sizes,
            // and the value falls back to 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
            options.inJustDecodeBounds = false;
            // decodeFile returns null for a file it cannot read, which leaves the cell without an
            // image.
            imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
            return imageView;
        }
    }
}
