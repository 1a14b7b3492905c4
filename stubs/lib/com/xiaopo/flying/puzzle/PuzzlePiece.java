/*
 * Stand-in for com.xiaopo.flying.puzzle.PuzzlePiece (PuzzleView), which no registry serves:
 * one photo laid into one area of the layout. It first fills the area (centre crop); it can be
 * moved and zoomed inside the area, never so far that the area shows a gap.
 */
package com.xiaopo.flying.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class PuzzlePiece {
    private Bitmap bitmap;
    private Area area;
    private final Matrix matrix = new Matrix();

    PuzzlePiece(Bitmap bitmap, Area area) {
        this.bitmap = bitmap;
        this.area = area;
        fill();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Area getArea() {
        return area;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fill();
    }

    void setArea(Area area) {
        this.area = area;
        fill();
    }

    boolean contains(float x, float y) {
        return area.contains(x, y);
    }

    /** Centre crop: the smallest scale that covers the area, centred on it. */
    void fill() {
        matrix.reset();
        RectF rect = area.getRect();
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || rect.isEmpty()) {
            return;
        }
        float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.centerX() - bitmap.getWidth() * scale / 2f,
                rect.centerY() - bitmap.getHeight() * scale / 2f);
    }

    void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        keepCovering();
    }

    void zoom(float factor, float px, float py) {
        matrix.postScale(factor, factor, px, py);
        keepCovering();
    }

    /** The area must stay covered: scale up and slide back where it would show a gap. */
    void keepCovering() {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || area.getRect().isEmpty()) {
            return;
        }
        RectF rect = area.getRect();
        RectF mapped = mapped();
        if (mapped.width() < rect.width() || mapped.height() < rect.height()) {
            float up = Math.max(rect.width() / mapped.width(), rect.height() / mapped.height());
            matrix.postScale(up, up, rect.centerX(), rect.centerY());
            mapped = mapped();
        }
        float dx = 0;
        float dy = 0;
        if (mapped.left > rect.left) dx = rect.left - mapped.left;
        else if (mapped.right < rect.right) dx = rect.right - mapped.right;
        if (mapped.top > rect.top) dy = rect.top - mapped.top;
        else if (mapped.bottom < rect.bottom) dy = rect.bottom - mapped.bottom;
        matrix.postTranslate(dx, dy);
    }

    private RectF mapped() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        return r;
    }

    void draw(Canvas canvas, Paint paint) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.clipRect(area.getRect());
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }
}
