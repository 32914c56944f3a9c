/*
 * On the handler's thread, the "banner" text of a what=1 message is parsed into banners, stored on
 * the AdTextView and shown. Every message then also goes on to the base Handler.
 */
package net.garrevia.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AdTextHandler extends Handler {

    final AdTextView adView;

    AdTextHandler(AdTextView adTextView) {
        adView = adTextView;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            Bundle bundle = message.getData();
            AdTextView.setBanners(adView, AdTextView.parseBanners(adView, bundle.getString("banner")));
            AdTextView.showBanners(adView);
            break;
        }

        super.handleMessage(message);
    }
}
