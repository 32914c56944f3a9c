package pimi.lodoo.widgetsw.network;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import pimi.lodoo.widgetsw.WidgetUtils;

/**
 * Redraws the widgets when the phone's service or data connection state changes, since the
 * airplane and mobile data buttons show them.
 */
public class SignalListener extends PhoneStateListener {
    private final Context context;

    public SignalListener(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        WidgetUtils.sendWidgetUpdate(context);
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        WidgetUtils.sendWidgetUpdate(context);
    }
}
