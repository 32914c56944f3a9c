/*
 * Closes the configuration screen and, when a widget id is set, hands it back as the result.
 */
package pimi.lodoo.widgetsw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final WidgetConfigBaseActivity activity;

    FinishClickListener(WidgetConfigBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only a nonzero widget id is returned in the result.
     */
    @Override
    public final void onClick(View view) {
        if(this.activity.appWidgetId != 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("appWidgetId", this.activity.appWidgetId);
            // The id goes in the "appWidgetId" extra with a RESULT_CANCELED code. With a zero id
            // setResult is skipped, and finish returns whatever result was set before.
            this.activity.setResult(Activity.RESULT_CANCELED, resultIntent);
        }

        this.activity.finish();
    }
}
