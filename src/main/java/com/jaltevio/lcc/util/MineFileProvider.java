/*
 * Empty FileProvider subclass; all behaviour is the androidx FileProvider's, unchanged.
 */
package com.jaltevio.lcc.util;

import androidx.core.content.FileProvider;

public class MineFileProvider extends FileProvider {
}
