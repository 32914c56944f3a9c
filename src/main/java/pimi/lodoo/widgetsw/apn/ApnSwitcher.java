/*
 * Turns MMS APN use on or off through ApnProvider and reports whether it is on. Across a disable
 * and a later enable, the preferred APN id is kept in default shared preferences so that enabling
 * can select that APN again.
 */
package pimi.lodoo.widgetsw.apn;

import android.content.Context;
import android.preference.PreferenceManager;

public final class ApnSwitcher
{
  public static void switchMmsApn(Context context, boolean enable)
  {
    try
    {
      ApnProvider apnProvider = new ApnProvider(context.getContentResolver());
      apnProvider.open();
      int state = enable ? 1 : 0;
      apnProvider.close();
      long preferredApnId;
      // Enabling reads the id saved by the last disable, or -1 if none was saved; disabling takes
      // the provider's current preferred id so it can be saved.
      if (state != 0)
      {
        preferredApnId = PreferenceManager.getDefaultSharedPreferences(context).getLong("preferred_apn_id", -1L);
      }
      else
      {
        preferredApnId = apnProvider.getPreferredApnId();
      }
      if (apnProvider.setMmsEnabled(state))
      {
        if (state == 0)
        {
          PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("apn_mms_enabled", false).commit();
          PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("preferred_apn_id", preferredApnId).commit();
        }
        else if (preferredApnId != -1L)
        {
          apnProvider.selectApn(preferredApnId);
        }
        else
        {
          long apnId = apnProvider.findMmsApnId();
          if (apnId != -1L)
          {
            apnProvider.selectApn(apnId);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static boolean isMmsApnEnabled(Context context)
  {
    boolean mmsEnabled = false;
    try
    {
      ApnProvider apnProvider = new ApnProvider(context.getContentResolver());
      int state = apnProvider.getMmsEnabledState();
      // Only a state of exactly 1 counts as enabled; any other value, or an exception, gives
      // false.
      if (state == 1)
        mmsEnabled = true;
      else {
    	  mmsEnabled = false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return mmsEnabled;
  }
}
