package calsalor.faceswapcamera.snapphotoeditor.photofilter.SelfieSticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.google.android.gms.vision.face.Face;

import calsalor.faceswapcamera.snapphotoeditor.photofilter.ConstantMain;

/**
 * Draws the chosen sticker (MaskActivity.bitmap) on one tracked face, placed by the sticker
 * category: a hat above the head, glasses at eye level, a mustache under the nose, a mask or an
 * animal face over the whole face.
 */
class FaceGraphic extends GraphicOverlay.Graphic {
    private volatile Face face;
    private int id;

    FaceGraphic(GraphicOverlay overlay) {
        super(overlay);
    }

    void setId(int id) {
        this.id = id;
    }

    void updateFace(Face face) {
        this.face = face;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Face face = this.face;
        Bitmap sticker = MaskActivity.bitmap;
        if (face == null || sticker == null) {
            return;
        }
        float width = scaleX(face.getWidth()), height = scaleY(face.getHeight());
        float centerX = translateX(face.getPosition().x + face.getWidth() / 2);
        float top = translateY(face.getPosition().y);
        RectF place = place(ConstantMain.Sticker_category, centerX, top, width, height,
                (float) sticker.getHeight() / sticker.getWidth());
        canvas.drawBitmap(sticker, null, place, null);
    }

    /**
     * Where a sticker of the given aspect (height / width) goes on a face whose box has the given
     * centre x, top and size.
     */
    static RectF place(String category, float centerX, float top, float width, float height, float aspect) {
        float w = width, centerY = top + height / 2;
        if ("hat".equals(category)) {
            w = width * 1.2f;
            // The brim sits a little below the top of the face box, the crown above it.
            centerY = top + height * 0.1f - w * aspect / 2;
        } else if ("glass".equals(category)) {
            centerY = top + height * 0.4f;
        } else if ("mustache".equals(category)) {
            w = width * 0.5f;
            centerY = top + height * 0.7f;
        } else {
            // "mask" and "animal": over the whole face box.
            return new RectF(centerX - width / 2, top, centerX + width / 2, top + height);
        }
        float h = w * aspect;
        return new RectF(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);
    }
}
