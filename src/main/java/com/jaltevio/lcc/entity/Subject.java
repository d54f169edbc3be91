/*
 * Mixes server data with client-side picker state. The setters let a subject be built locally from
 * an id, name, circle and description, and let the picker mark a row as selected and set its row
 * type.
 */
package com.jaltevio.lcc.entity;

/**
 * 主题 of a circle. subjectName is the name as a dynamic carries it; resourceCont is the number of
 * photos in it. selected and subjectItemType are kept by the publish page's picker.
 */
public class Subject {

    private String subjectId;
    private String name;
    /**
     * Has no setter, so a subject built locally leaves it null and fills only name.
     */
    private String subjectName;
    private String circleId;
    private String descriptionInfo;
    /**
     * An Integer, not an int, so a missing count stays null; unboxing it without a null check
     * throws.
     */
    private Integer resourceCont;
    private int subjectItemType;
    private boolean selected;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getDescriptionInfo() {
        return descriptionInfo;
    }

    public void setDescriptionInfo(String descriptionInfo) {
        this.descriptionInfo = descriptionInfo;
    }

    public Integer getResourceCont() {
        return resourceCont;
    }

    public int getSubjectItemType() {
        return subjectItemType;
    }

    public void setSubjectItemType(int subjectItemType) {
        this.subjectItemType = subjectItemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
