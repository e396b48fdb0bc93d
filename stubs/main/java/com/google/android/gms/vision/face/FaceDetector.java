// Stand-in for the face detector of Google Play services' vision API (not served here: it needs
// the Play services host). Simple rule: the face is the bounding box of the skin-coloured pixels of
// the NV21 frame (chroma Cr 133..173 and Cb 77..127), turned upright; it counts when it is at least
// the minimum face size wide. At most one face per frame, so the prominent-face setting changes
// nothing; classifications are not computed. The face keeps its id while found in consecutive frames.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

public class FaceDetector extends Detector<Face> {
    public static final int ALL_CLASSIFICATIONS = 1;

    private final float minFaceSize;
    private int id;
    private boolean tracking;

    private FaceDetector(float minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        int w = frame.getMetadata().getWidth(), h = frame.getMetadata().getHeight();
        ByteBuffer data = frame.getGrayscaleImageData();
        int step = Math.max(1, w / 160);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int vu = w * h + (y >> 1) * w + (x & ~1);
                int cr = data.get(vu) & 0xff, cb = data.get(vu + 1) & 0xff;
                if (cr >= 133 && cr <= 173 && cb >= 77 && cb <= 127) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + step);
                    bottom = Math.max(bottom, y + step);
                }
            }
        }
        // Each quarter turn clockwise maps the box of a W x H frame into the H x W frame.
        for (int r = 0; r < frame.getMetadata().getRotation(); r++) {
            int l = left, t = top;
            left = h - bottom;
            top = l;
            bottom = right;
            right = h - t;
            int s = w;
            w = h;
            h = s;
        }
        boolean found = right > left && right - left >= minFaceSize * w;
        if (found) {
            if (!tracking) {
                id++;
            }
            faces.put(id, new Face(id, new PointF(left, top), right - left, bottom - top));
        }
        tracking = found;
        return faces;
    }

    public static class Builder {
        private float minFaceSize = 0.1f;

        public Builder(Context context) {
        }

        public Builder setProminentFaceOnly(boolean prominentFaceOnly) {
            return this;
        }

        /** The smallest face width as a proportion of the frame width. */
        public Builder setMinFaceSize(float proportionalMinFaceSize) {
            minFaceSize = proportionalMinFaceSize;
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(minFaceSize);
        }
    }
}
