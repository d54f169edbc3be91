/*
 * Holds custom permission name strings as constants, grouped in a nested class so other code can
 * refer to them by field.
 */
package com.jaltevio.lcc;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jaltevio.lcc.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.jaltevio.lcc.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.jaltevio.lcc.permission.MIPUSH_RECEIVE";
    }
}
