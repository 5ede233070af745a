package com.pelverio.app.ui.web;

/**
 * Shows the address of extra "web_url" under the title of extra "web_title" (the main screen's
 * tabs, the return reminder and the pop-up advert).
 */
public class TabWebActivity extends WebActivity
{
    @Override
    protected void load()
    {
        show(getIntent().getStringExtra("web_title"), getIntent().getStringExtra("web_url"));
    }
}
