/*
 * Supplies ImageViews for a list of image URLs in the detail screen's gallery, sized from the
 * screen width. Each recycled slot is built once and tagged with a DetailViewHolder. On every bind
 * the view is reset to a bundled default picture, then filled with a bitmap the loader returns at
 * once or handed to DetailImageCallback.
 */
package net.garrevia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

import net.garrevia.image.ImageLoader;
import net.garrevia.main.AppUtils;

/**
 * 大图浏览适配器
 * 
 */
class DetailGalleryAdapter extends BaseAdapter {
	final DetailActivity activity;
	private ArrayList<String> items = new ArrayList<String>();
	private ImageLoader imageLoader;
	private Context context;
	
	/**
	 * 构造函数
	 * @param context 父窗口
	 * @param items   文件列表
	 */
	public DetailGalleryAdapter(DetailActivity activity, Context context, ArrayList<String> items) {
		this.activity = activity;
		this.context = context;
		imageLoader = new ImageLoader(this.context);
		this.items = items;
	}

	/**
	 * 获取手机屏幕宽度
	 */
	public float getScreenWidth(Context c) {
		// The context is cast to Activity, so passing any other kind of context throws
		// ClassCastException.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) c).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		return metric.widthPixels;
	}

	/**
	 * 返回列表的长度
	 */
	@Override
	public int getCount() {
		return items.size();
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
		DetailViewHolder holder;
		if (convertView == null) {
			holder = new DetailViewHolder(this);
			convertView = new ImageView(this.context);
			holder.imageView = (ImageView) convertView;
			holder.imageView.setAdjustViewBounds(true);

			// 根据不同的机型，设置不同的图片尺寸
			float screenWidth = getScreenWidth(this.context);
			// Default sizing is two thirds of the width, with a height of 1.5 times that width.
			float width = screenWidth * 0.6666667F;
			float height = width * 1.5F;

			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// The branch tests AppUtils.getScreenWidth, while the sizes scale the pixel width
			// above. A 720 wide screen gives 480 by 864, 480 gives 320 by 480, and 320 gives 160
			// by 266.
			if (AppUtils.getScreenWidth(this.context) < 480) {
				width = screenWidth * 0.5F;
				height = 1.6666666F * width;

			} else if (AppUtils.getScreenWidth(this.context) == 480) {
				width = screenWidth * 0.6666667F;
				height = width * 1.5F;
			} else if (AppUtils.getScreenWidth(this.context) > 480) {
				width = screenWidth * 0.6666667F;
				height = 1.8F * width;
			}

			// The int casts truncate, so 266.67 becomes 266.
			holder.imageView.setLayoutParams(new Gallery.LayoutParams((int) width, (int) height));
			convertView.setTag(holder);
		} else {
			holder = (DetailViewHolder) convertView.getTag();
		}
		holder.imageView.setImageBitmap(AppUtils.loadAssetBitmap(this.context, "garrevia_detail_default.jpg"));

		if (items.size() != 0) {
			
			// Positions index the list directly, because getCount equals the list size; there is
			// no wrapping as in the ad adapter.
			String url = items.get(position);

			Bitmap b = imageLoader.loadBitmap(url, holder.imageView,
					new DetailImageCallback(this));
			if (b != null) {
				holder.imageView.setImageBitmap(b);
			}
		}
		return convertView;
	}

}
