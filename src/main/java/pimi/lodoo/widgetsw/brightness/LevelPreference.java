/*
 * Edits a set of brightness levels kept as one comma string, which parseLevels turns back into
 * integers both for the summary and for the dialog's check marks. Each time the dialog opens, the
 * checked array is rebuilt from the saved value. Clicks change only that array, and a positive
 * close writes it back in LEVELS order and refreshes the summary. init fills the summary before
 * the dialog has ever been opened.
 */
package pimi.lodoo.widgetsw.brightness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import pimi.lodoo.widgetsw.R;

/**
 * Edits "bright_level", the comma list of levels BrightnessActivity cycles through: 10 to 100 in
 * steps of 10, and -1 for automatic. The list keeps the order of LEVELS.
 */
public class LevelPreference extends DialogPreference implements DialogInterface.OnMultiChoiceClickListener
{
    private static final int[] LEVELS = { 10, 20, 30, 40, 50, 60, 70, 80, 90, 100, -1 };
    private boolean[] checked = new boolean[LEVELS.length];

    public LevelPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Blank pieces are skipped and the rest are trimmed, so "10, 100,,-1" gives [10, 100, -1]; a
     * piece that is not a whole number makes Integer.valueOf throw.
     */
    public static List<Integer> parseLevels(String value)
    {
        List<Integer> levels = new ArrayList<Integer>();
        for (String level : value.split(","))
            if (level.trim().length() > 0)
                levels.add(Integer.valueOf(level.trim()));
        return levels;
    }

    private String getLabel(int level)
    {
        return level == -1 ? getContext().getString(R.string.main_bright_auto) : level + "%";
    }

    private void showLevels(String value)
    {
        StringBuilder summary = new StringBuilder();
        // Labels are joined with ", ", so a saved "10,-1" shows "10%" followed by the automatic
        // label.
        for (Integer level : parseLevels(value))
            summary.append(summary.length() > 0 ? ", " : "").append(getLabel(level));
        setSummary(summary);
    }

    public final void init(Activity activity)
    {
        showLevels(PreferenceManager.getDefaultSharedPreferences(activity).getString("bright_level", "10,100,-1"));
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        // Rebuilt from the saved value on every opening, so checks made in a cancelled dialog do
        // not carry over to the next one.
        List<Integer> levels = parseLevels(getPersistedString("10,100,-1"));
        String[] labels = new String[LEVELS.length];
        for (int i = 0; i < LEVELS.length; i++) {
            labels[i] = getLabel(LEVELS[i]);
            checked[i] = levels.contains(LEVELS[i]);
        }
        builder.setMultiChoiceItems(labels, checked, this);
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
        checked[which] = isChecked;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        StringBuilder value = new StringBuilder();
        // Walking LEVELS rather than following click order fixes the stored order: checking -1 and
        // then 20 still stores "20,-1".
        for (int i = 0; i < LEVELS.length; i++)
            if (checked[i])
                value.append(value.length() > 0 ? "," : "").append(LEVELS[i]);
        // BrightnessActivity needs at least one level to cycle through.
        if (positiveResult && value.length() > 0 && persistString(value.toString()))
            showLevels(value.toString());
    }
}
