/*
 * Handles taps on the panel color settings screen. Each panel row calls pickColor with a slot
 * index. Cancel and the transparent area finish with RESULT_CANCELED. Save sets RESULT_OK, writes
 * each colour field through updateColor on SettingsPanels' own settings field using the same
 * indices, and then finishes. The index a row passes to pickColor must match the index its colour
 * is saved under, so the two lists have to stay in step.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class SettingsPanelsClickListener implements View.OnClickListener {

    final SettingsPanels settings;

    SettingsPanelsClickListener(SettingsPanels settings) {
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.panelsTransparent:
                // Both dismissal paths report RESULT_CANCELED with no data, and this listener
                // writes none of the picked colors on them.
                settings.setResult(Activity.RESULT_CANCELED, null);
                settings.finish();
                break;
            case R.id.panelsButtonCancel:
                settings.setResult(Activity.RESULT_CANCELED, null);
                settings.finish();
                break;
            case R.id.panelsButtonSave:
                Intent result = new Intent();
                // The result is set before the updates and the finish. An empty Intent goes with
                // RESULT_OK, so the caller learns only that Save was pressed.
                settings.setResult(Activity.RESULT_OK, result);
                // Indices 8, 13 and 16 are skipped both here and in the pickColor calls below. For
                // example, Left1 uses 9 and Right1 uses 14, so a new panel needs a chosen index in
                // both places.
                settings.settings.updateColor(0, settings.screen1Color);
                settings.settings.updateColor(1, settings.screen2Color);
                settings.settings.updateColor(2, settings.screen3Color);
                settings.settings.updateColor(3, settings.screen4Color);
                settings.settings.updateColor(4, settings.screen5Color);
                settings.settings.updateColor(5, settings.mainWindowColor);
                settings.settings.updateColor(6, settings.mainSettingsColor);
                settings.settings.updateColor(7, settings.mainMenuColor);
                settings.settings.updateColor(9, settings.left1Color);
                settings.settings.updateColor(10, settings.left2Color);
                settings.settings.updateColor(11, settings.left3Color);
                settings.settings.updateColor(12, settings.left4Color);
                settings.settings.updateColor(14, settings.right1Color);
                settings.settings.updateColor(15, settings.right2Color);
                settings.settings.updateColor(17, settings.page1Color);
                settings.settings.updateColor(18, settings.page2Color);
                settings.settings.updateColor(19, settings.page3Color);
                settings.settings.updateColor(20, settings.page4Color);
                // finish comes last, after every updateColor call has returned.
                settings.finish();
                break;
            // Each row passes the index that Save later uses for its field, for example
            // panelsLeft1 to 9 and left1Color at 9.
            case R.id.panelsScreen1:
                settings.pickColor(0);
                break;
            case R.id.panelsScreen2:
                settings.pickColor(1);
                break;
            case R.id.panelsScreen3:
                settings.pickColor(2);
                break;
            case R.id.panelsScreen4:
                settings.pickColor(3);
                break;
            case R.id.panelsScreen5:
                settings.pickColor(4);
                break;
            case R.id.panelsMainWindow:
                settings.pickColor(5);
                break;
            case R.id.panelsMainSettings:
                settings.pickColor(6);
                break;
            case R.id.panelsMainMenu:
                settings.pickColor(7);
                break;
            case R.id.panelsLeft1:
                settings.pickColor(9);
                break;
            case R.id.panelsLeft2:
                settings.pickColor(10);
                break;
            case R.id.panelsLeft3:
                settings.pickColor(11);
                break;
            case R.id.panelsLeft4:
                settings.pickColor(12);
                break;
            case R.id.panelsRight1:
                settings.pickColor(14);
                break;
            case R.id.panelsRight2:
                settings.pickColor(15);
                break;
            case R.id.panelsPage1:
                settings.pickColor(17);
                break;
            case R.id.panelsPage2:
                settings.pickColor(18);
                break;
            case R.id.panelsPage3:
                settings.pickColor(19);
                break;
            case R.id.panelsPage4:
                settings.pickColor(20);
                break;
        }
    }
}
