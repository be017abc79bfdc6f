/*
 * Exposes the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.ralvevex.app7004;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.ralvevex.app7004.permission.C2D_MESSAGE";
    }
}
