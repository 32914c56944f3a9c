/*
 * Pairs an apk base url with the ApkDetail parsed for one package. Only the detail can be read
 * back.
 */
package net.garrevia.notify.model;

public class ApkData {

    private String apkUrl;
    private ApkDetail detail;

    public ApkDetail getDetail() {
        return detail;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setDetail(ApkDetail detail) {
        this.detail = detail;
    }
}
