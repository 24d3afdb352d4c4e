/*
 * Handles a tap on an ImageListView row. It records whether the item was already selected, lets
 * the adapter toggle it, then tells the listener which position to show. An item that was not
 * selected reports its own tapped position. A selected one reports the operator index of the last
 * item still in the selection, or the tapped position when that selection is empty or the operator
 * is missing.
 */
package com.cynefen.videoeditor.edit.view;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.videoeditor.resouce.InputRes;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ImageListView listView;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        listView.skipScroll = true;
        List<InputRes> selectList = listView.getSelectList();
        // The selection must be read before toggleSelect changes it.
        boolean preSelected = false;
        if(listView.adapter != null) {
            InputRes res = listView.adapter.getItem(position);
            if(res != null && selectList != null && selectList.contains(res))
                preSelected = true;
            listView.adapter.toggleSelect(view, position);
        }
        if(listView.listener == null)
            return;
        if(!preSelected) {
            listView.listener.onItemSelected(position);
            return;
        }
        List<InputRes> selectList2 = listView.getSelectList();
        if(selectList2 == null || selectList2.size() <= 0) {
            listView.listener.onItemSelected(position);
            return;
        }
        // For example, with selection [A, C, B], tapping C may leave [A, B], and B's index is
        // reported.
        InputRes selectRes = selectList2.get(-1 + selectList2.size());
        if(listView.inputOperator == null || selectRes == null) {
            listView.listener.onItemSelected(position);
        } else {
            int showPosition = listView.inputOperator.indexOfRes(selectRes);
            listView.listener.onItemSelected(showPosition);
        }
    }

    ItemClickListener(ImageListView listView) {
        this.listView = listView;
    }
}
