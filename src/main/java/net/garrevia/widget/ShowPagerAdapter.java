/*
 * Feeds a fixed list of prebuilt views to ShowActivity's ViewPager. The page count is the list
 * size, and each view is its own key, so lookup is by identity. Pages are added to and removed
 * from the container on request, saveState returns null, and restoreState does nothing.
 */
package net.garrevia.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class ShowPagerAdapter extends PagerAdapter {
	final ShowActivity activity;
	public List<View> pages;

	public ShowPagerAdapter(ShowActivity activity,
			List<View> pages) {
		this.activity = activity;
		this.pages = pages;

	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable p, ClassLoader cls) {

	}

	@Override
	public void finishUpdate(View container) {

	}
}
