/*
 * One app entry built by ListResponse.parse. It holds an icon url, name, description, full apk
 * url, package name, version code, an int hot flag and a list of image urls. The constructor
 * creates images as an empty list, so the parser can append to it without a null check. getImages
 * returns that same list, so adding to the result changes the entry itself.
 */
package net.garrevia.notify.model;

import java.util.ArrayList;

public class AppEntry {

    private String iconUrl;
    private String name;
    private String description;
    private String apkPath;
    private String packageName;
    private String versionCode;
    private int hot;
    private ArrayList<String> images;

    public AppEntry() {

        images = new ArrayList<String>();
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getDescription() {
        return description;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getHot() {
        return hot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }
}
