/*
 * Parses a push JSON response into a PushResponse whose DataPayload carries one PushItem. The
 * "result" object's type decides which keys are required and which PushItem fields are filled. An
 * unknown type leaves the result null. Any exception, including a missing "error" key, returns
 * null.
 */
package net.garrevia.notify.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushResponse {

    private int state;
    private String message;
    private DataPayload data;
    private String error;


    public static PushResponse parse(String json) {
        PushResponse response = new PushResponse();
        // The DataPayload is created before parsing, but it is lost along with the response if
        // parsing fails.
        response.setData(new DataPayload());
        try {
            JSONObject root = new JSONObject(json);
            response.setState(root.getInt("state"));
            response.setMessage(root.getString("message"));

            JSONObject data = new JSONObject(root.getString("data"));
            response.getData().setImgUrl(data.getString("img_url"));
            response.getData().setApkUrl(data.getString("apk_url"));

            JSONObject result = new JSONObject(data.getString("result"));
            // Type 3 copies the title and description untrimmed, unlike type 1.
            if (result.getInt("type") == 3) {
                PushItem pushItem = new PushItem();
                pushItem.setType(result.getInt("type"));
                pushItem.setNotificationTitle(result.getString("push_title"));
                pushItem.setDescription(result.getString("push_desc"));
                response.getData().setResult(pushItem);
            } else if (result.getInt("type") == 2) {
                PushItem pushItem = new PushItem();
                pushItem.setType(result.getInt("type"));
                pushItem.setNotificationTitle(result.getString("push_title"));
                pushItem.setDescription(result.getString("push_desc"));
                pushItem.setPushUrl(result.getString("push_url"));
                response.getData().setResult(pushItem);
            } else if (result.getInt("type") == 1) {
                PushItem pushItem = new PushItem();
                pushItem.setType(result.getInt("type"));
                pushItem.setTitle(result.getString("push_title").trim());
                pushItem.setNotificationTitle(result.getString("push_title").trim());
                pushItem.setDescription(result.getString("push_desc").trim());
                // For example, " base/ " and "x.apk " trim and join to "base/x.apk".
                pushItem.setApkUrl(data.getString("apk_url").trim() + result.getString("apk_path").trim());
                // Unlike the apk url, neither the icon base nor the icon path is trimmed.
                pushItem.setIconUrl(data.getString("img_url") + result.getString("icon"));
                pushItem.setVersionCode(result.getString("version_code"));
                pushItem.setVersionName(result.getString("version_name"));
                pushItem.setSize(result.getString("size"));
                pushItem.setPackageName(result.getString("apk_package_name"));
                // img_list is required for type 1. A missing or null value makes getJSONArray
                // throw.
                JSONArray list = result.getJSONArray("img_list");
                for (int j = 0; j < list.length(); j++) {
                    // The cast throws ClassCastException for a non-string element. That exception
                    // is caught below and the whole response becomes null.
                    pushItem.getImages().add(data.getString("img_url") + (String) list.get(j));
                }
                response.getData().setResult(pushItem);

            }
            // "error" is read last, so if it is missing an otherwise complete result is thrown
            // away.
            response.setError(root.getString("error"));
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public DataPayload getData() {
        return data;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataPayload data) {
        this.data = data;
    }


    public void setError(String error) {
        this.error = error;
    }
}
