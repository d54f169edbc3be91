/*
 * Plain holder for one section of the photo wall, filled through setters by whoever builds the
 * list. Upload sections carry resources, an uploader (userId, name, avatarUrl), from, content and
 * a batch id. Header sections use persons or subject instead, so most fields are null for any
 * given row.
 */
package com.jaltevio.lcc.activity.circle_info;

import com.jaltevio.lcc.entity.Resource;
import com.jaltevio.lcc.entity.Subject;

import java.util.List;

/**
 * One section of a circle's photo wall: a batch of resources with its uploader and time (type
 * "1"/"2"), or a header row (persons, subject) built on the screen. uuid tells sections apart.
 */
public class FamilyBean {

    /**
     * Only a setter exists here. The value is written by the code that builds the sections.
     */
    private String uuid;
    /**
     * Decides which row kind this is. The values "1" and "2" mark batch sections.
     */
    private String type;
    private String userId;
    private String name;
    private String avatarUrl;
    private String from;
    private String content;
    /**
     * A long that stays 0 until setTime is called.
     */
    private long time;
    /**
     * Identifies the upload batch the resources belong to.
     */
    private String batchId;
    private Subject subject;
    /**
     * Null for header rows. For batch rows it holds that batch's resources in the order given.
     */
    private List<Resource> resources;
    /**
     * Only filled for the persons header row.
     */
    private List<PersonBean> persons;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public List<PersonBean> getPersons() {
        return persons;
    }

    public void setPersons(List<PersonBean> persons) {
        this.persons = persons;
    }
}
