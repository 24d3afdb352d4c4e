package com.bumptech.glide.integration.webp.decoder;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Glide's WebP integration drawable (the integration decodes with the native
 * libglide-webp and is not served for Glide 4.9 on the support library). No WebP decoder is
 * registered, so no instance is ever made: the type only keys WebpDrawableTransformation.
 */
public abstract class WebpDrawable extends Drawable {
}
