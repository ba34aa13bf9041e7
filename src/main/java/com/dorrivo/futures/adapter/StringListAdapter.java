/*
 * Shows a fixed array of strings as a list, one text row per entry, with getItem returning the
 * string itself and ids equal to positions.
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;

public final class StringListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The array is held by reference and its length fixes the row count; a null array fails on the
     * first getCount.
     */
    private String[] items;

    public StringListAdapter(final Context context, final String[] items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(final int position) {
        return items[position];
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row keeps its layout and only has its text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_item_name, null);
        }
        final TextView name = (TextView) ViewFinder.findViewCached(convertView, R.id.simple_item_name);
        name.setText(items[position]);
        return convertView;
    }
}
