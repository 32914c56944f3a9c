/*
 * Delivers fetched banner text to the AdView on the handler's thread. A message with what 1
 * carries the raw response under the "banner" key, which is parsed, stored on the view and then
 * shown.
 */
package net.garrevia.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AdMessageHandler extends Handler
{
    final AdView owner;

    AdMessageHandler(AdView adView)
    {
        this.owner = adView;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                break;
            case 1:
                Bundle data = message.getData();
                AdView.setBanners(this.owner, AdView.parseBanners(this.owner, data.getString("banner")));
                AdView.showBanners(this.owner);
        }
        super.handleMessage(message);
    }
}
