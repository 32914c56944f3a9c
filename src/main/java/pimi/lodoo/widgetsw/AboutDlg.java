package pimi.lodoo.widgetsw;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The main screen's about entry. Its dialog is kept in currentDialog, which the button's
 * AboutDlgCancelListener cancels.
 */
public class AboutDlg extends Preference
{
    AlertDialog currentDialog;

    public AboutDlg(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onClick()
    {
        currentDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.main_about)
                .setMessage(R.string.main_about_text)
                .setNegativeButton(R.string.ok, new AboutDlgCancelListener(this)).create();
        currentDialog.show();
    }
}
