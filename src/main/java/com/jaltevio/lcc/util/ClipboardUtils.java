/*
 * Puts text on the system clipboard as a plain-text clip labelled "text", replacing the current
 * clip.
 */
package com.jaltevio.lcc.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static void copyFromEdit(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
