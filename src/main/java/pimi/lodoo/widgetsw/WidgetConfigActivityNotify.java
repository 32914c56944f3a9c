/*
 * Configures a notification-bar widget, variant 4. onCreate uses the current time in seconds as
 * the widget id rather than reading an id from the launching intent. finishConfig adds that id to
 * a comma-separated list and records it as the last notify widget. It then applies the config,
 * posts the notification and returns RESULT_CANCELED with the id.
 */
package pimi.lodoo.widgetsw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class WidgetConfigActivityNotify extends WidgetConfigBaseActivity
{
  @Override
  protected final void finishConfig()
  {
	super.finishConfig();
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    // Appends to the existing list: for id 12, "5,9" becomes "5,9,12". With no key, the list
    // starts as just the id.
    if (sp.contains("in_notification_bar"))
    {
      String nbw = sp.getString("in_notification_bar", "");
      sp.edit().putString("in_notification_bar", nbw + "," + this.appWidgetId)
      .putString("last_notify_widget", this.appWidgetId + "").commit();
    }
    else
    {
      sp.edit().putString("in_notification_bar", this.appWidgetId+"")
    	        .putString("last_notify_widget", this.appWidgetId+"").commit();
    }
    applyConfig(false, null);
    WidgetUtils.updateNotification(this, appWidgetId);
    Toast.makeText(this, R.string.notification_created, Toast.LENGTH_SHORT).show();
    Intent resultValue = new Intent();
    resultValue.putExtra("appWidgetId", this.appWidgetId);
    setResult(RESULT_CANCELED, resultValue);
  }

  @Override
  protected final int getWidgetVariant()
  {
    return 4;
  }

  @Override
  protected final String getDefaultButtonOrder()
  {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    return sp.getString("lastBtnOrder", "0,2,3,4,6,25,1,7"); 
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_widget_conf);
    this.addPreferencesFromResource(R.xml.pref_widget_conf);
    setWidgetId((int)(System.currentTimeMillis()/1000));    
  }
}
