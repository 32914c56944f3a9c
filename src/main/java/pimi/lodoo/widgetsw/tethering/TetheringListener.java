/*
 * Receives the PAN profile connection callbacks and keeps TetheringHelper.proxy set while the
 * service is connected.
 */
package pimi.lodoo.widgetsw.tethering;

import android.bluetooth.BluetoothProfile;

final class TetheringListener implements BluetoothProfile.ServiceListener {
    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        TetheringHelper.proxy = proxy;
    }

    @Override
    public final void onServiceDisconnected(int profile) {
        TetheringHelper.proxy = null;
    }
}
