/*
 * Orders MusicEntity objects by ascending rec_num for the sort in MusicDataWrapper.parseJson; for
 * example, 3 against 7 gives -1, equal values give 0, and 7 against 3 gives 1.
 */
package com.cynefen.videoeditor.material.store.music;

import java.util.Comparator;

class RecNumComparator implements Comparator<MusicEntity> {

    final MusicDataWrapper wrapper;

    RecNumComparator(MusicDataWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public int compare(MusicEntity lhs, MusicEntity rhs) {
        int leftRecNum = lhs.getRec_num();
        int rightRecNum = rhs.getRec_num();
        if (leftRecNum < rightRecNum) {
            return -1;
        }
        return leftRecNum == rightRecNum ? 0 : 1;
    }
}
