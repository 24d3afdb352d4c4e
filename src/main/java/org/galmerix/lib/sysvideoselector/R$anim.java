/*
 * Int IDs of two animation resources; the class cannot be instantiated.
 */
package org.galmerix.lib.sysvideoselector;

public final class R$anim {
    public static final int bm_video_appear = 2130771986;
    public static final int bm_video_disappear = 2130771987;

    private R$anim() {
    }
}
