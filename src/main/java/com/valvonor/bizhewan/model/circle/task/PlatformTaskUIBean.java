/*
 * Groups a titled list of PlatformTaskInfoBean items with three int fields: type_id, show_item and
 * can_get. It implements Serializable, and every member is a plain getter and setter.
 */
package com.valvonor.bizhewan.model.circle.task;

import java.io.Serializable;
import java.util.List;

public class PlatformTaskUIBean implements Serializable {

    /**
     * These two view codes are constants only; no field in this class stores them.
     */
    public static final int VIEW_CATEGORY_TYPE = 0;
    public static final int VIEW_OPEN_TYPE = 1;

    private String title;
    private int type_id;
    private int show_item;
    private int can_get;
    private List<PlatformTaskInfoBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getShow_item() {
        return show_item;
    }

    public void setShow_item(int show_item) {
        this.show_item = show_item;
    }

    public int getCan_get() {
        return can_get;
    }

    public void setCan_get(int can_get) {
        this.can_get = can_get;
    }

    /**
     * Returns the stored list itself, so edits through it change this bean. It is null until
     * setList is called.
     */
    public List<PlatformTaskInfoBean> getList() {
        return list;
    }

    public void setList(List<PlatformTaskInfoBean> list) {
        this.list = list;
    }
}
