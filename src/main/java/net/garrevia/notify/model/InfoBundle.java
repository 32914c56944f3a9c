package net.garrevia.notify.model;

import java.io.Serializable;

public class InfoBundle implements Serializable {

    private String valueA;
    private String valueB;
    private String valueC;
    private String valueD;
    private String valueE;
    private String valueF;

    public String getName() {
        return valueF;
    }

    public void setName(String valueF) {
        this.valueF = valueF;
    }

    public String getDescription() {
        return valueE;
    }

    public void setDescription(String valueE) {
        this.valueE = valueE;
    }

    public String getType() {
        return valueA;
    }

    public void setValueD(String valueD) {
        this.valueD = valueD;
    }

    public String getLink() {
        return valueB;
    }

    public void setType(String valueA) {
        this.valueA = valueA;
    }

    public String getImageUrl() {
        return valueC;
    }

    public void setLink(String valueB) {
        this.valueB = valueB;
    }

    public void setImageUrl(String valueC) {
        this.valueC = valueC;
    }
}
