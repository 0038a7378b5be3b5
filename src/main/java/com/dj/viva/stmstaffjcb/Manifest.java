/*
 * Holds the permission name string for the C2D_MESSAGE permission.
 */
package com.dj.viva.stmstaffjcb;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.dj.viva.stmstaffjcb.permission.C2D_MESSAGE";
    }
}
