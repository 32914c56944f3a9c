/*
 * Turns a push-response string into a notification on the handler's thread. Only messages with
 * what == 1 are handled, and their obj must be the raw JSON string. The string is parsed by
 * PushResponse.parse and dispatched on the result's type.
 */
package net.garrevia.notify;

import android.os.Handler;
import android.os.Message;

import net.garrevia.notify.model.PushResponse;

/**
 * 推送消息处理
 * 
 * 消息类型//1 =下载   2=显示内容    3=通知
 *
 */
class PushMessageHandler extends Handler {

    final NotifyReceiver receiver;

    PushMessageHandler(NotifyReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                try {
                    // A null from parse, or a type other than 1, 2 or 3 (which leaves the result
                    // null), throws a NullPointerException on the next line. That exception is
                    // caught and printed below.
                    PushResponse response = PushResponse.parse((String) msg.obj);
                    switch (response.getData().getResult().getType()) {
                        case 1:
                            // Only type 1 passes the whole PushItem, so its notification can carry
                            // the app details.
                            NotifyReceiver.showNotification(receiver, response.getData().getResult().getNotificationTitle(), response.getData().getResult().getDescription(), response.getData().getResult());
                            break;

                        case 2:
                            NotifyReceiver.showUrlNotification(receiver, response.getData().getResult().getNotificationTitle(), response.getData().getResult().getDescription(), response.getData().getResult().getPushUrl());
                            break;
                        case 3:
                            // Type 3 carries only a title and a description.
                            NotifyReceiver.showSimpleNotification(receiver, response.getData().getResult().getNotificationTitle(), response.getData().getResult().getDescription());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

}
