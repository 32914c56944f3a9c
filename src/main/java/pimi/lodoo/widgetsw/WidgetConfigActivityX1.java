/*
 * Configures widget variant 1. The widget id comes from the launching intent's appWidgetId extra
 * and defaults to 0. finishConfig applies the settings, sends an immediate broadcast for that id
 * to WidgetProviderX1 and reports RESULT_OK with the id.
 */
package pimi.lodoo.widgetsw;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class WidgetConfigActivityX1 extends WidgetConfigBaseActivity
{
  @Override
  protected final void finishConfig()
  {
	super.finishConfig();
    applyConfig(false, null);

    int widgetId = this.appWidgetId;
    Intent updateIntent = new Intent();
    updateIntent.setClass(this, WidgetProviderX1.class);
    updateIntent.putExtra("appWidgetId", widgetId);
    // Appending the id to the data URI keeps each widget's intent distinct. PendingIntent matching
    // ignores extras, so without the URI the intents for different widgets would count as the same
    // one.
    updateIntent.setData(Uri.withAppendedPath(Uri.parse("SWITCH_PRO_WIDGET://widget/id/"), String.valueOf(widgetId)));
    PendingIntent  pendingIntent = PendingIntent.getBroadcast(this, 0, updateIntent, 0);
    
    try
    {
      pendingIntent.send();
    }
    catch (PendingIntent.CanceledException e)
    {
      e.printStackTrace();
    }

    Intent resultValue = new Intent();
    resultValue.putExtra("appWidgetId", this.appWidgetId);
    setResult(RESULT_OK, resultValue);
  }

  @Override
  protected final int getWidgetVariant()
  {
    return 1;
  }

  @Override
  protected final String getDefaultButtonOrder()
  {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    // Without a saved lastBtnOrder, the widget starts with the two-button order "0,2".
    return sp.getString("lastBtnOrder", "0,2"); 
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widget_conf);
    this.addPreferencesFromResource(R.xml.pref_widget_conf);
    Bundle extras = getIntent().getExtras();
    int widgetId = extras != null ? extras.getInt("appWidgetId", 0) : 0;
    setWidgetId(widgetId);
  }
}
