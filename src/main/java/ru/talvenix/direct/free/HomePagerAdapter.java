/*
 * Supplies the three home pages to a fragment pager and keeps a reference to each page's fragment.
 * getItem creates a page's fragment lazily and caches it in its field. instantiateItem then
 * overwrites that field with whatever fragment the manager actually returns, including one it
 * restored.
 */
package ru.talvenix.direct.free;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

public final class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final HomeMain			main;

	boolean					pendingRefresh	= false;

	HomeFragment			leftFragment	= null;

	HomeFragment2			centerFragment	= null;
	
	HomeRightFragment rightFragment = null;

	public HomePagerAdapter(HomeMain main, android.support.v4.app.FragmentManager fm) {
		super(fm);
		this.main = main;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment result;
		
		if (pos == 0) {
			if (leftFragment == null)
				leftFragment = new HomeFragment();
			result = leftFragment;
		} else if (pos == 1) {
			if (centerFragment == null)
				centerFragment = new HomeFragment2();
			result = centerFragment;
		} else {
			// Any position other than 0 and 1 lands here, which with a count of 3 means position
			// 2.
			if (rightFragment == null) {
				rightFragment = new HomeRightFragment();				
			}
			
			result = rightFragment;
		}
		
		return result;
	}

	/* Запоминаем фрагменты, которые вернул менеджер (в т.ч. восстановленные) */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass can hand back a fragment it found by tag instead of calling getItem, so
		// each cast expects that position to keep its fragment class.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);

		switch (position) {
			case 0: {
				leftFragment = (HomeFragment) fragment;
				break;
			}

			case 1: {
				centerFragment = (HomeFragment2) fragment;
				break;
			}
			
			case 2: {
				rightFragment = (HomeRightFragment) fragment;
				break;
			}
		}

		return fragment;
	}
}
