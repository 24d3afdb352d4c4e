/*
 * Holds a single layout resource ID as a static constant.
 */
package org.galmerix.sysutillib;

public final class R$layout {
    public static final int bm_progress_custom = 2131492964;

    private R$layout() {
    }
}
