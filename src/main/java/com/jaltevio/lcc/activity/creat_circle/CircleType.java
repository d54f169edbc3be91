/*
 * Read-only description of one circle kind. Its numeric flags and texts let the create page decide
 * which fields to show and how to label them.
 */
package com.jaltevio.lcc.activity.creat_circle;

/**
 * A kind of circle that can be created. The need* values above 0 make the create page ask for a
 * scale, an address or child circles; nameSub, scaleSub and tips are its texts for those fields.
 */
public class CircleType {

    /**
     * Identifies the kind when a circle of this type is created.
     */
    private String typeId;
    private String typeName;
    private String nameSub;
    private String scaleSub;
    private String tips;
    /**
     * Each need* flag is an int, and any value above 0 means yes. An absent flag stays 0 and hides
     * the field.
     */
    private int needScale;
    private int needAddress;
    private int needCreateChild;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getNameSub() {
        return nameSub;
    }

    public String getScaleSub() {
        return scaleSub;
    }

    public String getTips() {
        return tips;
    }

    public int getNeedScale() {
        return needScale;
    }

    public int getNeedAddress() {
        return needAddress;
    }

    public int getNeedCreateChild() {
        return needCreateChild;
    }
}
