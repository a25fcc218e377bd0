/*
 * Declares the app's permission names as string constants, grouped under a nested permission
 * class.
 */
package com.dormetec.romaest.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dormetec.romaest.permission.app.C2D_MESSAGE";
        public static final String UA_DATA="com.dormetec.romaest.app.permission.UA_DATA";
    }
}
