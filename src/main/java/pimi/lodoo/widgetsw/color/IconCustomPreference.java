/*
 * Lets the user pick a widget's icon color, or no color with 100 as the marker, along with a
 * separate 0-255 transparency level used when the widget is disabled. loadColor reads both values
 * per widget from default shared preferences, falling back to the last used ones. onClick builds
 * and shows a dialog with a color picker, a hex editor in the title and a transparency seek bar,
 * and keeps both the dialog and the seek bar in fields. applyColor reads the transparency from
 * that seek bar, so it must run only after onClick has built the dialog.
 */
package pimi.lodoo.widgetsw.color;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.WidgetConfigBaseActivity;

public class IconCustomPreference extends Preference {
    WidgetConfigBaseActivity activity;
    /**
     * Either an ARGB color or the marker 100, which the summary shows as no color.
     */
    int color;
    Dialog dialog;
    /**
     * Created in onClick; applyColor reads its progress.
     */
    SeekBar transSeekBar;
    /**
     * A 0-255 level taken from the seek bar, separate from the color's own alpha.
     */
    int transparency;

    private ImageView preview;

    public IconCustomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadColor(context);
    }

    public IconCustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadColor(context);
    }

    public IconCustomPreference(Context context) {
        super(context);
        loadColor(context);
    }

    private void loadColor(Context context) {
        // The context must be a WidgetConfigBaseActivity, or this cast throws.
        activity = (WidgetConfigBaseActivity) context;

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(activity);
        int defColor = pref.getInt("lastIconColor", Color.WHITE);// -1 = white
        // The key is per widget; widget 5 reads iconColor-5, falling back to lastIconColor and
        // then to white.
        String key = String.format("iconColor-%d", activity.getWidgetId());
        color = pref.getInt(key, defColor);
        // Transparency follows the same pattern with iconTrans and lastIconTrans, defaulting to
        // 120.
        int defTrans = pref.getInt("lastIconTrans", 120);
        key = String.format("iconTrans-%d", activity.getWidgetId());
        transparency = pref.getInt(key, defTrans);
        refreshSummary();
    }

    // Applies the chosen color and transparency and closes the dialog
    static void applyColor(IconCustomPreference preference, int color) {
        preference.color = color;
        // Transparency is committed only through Apply; Cancel leaves the stored level alone even
        // if the bar was moved.
        preference.transparency = preference.transSeekBar.getProgress();
        preference.refreshSummary();
        // Throws if onClick has not set dialog and transSeekBar.
        preference.dialog.dismiss();
        preference.activity.updatePreview();
    }

    public final void refreshSummary() {
        // The marker 100 shows a blank swatch and the no color text instead of a hex code.
        if (color == 100) {
            if (preview != null)
                preview.setBackgroundColor(0);
            this.setSummary(activity.getResources().getString(R.string.no_color));
        } else {
            if (preview != null)
                preview.setBackgroundColor(color);
            // The summary shows only the color; the transparency is not part of it.
            this.setSummary("#" + Integer.toHexString(color).toUpperCase());
        }
    }

    public final void setColor(int color) {
        this.color = color;
        refreshSummary();
    }

    public final int getColor() {
        return color;
    }

    public final void setTransparency(int trans) {
        this.transparency = trans;
        refreshSummary();
    }

    public final int getTransparency() {
        return transparency;
    }

    @Override
    public boolean isPersistent() {
        // The framework neither saves nor restores these values; they live in color and
        // transparency, loaded by loadColor.
        return false;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        preview = (ImageView) view.findViewById(R.id.pref_current_img);
        refreshSummary();
    }

    @Override
    protected void onClick() {
        super.onClick();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.icon_color);

        IconColorListener callback = new IconColorListener(this);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setPadding(0, 0, 0, 10);
        parent.setOrientation(LinearLayout.VERTICAL);
        // A bitmap tile repeated in both directions fills the picker panel.
        Bitmap tile = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.trans_bg);
        BitmapDrawable back = new BitmapDrawable(tile);
        back.setTileModeXY(Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        back.setDither(true);
        parent.setBackgroundDrawable(back);
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Uses the shorter of width and height so the picker fits in either orientation.
        int shortSide = display.getWidth();
        if (display.getWidth() > display.getHeight())
            shortSide = display.getHeight();
        // Sized from the shorter screen side. For example, shortSide = 1080 gives 360.
        int pickerSize = (shortSide - (shortSide / 3)) / 2;
        ColorPickerView colorPickerView = new ColorPickerView(getContext(), callback,
                color == 100 ? Color.WHITE : color, pickerSize, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        colorPickerView.setLayoutParams(params);
        parent.addView(colorPickerView);

        EditText editText = new EditText(activity);
        editText.setVisibility(View.GONE);
        parent.addView(editText);
        parent.setId(android.R.id.widget_frame);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout transparencyLayout = new LinearLayout(getContext());
        transparencyLayout.setLayoutParams(layoutParams);
        transparencyLayout.setOrientation(LinearLayout.VERTICAL);

        SeekBar.OnSeekBarChangeListener listener;
        TextView tv = new TextView(activity);
        // These paddings are raw pixels, not dp, so they look smaller on dense screens.
        tv.setPadding(18, 5, 18, 0);
        tv.setTextColor(Color.BLACK);
        tv.setText(activity.getString(
                R.string.the_transparency_when_disabled) + ":");

        transparencyLayout.addView(tv);
        // A new seek bar each time the dialog opens replaces the one applyColor will read.
        transSeekBar = new SeekBar(getContext());
        transSeekBar.setPadding(18, 5, 18, 5);
        // The bar's range of 0-255 matches the level stored in transparency.
        transSeekBar.setMax(255);
        transSeekBar.setProgress(transparency);
        // The change listener gets the label so it can react to bar movement.
        listener = new IconTransparencyListener(this, tv);
        transSeekBar.setOnSeekBarChangeListener(listener);
        transparencyLayout.addView(transSeekBar);

        parent.setId(android.R.id.widget_frame);
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setPadding(0, 0, 0, 0);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // The picker panel is stacked above the transparency section inside one scrolling column.
        mainLayout.addView(parent);
        mainLayout.addView(transparencyLayout);

        ScrollView scrollView = new ScrollView(getContext());

        scrollView.setFadingEdgeLength(0);

        scrollView.addView(mainLayout);
        scrollView.setMinimumWidth(shortSide);

        // An opaque light gray behind the whole content keeps the black label readable.
        scrollView.setBackgroundColor(0xFFF5F5F5);

        alertDialogBuilder.setView(scrollView);

        alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.button_apply),
                new IconColorConfirmListener(this, colorPickerView));
        // The neutral button goes to the no color path through IconResetListener.
        alertDialogBuilder.setNeutralButton(activity.getResources().getString(R.string.no_color),
                new IconResetListener(this));
        alertDialogBuilder.setNegativeButton(activity.getResources().getString(R.string.button_cancel),
                new IconCancelListener(this)
        );

        AlertDialog alertDialog = alertDialogBuilder.create();

        View view = alertDialog.getLayoutInflater().inflate(R.layout.view_color_dlg_title, null, false);
        EditText colorCodeEditor = (EditText) view.findViewById(R.id.color_code_editor);
        // Seeded with white when the color is 100, matching the picker's starting color.
        colorCodeEditor.setText(Integer.toHexString(color == 100 ? Color.WHITE : color).toUpperCase());

        // The picker's listener gets the editor and the editor's watcher gets the picker, linking
        // the two both ways.
        colorPickerView.setListener(new IconHexDisplayListener(this, colorCodeEditor));
        colorCodeEditor.addTextChangedListener(new IconHexWatcher(this, colorCodeEditor, colorPickerView));

        alertDialog.setCustomTitle(view);

        // Stored so that applyColor can dismiss it.
        dialog = alertDialog;

        dialog.show();
    }
}
