/*
 * Queued GL action sending mixturePercent as read at run time, so every queued copy sends the
 * latest value.
 */
package org.cynefen.lib.filter.gpu.magicfinger.magic;

import android.opengl.GLES20;

class MixtureUniformTask implements Runnable {
    final MagicFilter filter;

    MixtureUniformTask(MagicFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        GLES20.glUniform1f(this.filter.mixUniform, this.filter.mixturePercent);
    }
}
