/*
 * Handles taps on the app-picker dialog's backdrop and on its three filter tabs, working directly
 * on DialogApps fields. A backdrop tap cancels and closes the dialog. A tab tap restyles all three
 * tabs so only the tapped one looks active. It then asks the dialog to refilter by a tab number
 * and redraws the grid.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.view.View;

final class AppFilterClickListener implements View.OnClickListener {

    final DialogApps dialog;

    AppFilterClickListener(DialogApps d) {
        super();
        dialog = d;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogAppsTransparent:
                dialog.setResult(Activity.RESULT_CANCELED, null);
                dialog.finish();
                break;
            case R.id.dialogAppsAll:
                // Opaque white marks the active tab, and 0x80 alpha (128 of 255, about half) dims
                // the other two. All three labels and icons are set on every tap, so the previous
                // selection never needs tracking.
                dialog.allText.setTextColor(0xffffffff);
                dialog.systemText.setTextColor(0x80ffffff);
                dialog.downloadedText.setTextColor(0x80ffffff);
                dialog.allIcon.setImageResource(R.drawable.programs_all);
                dialog.systemIcon.setImageResource(R.drawable.programs_system_grey);
                dialog.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
                // invalidateViews must follow filterApps so the grid redraws from the newly
                // filtered data. The tabs pass 0, 1 and 2 in the order they are handled here.
                dialog.filterApps(0);
                dialog.appGrid.invalidateViews();
                break;
            case R.id.dialogAppsSystem:
                dialog.allText.setTextColor(0x80ffffff);
                dialog.systemText.setTextColor(0xffffffff);
                dialog.downloadedText.setTextColor(0x80ffffff);
                dialog.allIcon.setImageResource(R.drawable.programs_all_grey);
                dialog.systemIcon.setImageResource(R.drawable.programs_system);
                dialog.downloadedIcon.setImageResource(R.drawable.programs_downloaded_grey);
                dialog.filterApps(1);
                dialog.appGrid.invalidateViews();
                break;
            case R.id.dialogAppsDownloaded:
                dialog.allText.setTextColor(0x80ffffff);
                dialog.systemText.setTextColor(0x80ffffff);
                dialog.downloadedText.setTextColor(0xffffffff);
                dialog.allIcon.setImageResource(R.drawable.programs_all_grey);
                dialog.systemIcon.setImageResource(R.drawable.programs_system_grey);
                dialog.downloadedIcon.setImageResource(R.drawable.programs_downloaded);
                dialog.filterApps(2);
                dialog.appGrid.invalidateViews();
                break;
        }
    }
}
