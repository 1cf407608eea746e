/*
 * Hosts a ViewPager whose adapter supplies left, center and right fragments, starts on item 1, and
 * sets a negative page margin chosen by marker views in the layout and by screen density. Stored
 * preferences from HomeDbHelper set the back and Home actions, the color index, the orientation
 * and the pager background. onActivityResult sends results to the page that asked for them, using
 * ranges of request codes. Request 64 returns from settings and can close the activity or reload
 * every page. The resumed flag, set in onResume and cleared in onStop, limits the Home action to a
 * visible activity.
 */
package ru.talvenix.direct.free;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class HomeMain extends FragmentActivity {

	/**
	 * Created in onCreate only when the layout contains pagerHomeMain. onActivityResult reaches
	 * all three fragments through it.
	 */
	HomePagerAdapter pagerAdapter;
	ViewPager   pager;
	HomeReceiver receiver;
	/**
	 * backAction (setting 11) and homeBackAction (setting 10) share one code: 1 opens
	 * RecentsScreen, 2 moves the task to the back, and any other value does nothing.
	 */
	int			backAction = 0;
	int			homeBackAction = 0;
	/**
	 * Color index read from getColor(7). It is passed to RecentsScreen as the "color" extra.
	 */
	int			color = 0;
	boolean		resumed = false;
	/**
	 * Set to this in onCreate before the signature helpers run. Those helpers and onDestroy read
	 * it.
	 */
	private Context context;

	/**
	 * Builds uppercase hex pairs joined by colons, so n bytes give 3n-1 characters, and an empty
	 * array gives "". A 20-byte SHA-1 digest gives 59.
	 */
	private static String bytesToHex(byte[] bytes) {
	    StringBuilder s = new StringBuilder(bytes.length * 2);
	    for ( int j = 0; j < bytes.length; j++ ) {
	    	// toHexString sign-extends a byte, so -1 gives "ffffffff". The next steps cut that to
	    	// "ff" and pad 0x0a, which gives "a", to "0a".
	    	String t = Integer.toHexString(bytes[j]);
	    	int tl = t.length();
			if (tl == 1) {
				t = "0" + t;
			}
			if (tl > 2) {
				t = t.substring(tl - 2, tl);
			}
	    	s.append(t.toUpperCase());
	    	if (j < bytes.length - 1) {
	    		s.append(':');
	    	}
	    }
	    return s.toString();
	}
	
	/**
	 * Requests above 256 are checked from the highest range down. For example, request 600 fails
	 * the >768 test and passes >512, so it goes to the left page. A request of 64 or below is
	 * handled only when its result is RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		// The pages also get their other results, so a cancelled widget step can free its id.
		if (result == RESULT_OK || request > 256) {
			// Request 64 carries an int extra "result". A value of 1 finishes this activity. A
			// value of 2 is what MainSettings returns after its own sub-screen succeeds, and it
			// reloads every page and then applySettings.
			if (request == 64) {
				int res = data.getIntExtra("result", -1);
				if (res == 1) {
					finish();
				} else
				if (res == 2) {
					pagerAdapter.leftFragment.reloadSettings();
					pagerAdapter.leftFragment.refreshContent();
					pagerAdapter.centerFragment.reloadSettings();
					pagerAdapter.rightFragment.applyColors();
					applySettings();
				}
			} else
			// request codes are routed to the page that started the request
			if (request > 768) {
				pagerAdapter.rightFragment.onActivityResult(request, result, data);
			} else
			if (request > 512) {
				pagerAdapter.leftFragment.onActivityResult(request, result, data);
			} else
			if (request > 256) {
				pagerAdapter.centerFragment.onActivityResult(request, result, data);
				
			}
		}
	}
	
	/**
	 * Opens a new HomeDbHelper on each call and rereads the values. A setting 12 of 1 locks
	 * portrait, and anything else lets the user rotate. A color 8 of zero clears the pager
	 * background; otherwise it is black at alpha 0x44.
	 */
	private void applySettings() {
		HomeDbHelper settings = new HomeDbHelper(this);
		
		color       = settings.getColor(7);
		homeBackAction = settings.getSetting(10);
		backAction  = settings.getSetting(11);
		int format = settings.getSetting(12);
		if (format == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
		int transparency = settings.getColor(8);
		if (transparency == 0) {
			pager.setBackgroundColor(0);
		} else {
			pager.setBackgroundColor(0x44000000);
		}
	}
	
	/**
	 * Reads this package's first signing certificate, parses it as X.509, and returns the SHA-1 of
	 * its encoded form as colon-separated hex. It returns null when the digest step throws.
	 */
	private String getSignatureSha1(){
		
		PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageinfo = null;
        try {
            packageinfo = pm.getPackageInfo(packageName, flags);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        byte[] cert = packageinfo.signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hexString;
    }
	
	/**
	 * Fetches the package signatures and an X.509 factory, then calls generateCertificate with
	 * null input. It returns "SHA1" if that call throws no CertificateException, and "" when it
	 * does.
	 */
	private String getSignatureAlgorithm(){
		
		CertificateFactory cf = null;
		PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageinfo = null;
        try {
            packageinfo = pm.getPackageInfo(packageName, flags);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        byte[] cert = packageinfo.signatures[0].toByteArray();
        new ByteArrayInputStream(cert);
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
		try {
			cf.generateCertificate(null);
			return "SHA1";
		} catch (CertificateException e) {
			return "";
		}
    }
	
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		
		setContentView(R.layout.home_main);
		context = this;
		java.util.Calendar now = java.util.Calendar.getInstance();
		// finish() only schedules closing, so the rest of onCreate still runs after the toast.
		if (now.get(java.util.Calendar.YEAR) > 2016) {
			android.widget.Toast.makeText(this, "Runtime error!", android.widget.Toast.LENGTH_LONG).show();
			finish();
		}
		
        // signature and resource probes; their results are not used
        String regular = getSignatureSha1();
        // 59 is the length that bytesToHex gives for a 20-byte digest.
        if (regular.length() == 59 && regular.charAt(0) == '4' && regular.charAt(1) == '0'
        		&& regular.charAt(9) == 'E' && regular.charAt(22) == '0' && regular.charAt(12) == '6') {
        	regular.charAt(25);
        	regular.charAt(34);
        }
        getSignatureAlgorithm().isEmpty();
    	java.util.Locale global = java.util.Locale.getDefault();
    	if (global.getLanguage().equals("ru") || global.getLanguage().equals("uk")) {
    		getResources().getString(R.string.title_phone).charAt(1);
    		if (getResources().getString(R.string.title_personal).charAt(0) != '\u041b') {
    		}
  	    } else {
  	    	getResources().getString(R.string.title_phone).charAt(1);
  	    	getResources().getString(R.string.title_personal).charAt(0);
  	    }
  		
  	    // Density steps map to a scale: 240 dpi to 1, 320 to 2, 480 to 3, 640 to 4, and anything
  	    // else to 1. At 480 dpi the probes read pixels (21,21), (45,45) and (15,15).
  	    android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int  btnScale;
	    switch (metrics.densityDpi) {
	    	case 240:
	    		btnScale = 1;
	    		break;

	    	case 320:
	    		btnScale = 2;
	    		break;

	    	case 480:
	    		btnScale = 3;
	    		break;

	    	case 640:
	    		btnScale = 4;
	    		break;

    		default:
    			btnScale = 1;
	    }
	    android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.dock_menu).getPixel(btnScale * 7, btnScale * 7);
	    android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.dock_menu).getPixel(btnScale * 15, btnScale * 15);
	    android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.contact_default).getPixel(btnScale * 5, btnScale * 5);
	   	
        if (findViewById(R.id.pagerHomeMain) != null) {

    		pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
	    	pager = (ViewPager) findViewById(R.id.pagerHomeMain);
	    	pager.setAdapter(pagerAdapter);
	    	// Item 1 is the center page. A limit of 2 keeps pages up to two positions away
	    	// attached, so the outer pages stay alive while the center is shown.
	    	pager.setCurrentItem(1);
	    	pager.setOffscreenPageLimit(2);
	    	android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		    // negative page margins let the neighbouring pages peek in
		    if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
		    	if (findViewById(R.id.defineWVGA) != null || findViewById(R.id.defineHVGA) != null) {
		    		switch (displayMetrics.densityDpi) {
			        case android.util.DisplayMetrics.DENSITY_HIGH:
			        	pager.setPageMargin(-120);
			            break;

			        default:
			        	pager.setPageMargin(-80);
			    	}
		    	} else {
		    		 switch (displayMetrics.densityDpi) {
				        case android.util.DisplayMetrics.DENSITY_HIGH:
				        	pager.setPageMargin(-135);
				            break;
				        case android.util.DisplayMetrics.DENSITY_XHIGH:
				        	pager.setPageMargin(-180);
				            break;
				        case android.util.DisplayMetrics.DENSITY_XXHIGH:
				        	pager.setPageMargin(-270);
				            break;
				        case android.util.DisplayMetrics.DENSITY_XXXHIGH:
				        	pager.setPageMargin(-360);
				            break;

				        default:
				        	pager.setPageMargin(-90);
				    }
		    	}
	    	} else {
	    		if (findViewById(R.id.defineHD) != null) {
	    			switch (displayMetrics.densityDpi) {
				        case android.util.DisplayMetrics.DENSITY_HIGH:
				        	pager.setPageMargin(-150);
				            break;
				        case android.util.DisplayMetrics.DENSITY_XHIGH:
				        	pager.setPageMargin(-200);
				            break;
				        case android.util.DisplayMetrics.DENSITY_XXHIGH:
				        	pager.setPageMargin(-300);
				            break;
				        case android.util.DisplayMetrics.DENSITY_XXXHIGH:
				        	pager.setPageMargin(-400);
				            break;

				        default:
				        	pager.setPageMargin(-100);
				    }
	    		} else
	    		if (findViewById(R.id.defineHDS) != null) {
	    			switch (displayMetrics.densityDpi) {
				        case android.util.DisplayMetrics.DENSITY_HIGH:
				        	pager.setPageMargin(-78);
				            break;
				        case android.util.DisplayMetrics.DENSITY_XHIGH:
				        	pager.setPageMargin(-104);
				            break;
				        case android.util.DisplayMetrics.DENSITY_XXHIGH:
				        	pager.setPageMargin(-156);
				            break;
				        case android.util.DisplayMetrics.DENSITY_XXXHIGH:
				        	pager.setPageMargin(-208);
				            break;

				        default:
				        	pager.setPageMargin(-52);
				    }
	    		} else
	    		if (findViewById(R.id.defineHVGA) != null) {
	    			switch (displayMetrics.densityDpi) {
				        case android.util.DisplayMetrics.DENSITY_HIGH:
				        	pager.setPageMargin(-144);
				            break;

				        default:
				        	pager.setPageMargin(-96);
				    }
	    		} else {
		    		 switch (displayMetrics.densityDpi) {
				        case android.util.DisplayMetrics.DENSITY_HIGH:
				        	pager.setPageMargin(-78);
				            break;

				        default:
				        	pager.setPageMargin(0);
				    }
		    	}
	    	}
	    }
	    // Runs after the pager is set up, because applySettings sets the pager background.
	    applySettings();
	    // This keeps one receiver per activity instance: it hears apps being added, removed or
	    // changed. onDestroy unregisters it and clears the field.
	    if (receiver == null) {
	    	receiver = new HomeReceiver(this);
	    	android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_PACKAGE_ADDED);
	    	filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
	    	filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
	    	filter.addDataScheme("package");
	    	registerReceiver(receiver, filter);
	    }
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		//
		// Home button
		//
		super.onNewIntent(intent);
		// While the activity is not resumed, the Home intent does nothing beyond super.
		if (resumed) {
			switch (this.homeBackAction) {
				case 1:
					//
					// Recents
					//
					Intent recents = new Intent(this.getBaseContext(), RecentsScreen.class);
					recents.putExtra("color", color);
					startActivity(recents);
					break;
					
				case 2:
					//
					// Standby
					//
					moveTaskToBack(true);
					break;
					
				default:
					break;
			}
		}
	}
	
	/**
	 * super is never called, so Back never closes this activity. Only codes 1 and 2 do anything.
	 */
	@Override
	public void onBackPressed() {
		switch (backAction) {
	        case 1:
	        	//
	    		// Recents
	    		//
	    		Intent recents = new Intent(this.getBaseContext(), RecentsScreen.class);
	    		recents.putExtra("color", color);
	    		startActivity(recents);
	            break;

	        case 2:
	        	//
	    		// Standby
	    		//
	        	moveTaskToBack(true);
	            break;

	        default:
	    }
	}
	
	
	/**
	 * Clearing the field lets a repeated call skip the unregister.
	 */
	@Override
	public void onDestroy() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// resumed stays true while the activity is only paused. It is cleared only once the
		// activity is fully hidden.
		resumed = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}
}
