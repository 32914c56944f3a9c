/*
 * Builds an ApkResponse from JSON in one pass. The "data" and "result" objects are read as strings
 * and parsed again before their fields are copied into ApkData and ApkDetail. Any failure returns
 * null instead of a partly filled object.
 */
package net.garrevia.notify.model;

import org.json.JSONObject;

public class ApkResponse {

    private int state;
    private String message;
    private ApkData data;

    public static ApkResponse parse(String json) {
        ApkResponse response = new ApkResponse();
        try {
            // The data and detail objects are created first so the setters below have something to
            // fill.
            response.setData(new ApkData());
            response.getData().setDetail(new ApkDetail());

            JSONObject root = new JSONObject(json);
            response.setState(root.getInt("state"));
            response.setMessage(root.getString("message"));

            JSONObject data = new JSONObject(root.getString("data"));
            response.getData().setApkUrl(data.getString("apk_url"));

            JSONObject result = new JSONObject(data.getString("result"));
            response.getData().getDetail().setSize(result.getString("size"));
            response.getData().getDetail().setPackageName(result.getString("package"));
            response.getData().getDetail().setVersionName(result.getString("version_name"));
            response.getData().getDetail().setVersionCode(result.getString("version_code"));
            // For example, apk_url "base/" and apk_path "x.apk" give "base/x.apk". Neither part is
            // trimmed here.
            response.getData().getDetail().setApkPath(data.getString("apk_url") + result.getString("apk_path"));

        } catch (Exception e) {
            e.printStackTrace();
            // A missing key, a wrong type or malformed JSON discards everything parsed so far.
            response = null;
        }
        return response;
    }

    public ApkData getData() {
        return data;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(ApkData data) {
        this.data = data;
    }
}
