/*
 * Placeholder BaseAdapter for the resource list: it offers no item objects, and views are handed
 * back unchanged.
 */
package org.galmerix.lib.resource.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ResourceListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        throw null;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just the positions, so position 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
