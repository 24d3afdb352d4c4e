/*
 * Appends each batch of magic resources delivered by MagicManager to the adapter's list and then
 * refreshes the whole list.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import java.util.List;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;

class MagicResLoadListener implements MagicManager.LoadListener {
    final MagicOpAdapter2 owner;

    MagicResLoadListener(MagicOpAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List<MagicRes> list) {
        owner.magicBeans.addAll(list);

        // A full refresh is used because the insert positions of the appended items are not
        // reported one by one.
        owner.notifyDataSetChanged();

    }
}
