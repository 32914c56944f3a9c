/*
 * Fetches banner data for the ad view off the main thread. run builds the request URL from the
 * host app's id, reads the response body and posts it to the view's handler as a what-1 message
 * with the text under "banner", which AdMessageHandler parses. Any failure is only printed, so no
 * message is sent and the view keeps the banners it already has.
 */
package net.garrevia.widget;

import android.os.Bundle;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.garrevia.main.AppUtils;

class BannerFetcher implements Runnable
{
    final AdView owner;

    BannerFetcher(AdView adView)
    {
        this.owner = adView;
    }

    @Override
    public void run()
    {
        HttpURLConnection connection = null;
        try
        {
            URL url = new URL("http://api.banners.example:8688/ads/getBanner.html?app_id=" + AppUtils.getAppId(AdView.getHostContext(this.owner)));
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.connect();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Lines are joined without separators, so line breaks in the response are dropped, and
            // an empty body still posts an empty string.
            String str = "";
            while (true)
            {
                String line = reader.readLine();
                if (line == null)
                {
                	Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("banner", str);
                    message.setData(bundle);
                    message.what = 1;
                    this.owner.handler.sendMessage(message);
                    reader.close();
                    return;
                }
                str = str + line;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Also closes the reader's stream when reading failed part way.
            if (connection != null) connection.disconnect();
        }
    }
}
