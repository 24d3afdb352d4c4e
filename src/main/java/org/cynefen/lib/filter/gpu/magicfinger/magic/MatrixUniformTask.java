/*
 * Queued GL action that uploads the captured 4×4 matrix, untransposed, reading the filter's
 * uniform location only when it runs.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.opengl.GLES20;

class MatrixUniformTask implements Runnable {
    final MagicFilter filter;
    final float[] matrix;

    MatrixUniformTask(MagicFilter filter, float[] m) {
        this.filter = filter;
        this.matrix = m;
    }

    @Override
    public void run() {
        GLES20.glUniformMatrix4fv(filter.transformUniform, 1, false, this.matrix, 0);
    }
}
