/*
 * Shows up to four recently launched apps from RecentsHistory and relaunches one on tap. onCreate
 * walks the history from its end and drops entries whose activity can no longer be found. It
 * builds a launcher intent and icon for each remaining entry, then pads recentApps to exactly four
 * with blank entries whose uri is the "" literal. launchEntry starts the entry at a tile position,
 * adds it back to the history and closes the screen.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class RecentsScreen extends Activity
{
	/**
	 * Holds exactly four entries after onCreate, in tile order.
	 */
	ArrayList<AppEntry> recentApps = new ArrayList<AppEntry>();
	Context context = this;

	// Starts the recent app at the given position and records it in the history
	static void launchEntry(RecentsScreen screen, int position)
	{
		// position must be 0 to 3, which the four entries built in onCreate always cover.
		AppEntry entry = screen.recentApps.get(position);

		// Uses reference comparison. Padded entries set uri to the "" literal, and those
		// are the entries this check skips. A tap on a blank place leaves the screen open.
		if (entry.uri != "")
		{
			try
			{
				screen.startActivity(entry.intent);
				RecentsHistory.getInstance().add(entry.label.toString(), entry.packageName, entry.uri);
			}

			catch (Exception e)
			{
				Toast.makeText(screen.getBaseContext(), screen.getResources().getString(R.string.error_shortcut), Toast.LENGTH_SHORT)
						.show();
			}

			// The screen closes after any launch attempt, whether or not it succeeded.
			screen.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recents);
		Intent intent = getIntent();
		int color = intent.getIntExtra("color", 0);
		LinearLayout tbl = (LinearLayout) this.findViewById(R.id.recentsStripe);
		tbl.setBackgroundColor(Palette.getBorderColor(color));
		int count = 0;
		if (recentApps == null)
			recentApps = new ArrayList(4);
		else recentApps.clear();
		
		ArrayList historyEntries = RecentsHistory.getInstance().getEntries();
		PackageManager pm = getPackageManager();
		
		// Goes from the last history entry backward, so the last-added entries fill the first
		// tiles.
		for (int i = historyEntries.size() - 1; i >= 0; i--)
		{
			AppEntry ai = new AppEntry();
			ShortcutInfo si = (ShortcutInfo) historyEntries.get(i);
			ai.label = si.title;
			ai.uri = si.className;
			ai.packageName = si.packageName;
			
			// An entry missing a class or package is still listed but gets no intent or icon.
			if (ai.uri != null && ai.packageName != null)
			{
				ComponentName cn = new ComponentName(ai.packageName, ai.uri);
				ai.setLauncherIntent(cn, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				try
				{
					ai.icon = pm.getActivityIcon(cn);
				}
				
				catch (PackageManager.NameNotFoundException e)
				{
					// An app that can no longer be found is skipped without counting, so the next
					// entry can take its tile.
					continue;
				}
				
				try
				{
					// The current application label replaces the stored title, and becomes empty
					// if it cannot be read.
					ai.label = pm.getApplicationLabel(pm.getApplicationInfo(si.packageName, 0));
				}
				
				catch (PackageManager.NameNotFoundException nnfe)
				{
					ai.label = "";
				}
			}
			
			recentApps.add(ai);
			count++;
			
			// count > 3 stops the loop once four entries have been added.
			if (count > 3)
				break;
		}
		
		// Fills the remaining tiles with blanks. For example, one usable history entry leads to
		// three blanks.
		while (count < 4)
		{
			AppEntry ei = new AppEntry();
			ei.label = "";
			ei.uri = "";
			recentApps.add(ei);
			count++;
		}

		AppEntry ai = recentApps.get(0);
		
		// A blank tile gets a transparent icon and keeps its layout text.
		if (ai.uri == "")
			((ImageView) findViewById(R.id.recentsIcon1)).setImageResource(R.drawable.icon_transparent);
		
		else
		{
			((ImageView) findViewById(R.id.recentsIcon1)).setImageDrawable(ai.icon);
			((TextView) findViewById(R.id.recentsText1)).setText(ai.label);
		}

		ai = recentApps.get(1);
		
		if (ai.uri == "")
			((ImageView) findViewById(R.id.recentsIcon2)).setImageResource(R.drawable.icon_transparent);
		
		else
		{
			((ImageView) findViewById(R.id.recentsIcon2)).setImageDrawable(ai.icon);
			((TextView) findViewById(R.id.recentsText2)).setText(ai.label);
		}
		ai = recentApps.get(2);
	
		if (ai.uri == "")
			((ImageView) findViewById(R.id.recentsIcon3)).setImageResource(R.drawable.icon_transparent);
		
		else
		{
			((ImageView) findViewById(R.id.recentsIcon3)).setImageDrawable(ai.icon);
			((TextView) findViewById(R.id.recentsText3)).setText(ai.label);
		}

		ai = recentApps.get(3);
		
		if (ai.uri == "")
			((ImageView) findViewById(R.id.recentsIcon4)).setImageResource(R.drawable.icon_transparent);
		
		else
		{
			((ImageView) findViewById(R.id.recentsIcon4)).setImageDrawable(ai.icon);
			((TextView) findViewById(R.id.recentsText4)).setText(ai.label);
		}

		RecentsClickListener rcl = new RecentsClickListener(this);
		View v = this.findViewById(R.id.recentsTransparent);
		v.setOnClickListener(rcl);
		v = this.findViewById(R.id.recentsTile1);
		v.setOnClickListener(rcl);
		v = this.findViewById(R.id.recentsTile2);
		v.setOnClickListener(rcl);
		v = this.findViewById(R.id.recentsTile3);
		v.setOnClickListener(rcl);
		v = this.findViewById(R.id.recentsTile4);
		v.setOnClickListener(rcl);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		finish();
	}
}
