/*
 * Shows the shop's web page in a WebView and connects that page to the app's login, WeChat Pay,
 * Alipay and sharing features. The fragment attaches itself to the page as the script object
 * "androidscript", so the page can call the methods marked with @JavascriptInterface. Pages on the
 * shop host open inside the WebView, and every other link goes to the system. onAttach must run
 * first, because it creates the progress bar and the main-thread handler that onCreateView and the
 * share callbacks use. onDetach destroys the WebView, and after that reLoad does nothing.
 */
package com.pelverio.app.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Pay;
import com.pelverio.app.model.bean.Share;
import com.pelverio.app.model.bean.User;
import com.pelverio.app.support.widget.WebViewProgressBar;
import com.pelverio.app.ui.register.Register1Activity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.LoginUtil;
import com.pelverio.arad.base.ToolBarFragment;
import com.pelverio.l2_pay.PayType;
import com.pelverio.l2_pay.PayUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;

import rx.Subscriber;

/**
 * Shows the shop web page and exposes login, payment and sharing to its scripts.
 * Activities that contain this fragment must implement the
 * {@link ShopFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ShopFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShopFragment extends ToolBarFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * isShopUrl takes this URL's host as the only host that may load inside the WebView.
     */
    private final String serverUrl = Constants.WX_URL + "app/index.php?i=4&c=entry&m=ewei_shopv2&do=mobile";
    private String mParam1;
    private String mParam2;

    WebViewProgressBar webViewProgressBar;
    WebSettings mWebSettings;
    TextView loading;
    TextView beginLoading;
    TextView endLoading;
    TextView mtitle;
    Handler handler;

    private OnFragmentInteractionListener mListener;
    private MainActivity fatherActivity;

    WebView mWebview;

    public ShopFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ShopFragment.
     */
    public static ShopFragment newInstance() {
        // This overload sets no arguments, so mParam1 and mParam2 stay null in onCreate.
        ShopFragment fragment = new ShopFragment();
        return fragment;
    }

    public static ShopFragment newInstance(String param1, String param2) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public void reLoad() {
        // mWebview is null before onCreateView and after onDetach, so a call at those times is
        // ignored.
        if (mWebview != null) {
            mWebview.loadUrl(serverUrl);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress indicator is hidden whether the login request completes or fails, so a
        // failed request never leaves it showing.
        showProgress();
        APIFactory.getApiWxInstance().userLogin("demo_user")
                .compose(RxHelper.handleJsonResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The login result is only logged here and is not stored.
                        Log.i("wxinfo",jsonObject.toString());
                    }
                });
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        mWebview = (WebView) view.findViewById(R.id.webView1);
        // A view made again while attached takes the progress bar from the earlier page.
        if (webViewProgressBar.getParent() != null) {
            ((ViewGroup) webViewProgressBar.getParent()).removeView(webViewProgressBar);
        }
        // The bar is added as a child of the WebView, so it sits over the page content.
        mWebview.addView(webViewProgressBar);
        mWebSettings = mWebview.getSettings();
        String userAgentString = mWebSettings.getUserAgentString();
        // The suffix is added to the default user agent, which lets the page detect that it runs
        // inside this app.
        mWebSettings.setUserAgentString(userAgentString + " android CK 2.0");
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自适应屏幕，两者合用
        mWebSettings.setSupportZoom(false);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);


        mWebview.loadUrl(serverUrl);
        // Scripts on the page call the @JavascriptInterface methods below through the global name
        // androidscript.
        mWebview.addJavascriptInterface(this, "androidscript");

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never handles a link itself. Shop
                // links are reloaded in place, and anything else (for example "tel:123") is handed
                // to the system.
                if (isShopUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // When no app can open the link, the error is logged and the tap has no
                        // effect.
                        Log.w("ShopFragment", "No activity for " + url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is filled, then hidden 200 ms later so the full bar is briefly
                // visible. Any lower value makes the bar visible again.
                if (newProgress == 100) {
                    webViewProgressBar.setProgress(100);
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            webViewProgressBar.setVisibility(View.GONE);
                        }
                    }, 200);
                } else {
                    if (webViewProgressBar.getVisibility() == View.GONE)
                        webViewProgressBar.setVisibility(View.VISIBLE);
                }
                // The shown progress never drops below 10. For example, a report of 5 shows 10 and
                // a report of 40 shows 40.
                if (newProgress >= 10)
                    webViewProgressBar.setProgress(newProgress);
                else
                    webViewProgressBar.setProgress(10);
            }

            public void onReceivedTitle(WebView view, String title) {
            }
        });
        mWebview.setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {//动作为按下按钮时
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                // Back is consumed only when the WebView has history. Otherwise
                                // false is returned, so the activity handles back as usual.
                                if (mWebview.canGoBack()) {
                                    mWebview.goBack();
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                }
        );
        return view;
    }

    private boolean isShopUrl(String url) {
        // A null URL, a non-http(s) scheme, or a URL with no host (such as "mailto:x") returns
        // false. Scheme and host are compared without regard to case.
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String shopHost = Uri.parse(serverUrl).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(shopHost);
    }

    public void onButtonPressed(Uri uri) {
        // mListener is null after onDetach, so calls made then are dropped.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity. This cast runs before the listener check, so any other
        // host fails here.
        fatherActivity = (MainActivity) context;
        // The progress bar is created per attach and starts hidden. onProgressChanged shows it
        // while a page loads.
        webViewProgressBar = new WebViewProgressBar(context);
        webViewProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webViewProgressBar.setVisibility(View.GONE);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // Share callbacks post to this handler so that progress and toast changes run on the main
        // thread.
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        if (mWebview != null) {
            // The page is blanked and its history cleared before the view is removed and
            // destroyed. The field is then set to null, which turns reLoad into a no-op.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
    }

    @JavascriptInterface
    public String getUser() {
        // Gson serializes a null user as the string "null".
        User user = AppHolder.getInstance().user;
        return new Gson().toJson(user);
    }

    @JavascriptInterface
    public boolean isLogin() {
        return LoginUtil.isLogin();
    }

    @JavascriptInterface
    public void needLogin() {
        // The page calls this to open registration when it needs a signed-in user.
        startActivity(Register1Activity.class);
    }

    @JavascriptInterface
    public void wxPay(String payInfo) {
        // payInfo is a JSON order from the page. Each field is copied into a WeChat PayReq, with
        // the numeric timestamp turned into a string. The activity is passed both as the context
        // and as the result callback.
        Pay pay = new Gson().fromJson(payInfo, Pay.class);
        PayUtil.initWx(pay.getAppid());
        PayReq payReq = new PayReq();

        payReq.appId = pay.getAppid();
        payReq.partnerId = pay.getPartnerid();
        payReq.prepayId = pay.getPrepayid();
        payReq.packageValue = pay.getPackagestr();
        payReq.nonceStr = pay.getNoncestr();
        payReq.timeStamp = String.valueOf(pay.getTimestamp());
        payReq.sign = pay.getSign();
        PayUtil.wxPay(fatherActivity, payReq, fatherActivity);
    }

    @JavascriptInterface
    public void alipayPay(String string) {
        Pay pay = new Gson().fromJson(string, Pay.class);
        // Alipay needs only the signed order string from the JSON. The activity receives the
        // result.
        PayUtil.pay(fatherActivity, PayType.ALI, pay.getSignUrl(), fatherActivity);
    }

    public void paySuccess(PayType payType) {
    }

    private void share(String platformName, Platform.ShareParams sp, Share share) {
        // WeChat targets share a web page link. QQ and QZone also take the title and site links.
        // For any other platform name, no fields are set before sharing.
        if ("Wechat".equals(platformName) || "WechatMoments".equals(platformName)) {
            sp.setTitle(share.getTitle());//此处是分享的标题

            sp.setText(share.getDesc());//此处是分享的内容

            sp.setImageUrl(share.getPic());//此处是分享的图片

            sp.setUrl(share.getLinkurl());//此处加入要分享网络地址

            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        if ("QZone".equals(platformName)||"QQ".equals(platformName)) {
            sp.setTitle(share.getTitle());//此处是分享的标题

            sp.setTitleUrl(share.getLinkurl());//此处是标题的链接

            sp.setSite(share.getTitle());//此处是网页的标题

            sp.setSiteUrl(share.getLinkurl());//此处是网页的链接

            sp.setText(share.getDesc()); //此处是分享的内容

            sp.setImageUrl(share.getPic());//此处是分享的图片
        }
        Platform qz = ShareSDK.getPlatform(platformName);
        // Every outcome (error, complete or cancel) posts hideProgress to the main thread. This
        // matches the showProgress call made just before share. On error, a toast also names the
        // platform that failed.
        qz.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform failedPlatform, int action, Throwable throwable) {
                throwable.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        Toast.makeText(fatherActivity, failedPlatform.getName() +
                                getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            public void onComplete(Platform completedPlatform, int action, HashMap result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });

            }

            public void onCancel(Platform cancelledPlatform, int action) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
            }

        });
        // 执行图文分享
        showProgress();
        qz.share(sp);
    }

    @JavascriptInterface
    public void shareFriend(String string){
        Share shareFriend = new Gson().fromJson(string,Share.class);
        // This always shares to WeChat Moments, using the JSON the page sends.
        share(WechatMoments.NAME,new Platform.ShareParams(),shareFriend);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
