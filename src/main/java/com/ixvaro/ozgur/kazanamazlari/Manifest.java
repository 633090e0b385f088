/*
 * Holds the app's C2D_MESSAGE permission name as Manifest.permission.C2D_MESSAGE.
 */
package com.ixvaro.ozgur.kazanamazlari;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.ixvaro.ozgur.kazanamazlari.permission.C2D_MESSAGE";
    }
}
