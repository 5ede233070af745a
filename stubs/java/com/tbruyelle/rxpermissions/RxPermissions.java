// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 line): not served by Maven Central.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.functions.Func1;

/**
 * Reports each asked permission's grant state, as Android's permission check gives it, once per
 * subscription.
 */
public class RxPermissions
{
    private final Activity activity;

    public RxPermissions(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Emits one {@link Permission} per name, in order, then completes.
     */
    public Observable<Permission> requestEach(String... permissions)
    {
        return Observable.from(permissions).map(new Func1<String, Permission>()
        {
            @Override
            public Permission call(String name)
            {
                boolean granted = ContextCompat.checkSelfPermission(activity, name)
                        == PackageManager.PERMISSION_GRANTED;
                return new Permission(name, granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name));
            }
        });
    }
}
