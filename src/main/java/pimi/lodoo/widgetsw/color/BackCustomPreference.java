/*
 * Lets the user choose a widget's background as either an alpha level or a full color, depending
 * on the background style chosen elsewhere in the activity. The constructors call loadColor, which
 * reads the saved value for the widget and shows it through refreshSummary in the summary and the
 * preview swatch. A click opens a 0-255 seek bar for the transparent styles, or a choice between a
 * custom color and a custom image otherwise. createColorDialog builds the color picker for that
 * second path, and applyColor commits a picked color and dismisses the dialog held in the dialog
 * field.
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
import android.widget.SeekBar;

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.WidgetConfigBaseActivity;
import pimi.lodoo.widgetsw.WidgetUtils;

public class BackCustomPreference extends Preference {

    WidgetConfigBaseActivity activity;
    /**
     * Holds an alpha level from 0 to 255 for the transparent styles, or a full ARGB color
     * otherwise; refreshSummary changes it to fit the current style.
     */
    int color;
    /**
     * The dialog that applyColor dismisses; onClick assigns it only on the seek bar path.
     */
    Dialog dialog;

    /**
     * Swatch in the bound row view; it stays null until onBindView runs, so every use checks it
     * first.
     */
    private ImageView preview;

    public BackCustomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadColor(context);

    }

    public BackCustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadColor(context);
    }

    public BackCustomPreference(Context context) {
        super(context);
        loadColor(context);
    }

    // Builds the color picker dialog for the background color
    static Dialog createColorDialog(BackCustomPreference preference) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(preference.activity);
        alertDialogBuilder.setTitle(R.string.back_color);

        BackColorCallback callback = new BackColorCallback(preference);

        LinearLayout parent = new LinearLayout(preference.getContext());
        parent.setPadding(0, 0, 0, 0);
        parent.setOrientation(LinearLayout.VERTICAL);

        Display display = preference.activity.getWindowManager().getDefaultDisplay();

        // Uses the shorter of width and height so the picker fits in either orientation.
        int shortSide = display.getWidth();
        if (display.getWidth() > display.getHeight())
            shortSide = display.getHeight();

        // Sized from the shorter screen side. For example, shortSide = 1080 gives (1080 - 360) / 2 = 360.
        int pickerSize = (shortSide - (shortSide / 3)) / 2;
        ColorPickerView colorPickerView = new ColorPickerView(preference.getContext(), callback,
                preference.color, pickerSize, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        colorPickerView.setLayoutParams(params);
        colorPickerView.setFocusable(true);
        parent.addView(colorPickerView);

        EditText editText = new EditText(preference.activity);
        editText.setVisibility(View.GONE);
        parent.addView(editText);

        parent.setId(android.R.id.widget_frame);

        // A bitmap tile repeated in both directions fills the picker panel at any size.
        Bitmap tile = BitmapFactory.decodeResource(
                preference.activity.getResources(), R.drawable.trans_bg);
        BitmapDrawable back = new BitmapDrawable(tile);
        back.setTileModeXY(Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        back.setDither(true);

        parent.setBackgroundDrawable(back);

        ScrollView scrollView = new ScrollView(preference.getContext());
        scrollView.setFadingEdgeLength(0);
        scrollView.addView(parent);
        // The scroll view is at least as wide as the short screen side.
        scrollView.setMinimumWidth(shortSide);
        alertDialogBuilder.setView(scrollView);

        alertDialogBuilder.setPositiveButton(preference.activity.getResources().getString(R.string.button_apply),
                new BackApplyClickListener(preference, colorPickerView));
        alertDialogBuilder.setNegativeButton(preference.activity.getResources().getString(R.string.button_cancel),
                new BackCancelClickListener(preference)
        );

        AlertDialog alertDialog = alertDialogBuilder.create();

        // The custom title carries a hex editor seeded with the current color in uppercase, for
        // example FF000000 for opaque black.
        View view = alertDialog.getLayoutInflater().inflate(R.layout.view_color_dlg_title, null, false);
        EditText colorCodeEditor = (EditText) view.findViewById(R.id.color_code_editor);
        colorCodeEditor.setText(Integer.toHexString(preference.color).toUpperCase());

        // The picker's listener gets the editor and the editor's watcher gets the picker, which
        // links the two in both directions.
        colorPickerView.setListener(new BackHexTextUpdater(preference, colorCodeEditor));
        colorCodeEditor.addTextChangedListener(new HexInputWatcher(preference, colorCodeEditor, colorPickerView));

        alertDialog.setCustomTitle(view);

        return alertDialog;
    }

    private void loadColor(Context context) {
        // The context must be a WidgetConfigBaseActivity, or this cast throws.
        activity = (WidgetConfigBaseActivity) context;

        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(activity);
        int defColor = pref.getInt("lastBackColor", -752803551);
        // The key is per widget; widget 7 reads backColor-7, falling back to lastBackColor and
        // then to the built-in default.
        String key = String.format("backColor-%d", activity.getWidgetId());
        color = pref.getInt(key, defColor);
        refreshSummary();
    }

    // Applies a chosen color, dropping any custom background image
    static void applyColor(BackCustomPreference preference, int color) {
        // Clearing the image makes refreshSummary show the color instead of the custom image
        // label.
        preference.activity.customBackImage = null;
        preference.color = color;
        preference.refreshSummary();
        preference.activity.updatePreview();
        // Throws if dialog was never assigned.
        preference.dialog.dismiss();
    }

    public final void refreshSummary() {
        String backImg;
        // With no style preference yet, the method returns early and color is left as loaded,
        // without being fitted to a style.
        if (activity.backStylePreference != null) {
            backImg = activity.backStylePreference.getValue();
        } else {
            return;
        }
        if (backImg.equals(activity.transBackValue) || backImg.equals(activity.transBackAltValue)) {
            // In the transparent styles a full color such as -1 becomes 255, fully opaque.
            if (color < 0 || color > 255) color = 255;
            if (preview != null)
                preview.setBackgroundColor(0x0);
            // Integer percent; 128 gives 12800 / 255 = 50, shown as 50%.
            this.setSummary(color * 100 / 255 + "%");
        } else {
            // A leftover alpha level in the range 0-255 cannot serve as a color, so it is replaced
            // by the default color.
            if (color >= 0 && color <= 255) color = -752803551;
            if (activity.customBackImage != null) {
                if (preview != null) preview.setBackgroundColor(0x0);
                this.setSummary(R.string.custom_image);
            } else {
                if (preview != null) preview.setBackgroundColor(color);
                this.setSummary("#" + Integer.toHexString(color).toUpperCase());
            }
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
        // Unlike refreshSummary, this assumes backStylePreference is set.
        String backImg = activity.backStylePreference.getValue();
        if (backImg.equals(activity.transBackValue) || backImg.equals(activity.transBackAltValue)) {// for
            // transparency
            final SeekBar seekBar;
            seekBar = new SeekBar(activity);
            int padding = WidgetUtils.dpToPx(activity, 15.0F);
            seekBar.setPadding(padding, padding, padding,
                    padding);
            seekBar.setMax(255);
            // Seeded with the alpha level, which refreshSummary has already kept within 0-255 for
            // these styles.
            seekBar.setProgress(color);
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.back_trans).setView(seekBar)
                    .setPositiveButton(android.R.string.ok, new SeekBarApplyListener(this, seekBar))
                    .setNegativeButton(android.R.string.cancel,
                            null).show();
        } else {
            // Index 0 is a custom color and index 1 is a custom image, in the order
            // PickImageClickListener receives them.
            String[] items = {activity.getString(R.string.custom_color),
                    activity.getString(R.string.custom_image)};
            new AlertDialog.Builder(activity).setTitle(R.string.back_color)
                    .setItems(items, new PickImageClickListener(this)).show();

        }
    }
}
