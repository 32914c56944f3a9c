/*
 * Provides the widget-config preference for the indicator color, which is either a preset index
 * picked from a list or a free color chosen in a picker dialog, depending on the activity's type
 * preference. The constructors load the saved color, refreshView keeps it in range and paints the
 * summary and preview, and onClick builds the dialog whose listener classes write back to the
 * color, dialog and activity fields. The dialog field must hold the open dialog before any button
 * is pressed, since the listeners dismiss it through the owner.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import pimi.lodoo.widgetsw.R;
import pimi.lodoo.widgetsw.WidgetConfigBaseActivity;

public class IndCustomPreference extends Preference {
	
	/**
	 * Preset index 0 to 9 in list order, 100 for hidden, or otherwise an ARGB color int.
	 */
	int color;
	private ImageView preview;
	/**
	 * The context must be a WidgetConfigBaseActivity; loadColor casts it and throws otherwise.
	 */
	WidgetConfigBaseActivity activity;
	/**
	 * The dialog currently shown; the button listeners dismiss it through this field.
	 */
	Dialog dialog;
    
	public IndCustomPreference(Context context) {
		super(context);
		loadColor(context);
	}
	
	// called from XML
	public IndCustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadColor(context);
	}
	
	public IndCustomPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadColor(context);
	}
	
	// load color
	private void loadColor(Context context) {
		// Reads the per-widget key, so widget 12 reads indColor-12; without it, falls back to the
		// last chosen color, then to index 4, the default entry.
		activity = (WidgetConfigBaseActivity)context;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		color = sp.getInt(String.format("indColor-%d", activity.getWidgetId()), sp.getInt("lastIndColor", 4));
		refreshView();
	}
	
	// update UI
	public final void refreshView() {
		if (activity.typePreference == null) return; // type preference not created yet
		String svalue = activity.typePreference.getValue();
		// color clamp
		if (!svalue.equals(activity.customColorType1) 
				&& !svalue.equals(activity.customColorType2) 
				&& !svalue.equals(activity.customColorType3) 
						) { 
			// A preset type accepts only indexes, so any free color or the hide value 100 becomes
			// 4, the default.
			if (color < 0 || color > 9) {
				color = 4;
			}
		} else { // preset color indexes are not valid here
			// Indexes 0 to 9 would read as fully transparent ARGB values, so they become -1, which
			// is opaque white and shows as #FFFFFFFF.
			if (color >= 0 && color <= 9) {
				color = -1;
			}
		}
		// update summery & preview
		switch (color) {
		// Cases 0 to 9 match the adapter's list order; preview stays null until onBindView, so
		// before binding only the summary changes.
		case 1:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_red_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_red);
			break;
		case 0:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_pink_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_pink);
			break;
		case 2:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_orange_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_orange);
			break;
		case 6:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_lightblue_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_lightblue);
			break;
		case 5:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_green_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_green);
			break;
		case 7:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_blue_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_blue);
			break;
		case 8:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_purple_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_purple);
			break;
		case 3:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_yellow_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_yellow);
			break;
		case 9:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_gray_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_gray);
			break;
		case 4:
			if (preview != null) {
				preview.setImageResource(R.drawable.ind_on_c);
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(R.string.color_default);
			break;
		case 100:
			if (preview != null) {
				preview.setBackgroundColor(Color.TRANSPARENT);
			}
			setSummary(activity.getResources().getString(R.string.hide));
			break;
		default:
			if (preview != null) {
				// Any other value is a free color: it fills the preview background, and the
				// summary shows it as hex, so 0xFF336699 gives #FF336699.
				preview.setBackgroundColor(color);
			}
			setSummary(
					("#" + (Integer.toHexString(color))).toUpperCase());
		}
	}
	
	public final void setColor(int color) {
		this.color = color;
		refreshView();
	}
	
	public final int getColor() {
		return this.color;
	}
	
	@Override
	public boolean isPersistent() {
		// Returning false stops Preference from saving a value by itself; the color lives in the
		// color field and in the lastIndColor key that the list and hide listeners write.
		return false;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The preview view is only known after binding, so refreshView runs again to paint it.
		preview = (ImageView) view.findViewById(R.id.pref_current_img);
		refreshView();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onClick() {
		super.onClick();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.indicator_color);
		String svalue = activity.typePreference.getValue();
		// Custom color types get the picker dialog; preset types get the list of indexes.
		if (svalue.equals(activity.customColorType1) 
				|| svalue.equals(activity.customColorType2) 
				|| svalue.equals(activity.customColorType3) 
				) {
			IndColorListener callback = new IndColorListener(this);
			LinearLayout layout = new LinearLayout(getContext());
    		layout.setPadding(0, 0, 0, 0);
    		layout.setOrientation(LinearLayout.VERTICAL);
    		Bitmap tile = BitmapFactory.decodeResource(activity.getResources(), R.drawable.trans_bg);
    		BitmapDrawable back = new BitmapDrawable(tile);
    		back.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    		back.setDither(true);
    		layout.setBackgroundDrawable(back);
    		
    		EditText editText = new EditText(activity);
    		editText.setVisibility(View.GONE);
    		layout.addView(editText);
    		layout.setId(android.R.id.widget_frame);
    		
    		WindowManager wm = activity.getWindowManager();	
    		Display display = wm.getDefaultDisplay();
    		// Sizes the picker from the shorter screen side: 720 gives pickerSize (720 - 240) / 2 =
    		// 240.
    		int shortSide = display.getWidth();
    		if (display.getWidth() > display.getHeight()) {
    			shortSide = display.getHeight();
    		}
    		int pickerSize = (int) (shortSide - shortSide / 3) / 2;
    		// The hide value 100 is not a real color, so the picker starts at white instead; the
    		// same rule seeds the hex title below.
    		ColorPickerView colorPickerView = new ColorPickerView(getContext(), callback, color == 100 ? Color.WHITE : color, pickerSize, false);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    		params.gravity = Gravity.CENTER;
    		colorPickerView.setLayoutParams(params);
    		layout.setId(android.R.id.widget_frame);
    		layout.addView(colorPickerView);
    		
    		ScrollView scroll = new ScrollView(getContext());
    		scroll.setFadingEdgeLength(0);
    		scroll.addView(layout);
    		// The scroll view is at least as wide as the short screen side used for sizing.
    		scroll.setMinimumWidth(shortSide);
    		builder.setView(scroll);
    		
    		builder.setPositiveButton(activity.getResources().getString(R.string.button_apply), new ColorPickerApplyListener(this, colorPickerView));
    		builder.setNeutralButton(activity.getResources().getString(R.string.hide), new HideColorListener(this));
    		builder.setNegativeButton(activity.getResources().getString(R.string.button_cancel), new CancelDialogListener(this));
    		AlertDialog alertDialog = builder.create();
    		// Stored before show so the apply, hide and cancel listeners can dismiss it through
    		// the owner.
    		dialog = alertDialog;
    		
    		View view = alertDialog.getLayoutInflater().inflate(R.layout.view_color_dlg_title, null, false);
            EditText title = (EditText) view.findViewById(R.id.color_code_editor);
            int initColor = color == 100 ? Color.WHITE : color;
            title.setText((Integer.toHexString(initColor)).toUpperCase());
            
            // Links both ways: picker changes rewrite the title text, and typed text is parsed
            // back into the picker.
            colorPickerView.setListener(new HexTextUpdater(this, title));
    		
    		title.addTextChangedListener(new ValidatedHexWatcher(this, title, colorPickerView));
    		alertDialog.setCustomTitle(view);
    	} else {
	    	// select color
	    	builder.setAdapter(new IndColorAdapter(activity), new ColorSelectClickListener(this));
	    	builder.setInverseBackgroundForced(true);
	    	// Either branch leaves dialog set, so the show below and the listeners' dismiss calls
	    	// find it.
	    	dialog = builder.create();
    	}
		dialog.show();
	}
}
