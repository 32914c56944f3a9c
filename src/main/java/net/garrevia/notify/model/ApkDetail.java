/*
 * Package metadata filled by ApkResponse.parse. Version code and name, package name and size are
 * kept as the strings received. Only versionCode and apkPath have getters.
 */
package net.garrevia.notify.model;

public class ApkDetail {
    private String apkPath;
    private String versionCode;
    private String packageName;
    private String versionName;
    private String size;


    public String getVersionCode() {
        return versionCode;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The value set by the parser is a full url: the response's apk_url base followed by the
     * result's apk_path.
     */
    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

}
