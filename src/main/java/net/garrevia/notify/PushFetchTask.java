/*
 * Runnable that sends one request to the push endpoint, with the app id and device id as query
 * parameters, and hands the response to the callback obtained from the receiver. Its run method
 * does the request and nothing else, so the thread that calls it decides where the call runs.
 */
package net.garrevia.notify;

import android.content.Context;

import net.garrevia.util.NetworkClient;
import net.garrevia.main.AppUtils;

class PushFetchTask implements Runnable {
    final NotifyReceiver receiver;
    private final Context context;

    PushFetchTask(NotifyReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        NetworkClient.request("/push/getPush.html?app_id=" + AppUtils.getAppId(context) + "&device_id=" + AppUtils.getDeviceId(context), null, NotifyReceiver.getCallback(receiver));
    }
}
