/*
 * Checks device Bluetooth support and gates Bluetooth work on location access.
 * bluetoothLocPermission checks the location permissions first, then, from Android M on, whether a
 * location provider is switched on. Either failure starts a user step, a dialog leading to the
 * permission request or the location settings screen, and returns false, so callers should call
 * again once the user comes back.
 */
package com.pelverio.app.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.pelverio.app.R;
import com.pelverio.arad.utils.MessageUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class BluetoothUtil {

    /**
     * Request code sent with the permission request; the activity's permission result callback
     * receives this value.
     */
    static int LOCATION = 1;
    int WRITE = 2;
    /**
     * Fine and coarse location are checked and requested together; hasPermissions is true only
     * when all of them are granted.
     */
    private static String[] locPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * 判断当前手机是否支持 BLE 4.0
     *
     * @param context 上下文
     * @return 是否支持
     */
    public static boolean isSupportBle4(Context context) {
        // Reports only whether the hardware feature is declared, not whether Bluetooth is switched
        // on.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 判断当前手机是否支持蓝牙
     *
     * @param context 上下文
     * @return 是否支持
     */
    public static boolean isSupportBluetooth(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // A null adapter means the device offers no Bluetooth.
        return adapter != null;
    }

    /**
     * 权限检查
     */
    private static boolean checkLocPermissions(Activity activity) {
        return EasyPermissions.hasPermissions(activity, locPermissions);
    }

    /**
     * 请求权限
     */
    private static void reqLocPermissions(Activity activity) {
        EasyPermissions.requestPermissions(activity, activity.getString(R.string.bt_request_permissions), LOCATION, locPermissions);
    }

    /**
     * 打开定位服务设置
     *
     * @param context 上下文
     */
    private static void goLocServiceSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean bluetoothLocPermission(final Activity activity) {

        // 1.权限检查
        if (!checkLocPermissions(activity)) {
            // 提醒用户给权限
            new AlertDialog.Builder(activity).setTitle(R.string.bt_request_permission_title)
                    .setMessage(R.string.bt_request_permissions)
                    .setNeutralButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BluetoothUtil.reqLocPermissions(activity);
                        }
                    }).show();
            // The dialog does not block, so failure is reported now; a grant only counts on the
            // next call.
            return false;
        }

        // 2.定位设定检查
        if (isAtLeast(Build.VERSION_CODES.M) && !isLocServiceOpen(activity)) {
            MessageUtils.showShortToast(activity, R.string.bt_open_location);
            goLocServiceSetting(activity);
            return false;
        }

        return true;
    }

    /**
     * 系统版本检查
     *
     * @param sdkVersion sdk版本
     * @return 如果当前版本大或者等于被查询到版本 return true
     */
    private static boolean isAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * 判断定位服务（GPS或网络）是否启用
     */
    private static boolean isLocServiceOpen(Context context) {
        if (context != null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = false;
            boolean network = false;

            if (locationManager != null) {
                gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

            // Either provider is enough; without a location manager both flags stay false and the
            // service counts as off.
            return gps || network;
        } else {
            return false;
        }
    }
}
