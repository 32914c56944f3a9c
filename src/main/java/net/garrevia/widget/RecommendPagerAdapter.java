/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page view is its own key object,
 * so isViewFromObject is an identity check. Pages are added to or removed from the container as
 * the pager asks, and no state is saved.
 */
package net.garrevia.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

class RecommendPagerAdapter extends PagerAdapter {
	final Recommend recommend;

	public RecommendPagerAdapter(Recommend recommend,
			List<View> pages) {
		this.recommend = recommend;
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

	/**
	 * This is the same list object as Recommend's page views, so its size is the page count.
	 */
	public List<View> pages;
}
