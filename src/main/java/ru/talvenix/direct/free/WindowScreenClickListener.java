/*
 * Routes taps on WindowScreen. A tap on one of the three blank page views records that slot in
 * pendingZone and opens the widget picker. Other views are matched by id to close the screen, edit
 * the title through DialogText, or open PageScreen on one of four pages.
 */
package ru.talvenix.direct.free;

import android.content.Intent;
import android.view.View;

final class WindowScreenClickListener implements View.OnClickListener {

    final WindowScreen screen;

    WindowScreenClickListener(WindowScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // Blank page views are matched by reference before the id switch runs.
        if(v == screen.blankPage1) {
            // pendingZone records which of the three slots the widget picker will fill.
            screen.pendingZone = 1;
            // pendingZone is written first, so it is already set when showWidgetPicker runs.
            screen.showWidgetPicker();
        } else if(v == screen.blankPage2) {
            screen.pendingZone = 2;
            screen.showWidgetPicker();
        } else if(v == screen.blankPage3) {
            screen.pendingZone = 3;
            screen.showWidgetPicker();
        } else {
            switch(v.getId()) {
                case R.id.windowTransparent:
                    screen.finish();
                    break;
                case R.id.windowTitle:
                    Intent intent = new Intent(screen.getBaseContext(), DialogText.class);
                    // getText returns a CharSequence, so the extra is stored as one. The result
                    // comes back under request code 72.
                    intent.putExtra("text", screen.title.getText());
                    intent.putExtra("color", screen.color);
                    screen.startActivityForResult(intent, 72);
                    break;
                case R.id.windowPage1:
                    Intent page1Intent = new Intent(screen.getBaseContext(), PageScreen.class);
                    // Page buttons pass a zero-based mode, windowPage1 as 0 up to windowPage4 as
                    // 3. WindowScreen finishes right after starting PageScreen, so Back does not
                    // return to it.
                    page1Intent.putExtra("mode", 0);
                    screen.startActivity(page1Intent);
                    screen.finish();
                    break;
                case R.id.windowPage2:
                    Intent page2Intent = new Intent(screen.getBaseContext(), PageScreen.class);
                    page2Intent.putExtra("mode", 1);
                    screen.startActivity(page2Intent);
                    screen.finish();
                    break;
                case R.id.windowPage3:
                    Intent page3Intent = new Intent(screen.getBaseContext(), PageScreen.class);
                    page3Intent.putExtra("mode", 2);
                    screen.startActivity(page3Intent);
                    screen.finish();
                    break;
                case R.id.windowPage4:
                    Intent page4Intent = new Intent(screen.getBaseContext(), PageScreen.class);
                    page4Intent.putExtra("mode", 3);
                    screen.startActivity(page4Intent);
                    screen.finish();
                    break;
            }
        }
    }
}
