package net.garrevia.notify.model;

import java.util.ArrayList;

public class AppListResult {

    private String title;
    private ArrayList items;

    public AppListResult() {
        items = new ArrayList();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList getItems() {
        return items;
    }
}
