/*
 * Read-only holder of a family's id, name and child list. It has no setters or constructor
 * arguments, so its fields are set by deserialization.
 */
package com.jaltevio.lcc.entity;

import java.util.List;

/**
 * 家庭，with its children.
 */
public class Family {

    private String id;
    private String name;
    private List<Child> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Child> getChildren() {
        return children;
    }
}
