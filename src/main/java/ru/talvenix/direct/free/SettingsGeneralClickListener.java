/*
 * Routes taps on the general settings screen. The transparent area closes SettingsGeneral, and
 * each of the four tiles opens its own dialog activity for a result, passing the screen's current
 * color as the "color" extra.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

final class SettingsGeneralClickListener implements View.OnClickListener {
    
    final SettingsGeneral settings;
    
    SettingsGeneralClickListener(SettingsGeneral settings) {
        this.settings = settings;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent;
        // Views whose id matches no case fall through the switch and are ignored.
        switch(v.getId()) {
            case R.id.generalTransparent:
                settings.finish();
                break;
            case R.id.generalTile1:
                intent = new Intent(settings.getBaseContext(), DialogPages.class);
                intent.putExtra("color", settings.color);
                // All four tiles pass the same request code, 80, so onActivityResult receives that
                // code whichever dialog was opened.
                settings.startActivityForResult(intent, 80);
                break;
            case R.id.generalTile2:
                intent = new Intent(settings.getBaseContext(), DialogMagic.class);
                intent.putExtra("color", settings.color);
                settings.startActivityForResult(intent, 80);
                break;
            case R.id.generalTile3:
                intent = new Intent(settings.getBaseContext(), DialogButtons.class);
                intent.putExtra("color", settings.color);
                settings.startActivityForResult(intent, 80);
                break;
            case R.id.generalTile4:
                intent = new Intent(settings.getBaseContext(), DialogOthers.class);
                intent.putExtra("color", settings.color);
                settings.startActivityForResult(intent, 80);
                break;
        }
    }
}
