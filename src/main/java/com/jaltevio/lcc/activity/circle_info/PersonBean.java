/*
 * Data holder for one person entry, with ids, counts and flag strings as they come from the API.
 * Only a few fields (showAlbum, starCount, group, select) can be changed here, so the screens that
 * show persons edit just those and read the rest.
 */
package com.jaltevio.lcc.activity.circle_info;

/**
 * 人物 of a circle (a recognised face group). showAlbum, isCover, age, gender and bind come as
 * strings ("1" = yes) and are passed on to the person screens as string extras. group marks the
 * entry that stands for all persons of one name.
 */
public class PersonBean {

    private String personId;
    private String name;
    private String avatar;
    private String albumUrl;
    /**
     * Kept as a string, not a boolean. isShowAlbum returns the raw value, so callers compare it
     * with "1".
     */
    private String showAlbum;
    private String isCover;
    /**
     * Age and gender are strings and have no setters.
     */
    private String age;
    private String gender;
    //当前资源是否绑定了此人物，"1" 为已绑定
    private String bind;
    /**
     * Counts have no setters apart from starCount. They stay 0 when absent.
     */
    private int photoCount;
    private int videoCount;
    private int starCount;
    //未分类
    private boolean unclassified;
    /**
     * Boxed, so it can be null as well as true or false. Unboxing getGroup() without a null check
     * can throw.
     */
    private Boolean group;
    /**
     * Selection state of the list row, toggled by the screen through setSelect.
     */
    private boolean select;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public String isShowAlbum() {
        return showAlbum;
    }

    public void setShowAlbum(String showAlbum) {
        this.showAlbum = showAlbum;
    }

    public String getIsCover() {
        return isCover;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getBind() {
        return bind;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public boolean getUnclassified() {
        return unclassified;
    }

    public Boolean getGroup() {
        return group;
    }

    public void setGroup(Boolean group) {
        this.group = group;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
