/*
 * Holds view ID constants, and the private constructor blocks instantiation.
 */
package org.galmerix.sysutillib;

public final class R$id {
    public static final int message = 2131297099;
    public static final int spinnerImageView = 2131297477;

    private R$id() {
    }
}
