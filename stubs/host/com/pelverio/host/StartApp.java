/*
 * The host's start of the app (the phone that runs it, here Robolectric): not part of the test run
 * (its name is not a test's); `mvn -B -q test -Dtest=StartApp -Dlocale=zh|en` runs it (or LOCALE=en in the
 * environment).
 */
package com.pelverio.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.pelverio.app.util.Constants;
import com.pelverio.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the backend replacement and points the app's settings at it, gives the phone a fix by
 * the seed bikes and the permissions a user grants, opens the manifest's launcher activity in the
 * locale asked for (property "locale" or environment variable LOCALE, default zh), lets the screen it
 * opens settle, then prints the texts on screen (the activity's window and those over it) and writes
 * target/start-LOCALE.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        String locale = System.getProperty("locale", System.getenv().getOrDefault("LOCALE", "zh"));
        RuntimeEnvironment.setQualifiers("+" + locale.replace("_", "-r"));
        BackendServer server = BackendServer.start();
        Constants.BASE_URL = server.url();
        Constants.URL = server.url() + "apis/";
        Constants.WX_URL = server.url() + "wx/";
        Constants.GOOGLE_DIRECTIONS_URL = server.url() + "maps/api/directions/json";
        Constants.GOOGLE_GEOCODE_URL = server.url() + "maps/api/geocode/json";
        HostProviders.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        HostLocation.fix(22.5431, 114.0579);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName())
                .asSubclass(Activity.class), opened).setup().get();
        settle();
        HostLocation.fix(22.5431, 114.0579);
        settle();

        System.out.println("locale " + locale + ": " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (View window : windows)
        {
            if (window.isShown() && window.getApplicationWindowToken() == decor.getApplicationWindowToken())
            {
                System.out.println("-- window " + window.getClass().getSimpleName());
                print(window);
                window.draw(canvas);
            }
        }
        File png = new File("target/start-" + locale + ".png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        server.stop();
    }

    /** About four seconds of the phone's time, with real pauses for the server's answers. */
    private static void settle() throws InterruptedException
    {
        for (int i = 0; i < 40; i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(View view)
    {
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
