/*
 * Handles a tap on an ImageListView2 row. It notes whether the item was already selected, toggles
 * it in ImageListAdapter2 and redraws the rows, then tells the listener which position to show. A
 * newly selected item reports the tapped position. Tapping a selected item reports the operator
 * index of the last item left in the selection, which is the newest pick in multi mode. If nothing
 * is left, as after deselecting in single mode, the tapped position is reported.
 */
package com.cynefen.videoeditor.edit.view;

import android.view.View;
import android.widget.AdapterView;

import com.cynefen.videoeditor.resouce.InputRes;

import java.util.List;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final ImageListView2 listView2;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        listView2.skipScroll = true;
        List<InputRes> selectList = listView2.getSelectList();
        boolean preSelected = false;
        if(listView2.adapter != null) {
            InputRes res = listView2.adapter.getItem(position);
            if(res != null && selectList != null && selectList.contains(res))
                preSelected = true;
            listView2.adapter.toggleSelection(view, position);
            // A full refresh redraws every marker from the list, since toggleSelection only
            // updates the views it holds.
            listView2.adapter.notifyDataSetChanged();
        }
        if(listView2.listener == null)
            return;
        if(!preSelected) {
            listView2.listener.onItemSelected(position);
            return;
        }
        List<InputRes> selectList2 = listView2.getSelectList();
        if(selectList2 == null || selectList2.size() <= 0) {
            listView2.listener.onItemSelected(position);
            return;
        }
        InputRes selectRes = selectList2.get(-1 + selectList2.size());
        if(listView2.inputOperator == null || selectRes == null) {
            listView2.listener.onItemSelected(position);
        } else {
            int showPosition = listView2.inputOperator.indexOfRes(selectRes);
            listView2.listener.onItemSelected(showPosition);
        }
    }

    ItemClickListener2(ImageListView2 listView2) {
        this.listView2 = listView2;
    }
}
