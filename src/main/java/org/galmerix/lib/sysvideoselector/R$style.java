/*
 * Int IDs of four style resources, with a private constructor.
 */
package org.galmerix.lib.sysvideoselector;

public final class R$style {
    public static final int AppBaseTheme = 2131820559;
    public static final int AppTheme = 2131820560;
    public static final int Custom_Progress = 2131820766;
    public static final int style_videoDetailGrid = 2131821114;

    private R$style() {
    }
}
