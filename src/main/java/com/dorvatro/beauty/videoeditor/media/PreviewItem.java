/*
 * Mutable pairing of a bitmap with an integer position.
 */
package com.dorvatro.beauty.videoeditor.media;

import android.graphics.Bitmap;

public class PreviewItem {

  public int position;
  public Bitmap bitmap;
}
