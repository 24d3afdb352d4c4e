/*
 * Holds the ID of the custom attribute listed last in R$styleable.
 */
package org.galmerix.lib.sysvideoselector;

public final class R$attr {
    public static final int sysutil_dividerWidth = 2130969110;

    private R$attr() {
    }
}
