/*
 * Opens a cancelable dialog with a widget's preview image when the preview button in a
 * WidgetListAdapter row is tapped. The tapped button is mapped back to a list position through the
 * adapter's ListView, that row's AppWidgetProviderInfo is read, and the previewImage drawable is
 * loaded from the provider package's resources.
 */
package ru.talvenix.direct.free;

import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

final class WidgetPreviewClickListener implements View.OnClickListener {

    final WidgetListAdapter adapter;

    WidgetPreviewClickListener(WidgetListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Get the position for the view
        ListView list = adapter.listView;
        // The position is looked up from the view that contains the button rather than from the
        // button itself.
        int position = list.getPositionForView((View)v.getParent());
        // Get widget information using position
        AppWidgetProviderInfo info = (AppWidgetProviderInfo)adapter.getItem(position);
        // Get the preview image. If there is none, do nothing.
        if(info.previewImage != 0) {
            // Try to load the preview image from the widget's package
            PackageManager packageManager = adapter.inflater.getContext().getPackageManager();
            Drawable icon = null;
            try {
                Resources appResources = packageManager.getResourcesForApplication(info.provider.getPackageName());
                icon = appResources.getDrawable(info.previewImage);
            } catch (PackageManager.NameNotFoundException e) {
                // If the provider package cannot be found, icon stays null and the tap shows
                // nothing.
                icon = null;
            }
            // Create a dialog with the preview image
            if(icon != null) {
                Dialog dialog = new Dialog(adapter.inflater.getContext());
                dialog.setTitle(info.label);
                LinearLayout container = 
                        (LinearLayout)adapter.inflater.inflate(R.layout.widget_preview, null);
                ImageView preview = (ImageView)container.findViewById(R.id.widgetPreview);
                preview.setImageDrawable(icon);
                dialog.setContentView(container);
                // Being cancelable lets Back or an outside touch dismiss the dialog.
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }
}
