/*
 * Adds the button id stored in the clicked view's tag to the activity's comma-separated config
 * string, then asks the activity to redraw. It refuses an id that is already listed and a list
 * that already holds twenty entries, showing a toast for each case.
 */
package pimi.lodoo.widgetsw;

import android.view.View;
import android.widget.Toast;

/**
 * Add one button.
 */
final class AddButtonClickListener implements View.OnClickListener {
    final WidgetConfigBaseActivity activity;

    AddButtonClickListener(WidgetConfigBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int buttonId = (Integer)view.getTag();
        String[] buttons = this.activity.config.split(",");
        boolean exists = false;

        for(int i = 0; i < buttons.length; ++i) {
            // Empty pieces are skipped because splitting an empty config yields one empty string.
            if(!buttons[i].equals("") && buttonId == Integer.parseInt(buttons[i])) {
                exists = true;
                break;
            }
        }

        if(exists) {
            Toast.makeText(this.activity, R.string.button_already_exists, Toast.LENGTH_SHORT).show();
        } else if(buttons.length == 20) {
            Toast.makeText(this.activity, R.string.button_max, Toast.LENGTH_SHORT).show();
        } else {
            // An empty config splits to [""], so the first id goes in without a leading comma: ""
            // becomes "7", while "3,5" becomes "3,5,7".
            if(buttons.length == 1 && buttons[0].equals("")) {
                this.activity.config = this.activity.config + buttonId;
            } else {
                this.activity.config = this.activity.config + "," + buttonId;
            }

            this.activity.refreshView();
        }
    }
}
