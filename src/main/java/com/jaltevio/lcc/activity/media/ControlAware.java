/*
 * Lets callers ask an implementer whether its controls are currently shown.
 */
package com.jaltevio.lcc.activity.media;

public interface ControlAware {

    boolean isControlVisible();
}
