/*
 * Handles a tap on one banner in the endlessly scrolling ad gallery by mapping the gallery
 * position back onto the adapter's item list and then acting on the item's type. A type "1" item
 * with an http or https link opens in the in-app web screen. Any other type "1" link is split on
 * "/" and started as an intent action. A type "2" item opens the download confirmation dialog. The
 * adapter's items, itemCount and context are read directly, so they must be set before any click
 * arrives.
 */
package net.garrevia.widget;

import android.content.Intent;
import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.main.AppUtils;

class AdClickListener implements View.OnClickListener {
	final AdGalleryAdapter adapter;
	/**
	 * The raw gallery position, which can be far past the list size; each lookup reduces it modulo
	 * itemCount, so position 1000 with 3 items selects item 1.
	 */
	private final int position;

	AdClickListener(AdGalleryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.items.get(position % adapter.itemCount).getType().equals("1")) {
			if (adapter.items.get(position % adapter.itemCount).getLink().contains("http://") || adapter.items.get(position % adapter.itemCount).getLink().contains("https://")){
		    	Analytics.onEvent(adapter.context, "12", "大图(" + adapter.items.get(position % adapter.itemCount).getName() + ")", 1);
				Intent i = new Intent(adapter.context, OpenWeb.class);
				i.putExtra("path", adapter.items.get(position % adapter.itemCount).getLink());
				i.putExtra("type", "1");
				adapter.context.startActivity(i);
			}else{
				String[] path = adapter.items.get(position % adapter.itemCount).getLink().split("/");
				Intent intent = new Intent();
				
				if (path.length >= 4) {
					intent.setAction(path[2]);
					intent.putExtra("ID", path[3]);
					
					intent.putExtra("banner_name", adapter.items.get(position % adapter.itemCount).getName());
					// 只启动本应用的跳转动作
					if ((adapter.context.getPackageName() + ".fgdirect.to").equals(path[2])) {
						adapter.context.startActivity(intent);
					}
				}				
			}
		}else if(adapter.items.get(position % adapter.itemCount).getType().equals("2")){
	    	Analytics.onEvent(adapter.context, "11", "大图(" + adapter.items.get(position % adapter.itemCount).getName() + ")", 1);
			// Network types 0 and 1 both open the same dialog with the item's name, link as path
			// and description; any other value opens nothing, although the event above is still
			// recorded.
			if (AppUtils.getNetworkType(adapter.context) == 0){
				Intent intent = new Intent();
				intent.setClass(adapter.context, DialogActivity.class);
				intent.putExtra("name", adapter.items.get(position % adapter.itemCount).getName());
				intent.putExtra("path", adapter.items.get(position % adapter.itemCount).getLink());
				intent.putExtra("des", adapter.items.get(position % adapter.itemCount).getDescription());
				adapter.context.startActivity(intent);
			}else if (AppUtils.getNetworkType(adapter.context) == 1){
				Intent intent = new Intent();
				intent.setClass(adapter.context, DialogActivity.class);
				intent.putExtra("name", adapter.items.get(position % adapter.itemCount).getName());
				intent.putExtra("path", adapter.items.get(position % adapter.itemCount).getLink());
				intent.putExtra("des", adapter.items.get(position % adapter.itemCount).getDescription());
				adapter.context.startActivity(intent);
			}			
		}
	}
	 
}
