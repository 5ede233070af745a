/*
 * Sends calls through APIFactory to a test backend that TestBackend starts before each test and
 * stops after it, and reads each reply through one of RxHelper's transformers. Every call goes
 * through result(), which subscribes, waits through TestBackend.waitFor until a value or an error
 * has arrived, and returns whichever came first. A server failure therefore comes back as the
 * AradException object itself instead of being thrown. Calls that need a session run
 * TestBackend.login with a phone number first.
 */
package com.pelverio.app.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.pelverio.app.TestBackend;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.bean.MobileCode;
import com.pelverio.app.model.bean.Version;
import com.pelverio.arad.error.AradException;
import com.pelverio.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;

/**
 * Calls go through APIFactory to the backend replacement and come back through the app's
 * RxHelper: a bean, a raw envelope, or the server's message as an AradException.
 */
@RunWith(RobolectricTestRunner.class)
public class APIFactoryTest
{
    private BackendServer server;

    @Before
    public void setUp()
    {
        server = TestBackend.start();
    }

    @After
    public void tearDown()
    {
        TestBackend.stop(server);
    }

    @Test
    public void beanOrServerMessage() throws Exception
    {
        // handleResult unwraps the reply into a Version bean; the cast is needed because result()
        // returns Object.
        Version version = (Version) result(APIFactory.getApiInstance().checkVersion().compose(RxHelper.<Version>handleResult()));
        assertEquals("1", version.getAndroid().getVersion());

        // userReserve needs a logged-in user; with no reservation held, the server's failure
        // message comes back through handleResult as an AradException delivered to onError.
        TestBackend.login("13800000001");
        Object noReservation = result(APIFactory.getApiInstance().userReserve(null).compose(RxHelper.handleResult()));
        // result() hands errors back as values, so the exception is checked by type instead of
        // being caught.
        assertTrue(noReservation instanceof AradException);
        assertEquals("暂无预约", ((AradException) noReservation).getMessage());
    }

    @Test
    public void rawEnvelopeHandedThrough() throws Exception
    {
        TestBackend.login("13800000001");
        // handleJsonResult passes the whole reply on as a JsonObject, so its datainfo field is
        // read here directly.
        JsonObject answer = (JsonObject) result(APIFactory.getApiInstance().canClose("22.5431", "114.0579", null)
                .compose(RxHelper.<JsonObject>handleJsonResult()));
        assertEquals("001", answer.get("datainfo").getAsString());
    }

    @Test
    public void loginWithWrongSmsCodeFailsOnTheServer() throws Exception
    {
        // The code the server sends back is used only to pick a different one: if it is 0000 the
        // login sends 1111, otherwise 0000, so the login always carries a wrong code.
        MobileCode code = (MobileCode) result(APIFactory.getApiInstance().sendSMSCode("13900000009").compose(RxHelper.<MobileCode>handleResult()));
        String wrong = code.getCode().equals("0000") ? "1111" : "0000";
        Object login = result(APIFactory.getApiInstance().registerNLogin("13900000009", code.getGuid(), wrong, null)
                .compose(RxHelper.handleResult()));
        // The cast assumes the login failed; a successful login would end in a ClassCastException
        // instead of an assertion failure.
        assertEquals("验证码错误", ((AradException) login).getMessage());
    }

    /** The first answer or error the subscriber gets, on the main thread. */
    private static Object result(Observable<?> call) throws Exception
    {
        // Filled by the subscriber's callbacks; only the first element is returned, so any later
        // value or error is ignored.
        final List<Object> got = new ArrayList<Object>();
        call.subscribe(new Subscriber<Object>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                got.add(e);
            }

            @Override
            public void onNext(Object o)
            {
                got.add(o);
            }
        });
        // Returns once onNext or onError has added something; onCompleted adds nothing, so a call
        // that completes with no value never meets this condition.
        TestBackend.waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return !got.isEmpty();
            }
        });
        return got.get(0);
    }
}
