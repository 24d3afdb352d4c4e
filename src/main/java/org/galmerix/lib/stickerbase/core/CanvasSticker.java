package org.galmerix.lib.stickerbase.core;

import android.graphics.Matrix;
import org.galmerix.lib.border.draw.BorderRenderer;

/**
 * A sticker placed on the canvas. Its drawing matrix is matrix, then scale, then translate; the
 * translate matrix holds the position in view pixels.
 */
public class CanvasSticker {
    private final BorderRenderer sticker;
    private final Matrix matrix;
    private final Matrix translateMatrix;
    private final Matrix scaleMatrix;
    public boolean visible = true;

    public CanvasSticker(BorderRenderer sticker, Matrix matrix, Matrix translateMatrix, Matrix scaleMatrix) {
        this.sticker = sticker;
        // Null matrices become identity matrices, so the three fields are never null.
        this.matrix = matrix != null ? matrix : new Matrix();
        this.translateMatrix = translateMatrix != null ? translateMatrix : new Matrix();
        this.scaleMatrix = scaleMatrix != null ? scaleMatrix : new Matrix();
    }

    public BorderRenderer getSticker() {
        return sticker;
    }

    public Matrix getTranslateMatrix() {
        return translateMatrix;
    }

    public Matrix getScaleMatrix() {
        return scaleMatrix;
    }

    /** The combined matrix from sticker pixels to view pixels. */
    public Matrix getMatrix() {
        // Works on a copy, so the base matrix never changes. The order is base, then scale, then
        // translate. Example: scale 2 then translate (10, 0) maps the point (1, 0) to (12, 0).
        Matrix result = new Matrix(matrix);
        result.postConcat(scaleMatrix);
        result.postConcat(translateMatrix);
        return result;
    }

    /** Applies a view-space transform after the current one. */
    public void applyMatrix(Matrix m) {
        // Because translate is applied last, postConcat puts m after everything else, so m acts in
        // view pixels on the already scaled sticker.
        translateMatrix.postConcat(m);
        syncMatrix();
    }

    /** Copies the combined matrix into the sticker, which draws and exports with it. */
    public void syncMatrix() {
        // Only applyMatrix calls this here. A change made through getTranslateMatrix or
        // getScaleMatrix reaches the sticker only after this is called.
        sticker.matrix.set(getMatrix());
    }
}
