/*
 * Launches the app's launcher activity under Robolectric, draws its window into a bitmap and
 * writes it as a PNG to the path in the runapp.out system property. Without that property the test
 * is skipped, not failed. The screen qualifiers fix the layout size, which sets the picture's
 * size.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Run by {@link RunApp}; skipped in a normal test run. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String out = System.getProperty("runapp.out");
        // assumeTrue throws an assumption failure, which JUnit reports as a skipped test.
        Assume.assumeTrue("only run through RunApp", out != null);
        Context context = RuntimeEnvironment.getApplication();
        // the permissions are granted as a user who accepts the prompt would
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Launcher intent: " + launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, post-create and resume and makes the window visible, so the
        // decor view is measured and laid out before it is drawn.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).setup()) {
            View decor = c.get().getWindow().getDecorView();
            // The qualifiers give 360 x 640 dp at xhdpi, which is 2 px per dp, so the decor is
            // laid out at up to 720 x 1280 px.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Made absolute so getParentFile is not null for a bare file name; mkdirs then creates
            // any missing folders.
            File file = new File(out).getAbsoluteFile();
            file.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        }
    }
}
