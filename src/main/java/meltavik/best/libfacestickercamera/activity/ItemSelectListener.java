/*
 * Item selector listener with an empty selection callback, so picking an item changes no state;
 * the activity stays unused.
 */
package meltavik.best.libfacestickercamera.activity;

import meltavik.best.libfacestickercamera.view.ItemSelectorView;

class ItemSelectListener implements ItemSelectorView.OnItemSelectListener {

    final TemplateStickerRecordActivity activity;

    ItemSelectListener(TemplateStickerRecordActivity holder) {
        this.activity = holder;
    }

    @Override
    public void onItemSelected(int index) {
    }
}
