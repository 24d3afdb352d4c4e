/*
 * Holds style resource IDs as constants, and the class cannot be instantiated.
 */
package org.galmerix.sysutillib;

public final class R$style {
    public static final int AppBaseTheme = 2131820559;
    public static final int AppTheme = 2131820560;
    public static final int Custom_Progress = 2131820766;

    private R$style() {
    }
}
