/*
 * Serializable bean of six strings: type, link, image url, valueD, description and name. All but
 * valueD have both a getter and a setter, while valueD can only be set. Unlike PushItem, it keeps
 * type as a String rather than an int.
 */
package net.garrevia.notify.model;

import java.io.Serializable;

public class InfoBundle implements Serializable {

    private String type;
    private String link;
    private String imageUrl;
    private String valueD;
    private String description;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setValueD(String valueD) {
        this.valueD = valueD;
    }

    public String getLink() {
        return link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
