/*
 * Callback through which VersionUpdate hands over the download address it holds.
 */
package com.jaltevio.lcc.util;

public interface VersionUpdateImpl {
    void bindService(String url);
}
