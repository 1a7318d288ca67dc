/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.ralvodor.mladen.time_travel;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralvodor.mladen.time_travel.permission.C2D_MESSAGE";
    }
}
