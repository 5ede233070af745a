package com.pelverio.app.ui.help;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.support.log.KLog;

/**
 * 教程-其他-webview
 */
public class HelpOtherWebActivity extends ToolBarActivity {

    @BindView(R.id.wv_help)
    WebView wvHelp;

    private String mData, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_other_web);
        ButterKnife.bind(this);
        // These settings are applied before loadDataWithBaseURL below, so they already affect the
        // first render. The help page is plain markup, so it runs no script.
        wvHelp.getSettings().setJavaScriptEnabled(false);
        wvHelp.getSettings().setSupportZoom(false);
        wvHelp.getSettings().setBuiltInZoomControls(false);
        wvHelp.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvHelp.getSettings().setDefaultFontSize(14);
        // The "content" extra is required, because replace is called on it directly.
        mData = getIntent().getStringExtra("content");
        // This turns the escaped apostrophe entity "&amp;#39;" into a plain apostrophe before the
        // text is parsed.
        mData = mData.replace("&amp;#39;", "'");
        title = getIntent().getStringExtra("title");
        KLog.d(mData);
        String head = "<html><head></head><body>";
        String foot = "</body></html>";
        String text = head + mData + foot;
        try {
            // fromHtml(...).toString() strips tags and decodes entities, and the resulting text is
            // then loaded as HTML. Entity-escaped tags in the content therefore become real
            // markup; a script among them does not run, as JavaScript is off.
            wvHelp.loadDataWithBaseURL("", Html.fromHtml(text).toString(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setupToolBarLeftButton(View button) {
        ((ImageView) button).setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override
    public String setupToolBarTitle() {
        return title;
    }
}
