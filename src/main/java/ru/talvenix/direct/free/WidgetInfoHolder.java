/*
 * Lazily created, process-wide holder for one AppWidgetProviderInfo, so all code that calls
 * getInstance reads and writes the same stored value.
 */
package ru.talvenix.direct.free;

import android.appwidget.AppWidgetProviderInfo;

public final class WidgetInfoHolder {

    private static WidgetInfoHolder instance = null;

    AppWidgetProviderInfo info;

    protected WidgetInfoHolder() {
        info = null;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. setInfo and getInfo
     * themselves are not synchronized.
     */
    public static synchronized WidgetInfoHolder getInstance() {
        if(instance == null) {
            instance = new WidgetInfoHolder(); 
        }
        return instance;
    }

    final void setInfo(AppWidgetProviderInfo info) {
        // Both branches store the argument, so passing null clears the held info.
        if(info == null) {
            this.info = null;
        } else {
            this.info = info;
        }
    }

    final AppWidgetProviderInfo getInfo() {
        return info;
    }
}
