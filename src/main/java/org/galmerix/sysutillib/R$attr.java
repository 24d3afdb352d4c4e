/*
 * Holds one attribute resource ID, which also ends the styleable array.
 */
package org.galmerix.sysutillib;

public final class R$attr {
    public static final int sysutil_dividerWidth = 2130969110;

    private R$attr() {
    }
}
