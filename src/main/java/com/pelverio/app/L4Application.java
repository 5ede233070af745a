/*
 * Application startup for the app: after the base class setup, onCreate starts JPush, configures
 * sharing with app ids, starts MobSDK and then Bugly crash reporting. attachBaseContext runs
 * before onCreate and installs MultiDex, so classes outside the primary dex can be loaded by those
 * SDK calls. Crash upload is limited to the process whose name equals the package name; that name
 * is read from /proc for the current pid.
 */
package com.pelverio.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.pelverio.arad.AradApplication;
import com.pelverio.arad.AradApplicationConfig;
import com.pelverio.l2_shareutil.ShareConfig;
import com.pelverio.l2_shareutil.ShareManager;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class L4Application extends AradApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        disableCrashHandler();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        ShareManager.init(ShareConfig.instance()
                .qqId("YOUR_QQ_APP_ID")
                .wxId("YOUR_WX_APP_ID")
                .wxSecret("YOUR_WX_APP_SECRET")
                .debug(true));
        MobSDK.init(getApplicationContext());
        String packageName = getApplicationContext().getPackageName();
        // Android runs onCreate once in every process of the app, so this name separates the main
        // process from any others.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // Only the main process uploads crash reports
        strategy.setUploadProcess(TextUtils.equals(processName, packageName));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected AradApplicationConfig appConfig()
    {
        return new AradApplicationConfig();
    }


    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it, which also drops that file's
     * trailing NUL bytes because trim strips every char up to U+0020. Returns null if opening or
     * reading fails, and closes the reader on every path.
     */
    private static String getProcessName(int pid)
    {
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName))
            {
                processName = processName.trim();
            }
            return processName;
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException exception)
            {
                exception.printStackTrace();
            }
        }
        return null;
    }

}
