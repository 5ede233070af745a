package com.pelverio.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.MobileCode;
import com.pelverio.app.model.bean.User;
import com.pelverio.app.ui.main.GMainActivity;
import com.pelverio.app.ui.main.GMapFragment;
import com.pelverio.app.ui.main.MainActivity;
import com.pelverio.app.ui.main.MapFragment;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.Constants;
import com.pelverio.arad.Arad;
import com.pelverio.backend.BackendServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import butterknife.internal.DebouncingOnClickListener;
import cn.sharesdk.framework.Platform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test support: a fresh backend replacement with the app's settings pointed at it, a seeded user
 * logged in as the app does after user/login, the next screen an activity opened, a wait that
 * runs the main looper, and the end of a test, which closes the screens it left open.
 */
public final class TestBackend
{
    /** The screens this test has created and not yet destroyed. */
    private static final List<Activity> open = new ArrayList<>();

    private TestBackend()
    {
    }

    public static BackendServer start()
    {
        BackendServer server = BackendServer.start();
        Constants.URL = server.url() + "apis/";
        Constants.WX_URL = server.url() + "wx/";
        Constants.GOOGLE_DIRECTIONS_URL = server.url() + "maps/api/directions/json";
        Constants.GOOGLE_GEOCODE_URL = server.url() + "maps/api/geocode/json";
        AppHolder.getInstance().reset();
        clearStatics();
        open.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            public void onActivityCreated(Activity activity, Bundle state)
            {
                open.add(activity);
            }

            public void onActivityDestroyed(Activity activity)
            {
                open.remove(activity);
            }

            public void onActivityStarted(Activity activity)
            {
            }

            public void onActivityResumed(Activity activity)
            {
            }

            public void onActivityPaused(Activity activity)
            {
            }

            public void onActivityStopped(Activity activity)
            {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state)
            {
            }
        });
        return server;
    }

    /**
     * Ends a test: closes each screen it left open, as the system does when the process goes, so
     * that no ride poll, bus subscriber or answer of this test reaches the next one; then stops
     * the server.
     */
    public static void stop(BackendServer server)
    {
        try
        {
            Field controller = ShadowActivity.class.getDeclaredField("controller");
            controller.setAccessible(true);
            for (Activity activity : new ArrayList<>(open))
            {
                ((ActivityController<?>) controller.get(shadowOf(activity))).close();
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Static state that outlives a test in this JVM: the maps' last fixes, the ride flags, the pay
     * and sign-in switches, and ButterKnife's click guard, which stays off when a test ends before
     * the message that switches it back on runs.
     */
    private static void clearStatics()
    {
        MapFragment.mCurrentLocation = null;
        GMapFragment.mCurrLocation = null;
        PayTask.testPaid = false;
        WXAPIFactory.testPaid = false;
        PaymentActivity.testPaid = false;
        Platform.testAccount = null;
        try
        {
            setStatic(MainActivity.class, "isUseBike", false);
            setStatic(GMainActivity.class, "isUseBike", false);
            setStatic(DebouncingOnClickListener.class, "enabled", true);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException
    {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Logs the user with this phone number in through verify/mobileCode and user/login. */
    public static User login(String mobile)
    {
        MobileCode code = APIFactory.getApiInstance().sendSMSCode(mobile).toBlocking().first().getData();
        User user = APIFactory.getApiInstance().registerNLogin(mobile, code.getGuid(), code.getCode(), null)
                .toBlocking().first().getData();
        AppHolder.getInstance().setUser(user);
        Arad.preferences.putString("userToken", user.getAccessToken()).putString("userSecret", user.getAccessSecret()).flush();
        return user;
    }

    /** Builds the activity that the given one started last, as Android would, and sets it up. */
    public static Activity next(Activity from)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try
        {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view and runs the main looper, which also lets ButterKnife's debounce (one tap per
     * looper turn, app-wide) take the next tap.
     */
    public static void click(View view)
    {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a 1080 x 1920 screen scrolled to the position and gives that row. */
    public static View row(RecyclerView list, int position)
    {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception
    {
        for (int i = 0; i < 1000; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
            {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }
}
