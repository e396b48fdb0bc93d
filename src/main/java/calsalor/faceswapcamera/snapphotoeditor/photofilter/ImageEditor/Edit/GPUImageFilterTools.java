/*
 * Maps a 0..100 slider position onto the parameters of the editor's image filters. FilterAdjuster
 * finds, once in its constructor, which listed filter class the given filter belongs to. adjust
 * then casts the filter to that class and sets one or two parameters through a linear range.
 */
package calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.Edit;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageBrightnessFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageBulgeDistortionFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageContrastFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageEmbossFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageGammaFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageHazeFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageHighlightShadowFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageHueFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageRGBFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageSaturationFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageSepiaFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageSharpenFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageSwirlFilter;
import calsalor.faceswapcamera.snapphotoeditor.photofilter.ImageEditor.GPUImageProcessing.GPUImageWhiteBalanceFilter;

public class GPUImageFilterTools {

    /**
     * Sets a filter's parameter from a slider position 0..100. Where the filter has a neutral
     * value it sits in the middle of the slider, so a slider at 50 leaves the picture as it is.
     */
    public static class FilterAdjuster {

        /**
         * The position in this array is the case number in adjust, so reordering or inserting
         * entries here needs the same change in the switch.
         */
        private static final Class<?>[] ADJUSTABLE = {GPUImageBrightnessFilter.class,
                GPUImageContrastFilter.class, GPUImageSaturationFilter.class, GPUImageHueFilter.class,
                GPUImageGammaFilter.class, GPUImageSepiaFilter.class, GPUImageSharpenFilter.class,
                GPUImageEmbossFilter.class, GPUImageHighlightShadowFilter.class, GPUImageRGBFilter.class,
                GPUImageWhiteBalanceFilter.class, GPUImageBulgeDistortionFilter.class,
                GPUImageHazeFilter.class, GPUImageSwirlFilter.class};

        private final GPUImageFilter filter;
        private int kind;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
            // Scans from the end and stops at the first class the filter is an instance of,
            // leaving kind at that index, or at -1 when none matches.
            for (kind = ADJUSTABLE.length - 1; kind >= 0 && !ADJUSTABLE[kind].isInstance(filter); kind--) {
            }
        }

        public boolean canAdjust() {
            return kind >= 0;
        }

        /**
         * Does nothing for kind -1, which falls to the default branch. The percent is not clamped,
         * so values outside 0..100 extrapolate past the range ends.
         */
        public void adjust(int percent) {
            switch (kind) {
                // Example: at 50 brightness is -1 + 2 * 0.5 = 0, contrast is 1, hue is 0 and
                // temperature is 5000.
                case 0: ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1f, 1f)); break;
                case 1: ((GPUImageContrastFilter) filter).setContrast(range(percent, 0f, 2f)); break;
                case 2: ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f)); break;
                case 3: ((GPUImageHueFilter) filter).setHue(range(percent, -180f, 180f)); break;
                case 4: ((GPUImageGammaFilter) filter).setGamma(range(percent, 0f, 2f)); break;
                case 5: ((GPUImageSepiaFilter) filter).setIntensity(range(percent, 0f, 1f)); break;
                case 6: ((GPUImageSharpenFilter) filter).setSharpness(range(percent, 0f, 4f)); break;
                case 7: ((GPUImageEmbossFilter) filter).setIntensity(range(percent, 0f, 4f)); break;
                // Both values follow the same percent, so at 50 shadows and highlights are each
                // 0.5.
                case 8:
                    ((GPUImageHighlightShadowFilter) filter).setShadows(range(percent, 0f, 1f));
                    ((GPUImageHighlightShadowFilter) filter).setHighlights(range(percent, 0f, 1f));
                    break;
                // Only red is set; green and blue keep the factors the filter was built with.
                case 9: ((GPUImageRGBFilter) filter).setRed(range(percent, 0f, 2f)); break;
                case 10: ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percent, 2000f, 8000f)); break;
                // Radius and scale move together; at 50 the scale is 0, and at 0 the radius is 0
                // as well.
                case 11:
                    ((GPUImageBulgeDistortionFilter) filter).setRadius(range(percent, 0f, 1f));
                    ((GPUImageBulgeDistortionFilter) filter).setScale(range(percent, -1f, 1f));
                    break;
                // At 50 distance and slope are both 0, which leaves every channel unchanged.
                case 12:
                    ((GPUImageHazeFilter) filter).setDistance(range(percent, -0.3f, 0.3f));
                    ((GPUImageHazeFilter) filter).setSlope(range(percent, -0.3f, 0.3f));
                    break;
                case 13: ((GPUImageSwirlFilter) filter).setAngle(range(percent, -1f, 1f)); break;
                default: break;
            }
        }

        /**
         * Linear: percent 0 gives start and 100 gives end, and float division keeps fractions, so
         * 25 on 0..4 gives 1.
         */
        private static float range(int percent, float start, float end) {
            return start + (end - start) * percent / 100f;
        }
    }
}
