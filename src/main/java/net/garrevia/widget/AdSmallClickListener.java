package net.garrevia.widget;

import android.content.Intent;
import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.main.AppUtils;

class AdSmallClickListener implements View.OnClickListener {

	final AdSmallAdapter owner;
	private final int position;

	AdSmallClickListener(AdSmallAdapter adSmallAdapter, int pos) {
		this.owner = adSmallAdapter;
		this.position = pos;
	}

	public void onClick(View view) {

		// Check if it's internal link or external link first
		if (owner.items.get(position % owner.count).getType().equals("1")) {

			// Internal link
			if (owner.items.get(position % owner.count).getLink().contains(
					"http://") || owner.items.get(position % owner.count).getLink().contains(
					"https://")) {

				String type = "1";

				Analytics.onEvent(owner.context, "12", "小图(" + owner.items.get(position % owner.count).getName() + ")", 1);

				// Open internal webview
				Intent intent = new Intent(owner.context, OpenWeb.class);
				intent.putExtra("path", owner.items.get(position % owner.count)
						.getLink());
				intent.putExtra("type", type);
				owner.context.startActivity(intent);

			} else {

				// Start local direct to activity
				String path = owner.items.get(position % owner.count).getLink();
				String[] pathArray = path.split("/");
				Intent intent = new Intent();

				if (pathArray.length < 4)
					return;

				intent.setAction(pathArray[2]);
				intent.putExtra("ID", pathArray[3]);
				intent.putExtra("banner_name", owner.items.get(position
						% owner.count).getName());
				String appPackageName = owner.context.getPackageName();
				String target = appPackageName + ".fgdirect.to";
				String inputAction = pathArray[2];
				// The intent starts only when its action equals this app's package name plus
				// ".fgdirect.to". Any other action is dropped without notice.
				if (target.equals(inputAction))
					owner.context.startActivity(intent);
			}

		} else if (owner.items.get(position % owner.count).getType().equals("2")) {

			// External link
			Analytics.onEvent(owner.context, "11", "小图(" + owner.items.get(position % owner.count).getName() + ")", 1);

			// Network types 0 and 1 open the same dialog. Any other value shows nothing after the
			// analytics event.
			if (AppUtils.getNetworkType(owner.context) == 0) {
				Intent intent = new Intent();
				intent.setClass(owner.context, DialogActivity.class);
				intent.putExtra("name", owner.items.get(position % owner.count).getName());
				intent.putExtra("path", owner.items.get(position % owner.count).getLink());
				intent.putExtra("des", owner.items.get(position % owner.count).getDescription());
				owner.context.startActivity(intent);
			}
			
			else if (AppUtils.getNetworkType(owner.context) == 1) {
				Intent intent = new Intent();
				intent.setClass(owner.context, DialogActivity.class);
				intent.putExtra("name", owner.items.get(position % owner.count).getName());
				intent.putExtra("path", owner.items.get(position % owner.count).getLink());
				intent.putExtra("des", owner.items.get(position % owner.count).getDescription());
				owner.context.startActivity(intent);
			}
		}
	}
}
