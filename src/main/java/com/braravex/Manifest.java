/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.braravex;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.braravex.permission.JPUSH_MESSAGE";
    }
}
