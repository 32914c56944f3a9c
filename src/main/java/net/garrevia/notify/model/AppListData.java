/*
 * The "data" part of a list response: image and apk base urls plus the parsed AppListResult. The
 * result is read through getGroup, and the base urls can only be set.
 */
package net.garrevia.notify.model;

public class AppListData {

    private String imgUrl;
    private String apkUrl;
    private AppListResult result;


    public AppListResult getGroup() {
        return result;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setResult(AppListResult result) {
        this.result = result;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
