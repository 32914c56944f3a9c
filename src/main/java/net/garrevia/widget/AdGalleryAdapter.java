/*
 * Feeds the ad gallery with image views for a fixed list of banner items. It reports a
 * near-infinite count so the gallery can scroll forever, and wraps each position back onto the
 * list. Each bound view first shows a bundled default picture, then either takes a bitmap the
 * image loader returns at once or is handed to AdImageCallback. Every bound view also gets an
 * AdClickListener carrying the raw position, which that listener reduces in the same way.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import net.garrevia.image.ImageLoader;
import net.garrevia.main.AppUtils;
import net.garrevia.notify.model.InfoBundle;

/**
 * 图片库适配器，用于加载数据并上载到图片库控件里
 * 
 */
class AdGalleryAdapter extends BaseAdapter {
	final AdView adView;
	/**
	 * Snapshot of items.size() taken in the constructor, so later changes to the list are not
	 * reflected; zero makes getView skip image loading and click handling.
	 */
	int itemCount = 0;
	private ImageLoader imageLoader;
	Context context;
	ArrayList<InfoBundle> items;

	/**
	 * 构造函数
	 * @param adView   所属的广告视图
	 * @param context  父Activity
	 * @param items    数据列表
	 */
	public AdGalleryAdapter(AdView adView, Activity context, ArrayList<InfoBundle> items) {
		this.adView = adView;
		this.context = context;
		imageLoader = new ImageLoader(this.context);
		this.items = items;
		itemCount = items.size();
	}

	/**
	 * 返回列表的长度(这里控制首尾，永远滚动)
	 */
	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the gallery scroll without reaching an end; getItem and getItemId
		// simply echo the position back.
		return Integer.MAX_VALUE;
	}

	/**
	 * 得到某项的原始数据对象
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 得到某项的ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取某项的视图，在这里实现从数据到视图之间的转换
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdViewHolder holder;
		if (convertView == null) {
			holder = new AdViewHolder(this);
			convertView = new ImageView(this.context);
			holder.imageView = (ImageView) convertView;
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Fills the gallery's width, with the height taken from the owning ad view.
			holder.imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, AdView.getImageHeight(adView)));
			convertView.setTag(holder);
		} else {
			holder = (AdViewHolder) convertView.getTag();
		}
		// Reset to the default picture on every bind, so a recycled view never keeps showing the
		// previous banner while the new image loads.
		holder.imageView.setImageBitmap(AppUtils.loadAssetBitmap(this.context, "garrevia_default.jpg"));
		if (itemCount != 0) {

			// 获取正确的图像路径
			int smartPosition = position % itemCount;
			// With 4 items, gallery position 9 maps to smartPosition 1.
			String url = this.items.get(smartPosition).getImageUrl();

			Bitmap b = this.imageLoader.loadBitmap(url, holder.imageView,
					new AdImageCallback(this));
			// A non-null result is used at once; a null result leaves the default picture until
			// the callback passed above sets an image.
			if (b != null) {
				holder.imageView.setImageBitmap(b);
			}

			// 设置图像单击事件
			holder.imageView.setOnClickListener(new AdClickListener(this, position));
		}
		return convertView;
	}

}
