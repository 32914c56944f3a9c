/*
 * One push message, filled by PushResponse.parse. Which fields are set depends on type. Type 3
 * sets only notificationTitle and description. Type 2 adds pushUrl. Type 1 adds the app fields:
 * title, apk and icon urls, version code and name, size, package name and images.
 */
package net.garrevia.notify.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PushItem implements Serializable{

    /**
     * Holds 1, 2 or 3 as set by the parser. The default of 0 means the type was never set.
     */
    private int type;
    /**
     * Set only for type 1, where it repeats the trimmed push_title. notificationTitle is set for
     * every type.
     */
    private String title;
    private String description;
    /**
     * A full url: the trimmed apk_url base followed by the trimmed apk_path.
     */
    private String apkUrl;
    private String iconUrl;
    private String notificationTitle;
    /**
     * Created empty in the constructor. setImages replaces the list itself rather than adding to
     * it.
     */
    private ArrayList<String> images;
    private String size;
    private String packageName;
    private String versionName;
    /**
     * Set by the parser but, unlike the other app fields, has no getter here.
     */
    private String versionCode;
    private String pushUrl;

    public String getPushUrl() {
        return pushUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The constructor gives every instance an empty images list, so the parser's add calls never
     * meet null.
     */
    public PushItem() {
        images = new ArrayList<String>();
    }

    public String getTitle() {
        return title;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
