package com.jaltevio.lcc.entity;

/**
 * A child entry with its avatar. A family lists its children; a 3002 error carries them in childs.
 */
public class Child {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
