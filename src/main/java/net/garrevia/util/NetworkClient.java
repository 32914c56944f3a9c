package net.garrevia.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Requests a path of the SDK server on a background thread and hands the response body to the
 * handler as msg.obj with what 1, or what -1 and an empty body when the request fails.
 */
public class NetworkClient {
	public static final String SERVER = "http://api.banners.example:8688";

	public static void request(final String path, final Map<String, String> params, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					StringBuilder url = new StringBuilder(SERVER).append(path);
					if (params != null) {
						for (Map.Entry<String, String> param : params.entrySet()) {
							url.append(url.indexOf("?") < 0 ? '?' : '&').append(param.getKey()).append('=')
									.append(URLEncoder.encode(param.getValue(), "UTF-8"));
						}
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
					connection.setConnectTimeout(30000);
					connection.setReadTimeout(30000);
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					StringBuilder body = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						body.append(line);
					}
					reader.close();
					msg.what = 1;
					msg.obj = body.toString();
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = "";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
