/*
 * Handler that keeps a NotifyReceiver but passes every message to the base Handler, which does
 * nothing with it.
 */
package net.garrevia.notify;

import android.os.Handler;
import android.os.Message;

class FallbackHandler extends Handler {

    final NotifyReceiver receiver;

    FallbackHandler(NotifyReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

}
