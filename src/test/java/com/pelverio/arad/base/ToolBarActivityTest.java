/*
 * Defines two small screens on ToolBarActivity and starts them with Robolectric. Screen names
 * Presenter and Model as type arguments. The first test checks that the base class built both and
 * tied the presenter to the screen, its context and the same model. It also checks that onStart
 * ran once and that the toolbar shows the title from setupToolBarTitle. RawScreen uses the raw
 * type, so it gets no presenter and its toolbar stays gone, and it is also used to show that
 * startActivity copies a Bundle onto the intent as extras.
 */
package com.pelverio.arad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen that names its presenter and model gets both, joined and started once; a raw one
 * works without them, hides the toolbar it asks nothing of, and hands a bundle on as extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolBarActivityTest
{
    @Test
    public void presenterAndModelComeFromTheTypeArguments()
    {
        Screen screen = Robolectric.setupActivity(Screen.class);
        assertSame(screen, screen.mPresenter.mView);
        assertSame(screen, screen.mPresenter.mContext);
        assertSame(screen.mModel, screen.mPresenter.mModel);
        assertEquals(Model.class, screen.mModel.getClass());
        // starts counts onStart calls, and setupActivity going through the whole start-up still
        // leaves it at 1.
        assertEquals(1, screen.mPresenter.starts);
        assertEquals("Trips", screen.getmTitle().getText().toString());
        assertEquals(View.VISIBLE, ((View) screen.getmTitle().getParent()).getVisibility());
    }

    @Test
    public void rawScreenRunsWithoutPresenterOrToolbar()
    {
        RawScreen screen = Robolectric.setupActivity(RawScreen.class);
        assertNull(screen.mPresenter);
        // RawScreen gives no title, and the toolbar's container stays GONE.
        assertEquals(View.GONE, ((View) screen.getmTitle().getParent()).getVisibility());
        Bundle bundle = new Bundle();
        bundle.putString("tripId", "42");
        screen.startActivity(Screen.class, bundle);
        // The bundle's values reach the started intent under their own keys.
        assertEquals("42", shadowOf(screen).getNextStartedActivity().getStringExtra("tripId"));
    }

    public static class Model implements BaseModel
    {
    }

    public static class Presenter extends BasePresenter<Screen, Model>
    {
        /**
         * Incremented on each onStart call and read by the first test.
         */
        int starts;

        @Override
        public void onStart()
        {
            starts++;
        }
    }

    public static class Screen extends ToolBarActivity<Presenter, Model> implements BaseView
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // A platform layout is enough, because the title view the tests read comes from the
            // base class.
            setContentView(android.R.layout.simple_list_item_1);
        }

        @Override
        public String setupToolBarTitle()
        {
            return "Trips";
        }
    }

    /**
     * Raw type: there are no type arguments for the base class to read, so there is no presenter
     * and no model.
     */
    public static class RawScreen extends ToolBarActivity
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(android.R.layout.simple_list_item_1);
        }
    }
}
