/*
 * Pairs a category id with its name; both are read-only, since the class has no setters.
 */
package com.valvonor.bizhewan.model.home;

/**
 * A game category.
 */
public class GameCategoryBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
