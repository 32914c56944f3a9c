/*
 * A titled list of AppEntry. The list is created empty, and getApps returns that same list, which
 * ListResponse.parse appends to.
 */
package net.garrevia.notify.model;

import java.util.ArrayList;

public class AppListResult {

    private String title;
    private ArrayList<AppEntry> items;

    public AppListResult() {
        items = new ArrayList<AppEntry>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<AppEntry> getApps() {
        return items;
    }
}
