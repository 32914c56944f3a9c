/*
 * Parses an app-list JSON response into a ListResponse, an AppListData and an AppListResult
 * holding one AppEntry per element of "list". Image and apk urls in each entry are built by
 * prefixing the base urls from "data". Any exception, including a missing "error" key read at the
 * end, returns null.
 */
package net.garrevia.notify.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListResponse {

    private int state;
    private String message;
    private AppListData data;
    private String error;

    public static ListResponse parse(String json) {
        ListResponse response = new ListResponse();
        // The containers are created before the try block, but on failure the whole response is
        // replaced by null, so callers get null rather than a partial list.
        response.setData(new AppListData());
        response.getData().setResult(new AppListResult());
        try {
            JSONObject root = new JSONObject(json);
            response.setState(root.getInt("state"));
            response.setMessage(root.getString("message"));

            // The nested "data" and "result" objects are read as strings and parsed a second time.
            JSONObject data = new JSONObject(root.getString("data"));
            response.getData().setImgUrl(data.getString("img_url"));
            response.getData().setApkUrl(data.getString("apk_url"));

            JSONObject result = new JSONObject(data.getString("result"));
            response.getData().getGroup().setTitle(result.getString("title"));
            JSONArray jsonArray = result.getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); i++) {
                AppEntry entry = new AppEntry();
                // The icon url is img_url plus the trimmed icon_path. Only the path is trimmed,
                // not the base.
                entry.setIconUrl(data.getString("img_url") + jsonArray.getJSONObject(i).getString("icon_path").trim());
                entry.setName(jsonArray.getJSONObject(i).getString("app_name").trim());
                // is_hot is read with getInt, so a non-numeric value fails the whole parse.
                entry.setHot(jsonArray.getJSONObject(i).getInt("is_hot"));
                entry.setDescription(jsonArray.getJSONObject(i).getString("app_desc").trim());
                entry.setApkPath(data.getString("apk_url") + jsonArray.getJSONObject(i).getString("apk_path").trim());
                entry.setPackageName(jsonArray.getJSONObject(i).getString("package_name").trim());
                entry.setVersionCode(jsonArray.getJSONObject(i).getString("version_code").trim());
                // The element's serialized text is checked for the literal "img_list":null, so an
                // explicit null list is skipped. A missing img_list key still reaches
                // getJSONArray, which throws and nulls the response.
                if (!jsonArray.getJSONObject(i).toString().contains("\"img_list\":null")) {
                    JSONArray list = jsonArray.getJSONObject(i).getJSONArray("img_list");
                    for (int j = 0; j < list.length(); j++) {
                        // Each image element is concatenated onto img_url as given, with no
                        // trimming.
                        entry.getImages().add(data.getString("img_url") + list.get(j));
                    }
                }

                response.getData().getGroup().getApps().add(entry);
            }
            // The "error" key is read after the list, so if it is absent the fully parsed list is
            // discarded.
            response.setError(root.getString("error"));
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    public AppListData getData() {
        return data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(AppListData data) {
        this.data = data;
    }

    public void setState(int state) {
        this.state = state;
    }


    public void setError(String error) {
        this.error = error;
    }
}
