/*
 * The "data" part of a push response: image and apk base urls plus the PushItem. The result stays
 * null when the type is not 1, 2 or 3.
 */
package net.garrevia.notify.model;

public class DataPayload {

    private String imgUrl;
    private String apkUrl;
    private PushItem result;

    public PushItem getResult() {
        return result;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setResult(PushItem result) {
        this.result = result;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
