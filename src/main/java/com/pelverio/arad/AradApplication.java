package com.pelverio.arad;

import android.app.Application;

import com.pelverio.arad.support.log.KLog;

import org.greenrobot.eventbus.EventBus;

/**
 * The framework's application: fills Arad's handles from appConfig() and installs a crash
 * handler that logs an uncaught exception before handing it to the handler it replaced.
 */
public abstract class AradApplication extends Application
{
    public DeviceInfo deviceInfo;
    private Thread.UncaughtExceptionHandler previousHandler;

    @Override
    public void onCreate()
    {
        super.onCreate();
        AradApplicationConfig config = appConfig();
        Arad.app = this;
        Arad.bus = new EventBus();
        Arad.preferences = new AradPreferences(getSharedPreferences(config.preferencesName, MODE_PRIVATE));
        Arad.db = new AradDb(this, config.dbName);
        deviceInfo = new DeviceInfo(this);
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable)
            {
                KLog.e("AradCrash", android.util.Log.getStackTraceString(throwable));
                if (previousHandler != null)
                {
                    previousHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * Puts back the uncaught-exception handler that was in place before onCreate.
     */
    protected void disableCrashHandler()
    {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    protected abstract AradApplicationConfig appConfig();
}
