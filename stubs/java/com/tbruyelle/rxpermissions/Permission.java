// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions, RxJava 1 line): not served by Maven Central.
package com.tbruyelle.rxpermissions;

/**
 * One permission's state as RxPermissions reports it.
 */
public class Permission
{
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale)
    {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
