/*
 * Lets the user pick a widget's divider color or hide the divider, using 100 as the hidden marker.
 * loadColor reads the per-widget value from default shared preferences, falling back to the last
 * used divider color. onClick builds and shows a color picker dialog, with a hex editor in the
 * title and Apply, Hide and Cancel buttons, and keeps the dialog in the dialog field. applyColor
 * then stores the chosen color, refreshes the summary and swatch, dismisses that dialog and asks
 * the activity to redraw its preview.
 */
package pimi.lodoo.widgetsw.color;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.WidgetConfigBaseActivity;

public class DividerCustomPreference extends Preference {

    WidgetConfigBaseActivity activity;
    /**
     * Either an ARGB color or the marker 100 for a hidden divider.
     */
    int color;
    Dialog dialog;

    /**
     * Null until onBindView, so refreshSummary checks it before use.
     */
    private ImageView preview;

    public DividerCustomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadColor(context);

    }

    public DividerCustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadColor(context);
    }

    public DividerCustomPreference(Context context) {
        super(context);
        loadColor(context);
    }

    private void loadColor(Context context) {
        // The context must be a WidgetConfigBaseActivity, or this cast throws.
        activity = (WidgetConfigBaseActivity) context;

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(activity);
        int defColor = pref.getInt("lastDividerColor", 889192447);
        // The key is per widget; widget 3 reads dividerColor-3, falling back to lastDividerColor
        // and then to the built-in default.
        String key = String.format("dividerColor-%d", activity.getWidgetId());
        color = pref.getInt(key, defColor);
        refreshSummary();
    }

    // Applies the chosen color and closes the dialog
    static void applyColor(DividerCustomPreference preference, int color) {
        preference.color = color;
        preference.refreshSummary();
        // Needs onClick to have run first, because dialog is assigned only there.
        preference.dialog.dismiss();
        preference.activity.updatePreview();
    }

    // A color value of 100 marks the divider as hidden
    static void hideDivider(DividerCustomPreference preference) {
        // Only sets the field; the hide label appears once refreshSummary runs.
        preference.color = 100;
    }

    public final void refreshSummary() {
        // The hidden marker shows a blank swatch and the hide text instead of a hex code.
        if (color == 100) {
            if (preview != null)
                preview.setBackgroundColor(0x0);
            this.setSummary(activity.getResources().getString(R.string.hide));
        } else {
            if (preview != null)
                preview.setBackgroundColor(color);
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

    @Override
    public boolean isPersistent() {
        // The framework neither saves nor restores this value; it lives in color, loaded by
        // loadColor.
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
        alertDialogBuilder.setTitle(R.string.divider_color);

        DividerColorListener callback = new DividerColorListener(this);

        LinearLayout parent = new LinearLayout(getContext());
        parent.setPadding(0, 0, 0, 0);
        parent.setOrientation(LinearLayout.VERTICAL);

        Display display = activity.getWindowManager().getDefaultDisplay();

        // Uses the shorter of width and height so the picker fits in either orientation.
        int shortSide = display.getWidth();
        if (display.getWidth() > display.getHeight())
            shortSide = display.getHeight();

        // Sized from the shorter screen side. For example, shortSide = 720 gives (720 - 240) / 2 = 240.
        int pickerSize = (shortSide - (shortSide / 3)) / 2;
        ColorPickerView colorPickerView = new ColorPickerView(getContext(), callback,
                color == 100 ? 0xFFFFFFFF : color, pickerSize, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        colorPickerView.setLayoutParams(params);
        colorPickerView.setFocusable(true);
        parent.addView(colorPickerView);

        EditText editText = new EditText(activity);
        editText.setVisibility(View.GONE);
        parent.addView(editText);

        parent.setId(android.R.id.widget_frame);

        // A bitmap tile repeated in both directions fills the picker panel at any size.
        Bitmap tile = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.trans_bg);
        BitmapDrawable back = new BitmapDrawable(tile);
        back.setTileModeXY(Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        back.setDither(true);

        parent.setBackgroundDrawable(back);

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setFadingEdgeLength(0);
        scrollView.addView(parent);
        scrollView.setMinimumWidth(shortSide);
        alertDialogBuilder.setView(scrollView);

        alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.button_apply),
                new DividerColorConfirmListener(this, colorPickerView));
        // The neutral button goes to the hide path through DividerColorResetListener.
        alertDialogBuilder.setNeutralButton(activity.getResources().getString(R.string.hide),
                new DividerColorResetListener(this));
        alertDialogBuilder.setNegativeButton(activity.getResources().getString(R.string.button_cancel),
                new DividerColorCancelListener(this)
        );

        AlertDialog alertDialog = alertDialogBuilder.create();

        View view = alertDialog.getLayoutInflater().inflate(R.layout.view_color_dlg_title, null, false);
        EditText colorCodeEditor = (EditText) view.findViewById(R.id.color_code_editor);
        // The editor gets the raw value, so for a hidden divider it shows 64, which is 100 in hex.
        colorCodeEditor.setText(Integer.toHexString(color).toUpperCase());

        // The picker's listener gets the editor and the editor's watcher gets the picker, linking
        // the two both ways.
        colorPickerView.setListener(new DividerHexDisplayListener(this, colorCodeEditor));
        colorCodeEditor.addTextChangedListener(new DividerHexWatcher(this, colorCodeEditor, colorPickerView));

        alertDialog.setCustomTitle(view);

        // Stored so that applyColor can dismiss it later.
        dialog = alertDialog;

        dialog.show();
    }
}
