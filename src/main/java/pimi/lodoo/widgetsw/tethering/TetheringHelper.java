/*
 * Turns Bluetooth tethering on or off through the PAN profile proxy. The static initializer asks
 * the default adapter for that proxy, and TetheringListener stores it in proxy once the service
 * connects. It clears proxy on disconnect. Until that happens, toggleTethering does nothing and
 * isTetheringOn reports false.
 */
package pimi.lodoo.widgetsw.tethering;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

import pimi.lodoo.widgetsw.MyApplication;

public final class TetheringHelper {
    static Object proxy;

    private static BluetoothProfile.ServiceListener serviceListener;

    public static void toggleTethering() {
        Method setBluetoothTethering;
        if (proxy != null) {
            try {
                // Looked up by reflection on the proxy's runtime class; getDeclaredMethod finds
                // only methods declared on that exact class.
                setBluetoothTethering = proxy.getClass().getDeclaredMethod(
                        "setBluetoothTethering", Boolean.TYPE);
                if (isTetheringOn())
                    setBluetoothTethering.invoke(proxy, false);
                else
                    setBluetoothTethering.invoke(proxy, true);
            } catch (Exception e) {
                // Any failure is only logged, and the state is left as it was.
                e.printStackTrace();
            }
        }
    }

    public static boolean isTetheringOn() {
        try {
            // A null proxy throws here, and the catch turns that into false.
            Method isTetheringOnMethod = proxy.getClass().getDeclaredMethod("isTetheringOn");
            return (Boolean) isTetheringOnMethod.invoke(proxy);
        } catch (Exception e) {
            return false;
        }
    }

    // Requests the PAN profile proxy; the listener stores it once connected
    static {
        serviceListener = new TetheringListener();
        try {
            // If there is no adapter, the null result throws, the exception is swallowed, and
            // proxy stays null.
            final Class<?> adapterClass = TetheringHelper.class.getClassLoader()
                    .loadClass("android.bluetooth.BluetoothAdapter");
            final Method getDefaultAdapter = adapterClass.getMethod("getDefaultAdapter");
            final BluetoothAdapter mBluetoothAdapter = (BluetoothAdapter) getDefaultAdapter.invoke(null);
            // The proxy arrives later through the listener, so calls made right after class
            // loading may still see null.
            mBluetoothAdapter.getProfileProxy(MyApplication.getInstance(), serviceListener, BluetoothProfile.PAN);
        } catch (Exception e) {
        }
    }

}
