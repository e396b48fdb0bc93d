/*
 * Robolectric tests that drive the editor's adjust filters through a GPUImageView the way a slider
 * row does, then read pixels from the captured bitmap. Every call to slide reuses the one view
 * field and runs the same order: set the image, set the filter, adjust it with a FilterAdjuster,
 * request a render, then capture. check applies a filter to a uniform 4x4 orange bitmap and
 * compares one pixel, channel by channel, either to an exact colour or to a direction of change.
 * The other tests use small two-region bitmaps, where the interest is which pixels move, not their
 * values.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Edit.GPUImageFilterTools.FilterAdjuster;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.*;

/** The adjust sliders' filters, rendered by GPUImageView as the editors drive it. */
@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterTest {

    /**
     * The channels are distinct and stay at least 2 away from 0 and 255, so a '+' or '-' sign
     * check can see a move in either direction.
     */
    private static final int ORANGE = 0xFFC86432; // 200, 100, 50

    /**
     * Built once per test instance, because JUnit creates a new instance for each test method;
     * within one test, every slide call renders on this same view.
     */
    private final GPUImageView view = new GPUImageView(RuntimeEnvironment.getApplication());

    /** One slider step as a row of the adjust panel makes it: setFilter, adjust, requestRender. */
    private Bitmap slide(Bitmap src, GPUImageFilter filter, int percent) {
        // Image first, then filter: this is the order the editor uses.
        view.setImage(src);
        view.setFilter(filter);
        FilterAdjuster adjuster = new FilterAdjuster(filter);
        // A filter type the adjuster cannot drive fails here, instead of surfacing later as a
        // confusing pixel mismatch.
        assertTrue(adjuster.canAdjust());
        adjuster.adjust(percent);
        // capture reads the output only after this render has been requested.
        view.requestRender();
        return view.capture();
    }

    private static Bitmap solid(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /** Exact colour (+-1 per channel), given as 0xRRGGBB, or a sign per channel against ORANGE. */
    private void check(GPUImageFilter filter, int percent, Object expected) {
        // On a uniform input every pixel should match, so the interior pixel (1, 1) stands for the
        // whole output.
        int p = slide(solid(4, 4, ORANGE), filter, percent).getPixel(1, 1);
        String name = filter.getClass().getSimpleName() + " at " + percent + ": " + Integer.toHexString(p);
        for (int ch = 0; ch < 3; ch++) {
            // For ch 0, 1 and 2, shift is 16, 8 and 0, which selects red, green and blue. For
            // example, (ORANGE >> 16) & 255 gives 0xC8, which is 200.
            int shift = 16 - 8 * ch, got = (p >> shift) & 255, was = (ORANGE >> shift) & 255;
            if (expected instanceof Integer) {
                // An Integer is read as 0xRRGGBB, and each channel may be off by 1 to allow for
                // rounding.
                assertTrue(name, Math.abs(got - ((((Integer) expected) >> shift) & 255)) <= 1);
            } else {
                char sign = ((String) expected).charAt(ch);
                // '+' needs at least 2 above the original, and '-' at least 2 below. Any other
                // character, such as '0', means within 1. For example, "+--" on red 200 needs 202
                // or more.
                assertTrue(name, sign == '+' ? got > was + 1 : sign == '-' ? got < was - 1 : Math.abs(got - was) <= 1);
            }
        }
    }

    @Test
    public void eachColourSliderChangesTheKnownPixelAsItsNameSays() {
        // Every channel must stay within 1 of ORANGE.
        String same = "000";
        // brightness -1..1, contrast 0..2, saturation 0..2 around the unchanged middle
        check(new GPUImageBrightnessFilter(2.0f), 0, 0x000000);
        check(new GPUImageBrightnessFilter(2.0f), 50, same);
        check(new GPUImageBrightnessFilter(2.0f), 100, 0xFFFFFF);
        // Zero contrast flattens every channel to mid grey 0x80.
        check(new GPUImageContrastFilter(2.0f), 0, 0x808080);
        check(new GPUImageContrastFilter(2.0f), 50, same);
        check(new GPUImageContrastFilter(2.0f), 100, "+--");
        check(new GPUImageSaturationFilter(1.0f), 0, 0x767676);
        check(new GPUImageSaturationFilter(1.0f), 50, same);
        check(new GPUImageSaturationFilter(1.0f), 100, "+--");
        // hue -180..180: both ends turn orange into its opposite (bluish)
        check(new GPUImageHueFilter(1.0f), 0, 0x2185B7);
        check(new GPUImageHueFilter(1.0f), 50, same);
        check(new GPUImageHueFilter(1.0f), 100, 0x2185B7);
        // gamma 0..2: power 0 is white, power 2 darkens
        check(new GPUImageGammaFilter(1.0f), 0, 0xFFFFFF);
        check(new GPUImageGammaFilter(1.0f), 50, same);
        check(new GPUImageGammaFilter(1.0f), 100, "---");
        // sepia 0..1
        check(new GPUImageSepiaFilter(1.0f), 0, same);
        check(new GPUImageSepiaFilter(1.0f), 50, "-++");
        check(new GPUImageSepiaFilter(1.0f), 100, 0xA59372);
        // highlights lowered at 0, shadows lifted at 100
        check(new GPUImageHighlightShadowFilter(1.0f, 1.0f), 0, "---");
        check(new GPUImageHighlightShadowFilter(1.0f, 1.0f), 100, "+++");
        // red 0..2
        check(new GPUImageRGBFilter(1.0f, 1.0f, 1.0f), 0, 0x006432);
        check(new GPUImageRGBFilter(1.0f, 1.0f, 1.0f), 50, same);
        check(new GPUImageRGBFilter(1.0f, 1.0f, 1.0f), 100, 0xFF6432);
        // 2000..8000 K: cool to warm
        check(new GPUImageWhiteBalanceFilter(1.0f, 1.0f), 0, "-0+");
        check(new GPUImageWhiteBalanceFilter(1.0f, 1.0f), 50, same);
        check(new GPUImageWhiteBalanceFilter(1.0f, 1.0f), 100, "+0-");
        // haze: a white veil at 0, taken away at 100
        check(new GPUImageHazeFilter(1.0f, 1.0f), 0, "+++");
        check(new GPUImageHazeFilter(1.0f, 1.0f), 50, same);
        check(new GPUImageHazeFilter(1.0f, 1.0f), 100, "---");
    }

    @Test
    public void sharpenAndEmbossChangeOnlyTheEdge() {
        // An 8x4 picture: grey 80 in columns 0-3 and grey 200 in columns 4-7, so the only edge
        // runs between x 3 and x 4.
        Bitmap src = solid(8, 4, Color.rgb(80, 80, 80));
        for (int x = 4; x < 8; x++) for (int y = 0; y < 4; y++) src.setPixel(x, y, Color.rgb(200, 200, 200));

        Bitmap sharp = slide(src, new GPUImageSharpenFilter(1.0f), 100);
        assertEquals(0xFF000000, sharp.getPixel(3, 1)); // the dark side of the edge darker
        assertEquals(0xFFFFFFFF, sharp.getPixel(4, 1)); // the light side lighter
        // The outermost columns are more than a pixel from the edge, so the filter must leave them
        // exactly as they were.
        assertEquals(src.getPixel(0, 1), sharp.getPixel(0, 1));
        assertEquals(src.getPixel(7, 1), sharp.getPixel(7, 1));
        // At 0 the sharpen strength is neutral, so even the edge pixel must be unchanged.
        assertEquals(src.getPixel(3, 1), slide(src, new GPUImageSharpenFilter(1.0f), 0).getPixel(3, 1));

        Bitmap emboss = slide(src, new GPUImageEmbossFilter(1.0f), 100);
        assertEquals(0xFFFFFFFF, emboss.getPixel(3, 1)); // a rise to the lower right lights up
        assertEquals(src.getPixel(0, 1), emboss.getPixel(0, 1));
        // Emboss at 0 must also leave the edge pixel untouched.
        assertEquals(src.getPixel(3, 1), slide(src, new GPUImageEmbossFilter(1.0f), 0).getPixel(3, 1));
    }

    private static int count(Bitmap b, int colour) {
        int n = 0;
        // Counts exact ARGB matches only, so any blended colour counts toward neither colour.
        for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, y) == colour) n++;
        return n;
    }

    @Test
    public void bulgeAndSwirlMovePixelsAroundTheCentre() {
        Bitmap spot = solid(20, 20, Color.WHITE);
        // A 4x4 green spot at x and y 8..11, centred in a 20x20 white picture: 16 green pixels.
        for (int x = 8; x < 12; x++) for (int y = 8; y < 12; y++) spot.setPixel(x, y, Color.GREEN);
        assertEquals(16, count(spot, Color.GREEN));
        Bitmap bulged = slide(spot, new GPUImageBulgeDistortionFilter(), 100);
        assertTrue(count(bulged, Color.GREEN) > 16);
        // Every one of the 400 pixels is still pure green or pure white, so the distortion moves
        // pixels without blending them.
        assertEquals(400, count(bulged, Color.GREEN) + count(bulged, Color.WHITE)); // moved, not mixed
        assertTrue(count(slide(spot, new GPUImageBulgeDistortionFilter(), 25), Color.GREEN) < 16); // pinched
        // At 50 the bulge is neutral, so exactly the 16 green pixels remain.
        assertEquals(16, count(slide(spot, new GPUImageBulgeDistortionFilter(), 50), Color.GREEN));

        Bitmap halves = solid(20, 20, Color.RED);
        // The left half (x 0..9) is red and the right half (x 10..19) is blue: 200 pixels each.
        for (int x = 10; x < 20; x++) for (int y = 0; y < 20; y++) halves.setPixel(x, y, Color.BLUE);
        Bitmap swirled = slide(halves, new GPUImageSwirlFilter(), 100);
        assertEquals(Color.BLUE, swirled.getPixel(7, 10)); // left of the centre, turned from the right half
        assertEquals(Color.RED, swirled.getPixel(0, 0)); // corners lie outside the radius
        assertEquals(400, count(swirled, Color.RED) + count(swirled, Color.BLUE));
        // Both colours keep a large share, so the swirl turns pixels around rather than flooding
        // one colour.
        assertTrue(count(swirled, Color.BLUE) > 150 && count(swirled, Color.RED) > 150);
        // At 50 there is no swirl, so the 10x20 blue half stays exactly 200 pixels.
        assertEquals(200, count(slide(halves, new GPUImageSwirlFilter(), 50), Color.BLUE));
    }

    @Test
    public void viewDrawsTheFilteredPictureAndACaptureCanBeBakedIn() {
        GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter(2.0f);
        // Brightness at 100 turns the orange fully white, as check also asserts.
        Bitmap white = slide(solid(4, 4, ORANGE), brightness, 100);
        // The view is measured and laid out at 8x8 so that draw has a size to paint.
        view.measure(View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 8, 8);
        Bitmap screen = solid(8, 8, Color.BLACK);
        // The canvas starts black. White at (6, 6), outside a 4x4 area at the origin, shows the
        // picture was drawn across the whole view.
        view.draw(new Canvas(screen));
        assertEquals(Color.WHITE, screen.getPixel(6, 6));

        // switching rows bakes the output in; the next row's filter then works on it
        view.setImage(white);
        GPUImageRGBFilter rgb = new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
        view.setFilter(rgb);
        // Red multiplier 0 on white (255, 255, 255) leaves (0, 255, 255), which is cyan.
        new FilterAdjuster(rgb).adjust(0);
        view.requestRender();
        assertEquals(Color.CYAN, view.capture().getPixel(0, 0));
        assertEquals(Color.WHITE, white.getPixel(0, 0)); // the baked picture itself stays
    }
}
