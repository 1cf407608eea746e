/*
 * An AppWidgetHost that builds every widget view as a WidgetHostView, so HomeRightFragment can
 * cast createView results and get its long-press handling.
 */
package ru.talvenix.direct.free;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public final class WidgetHost extends AppWidgetHost {

	public WidgetHost(Context context, int hostId) {
		super(context, hostId);
	}

	@Override
	protected final AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		return new WidgetHostView(context);
	}

}
