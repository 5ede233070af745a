package com.pelverio.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelverio.app.R;
import com.pelverio.app.ui.main.GMainActivity;
import com.pelverio.app.ui.main.MainActivity;

/**
 * The app's start: opens the AMap main screen for language "zh" and the Google one otherwise,
 * then leaves.
 */
public class LauncherActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        boolean zh = TextUtils.equals(getResources().getString(R.string.language), "zh");
        startActivity(new Intent(this, zh ? MainActivity.class : GMainActivity.class));
        finish();
    }
}
