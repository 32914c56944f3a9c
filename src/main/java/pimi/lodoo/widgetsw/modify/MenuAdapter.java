/*
 * Backs the custom-menu dialog with a checklist of the five widget providers, each row showing the
 * app icon and a label. An entry starts checked when some installed provider's label equals that
 * entry's label string, so the current state is inferred by matching labels. Checkbox changes are
 * written straight into the entries through CheckChangeListener, and getItems hands those same
 * entries to MenuApplyListener.
 */
package pimi.lodoo.widgetsw.modify;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pimi.lodoo.widgetsw.R;

public final class MenuAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<MenuEntry> items = new ArrayList<MenuEntry>();

    public MenuAdapter(final Activity context, final List<AppWidgetProviderInfo> list) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // MenuApplyListener maps providerId values 1 to 5 to the WidgetProviderX1 to X5 classes.
        // List positions 0 to 4 hold them in that order, which the index-based checks below rely
        // on.
        items.add(new MenuEntry(this, 1, context.getResources().getString(R.string.app_nameX1)));
        items.add(new MenuEntry(this, 2, context.getResources().getString(R.string.app_nameX2)));
        items.add(new MenuEntry(this, 3, context.getResources().getString(R.string.app_nameX3)));
        items.add(new MenuEntry(this, 4, context.getResources().getString(R.string.app_nameX4)));
        items.add(new MenuEntry(this, 5, context.getResources().getString(R.string.app_nameX5)));

        // Providers whose label matches none of the five strings are ignored. A match only ever
        // sets checked and never clears it.
        for (final AppWidgetProviderInfo info : list) {

            if (info.label.equals(context.getResources().getString(R.string.app_nameX1)))
                items.get(0).checked = true;

            else if (info.label.equals(context.getResources().getString(R.string.app_nameX2)))
                items.get(1).checked = true;

            else if (info.label.equals(context.getResources().getString(R.string.app_nameX3)))
                items.get(2).checked = true;

            else if (info.label.equals(context.getResources().getString(R.string.app_nameX4)))
                items.get(3).checked = true;

            else if (info.label.equals(context.getResources().getString(R.string.app_nameX5)))
                items.get(4).checked = true;
        }
    }

    /**
     * Returns the live list and not a copy, so the apply listener sees the checkbox edits.
     */
    public final List<MenuEntry> getItems() {
        return items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final MenuEntry item = (MenuEntry) getItem(position);

        // A fresh row is inflated on every call and convertView is ignored. The checkbox is set
        // from the entry before its listener is attached, so restoring the state does not trigger
        // a write back.
        final View v = inflater.inflate(R.layout.item_image_checkbox, parent, false);

        final ImageView iv = (ImageView) v.findViewById(R.id.pref_img);
        iv.setImageResource(R.drawable.icon);

        final TextView tv = (TextView) v.findViewById(R.id.pref_txt);
        tv.setText(item.label);

        final CheckBox cb = (CheckBox) v.findViewById(R.id.pref_checkbox);
        cb.setChecked(item.checked);
        cb.setOnCheckedChangeListener(new CheckChangeListener(this, item));

        return v;
    }

}
