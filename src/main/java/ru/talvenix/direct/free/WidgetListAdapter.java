/*
 * Lists widget providers, one AppWidgetProviderInfo per row, showing each provider's label, an
 * icon and a preview button. Rows are recycled through a WidgetViewHolder stored as the row's tag.
 * All preview buttons share one WidgetPreviewClickListener, which uses listView to find the row
 * that was tapped.
 */
package ru.talvenix.direct.free;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public final class WidgetListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List items;
    /**
     * Kept so that WidgetPreviewClickListener can ask it for the position of a tapped row.
     */
    protected ListView listView;

    /**
     * One instance serves every row. It works out the row from the clicked view at click time, so
     * it keeps no per-row state.
     */
    private View.OnClickListener previewClickListener = new WidgetPreviewClickListener(this);

    WidgetListAdapter(LayoutInflater inflater, List items, ListView listView) {
        this.inflater = inflater;
        this.items = items;
        this.listView = listView;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WidgetViewHolder holder;
        // Child lookups and the listener hookup happen only when a row is first inflated; recycled
        // rows take the views from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.widget_item, parent, false);
            holder = new WidgetViewHolder();
            holder.label = (TextView)convertView.findViewById(R.id.widgetItemText);
            holder.icon = (ImageView)convertView.findViewById(R.id.widgetItemIcon);
            holder.preview = (ImageView)convertView.findViewById(R.id.widgetItemPreview);
            holder.preview.setOnClickListener(previewClickListener);
            convertView.setTag(holder);
        } else {
            holder = (WidgetViewHolder)convertView.getTag();
        }

        // Items must be AppWidgetProviderInfo, or this cast fails.
        AppWidgetProviderInfo info = (AppWidgetProviderInfo)getItem(position);
        holder.label.setText(info.label);
        Drawable icon = null;
        PackageManager packageManager = inflater.getContext().getPackageManager();
        // Icon lookup order: first the widget's own icon resource from the provider's package,
        // then that package's application icon, then attention_grey if the package cannot be
        // found. An icon id of 0 skips straight to the app icon.
        if(info.icon != 0) {
            try {
                Resources appResources = packageManager.getResourcesForApplication(info.provider.getPackageName());
                icon = appResources.getDrawable(info.icon);
            } catch (PackageManager.NameNotFoundException e) {
                // icon is now non-null, so the app icon step below is skipped.
                icon = inflater.getContext().getResources().getDrawable(R.drawable.attention_grey);
            }
        }
        if(icon == null) {
            try {
                icon = packageManager.getApplicationIcon(info.provider.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                icon = inflater.getContext().getResources().getDrawable(R.drawable.attention_grey);
            }
        }
        holder.icon.setImageDrawable(icon);

        // This only shows whether a preview exists: the grey image when previewImage is 0,
        // otherwise the normal one. The real preview is loaded only when the button is tapped.
        if(info.previewImage == 0) {
            icon = inflater.getContext().getResources().getDrawable(R.drawable.widget_preview_grey);
        } else {
            icon = inflater.getContext().getResources().getDrawable(R.drawable.widget_preview);
        }
        holder.preview.setImageDrawable(icon);

        return convertView;
    }
}
