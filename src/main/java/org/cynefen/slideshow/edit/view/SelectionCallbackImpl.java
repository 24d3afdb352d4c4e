/*
 * Implements ImageListAdapter2.Selectable for an ImageListView2 and only holds its owner.
 */
package org.cynefen.slideshow.edit.view;

import org.cynefen.slideshow.adapter.ImageListAdapter2;

class SelectionCallbackImpl implements ImageListAdapter2.Selectable {
    final ImageListView2 owner;

    SelectionCallbackImpl(ImageListView2 owner) {
        this.owner = owner;
    }
}
