/*
 * Lists installed app widget providers for selection. An optional size "mode" from the intent
 * removes providers whose minimum width or height exceeds that mode's bounds. onCreate then sorts
 * the remaining providers by label and shows them through a WidgetListAdapter. Item taps go to
 * WidgetItemListener and backdrop taps go to WidgetDialogListener, both built from this activity.
 * The activity finishes on stop.
 */
package ru.talvenix.direct.free;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

public class DialogWidgets extends Activity {

	AppWidgetManager wManager;
	WidgetListAdapter wAdapter;
	
	/**
	 * Raw list of AppWidgetProviderInfo, filtered in place and then sorted before it reaches the
	 * adapter.
	 */
	List widgets;
	
	ListView wList;
	
	/**
	 * Upper bounds compared against each provider's minWidth and minHeight; they stay 0 when mode
	 * is 0.
	 */
	int maxWidth;
	int maxHeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.dialog_widgets);

	    Intent intent = getIntent();
	    
	    int color = intent.getIntExtra("color", 0);
	    
	    LinearLayout stripe = (LinearLayout)findViewById(R.id.dialogWidgetsStripe);
	    stripe.setBackgroundColor(Palette.getBorderColor(color));
	    
	    // Mode 0, a missing extra, or any value outside 1–29 means no size filtering.
	    int mode = intent.getIntExtra("mode", 0);

	    wList = (ListView)findViewById(R.id.dialogWidgetsList);
	    
	    // Each mode sets a width/height bound, e.g. mode 2 gives 320×220. Modes 7–11 are square
	    // bounds from 48 up to 192. Modes 12–29 use width 2048, so in practice only height limits
	    // them.
	    switch (mode) {
	    	case 1:
			    maxWidth = 213;
			    maxHeight = 146;
	    		break;

	    	case 2:
			    maxWidth = 320;
			    maxHeight = 220;
	    		break;

	    	case 3:
			    maxWidth = 360;
			    maxHeight = 260;
	    		break;

	    	case 4:
			    maxWidth = 480;
			    maxHeight = 346;
	    		break;

	    	case 5:
			    maxWidth = 720;
			    maxHeight = 520;
	    		break;

	    	case 6:
			    maxWidth = 960;
			    maxHeight = 693;
	    		break;

	    	case 7:
			    maxWidth = 48;
			    maxHeight = 48;
			    break;
	    		
	    	case 8:
			    maxWidth = 72;
			    maxHeight = 72;
			    break;

	    	case 9:
			    maxWidth = 96;
			    maxHeight = 96;
			    break;
	    		
	    	case 10:
			    maxWidth = 144;
			    maxHeight = 144;
	    		break;
	    		
	    	case 11:
			    maxWidth = 192;
			    maxHeight = 192;
	    		break;

	    	case 12:
			    maxWidth = 2048;
			    maxHeight = 98;
			    break;
	    		
	    	case 13:
			    maxWidth = 2048;
			    maxHeight = 147;
			    break;
	    		
	    	case 14:
			    maxWidth = 2048;
			    maxHeight = 165;
	    		break;
	    		
	    	case 15:
			    maxWidth = 2048;
			    maxHeight = 220;
	    		break;
	    		
	    	case 16:
			    maxWidth = 2048;
			    maxHeight = 330;
	    		break;
	    		
	    	case 17:
			    maxWidth = 2048;
			    maxHeight = 440;
	    		break;
	    		
	    	case 18:
			    maxWidth = 2048;
			    maxHeight = 147;
			    break;
	    		
	    	case 19:
			    maxWidth = 2048;
			    maxHeight = 220;
			    break;
			    
	    	case 20:
	    		maxWidth = 2048;
			    maxHeight = 247;
	    		break;
	    		
	    	case 21:
			    maxWidth = 2048;
			    maxHeight = 330;
	    		break;
	    		
	    	case 22:
			    maxWidth = 2048;
			    maxHeight = 495;
	    		break;
	    		
	    	case 23:
			    maxWidth = 2048;
			    maxHeight = 660;
	    		break;
	    		
	    	case 24:
			    maxWidth = 2048;
			    maxHeight = 196;
	    		break;
	    		
	    	case 25:
			    maxWidth = 2048;
			    maxHeight = 294;
	    		break;
	    		
	    	case 26:
			    maxWidth = 2048;
			    maxHeight = 330;
	    		break;
	    		
	    	case 27:
			    maxWidth = 2048;
			    maxHeight = 440;
	    		break;
	    		
	    	case 28:
			    maxWidth = 2048;
			    maxHeight = 660;
	    		break;
	    		
	    	case 29:
			    maxWidth = 2048;
			    maxHeight = 880;
	    		break;

	    	default:
	    		// Resetting to 0 skips the filter below; otherwise the 0×0 bounds would remove
	    		// every provider with a positive minimum size.
	    		mode = 0;
	    		break;
	    }
	    
	    wManager = AppWidgetManager.getInstance(this);
	    
	    // The filter removes entries from the list this call returns, so it must support remove.
	    widgets = wManager.getInstalledProviders();
	    
	    if (mode != 0) {
	    	// Removing at i shifts the next provider into slot i, so i advances only when a
	    	// provider is kept. For example, with mode 2, [A 400 wide, B 100 wide] removes A,
	    	// keeps B at index 0, and then stops at i = 1.
	    	int i = 0;
	    	while (i >= 0) {
		    	// The loop stops once the index reaches the end of the list (at once for an empty
		    	// list), which is also the only way the while condition can end it.
		    	if (i >= widgets.size()) break;
	    		AppWidgetProviderInfo info = (AppWidgetProviderInfo)widgets.get(i);
	    		// Exceeding either dimension alone is enough to drop the provider.
	    		if (info.minWidth > maxWidth || info.minHeight > maxHeight) widgets.remove(i);
		    	else i++;
	    	}
	    }
	    
	    // Sorting after filtering means only the kept providers are ordered.
	    Collections.sort(widgets, new WidgetLabelComparator(this));
	    
	    // The adapter receives the filtered, sorted list and the ListView it fills.
	    wAdapter = new WidgetListAdapter(getLayoutInflater(), widgets, wList);
	    wList.setAdapter(wAdapter);
	    
	    WidgetItemListener tiListener = new WidgetItemListener(this);
	    wList.setOnItemClickListener(tiListener);

	    WidgetDialogListener diListener = new WidgetDialogListener(this);
	    View transparent = findViewById(R.id.dialogWidgetsTransparent);
	    transparent.setOnClickListener(diListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop closes the picker whenever it leaves the screen.
		finish();
	}
}
