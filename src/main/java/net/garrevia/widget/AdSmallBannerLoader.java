/*
 * Downloads the banner list for this app's id and hands the whole body to the view's handler as a
 * what=1 message, with the text stored under "banner". AdSmallHandler then parses it on the
 * handler's thread. Any failure is only printed, so no message is sent and no banners appear.
 */
package net.garrevia.widget;

import android.os.Bundle;
import android.os.Message;

import net.garrevia.main.AppUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class AdSmallBannerLoader implements Runnable {

    final AdSmallView adView;

    AdSmallBannerLoader(AdSmallView adSmallView) {
        adView = adSmallView;
    }

    public void run() {
        HttpURLConnection httpUrlConnection = null;
        try {
            String url = "http://api.banner-service.example:8688/ads/getBanner.html?app_id=" + AppUtils.getAppId(AdSmallView.contextOf(this.adView));
            URL downloadUrl = new URL(url);
            httpUrlConnection = (HttpURLConnection) downloadUrl.openConnection();
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setReadTimeout(30000);
            httpUrlConnection.setConnectTimeout(30000);
            httpUrlConnection.connect();

            BufferedReader inputBufferedReader = new BufferedReader(new InputStreamReader(
                    httpUrlConnection.getInputStream()));

            String tmpStr = "";
            String inputStr;
            // readLine strips line breaks, so the lines are joined with no separator and the
            // parser receives a single line.
            while ((inputStr = inputBufferedReader.readLine()) != null) {
                tmpStr += inputStr;
            }

            Message msg = new Message();
            Bundle data = new Bundle();

            data.putString("banner", tmpStr);
            msg.setData(data);

            msg.what = 1;
            // Parsing and view updates happen on the handler's thread rather than in this run. The
            // reader is closed only after the message has been sent.
            adView.handler.sendMessage(msg);

            inputBufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Also closes the reader's stream when reading failed part way.
            if (httpUrlConnection != null) httpUrlConnection.disconnect();
        }
    }
}
