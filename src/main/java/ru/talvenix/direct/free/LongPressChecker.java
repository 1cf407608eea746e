/*
 * A delayed task that WidgetHostView posts on touch-down to turn a held press into a long click.
 */
package ru.talvenix.direct.free;

final class LongPressChecker implements Runnable {
	
	private int attachCount;
	
	final WidgetHostView		widgetView;

	LongPressChecker(WidgetHostView widgetView) {
		this.widgetView = widgetView;
	}

	public void saveAttachCount() {
		attachCount = widgetView.getWindowAttachCount();
	}

	@Override
	public void run() {
		// Fires only if the view is still attached, focused, not re-attached since saveAttachCount
		// and not yet fired; the flag is set only when performLongClick reports it was handled.
		if ((widgetView.getParent() != null) && widgetView.hasWindowFocus() && (attachCount == widgetView.getWindowAttachCount()) && !widgetView.longPressFired) {
			if (widgetView.performLongClick()) {
				widgetView.longPressFired = true;
			}
		}
	}
}
