/*
 * Declares the package-prefixed C2D_MESSAGE permission name as a compile-time constant.
 */
package com.pelsator.sanskartirth;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelsator.sanskartirth.permission.C2D_MESSAGE";
    }
}
