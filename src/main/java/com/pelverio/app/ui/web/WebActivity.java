/*
 * Shows a web page in a WebView under the framework's toolbar, with a progress bar over the page
 * while it loads. onCreate builds the view and then calls load(). load() either finds a page id in
 * the server's page list or, in a subclass, chooses the address itself. Both paths end in show(),
 * which sets pageTitle, the title text and the URL.
 */
package com.pelverio.app.ui.web;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Web;
import com.pelverio.app.support.widget.WebViewProgressBar;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import rx.Subscriber;

/**
 * Shows one of the app's web pages: int extra "web" is its id in the list misc/webpage answers,
 * and the page's title heads the screen. Subclasses show another address through load().
 */
public class WebActivity extends ToolBarActivity
{
    private WebView webView;
    private WebViewProgressBar progressBar;
    private String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_other_web);
        webView = (WebView) findViewById(R.id.wv_help);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView only because a WebViewClient is set; without one, a
        // followed link would be handed to another app.
        webView.setWebViewClient(new WebViewClient());
        progressBar = new WebViewProgressBar(this);
        webView.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                progressBar.setProgress(newProgress);
                // The bar shows until loading reaches 100; for example, 40 keeps it visible and
                // 100 removes it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // This runs before onPostCreate fills the toolbar, so a title that show() sets right away
        // here is the one setupToolBarTitle returns. A title that arrives later from the server is
        // written straight into the title view by show().
        load();
    }

    /**
     * The id of the page to show.
     */
    protected int pageId()
    {
        // Returns 0 when the extra is absent, so a caller that leaves it out looks up the page
        // with id 0.
        return getIntent().getIntExtra("web", 0);
    }

    /**
     * Looks the page of pageId() up in the server's list and shows it.
     */
    protected void load()
    {
        showProgress();
        APIFactory.getApiInstance().web()
                .compose(RxHelper.<Web>handleResult())
                .subscribe(new Subscriber<Web>()
                {
                    @Override
                    public void onCompleted()
                    {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        hideProgress();
                        MessageUtils.showShortToast(WebActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Web web)
                    {
                        for (Web.Page page : web.getList())
                        {
                            // Each matching page is shown in turn, so with duplicate ids the last
                            // one wins. With no match nothing loads, and the screen stays blank
                            // once the busy dialog hides.
                            if (page.getId() == pageId())
                            {
                                show(page.getTitle(), page.getUrl());
                            }
                        }
                    }
                });
    }

    protected void show(String title, String url)
    {
        pageTitle = title;
        getmTitle().setText(title);
        webView.loadUrl(url);
    }

    @Override
    public String setupToolBarTitle()
    {
        return pageTitle;
    }

    @Override
    public boolean setupToolBarLeftButton(View button)
    {
        ((ImageView) button).setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // Returning true makes ToolBarActivity show this button, which also keeps the toolbar
        // visible while pageTitle is still null.
        return true;
    }
}
