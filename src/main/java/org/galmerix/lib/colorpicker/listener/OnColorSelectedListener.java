/*
 * Callback interface that receives a chosen colour as a single int.
 */
package org.galmerix.lib.colorpicker.listener;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
