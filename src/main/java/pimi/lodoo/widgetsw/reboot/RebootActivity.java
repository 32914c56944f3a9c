package pimi.lodoo.widgetsw.reboot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import pimi.lodoo.widgetsw.R;

/**
 * Menu of reboot, recovery, bootloader and power off; RebootClickListener runs the pick.
 */
public class RebootActivity extends Activity {

	/**
	 * "-p" powers off; any other argument is the reboot reason ("" is a plain reboot).
	 */
	public static void reboot(final Context context, final String reason) {
		final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if ("-p".equals(reason))
			powerManager.shutdown(false, PowerManager.SHUTDOWN_USER_REQUESTED, false);
		else
			powerManager.reboot(reason);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this).setTitle(R.string.reboot_title)
				.setItems(R.array.reboot_items, new RebootClickListener(this))
				.setOnCancelListener(new RebootCancelListener(this)).show();
	}
}
