package com.pelverio.app.ui.user.info;

import com.pelverio.app.ui.web.WebActivity;
import com.pelverio.app.util.Constants;

/**
 * The user guide: the app's usage help page (web page SYBZ).
 */
public class UserGuideActivity extends WebActivity
{
    @Override
    protected int pageId()
    {
        return Constants.SYBZ;
    }
}
