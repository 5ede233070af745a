/*
 * Holds the app's custom permission names as string constants for use in code.
 */
package com.pelverio.app;

public final class Manifest
{
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelverio.app.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.pelverio.app.permission.JPUSH_MESSAGE";
    }
}
