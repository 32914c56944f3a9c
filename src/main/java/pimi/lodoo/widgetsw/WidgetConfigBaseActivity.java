/*
 * Base of a widget's configuration screen, where the comma-separated config string of button ids
 * is the state that the palette, the preview and dragging edit. loadWidget, reached through
 * setWidgetId, reads the stored layout, builds a palette entry for each known button, wires the
 * load, clear, cancel and save views and draws the preview, which refreshView rebuilds from config
 * after each edit. startDrag begins a drag, after which dispatchTouchEvent takes every touch,
 * moves the floating image and commits the slot on release. The save button runs finishConfig,
 * where a subclass calls applyConfig to write the per-widget keys, the last* defaults and the
 * saved-configuration list. setWidgetId needs the content view and preferences in place, since
 * loadWidget looks them up.
 */
package pimi.lodoo.widgetsw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pimi.lodoo.widgetsw.backup.SwitchProBackup;
import pimi.lodoo.widgetsw.backup.WidgetInfo;
import pimi.lodoo.widgetsw.color.BackCustomPreference;
import pimi.lodoo.widgetsw.color.DividerCustomPreference;
import pimi.lodoo.widgetsw.color.IconCustomPreference;
import pimi.lodoo.widgetsw.color.IndCustomPreference;

/**
 * Configuration screen of one widget: the preview with its buttons (config, a comma list of button
 * ids), the buttons on offer, and the style and colour preferences. A subclass sets the content and
 * the preferences, then calls setWidgetId (or loadWidget); its finishConfig saves through
 * applyConfig and redraws the widget.
 */
public abstract class WidgetConfigBaseActivity extends PreferenceActivity
        implements View.OnClickListener, Preference.OnPreferenceChangeListener {
    /**
     * Positions in this list are the slot indexes used as preview tags and as dragIndex;
     * loadWidget replaces it with getDefaultButtonOrder.
     */
    public String config = "";
    public int appWidgetId;
    public Bitmap backImage;
    /**
     * Copied from backImage on load, replaced by a gallery pick, cleared by loadConfig, and
     * written to a file by applyConfig.
     */
    public Bitmap customBackImage;
    // The style list serves as both: "3", "4" and "5" take custom colours, "2" and "4" are transparent.
    public ListPreference typePreference;
    /**
     * Set to the same preference as typePreference in loadWidget.
     */
    public ListPreference backStylePreference;
    public String customColorType1 = "3";
    public String customColorType2 = "4";
    public String customColorType3 = "5";
    public String transBackValue = "2";
    public String transBackAltValue = "4";
    /**
     * startDrag places the image at viewX + offsetX and viewY + offsetY; moveDrag subtracts the
     * offset so the image keeps the point where it was gripped.
     */
    int viewX;
    int viewY;
    int offsetX;
    int offsetY;
    /**
     * Last raw screen position of the pointer, updated by dispatchTouchEvent during a drag.
     */
    int currentX;
    int currentY;
    // Index in config of the button being dragged, -1 when no drag is on.
    private int dragIndex = -1;
    /**
     * Created with the activity, so its delayed runnables run on that thread's looper.
     */
    private final Handler handler = new Handler();

    /**
     * Empty by default, so without an override the save button only closes the screen.
     */
    protected void finishConfig() {
    }

    protected abstract int getWidgetVariant();

    protected abstract String getDefaultButtonOrder();

    public final int getWidgetId() {
        return appWidgetId;
    }

    public final void setWidgetId(int widgetId) {
        // Stored before loading because clearWidgetConfig and applyConfig read appWidgetId.
        appWidgetId = widgetId;
        loadWidget(widgetId);
    }

    /** Reads the widget's style and buttons, fills the buttons on offer and draws the preview. */
    protected final void loadWidget(int widgetId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The default order is set on each load; the widget's "buttonIds-%d" key is not read here.
        config = getDefaultButtonOrder();
        typePreference = (ListPreference) findPreference("widgetLayout");
        backStylePreference = typePreference;
        // Uses the widget's saved layout, or the preference's current value when none is stored.
        typePreference.setValue(sp.getString(String.format("widgetLayout-%d", widgetId), typePreference.getValue()));
        typePreference.setOnPreferenceChangeListener(this);
        // A subclass may set backImage before loading so the preview shows it.
        customBackImage = backImage;

        LinearLayout palette = (LinearLayout) findViewById(R.id.conf_palette);
        for (int id = 0; id < SystemToggles.BUTTON_COUNT; id++) {
            if (!SystemToggles.isButton(id)) continue;
            TextView button = new TextView(this);
            button.setText(SystemToggles.getButtonName(this, id));
            button.setCompoundDrawablesWithIntrinsicBounds(0, SystemToggles.getButtonIcon(id), 0, 0);
            button.setPadding(8, 8, 8, 8);
            // Palette entries are tagged with the button id, while preview buttons are tagged with
            // their slot index.
            button.setTag(Integer.valueOf(id));
            button.setOnClickListener(new AddButtonClickListener(this));
            palette.addView(button);
        }
        findViewById(R.id.conf_load).setOnClickListener(new LoadConfigClickListener(this));
        findViewById(R.id.conf_clear).setOnClickListener(new ClearWidgetClickListener(this));
        findViewById(R.id.conf_cancel).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.conf_save).setOnClickListener(this);
        // Drawn last because getWidgetInfo reads typePreference, set above.
        updatePreview();
    }

    /** The save button. */
    public void onClick(View view) {
        // finishConfig runs before finish so the subclass saves while the screen's state still
        // exists.
        finishConfig();
        finish();
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        typePreference.setValue((String) newValue);
        updatePreview();
        // Returning false keeps the framework from applying the value itself; setValue above
        // applies it instead.
        return false;
    }

    /** After a style or colour change: the colour summaries follow the style, then the preview. */
    public void updatePreview() {
        ((BackCustomPreference) findPreference("backColor")).refreshSummary();
        ((IndCustomPreference) findPreference("indColor")).refreshView();
        refreshView();
    }

    private WidgetInfo getWidgetInfo() {
        WidgetInfo info = new WidgetInfo();
        info.setButtonIds(config);
        // Reads the current screen state: config, the style value and each colour preference.
        info.setLayout(typePreference.getValue());
        info.setBackColor(((BackCustomPreference) findPreference("backColor")).getColor());
        info.setIndColor(((IndCustomPreference) findPreference("indColor")).getColor());
        info.setIconColor(((IconCustomPreference) findPreference("iconColor")).getColor());
        info.setIconTrans(((IconCustomPreference) findPreference("iconColor")).getTransparency());
        info.setDividerColor(((DividerCustomPreference) findPreference("dividerColor")).getColor());
        return info;
    }

    /** Draws the preview from the current settings; its buttons can be tapped and dragged. */
    public void refreshView() {
        RemoteViews views = RemoteViewFactory.create(this, getWidgetInfo());
        // The picked image replaces the background only for style "3".
        if (customBackImage != null && typePreference.getValue().equals(customColorType1))
            views.setImageViewBitmap(R.id.back, customBackImage);
        LinearLayout preview = (LinearLayout) findViewById(R.id.conf_preview);
        preview.removeAllViews();
        View widget = views.apply(this, preview);
        int variant = getWidgetVariant();
        // A positive variant gives 80 dp of width per unit, so variant 4 is 320 dp wide; otherwise
        // the preview fills the width.
        preview.addView(widget, new LinearLayout.LayoutParams(variant > 0
                ? WidgetUtils.dpToPx(this, 80 * variant) : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] items = getResources().getStringArray(R.array.button_options);
        // Slots btn_0 to btn_19 are looked up by name and tagged with their index, the same index
        // as in config.
        for (int i = 0; i < 20; i++) {
            View button = widget.findViewById(getResources().getIdentifier("btn_" + i, "id", getPackageName()));
            button.setTag(Integer.valueOf(i));
            button.setOnTouchListener(new TouchListener(this, items));
        }
    }

    /** A tapped preview button: its only option removes it. */
    final void onItemClick(View view, String[] items) {
        // Captured slot index; the dialog's only choice removes that entry.
        final int index = (Integer) view.getTag();
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With config "0,2,9" and index 1, the result is "0,9".
                List<String> ids = new ArrayList<String>(Arrays.asList(config.split(",")));
                ids.remove(index);
                config = TextUtils.join(",", ids);
                refreshView();
            }
        }).show();
    }

    /** Lifts the long-pressed button: its image follows the pointer until it is let go. */
    final void startDrag(View view, Bitmap image) {
        // A non-negative dragIndex switches dispatchTouchEvent into drag mode.
        dragIndex = (Integer) view.getTag();
        ImageView drag = (ImageView) findViewById(R.id.conf_drag);
        drag.setImageBitmap(image);
        drag.setVisibility(View.VISIBLE);
        // The image starts over the pressed button.
        moveDrag(viewX + offsetX, viewY + offsetY);
    }

    private void moveDrag(int x, int y) {
        int[] root = new int[2];
        // Raw screen coordinates are made relative to conf_root by subtracting its screen position
        // along with the grip offset.
        findViewById(R.id.conf_root).getLocationOnScreen(root);
        View drag = findViewById(R.id.conf_drag);
        drag.setX(x - offsetX - root[0]);
        drag.setY(y - offsetY - root[1]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without a drag, touches reach the views as usual.
        if (dragIndex < 0)
            return super.dispatchTouchEvent(event);
        currentX = (int) event.getRawX();
        currentY = (int) event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveDrag(currentX, currentY);
            // The button moves to the place under the pointer once the pointer rests there.
            handler.postDelayed(new PositionRunnable(this, currentX, currentY), 300);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The slot is committed before dragIndex is reset, since commitPosition reads it.
            commitPosition(currentX);
            dragIndex = -1;
            findViewById(R.id.conf_drag).setVisibility(View.GONE);
        }
        // Consuming every event keeps the preview and preferences from reacting during a drag.
        return true;
    }

    /** Moves the dragged button to the preview slot at screen position x. */
    final void commitPosition(int x) {
        // Once the drag has ended, calls change nothing.
        if (dragIndex < 0) return;
        List<String> ids = new ArrayList<String>(Arrays.asList(config.split(",")));
        View preview = findViewById(R.id.conf_preview);
        int[] location = new int[2];
        for (int i = 0; i < ids.size(); i++) {
            View button = preview.findViewWithTag(Integer.valueOf(i));
            button.getLocationOnScreen(location);
            // Only horizontal position is tested, and the first slot other than the dragged one
            // whose span holds x wins.
            if (i != dragIndex && x >= location[0] && x < location[0] + button.getWidth()) {
                // With config "3,5,7", dragIndex 0 and x over slot 2: removing "3" leaves "5,7",
                // and inserting at 2 gives "5,7,3".
                ids.add(i, ids.remove(dragIndex));
                config = TextUtils.join(",", ids);
                // The button keeps being tracked at its new slot for further moves.
                dragIndex = i;
                // The preview is rebuilt so its slot tags match the new order.
                refreshView();
                return;
            }
        }
    }

    /** Takes over a saved configuration. */
    final void loadConfig(WidgetInfo info) {
        config = info.getButtonIds();
        typePreference.setValue(info.getLayout());
        // A saved configuration carries no image; nothing is redrawn in this method.
        customBackImage = null;
        ((BackCustomPreference) findPreference("backColor")).setColor(info.getBackColor());
        ((IndCustomPreference) findPreference("indColor")).setColor(info.getIndColor());
        ((IconCustomPreference) findPreference("iconColor")).setColor(info.getIconColor());
        ((IconCustomPreference) findPreference("iconColor")).setTransparency(info.getIconTrans());
        ((DividerCustomPreference) findPreference("dividerColor")).setColor(info.getDividerColor());
    }

    final void clearWidgetConfig() {
        // Handed as a one-element array for this widget only.
        RemoteViewFactory.deleteWidgets(this, new int[] {appWidgetId});
    }

    /**
     * Writes the widget's keys and the last* keys, and keeps the configuration among the saved
     * ones ("data"); when modifying, it takes the place of the widget's former one (oldSets).
     */
    protected final void applyConfig(boolean modify, String oldSets) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        WidgetInfo info = getWidgetInfo();
        // The image key is removed first and put back only if the PNG is written, so a failed
        // write leaves no image key.
        String image = String.format("backImage-%d", appWidgetId);
        SharedPreferences.Editor editor = sp.edit()
                .putString(String.format("buttonIds-%d", appWidgetId), config)
                .putString(String.format("widgetLayout-%d", appWidgetId), info.getLayout())
                .putInt(String.format("backColor-%d", appWidgetId), info.getBackColor())
                .putInt(String.format("indColor-%d", appWidgetId), info.getIndColor())
                .putInt(String.format("iconColor-%d", appWidgetId), info.getIconColor())
                .putInt(String.format("iconTrans-%d", appWidgetId), info.getIconTrans())
                .putInt(String.format("dividerColor-%d", appWidgetId), info.getDividerColor())
                .putString("lastBtnOrder", config)
                .putInt("lastBackColor", info.getBackColor())
                .putInt("lastIndColor", info.getIndColor())
                .putInt("lastIconColor", info.getIconColor())
                .putInt("lastIconTrans", info.getIconTrans())
                .putInt("lastDividerColor", info.getDividerColor())
                .remove(image);
        if (customBackImage != null) {
            // One file per widget, for example "back-7.png" for widget 7.
            String name = "back-" + appWidgetId + ".png";
            try {
                FileOutputStream out = openFileOutput(name, MODE_PRIVATE);
                customBackImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                editor.putString(image, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // commit writes synchronously before the saved list is updated.
        editor.commit();

        List<WidgetInfo> saved = SwitchProBackup.importWidgets("data");
        if (modify && oldSets != null) {
            WidgetInfo old = new WidgetInfo();
            old.setButtonIds(oldSets);
            // The entry passed to remove has only its button ids set, so what it matches depends
            // on how WidgetInfo compares.
            saved.remove(old);
        }
        saved.remove(info);
        // Removing before inserting at the front keeps the current configuration once, and first.
        saved.add(0, info);
        SwitchProBackup.exportWidgets(saved, "data");
    }

    /** The gallery image picked for the background (request code 1 of PickImageClickListener). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled picks and missing data are ignored.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null) return;
        try {
            // decodeStream gives null for data it cannot decode, which clears the custom image.
            customBackImage = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Redraws even when decoding failed.
        updatePreview();
    }
}
