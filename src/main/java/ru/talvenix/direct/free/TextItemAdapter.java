/*
 * Shows a list of strings, one per row, each in a TextView inflated from the text_item layout.
 * Items are read from the constructor's list on every call, so changes made to that list are seen
 * by getCount and getView.
 */
package ru.talvenix.direct.free;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class TextItemAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList items;

    TextItemAdapter(LayoutInflater inflater, ArrayList items) {
        this.inflater = inflater;
        this.items = items;
    }

    private String getText(int position) {
        // Every element must be a String, or this cast throws ClassCastException.
        return (String)items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getText(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The root of text_item is cast directly to TextView, so that layout's root must be a
        // TextView. Recycled rows are reused as they are.
        TextView holder = (TextView)convertView;
        if (holder == null) {
            convertView = inflater.inflate(R.layout.text_item, parent, false);
            holder = (TextView)convertView;
        }
        holder.setText(getText(position));
        return holder;
    }
}
