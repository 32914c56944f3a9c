/*
 * Runs on the handler's looper. A what=1 message carries the downloaded banner text, which is
 * parsed, stored on the AdSmallView and then shown. Every message, handled or not, is also passed
 * on to the base Handler.
 */
package net.garrevia.widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AdSmallHandler extends Handler {

    final AdSmallView adView;

    AdSmallHandler(AdSmallView adSmallView) {
        adView = adSmallView;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            Bundle bundle = message.getData();
            AdSmallView.setBanners(adView, AdSmallView.parseBanners(adView, bundle.getString("banner")));
            AdSmallView.showBanners(adView);
            break;
        }

        super.handleMessage(message);
    }
}
