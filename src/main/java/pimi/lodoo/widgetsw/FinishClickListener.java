package pimi.lodoo.widgetsw;

import android.content.Intent;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final WidgetConfigBaseActivity activity;

    FinishClickListener(WidgetConfigBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Only a nonzero widget id is returned in the result. Result code 0 is RESULT_CANCELED.
     */
    @Override
    public final void onClick(View view) {
        if(this.activity.appWidgetId != 0) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("appWidgetId", this.activity.appWidgetId);
            this.activity.setResult(0, resultIntent);
        }

        this.activity.finish();
    }
}
