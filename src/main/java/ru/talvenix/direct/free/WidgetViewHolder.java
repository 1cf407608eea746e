/*
 * Caches a widget_item row's label, icon and preview views for WidgetListAdapter's recycled rows.
 */
package ru.talvenix.direct.free;

import android.widget.ImageView;
import android.widget.TextView;

public final class WidgetViewHolder {

    public TextView label;
    public ImageView icon;
    public ImageView preview;

    protected WidgetViewHolder() {}
}
