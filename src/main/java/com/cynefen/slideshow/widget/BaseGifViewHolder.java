package com.cynefen.slideshow.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * Holder of one GIF cell; the load-more footer is built with isItem false and has no image.
 */
public class BaseGifViewHolder extends RecyclerView.ViewHolder {
    ImageView image;

    public BaseGifViewHolder(View itemView, boolean isItem) {
        super(itemView);
        // For the footer, image stays null.
        if (isItem) {
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
