/*
 * Holds two final values set once in the constructor, a public-storage flag and a FileProvider
 * authority, read as public fields with no checks.
 */
package com.jaltevio.lcc.matisse.internal.entity;

/**
 * Where a photo taken from the picker is stored: the public Pictures folder or the app's own, and
 * the FileProvider authority that shares it with the camera app.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
