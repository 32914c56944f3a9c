package net.garrevia.notify.model;

import java.io.Serializable;

public class InfoBundle implements Serializable {

    private String valueA;
    private String valueB;
    private String valueC;
    private String valueD;
    private String valueE;
    private String valueF;

    public String getValueF() {
        return valueF;
    }

    public void setValueF(String valueF) {
        this.valueF = valueF;
    }

    public String getValueE() {
        return valueE;
    }

    public void setValueE(String valueE) {
        this.valueE = valueE;
    }

    public String getValueA() {
        return valueA;
    }

    public void setValueD(String valueD) {
        this.valueD = valueD;
    }

    public String getValueB() {
        return valueB;
    }

    public void setValueA(String valueA) {
        this.valueA = valueA;
    }

    public String getValueC() {
        return valueC;
    }

    public void setValueB(String valueB) {
        this.valueB = valueB;
    }

    public void setValueC(String valueC) {
        this.valueC = valueC;
    }
}
