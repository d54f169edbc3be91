/*
 * FileProvider subclass whose constructor only calls super, adding no behaviour.
 */
package com.jaltevio.lcc.util;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
    public MyFileProvider() {
        super();
    }
}
