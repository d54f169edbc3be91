/*
 * Passes one fixed download address to the given implementation's bindService.
 */
package com.jaltevio.lcc.util;

public class VersionUpdate {
    public static void checkVersion(VersionUpdateImpl impl){
        impl.bindService("https://downloads.example/file/android.apk");
    }
}
