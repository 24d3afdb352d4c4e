/*
 * Appends the resources reported by MagicManager2 to the adapter's list, then refreshes every row.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import java.util.List;

import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager2;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;

class MagicResLoadCallback implements MagicManager2.MagicsLoadedCallback {
    final MagicOpAdapter adapter;

    MagicResLoadCallback(MagicOpAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMagicsLoaded(List<MagicRes> magicRes) {
        // New items go after what the list already holds, so earlier entries keep their positions.
        adapter.magicResList.addAll(magicRes);
        adapter.notifyDataSetChanged();
    }
}
