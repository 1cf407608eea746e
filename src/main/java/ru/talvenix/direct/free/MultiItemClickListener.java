/*
 * Acts on a tap in HomeFragment's shortcut list, choosing the action by the tapped item's type.
 * The tapped position is stored in pendingPosition before anything else. Type 1 launches a stored
 * app component and records it in RecentsHistory. Type 2 starts an intent parsed from the stored
 * URI string. Type 3 dials, calls or opens a contact dialog, depending on the fragment's
 * phoneMode. Any other type opens DialogList in mode 9 through the activity with request code 547,
 * passing the fragment's text color.
 */
package ru.talvenix.direct.free;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.net.URISyntaxException;

final class MultiItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment home;

    MultiItemClickListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        home.pendingPosition = i;
        // The cast requires every element of shortcutItems at this position to be a MultiItem.
        final MultiItem item = (MultiItem) home.shortcutItems.get(i);

        switch (item.type) {
            case 1: {
                Intent multiIntent = new Intent("android.intent.action.MAIN");
                multiIntent.addCategory("android.intent.category.LAUNCHER");
                // For type 1, packageName holds the package and name holds the class name.
                multiIntent.setComponent(new ComponentName(item.packageName, item.name));
                // NEW_TASK with RESET_TASK_IF_NEEDED starts the app in its own task, as the other
                // app launch paths do.
                multiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                try {
                    home.startActivity(multiIntent);
                    home.getActivity();
                    // The item is added to recents only when startActivity returns without
                    // throwing.
                    RecentsHistory.getInstance().add(item.title, item.packageName, item.name);
                } catch (Exception e) {
                    Toast.makeText(home.getActivity(), home.getActivity().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                try {
                    // A bad URI or a missing target activity shows the error toast.
                    Intent intent = Intent.parseUri(item.uri, 0);
                    // Only a non-null parsed intent is started.
                    if (intent != null) {
                        home.startActivity(intent);
                    }
                } catch (URISyntaxException | ActivityNotFoundException e) {
                    Toast.makeText(home.getActivity(), home.getActivity().getString(R.string.error_shortcut), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3: {
                // phoneMode 0 means dial and 1 means call directly; any other value shows the
                // contact dialog, with name as the number and packageName as the email.
                if (home.phoneMode != 0 && home.phoneMode != 1) {
                    Intent callIntent = new Intent(home.getActivity(), DialogCall.class);
                    callIntent.putExtra("color", home.textColor);
                    callIntent.putExtra("name", item.title);
                    callIntent.putExtra("number", item.name);
                    callIntent.putExtra("uri", item.uri);
                    callIntent.putExtra("email", item.packageName);
                    // The dialog is started from the fragment without a request code, so no result
                    // comes back here.
                    home.startActivity(callIntent);
                } else {
                    String uri = item.name;

                    // A trailing # is replaced with its percent-encoded form, because a raw # in a
                    // URI starts the fragment and would be dropped from the number. For example,
                    // name "*100#" becomes "tel:*100%23". A # anywhere else is left as is.
                    if (uri.endsWith("#")) {
                        String encode = Uri.encode("#");
                        uri = "tel:" + uri.substring(0, uri.length() - 1) + encode;
                    } else {
                        uri = "tel:" + uri;
                    }

                    Intent intent;
                    // ACTION_DIAL opens the dialer with the number filled in, while ACTION_CALL
                    // places the call and needs the CALL_PHONE permission.
                    if (home.phoneMode == 0)
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                    else
                        intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));

                    home.startActivity(intent);
                }

                break;
            }
            default: {
                // Started through the activity with startActivityForResult, so request code 547 is
                // delivered to the activity's onActivityResult.
                Intent intentApps = new Intent(home.getActivity(), DialogList.class);
                intentApps.putExtra("color", home.textColor);
                intentApps.putExtra("mode", 9);
                home.getActivity().startActivityForResult(intentApps, 547);
                break;
            }
        }
    }
}
