package ru.talvenix.direct.free;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.net.URISyntaxException;

/**
 * Dispatches a tap on a multi item by its stored type: 1 for an app, 2 for a shortcut URI, 3 for a
 * contact; anything else opens the picker.
 */
final class MultiItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment home;

    MultiItemClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // The position is saved before dispatch so the picker result in the default branch knows
        // which item to replace.
        home.pendingSlot = i;
        final MultiItem item = (MultiItem) home.multiItems.get(i);

        switch (item.type) {
            case 1: {
                Intent multiIntent = new Intent("android.intent.action.MAIN");
                multiIntent.addCategory("android.intent.category.LAUNCHER");
                // For type 1, data2 holds the package and data1 holds the class name.
                multiIntent.setComponent(new ComponentName(item.data2, item.data1));
                multiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                try {
                    home.launchIntent(multiIntent);
                    home.getActivity();
                    // Uses the class name as the title, because this item type stores no separate
                    // label.
                    RecentsHistory.getInstance().add(item.data1, item.data2, item.data1);
                } catch (Exception e) {
                    Toast.makeText(home.getActivity(), home.getContext().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                String uriPath = item.uri;
                try {
                    // Only URISyntaxException is caught, so a missing target activity or any other
                    // launch error propagates from launchIntent.
                    Intent intent = Intent.parseUri(uriPath, 0);
                    if (intent != null) {
                        home.launchIntent(intent);
                    }
                } catch (URISyntaxException e) {
                    Toast.makeText(home.getActivity(), home.getContext().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3: {
                // callAction 0 means dial and 1 means call directly; any other value shows the
                // contact dialog, with data1 as the number and data2 as the email.
                if (home.callAction != 0 && home.callAction != 1) {
                    Intent callIntent = new Intent(home.getActivity(), DialogCall.class);
                    callIntent.putExtra("color", home.accentColor);
                    callIntent.putExtra("name", item.title);
                    callIntent.putExtra("number", item.data1);
                    callIntent.putExtra("uri", item.uri);
                    callIntent.putExtra("email", item.data2);
                    home.launchIntent(callIntent);
                } else {
                    String uri = item.data1;

                    // A bare trailing # would be read as a URI fragment and dropped, so it is
                    // percent-encoded. For example, "*100#" becomes "tel:*100%23".
                    if (uri.endsWith("#")) {
                        String encode = Uri.encode("#");
                        uri = "tel:" + uri.substring(0, uri.length() - 1) + encode;
                    } else {
                        uri = "tel:" + uri;
                    }

                    Intent intent;
                    if (home.callAction == 0)
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    else
                        intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));

                    home.launchIntent(intent);
                }

                break;
            }
            default: {
                Intent intentApps = new Intent(home.getActivity(), DialogList.class);
                intentApps.putExtra("color", home.accentColor);
                // Mode 9 with result code 547 identifies this picker request to the activity's
                // result handler.
                intentApps.putExtra("mode", 9);
                home.getActivity().startActivityForResult(intentApps, 547);
                break;
            }
        }
    }
}
