/*
 * Handles taps on one text ad item; the stored position, reduced modulo the adapter's count, picks
 * the item, and the item's type decides the action. Type "1" opens http and https links in OpenWeb
 * and otherwise treats the link as a slash-separated in-app route. Type "2" logs an event and
 * opens DialogActivity with the item's name, link and description. Any other type does nothing.
 */
package net.garrevia.widget;

import android.content.Intent;
import android.view.View;

import analytics.sdk.core.Analytics;
import net.garrevia.main.AppUtils;

class ItemClickListener implements View.OnClickListener
{
    final AdTextAdapter adapter;
    private final int position;

    ItemClickListener(AdTextAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // Position can exceed the item count when the list wraps around, so every lookup takes it
        // modulo count: position 12 with 5 items reads item 2.
        if (this.adapter.items.get(this.position % this.adapter.count).getType().equals("1"))
        {
            if (this.adapter.items.get(this.position % this.adapter.count).getLink().contains("http://")
                    || this.adapter.items.get(this.position % this.adapter.count).getLink().contains("https://")) {
                Analytics.onEvent(this.adapter.context, "12", "文字(" + this.adapter.items.get(this.position % this.adapter.count).getName() + ")", 1);
                Intent open = new Intent(this.adapter.context, OpenWeb.class);
                open.putExtra("path", this.adapter.items.get(this.position % this.adapter.count).getLink());
                open.putExtra("type", "1");
                this.adapter.context.startActivity(open);
            }
            else
            {
                String[] actions = this.adapter.items.get(this.position % this.adapter.count).getLink().split("/");
                Intent intent = new Intent();
                if (actions.length >= 4) {
                    intent.setAction(actions[2]);
                    intent.putExtra("ID", actions[3]);
                    intent.putExtra("banner_name", this.adapter.items.get(this.position % this.adapter.count).getName());
                    // The intent is started only when its action equals this app's package name
                    // plus ".fgdirect.to", so a route naming any other action is dropped.
                    if ((this.adapter.context.getPackageName() + ".fgdirect.to").equals(actions[2]))
                    {
                        this.adapter.context.startActivity(intent);
                    }
                }
            }
        }
        else if (this.adapter.items.get(this.position % this.adapter.count).getType().equals("2")) {
            Analytics.onEvent(this.adapter.context, "11", "文字(" + this.adapter.items.get(this.position % this.adapter.count).getName() + ")", 1);
            // Only network types 0 and 1 open the dialog, and both use identical extras; any other
            // value leaves the tap with just the logged event.
            if (AppUtils.getNetworkType(this.adapter.context) == 0) {
                Intent download = new Intent();
                download.setClass(this.adapter.context, DialogActivity.class);
                download.putExtra("name", this.adapter.items.get(this.position % this.adapter.count).getName());
                download.putExtra("path", this.adapter.items.get(this.position % this.adapter.count).getLink());
                download.putExtra("des", this.adapter.items.get(this.position % this.adapter.count).getDescription());
                this.adapter.context.startActivity(download);
            } else if (AppUtils.getNetworkType(this.adapter.context) == 1) {
                Intent download = new Intent();
                download.setClass(this.adapter.context, DialogActivity.class);
                download.putExtra("name", this.adapter.items.get(this.position % this.adapter.count).getName());
                download.putExtra("path", this.adapter.items.get(this.position % this.adapter.count).getLink());
                download.putExtra("des", this.adapter.items.get(this.position % this.adapter.count).getDescription());
                this.adapter.context.startActivity(download);
            }
        }
    }
}
