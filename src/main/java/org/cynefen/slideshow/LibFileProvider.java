/*
 * Extends the support library FileProvider without adding or overriding anything.
 */
package org.cynefen.slideshow;

import android.support.v4.content.FileProvider;

public class LibFileProvider extends FileProvider {
}
