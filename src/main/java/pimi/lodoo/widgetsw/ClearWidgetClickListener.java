/*
 * Closes the configuration screen. If the activity holds a widget id, it first clears that
 * widget's stored configuration.
 */
package pimi.lodoo.widgetsw;

import android.view.View;

final class ClearWidgetClickListener implements View.OnClickListener {
    final WidgetConfigBaseActivity activity;

    ClearWidgetClickListener(WidgetConfigBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Zero stands for no widget id, so there is nothing to clear.
        if(this.activity.appWidgetId != 0) {
            this.activity.clearWidgetConfig();
        }

        this.activity.finish();
    }
}
