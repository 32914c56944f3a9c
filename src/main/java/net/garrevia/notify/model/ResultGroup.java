/*
 * Serializable group made of a name and a raw, untyped ArrayList that starts out empty. Only the
 * list can be read back.
 */
package net.garrevia.notify.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultGroup implements Serializable {

    private ArrayList items;
    private String name;

    public ResultGroup() {
        items = new ArrayList();
    }

    public ArrayList getItems() {
        return items;
    }

    public void setName(String name) {
        this.name = name;
    }
}
