/*
 * Feeds hand-built server answers through RxHelper.handleResult and records what the subscriber
 * receives. A successful answer yields its data through onNext. A failed answer yields an
 * AradException carrying the server's message. handle waits for each result before it returns, so
 * the entries stay in call order.
 */
package com.pelverio.arad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelverio.arad.error.AradException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * A server answer becomes its payload, or an AradException carrying the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RxHelperTest
{
    @Test
    public void failureBecomesAradExceptionWithServerMessage() throws Exception
    {
        // Entries line up with the handle calls: index 0 holds the success and index 1 holds the
        // failure.
        List<Object> results = new ArrayList<Object>();
        handle(answer(true, null, "share.png"), results);
        handle(answer(false, "余额不足", null), results);
        assertEquals("share.png", results.get(0));
        assertTrue(results.get(1) instanceof AradException);
        assertEquals("余额不足", ((AradException) results.get(1)).getMessage());
    }

    private static void handle(IHttpModel<String> model, final List<Object> results) throws InterruptedException
    {
        int before = results.size();
        // Delivery is awaited below by running the main looper, since handleResult can hand
        // results to it.
        Observable.just(model).compose(RxHelper.<String>handleResult()).subscribe(new Subscriber<String>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                // The Throwable itself is stored, so both its type and its message can be checked.
                results.add(e);
            }

            @Override
            public void onNext(String data)
            {
                results.add(data);
            }
        });
        // Up to 500 rounds of 10 ms, about five seconds, each running the main looper, ending as
        // soon as one entry has been added.
        for (int i = 0; i < 500 && results.size() == before; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds an answer with fixed values, where success picks which branch handleResult takes.
     */
    private static IHttpModel<String> answer(final boolean success, final String message, final String data)
    {
        return new IHttpModel<String>()
        {
            @Override
            public boolean isSuccess()
            {
                return success;
            }

            @Override
            public String getMessage()
            {
                return message;
            }

            @Override
            public String getData()
            {
                return data;
            }
        };
    }
}
