/*
 * Runs the app's home screen: a bottom-navigation host for the map, shop and personal tabs, with
 * overlay panels for a tapped bike, a parking spot, a live reservation and a live ride. Startup
 * asks the server for a reservation, falls back to an active ride, and finally to nearby bikes. An
 * Unlock event switches to ride mode and starts a 31-second poll, and a Lock event takes ride mode
 * down. Bluetooth lock work goes to BtLoadingActivity under request code 0, and onActivityResult
 * chooses the server call that follows. State is shared through isReserve, isUseBike, the two
 * reservation objects and preference keys such as trip_id, bm, dev_no and useImei.
 */
package com.pelverio.app.ui.main;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.MaskView;
import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Bike;
import com.pelverio.app.model.bean.ConfigInfo;
import com.pelverio.app.model.bean.ReserveBike;
import com.pelverio.app.model.bean.RouteSavePoi;
import com.pelverio.app.model.bean.Tabs;
import com.pelverio.app.model.bean.UseBikeMoney;
import com.pelverio.app.model.bean.UserReserve;
import com.pelverio.app.model.bean.UserUse;
import com.pelverio.app.model.bean.Version;
import com.pelverio.app.mvp.contract.MainContract;
import com.pelverio.app.mvp.model.MainModelImpl;
import com.pelverio.app.mvp.presenter.MainPresenterImpl;
import com.pelverio.app.support.dialog.HelpDialog;
import com.pelverio.app.support.dialog.HelpViewPagerDialog;
import com.pelverio.app.support.widget.SimpleTabsScrollView;
import com.pelverio.app.ui.component.GuidePopup;
import com.pelverio.app.ui.cycling.CyclingResultActivity;
import com.pelverio.app.ui.register.Register1Activity;
import com.pelverio.app.ui.register.Register2Activity;
import com.pelverio.app.ui.register.Register3Activity;
import com.pelverio.app.ui.search.SearchActivity;
import com.pelverio.app.ui.unlock.BtLoadingActivity;
import com.pelverio.app.ui.unlock.ScanUnlockActivity;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.app.ui.user.UserCenterNotLoginActivity;
import com.pelverio.app.ui.user.info.MoneyRechargeActivity;
import com.pelverio.app.ui.user.info.UserMessageActivity;
import com.pelverio.app.ui.user.info.WalletRechargeActivity;
import com.pelverio.app.ui.web.TabWebActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.CoordChanger;
import com.pelverio.app.util.FormatUtil;
import com.pelverio.app.util.JsonHelper;
import com.pelverio.app.util.LoginUtil;
import com.pelverio.app.util.MyBitmapUtil;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;
import com.pelverio.arad.utils.UIUtils;
import com.pelverio.l2_pay.PayResultCallBack;
import com.pelverio.l2_pay.PayType;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Implements MainContract.View so the presenter can push nearby bikes, config and login-state
 * changes, and PayResultCallBack so payment outcomes land here. mPresenter, used throughout, comes
 * from the base class selected by the generic arguments.
 */
public class MainActivity extends ToolBarActivity<MainPresenterImpl, MainModelImpl>
                            implements  MapFragment.OnFragmentInteractionListener,
                                        ShopFragment.OnFragmentInteractionListener,
                                        MineFragment.OnFragmentInteractionListener,
                                        MainContract.View,PayResultCallBack{

    /**
     * Support fragment manager used by every tab transaction; onCreate assigns it before the first
     * add, and hideAllFragment and the navigation listener depend on it being set.
     */
    FragmentManager fm;
    /**
     * Tab fragments stay null until they are first added or restored by tag. After that each one
     * is only shown or hidden and never added again, so each tag holds at most one instance.
     */
    MapFragment mapFragment;
    ShopFragment shopFragment;
    MineFragment mineFragment;
    /**
     * Bound to this activity and used only by setCamera to ask for the camera permission before
     * scanning.
     */
    RxPermissions mRxPermissions;
    Guide guide;

    @BindView(R.id.nav_view) BottomNavigationView bottomNavigationView;
    @BindView(R.id.rl_main_scan) RelativeLayout btnScan;
    @BindView(R.id.btn_location) ImageView btnLocation;
    @BindView(R.id.btn_help) ImageView btnHelp;
    @BindView(R.id.btn_location_use) ImageView btnLocationUse;
    @BindView(R.id.btn_help_use) ImageView btnHelpUse;
    /**
     * Visible only while the map tab is active: hideAllFragment hides it on every switch, and only
     * the map case of the navigation listener shows it again.
     */
    @BindView(R.id.linearLayout) LinearLayout linearLayout;
    /**
     * Filled asynchronously by httpSetTabsList; each tab opens its URL in TabWebActivity.
     */
    @BindView(R.id.tabs) SimpleTabsScrollView simpleTabs;
    /**
     * The help entry and the return-reminder entry are mutually exclusive; topHelpButtonAnim shows
     * exactly one of them, depending on login state.
     */
    @BindView(R.id.rl_main_help) RelativeLayout tvMainHelp;
    @BindView(R.id.rl_main_tixing) RelativeLayout tvMainTixing;
    /**
     * Label depends on the user's register_step: step 3 gets the reserve/ride text, any other step
     * gets the sign-up prompt.
     */
    @BindView(R.id.btn_main_bike_reserve) Button btnMainBikeReserve;



    /**
     * Top panels for a tapped bike, and for a parking spot further down, slide in from above; the
     * ride panel llMainUse slides in from below. Each one is driven by a show/hide pair of
     * methods.
     */
    @BindView(R.id.ll_bicycle_info) LinearLayout mLlBicycleInfo;
    @BindView(R.id.tv_main_bike_reserve) TextView tvMainBikeReserve;
    @BindView(R.id.tv_main_bike_money) TextView tvMainBikeMoney;
    @BindView(R.id.tv_main_bike_distance) TextView tvMainBikeDistance;
    @BindView(R.id.tv_main_bike_time) TextView tvMainBikeTime;

    @BindView(R.id.ll_park_info) LinearLayout llParkInfo;
    @BindView(R.id.tv_main_park_distance) TextView tvMainParkDistance;
    @BindView(R.id.tv_main_park_time) TextView tvMainParkTime;

    @BindView(R.id.ll_main_reserve) LinearLayout llMainReserve;
    @BindView(R.id.tv_main_reserve_imei) TextView tvMainReserveImei;
    @BindView(R.id.tv_main_reserve_poi) TextView tvMainReservePoi;
    @BindView(R.id.tv_main_reserve_time) TextView tvMainReserveTime;

    @BindView(R.id.ll_main_use) LinearLayout llMainUse;
    @BindView(R.id.tv_main_use_imei) TextView tvMainUseImei;
    @BindView(R.id.tv_main_use_time_h) TextView tvMainUseTimeH;
    @BindView(R.id.tv_main_use_time_h_text) TextView tvMainUseTimeHTxt;
    @BindView(R.id.tv_main_use_time_m) TextView tvMainUseTimeM;
    @BindView(R.id.tv_main_use_money) TextView tvMainUseMoney;
    @BindView(R.id.tv_main_use_distance) TextView tvMainUseDistance;
    @BindView(R.id.tv_main_use_fire) TextView tvMainUseFire;
    @BindView(R.id.rl_main_mileage_battery) RelativeLayout rlMainMileageBattery;
    @BindView(R.id.ll_main_tmp) LinearLayout llMainTmp;
    /**
     * Lock button for ending a ride; onClick disables it while the canClose request runs, and that
     * request's completion or error enables it again.
     */
    @BindView(R.id.rl_main_lock) RelativeLayout rlMainLock;
    @BindView(R.id.tv_main_lock_tmp) TextView tvMainLockTmp;
    @BindView(R.id.tv_main_open_tmp) TextView tvMainOpenTmp;
    @BindView(R.id.tv_main_mileage) TextView tvMainMileage;
    @BindView(R.id.tv_main_battery) TextView tvMainBattery;
    @BindView(R.id.txt_bicycle_address) TextView txtBicycleAddress;
    @BindView(R.id.txt_park_address) TextView tvParkAddress;
    @BindView(R.id.map_container) FrameLayout mMapContainer;
    @BindView(R.id.iv_ad) ImageView mIvAd;


    /**
     * Reservation countdown built by reserveTimer. It is cancelled on unlock, on reservation
     * cancel, on sign-out and in onDestroy, so its onFinish never fires after those.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Seconds left on the reservation, derived from endTime minus the current clock just before
     * reserveTimer runs.
     */
    private int reserveCurrTime;
    /**
     * Reservation expiry from the server in epoch seconds; because the field is a long, endTime *
     * 1000 is computed in long arithmetic and cannot wrap an int.
     */
    private long endTime;

    /**
     * URL of the return-reminder web page, built on Constants.WX_URL and opened by the
     * rl_main_tixing entry.
     */
    private final String TX_URL = Constants.WX_URL + "app/index.php?i=4&c=site&a=site&do=detail&id=1";


    /**
     * True while the reservation panel is active. httpReserve and httpUserReserve set it; cancel,
     * unlock and sign-out clear it. Sign-out uses it to decide whether to tear down the UI.
     */
    boolean isReserve = false;
    /**
     * Set by UserUnlockEsc and never cleared here; once set, every later SuccessUnlock event
     * re-posts Unlock.
     */
    boolean isEsc = false;

    /**
     * Double-back-to-exit window in milliseconds; a second back press within this time of the
     * first closes the app.
     */
    private long waitTime = 2000;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
     * always outside the window and only shows the toast.
     */
    private long touchTime = 0;
    /**
     * Index of the visible tab: 0 map, 1 shop, 2 mine. Only the navigation listener writes it.
     */
    private int currentNavtab = 0;

    /**
     * mUserReserve holds a reservation found on the server at startup or login, and mReserveBike
     * one made in this session. Every cancel path prefers mReserveBike's id when both are set.
     */
    UserReserve mUserReserve;
    ReserveBike mReserveBike;

    /**
     * Ride-status poll created by timerForUse; lockedEvents, sign-out, a ride-less httpUserUse
     * answer and onDestroy cancel it.
     */
    private Timer mTimer;

    /**
     * Static, so it is shared by all instances of this activity and other classes can read it
     * through getIsUseBike without holding the activity.
     */
    static boolean isUseBike;
    /**
     * Unlock coordinates parsed from preferences in lockedEvents to centre the post-ride ad query.
     */
    private double unlock_lat;
    private double unlock_lng;

    public static boolean getIsUseBike() {
        return isUseBike;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come before the calls below because their callbacks write to bound views,
        // for example simpleTabs in httpSetTabsList and the panels in httpUserReserve.
        ButterKnife.bind(this);
        mRxPermissions = new RxPermissions(this);
        // Shows a prompt only when the GPS provider is off; the version check and tab fetch that
        // follow run at the same time, without waiting for it.
        openGPS();
        httpCheckVersion();
        httpSetTabsList();
        fm = getSupportFragmentManager();
        // The map fragment is added under the tag "map" before the navigation listener exists, so
        // the first tab is already showing. A recreated activity takes back the fragments the
        // manager restored instead of adding them again.
        mapFragment = (MapFragment) fm.findFragmentByTag("map");
        shopFragment = (ShopFragment) fm.findFragmentByTag("shop");
        mineFragment = (MineFragment) fm.findFragmentByTag("mine");
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm.beginTransaction().add(R.id.map_container, mapFragment, "map").commit();
        }


        // Each case hides every tab in one transaction, then adds the chosen fragment on its first
        // visit or shows it later on. The map goes into map_container; shop and mine share
        // mainframe.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Log.d("123", "onNavigationItemSelected is click: ");
                switch (item.getItemId()) {
                    case R.id.item_bottom_1:
                        currentNavtab = 0;
                        hideAllFragment();
                        linearLayout.setVisibility(View.VISIBLE);
                        if (mapFragment == null) {
                            mapFragment = MapFragment.newInstance();
                            fm.beginTransaction().add(R.id.map_container, mapFragment, "map").commit();
                        } else {
                            // Showing the existing map fragment keeps its markers and camera,
                            // which a fresh instance would lose.
                            fm.beginTransaction().show(mapFragment).commit();
                        }
                        break;
                    case R.id.item_bottom_2:
                        hideAllFragment();
                        if (shopFragment == null) {
                            shopFragment = ShopFragment.newInstance("arg1", "arg2");
                            fm.beginTransaction().add(R.id.mainframe, shopFragment, "shop").commit();
                        } else {
                            fm.beginTransaction().show(shopFragment).commit();
                        }
                        currentNavtab = 1;
                        break;
                    case R.id.item_bottom_3:
                        // The "mine" tab needs a logged-in user; otherwise open registration.
                        if (LoginUtil.isLogin()) {
                            hideAllFragment();
                            currentNavtab = 2;
                            if (mineFragment == null) {
                                mineFragment = MineFragment.newInstance("my1", "my2");
                                fm.beginTransaction().add(R.id.mainframe, mineFragment, "mine").commit();
                            } else {
                                fm.beginTransaction().show(mineFragment).commit();
                            }
                        } else {
                            MessageUtils.showShortToast(MainActivity.this, R.string.denglu);
                            startActivity(Register1Activity.class);
                            // Returning false keeps the previously selected item highlighted,
                            // because the navigation view selects an item only when the listener
                            // returns true.
                            return false;
                        }
                        break;
                }
                return true;
            }
        });


        // With a saved login, state is restored from the server: the reservation lookup falls back
        // to the ride lookup on error, and the ride lookup falls back to loading nearby bikes.
        if (LoginUtil.isLogin()) {
            httpUserReserve();
            topHelpButtonAnim(true);
            // Reads the cached user from AppHolder, so that user must be set whenever LoginUtil
            // reports a login.
            if (AppHolder.getInstance().user.getRegister_step() == 3) {
                btnMainBikeReserve.setText(R.string.re2ri);
            } else {
                btnMainBikeReserve.setText(R.string.sign_to_ride);
            }
        } else {
            topHelpButtonAnim(false);
        }

        // Registered last and unregistered in onDestroy; every subscriber below runs on the main
        // thread, so it can touch views directly.
        Arad.bus.register(this);

    }

    /**
     * Builds a full-screen mask for the guide overlay: black at fill alpha 25, all padding zero,
     * and the target not overlaid. The caller attaches it; this method only returns it.
     */
    public MaskView onCreateComponentView(Activity activity) {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        MaskView maskView = new MaskView(activity);
        maskView.setFullingAlpha(25);
        maskView.setFullingColor(activity.getResources().getColor(android.R.color.black));
        maskView.setPadding(0);
        maskView.setPaddingLeft(0);
        maskView.setPaddingTop(0);
        maskView.setPaddingRight(0);
        maskView.setPaddingBottom(0);
        maskView.setOverlayTarget(false);
        return maskView;
    }



    /**
     * Hides every non-null tab fragment in a single transaction, so there is one commit per
     * switch. It also hides linearLayout, which callers going back to the map must show again.
     */
    public void hideAllFragment() {
        linearLayout.setVisibility(View.GONE);
        FragmentTransaction transaction = fm.beginTransaction();
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

        if (mapFragment != null) {
            transaction.hide(mapFragment);
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the field is null the map fragment is created again under the "map" tag; fm is
        // fetched again here so the transaction uses this activity's manager.
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm = getSupportFragmentManager();
            fm.beginTransaction().add(R.id.map_container, mapFragment, "map").commit();
        } else {
            fm.beginTransaction().show(mapFragment);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        fm.beginTransaction().hide(mapFragment);
    }

    @Override
    protected void onDestroy() {
        // AppHolder.reset clears the shared app state held for this session. Both timers are
        // cancelled so that neither a countdown tick nor a poll touches views after destruction.
        super.onDestroy();
        AppHolder.getInstance().reset();
        Arad.bus.unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

        // Dropping the reference lets onResume's null check add a new map fragment if this field
        // is read again.
        if(mapFragment != null) {
            mapFragment = null;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * requestEach emits one Permission result for the camera. A grant opens the scanner with key
     * 0; a denial, with or without the rationale flag, shows the same toast and nothing else.
     */
    private void setCamera() {
        mRxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Action1<Permission>() {
                               @Override
                               public void call(Permission permission) {
                                   if (permission.granted) {
                                       Bundle bundle = new Bundle();
                                       bundle.putInt("key", 0);
                                       startActivity(ScanUnlockActivity.class, bundle);
                                   } else if (permission.shouldShowRequestPermissionRationale) {
                                       MessageUtils.showShortToast(MainActivity.this,
                                               R.string.cameraPermission);
                                   } else {
                                       MessageUtils.showShortToast(MainActivity.this,
                                               R.string.cameraPermission);
                                   }
                               }
                           }
                );
    }

    /**
     * The panel is made visible before its height is read. A view that was never laid out reports
     * 0, so on a first show only the fade plays. The slide runs from -height to 0 together with
     * the fade over 300 ms.
     */
    protected void showBicycleInfo() {
        mLlBicycleInfo.setVisibility(View.VISIBLE);
        int height = mLlBicycleInfo.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlBicycleInfo, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mLlBicycleInfo, View.TRANSLATION_Y, -height, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        set.setDuration(300).start();
    }

    /**
     * Runs only while the panel's top is at or below the parent's top. The panel stays VISIBLE,
     * ending transparent and shifted up by its height. Example: top 0 and height 200 give y = -200
     * afterwards, so a second hide is skipped until show resets the translation.
     */
    protected void hideBicycleInfo() {
        float y = mLlBicycleInfo.getY();
        if (y >= 0) {
            int height = mLlBicycleInfo.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(mLlBicycleInfo, View.ALPHA, 1.0f, 0.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mLlBicycleInfo, View.TRANSLATION_Y, 0.0f, -height);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator, animator2);
            set.setDuration(300).start();
        }
    }


    /**
     * Same slide-and-fade as showBicycleInfo, applied to the parking panel.
     */
    protected void showParkInfo() {

        llParkInfo.setVisibility(View.VISIBLE);
        int height = llParkInfo.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(llParkInfo, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(llParkInfo, View.TRANSLATION_Y, -height, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        set.setDuration(300).start();
    }

    /**
     * Same guard as hideBicycleInfo: once slid up by its own height, the parking panel reports a
     * negative y and is not animated again.
     */
    protected void hideParkInfo() {
        float y = llParkInfo.getY();
        if (y >= 0) {
            int height = llParkInfo.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(llParkInfo, View.ALPHA, 1.0f, 0.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(llParkInfo, View.TRANSLATION_Y, 0.0f, -height);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator, animator2);
            set.setDuration(300).start();
        }
    }


    /**
     * Slide-and-fade in for the reservation panel, which holds the bike number and countdown text.
     */
    protected void showBicycleReserve() {

        llMainReserve.setVisibility(View.VISIBLE);
        int height = llMainReserve.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(llMainReserve, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(llMainReserve, View.TRANSLATION_Y, -height, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        set.setDuration(300).start();
    }

    /**
     * Guarded hide for the reservation panel; called on cancel, unlock and sign-out, and a no-op
     * when already hidden upward.
     */
    protected void hideBicycleReserve() {
        float y = llMainReserve.getY();
        if (y >= 0) {

            int height = llMainReserve.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(llMainReserve, View.ALPHA, 1.0f, 0.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(llMainReserve, View.TRANSLATION_Y, 0.0f, -height);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator, animator2);
            set.setDuration(300).start();
        }
    }

    /**
     * Swaps the location and help buttons for their ride-mode variants, shows the temp lock row
     * and battery block, and then raises the panel from +height to 0, since it is anchored at the
     * bottom.
     */
    protected void showBicycleUse() {

        llMainUse.setVisibility(View.VISIBLE);
        llMainTmp.setVisibility(View.VISIBLE);
        rlMainMileageBattery.setVisibility(View.VISIBLE);
        btnLocation.setVisibility(View.GONE);
        btnHelp.setVisibility(View.GONE);
        btnLocationUse.setVisibility(View.VISIBLE);
        btnHelpUse.setVisibility(View.VISIBLE);


        int height = llMainUse.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(llMainUse, View.ALPHA, 0.0f, 1.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(llMainUse, View.TRANSLATION_Y, height, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        set.setDuration(300).start();
    }

    /**
     * Moves the panel down by its height, so its y stays non-negative and the guard passes on
     * every call. Example: top 1500 and height 300 end at y 1800, and a second call animates
     * again. The ride-mode buttons revert before the animation.
     */
    protected void hideBicycleUse() {

        float y = llMainUse.getY();
        if (y >= 0) {
            btnLocation.setVisibility(View.VISIBLE);
            btnHelp.setVisibility(View.VISIBLE);
            btnLocationUse.setVisibility(View.GONE);
            llMainTmp.setVisibility(View.GONE);
            rlMainMileageBattery.setVisibility(View.GONE);
            btnHelpUse.setVisibility(View.GONE);
            int height = llMainUse.getHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(llMainUse, View.ALPHA, 1.0f, 0.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(llMainUse, View.TRANSLATION_Y, 0.0f, height);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator, animator2);
            set.setDuration(300).start();
        }
    }

    /**
     * Removes any fragment already tagged "dialog" in a back-stack transaction before showing a
     * new HelpDialog under that tag, so at most one help dialog is showing.
     */
    private void showHelpDialog(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
        HelpDialog helpDialog = new HelpDialog();
        helpDialog.show(manager, "dialog");
    }


    /**
     * Same replace-then-show pattern under the "pageDialog" tag, for the paged help shown to users
     * who are not logged in.
     */
    private void showHelpPageDialog(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("pageDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
        HelpViewPagerDialog helpDialog = new HelpViewPagerDialog();
        helpDialog.show(manager, "pageDialog");
    }


    /**
     * Polls every 31 s, starting at once. TimerTask runs on the Timer's own thread, so the work is
     * posted to the UI thread before views are touched. A poll already running is stopped first.
     */
    private void timerForUse() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(task);
            }
        }, 0, 1000 * 31);
    }


    /**
     * Runs on the UI thread via runOnUiThread. It issues a refresh-only httpUserUse(true) and
     * skips it while the trip_id preference is empty.
     */
    private Runnable task = new Runnable() {
        public void run() {
            if (!TextUtils.isEmpty(Arad.preferences.getString("trip_id"))) {
                httpUserUse(true);
            }
        }
    };

    /**
     * Counts down reserveCurrTime seconds with 1 s ticks. Example: an expiry 900 s away gives
     * 900000 ms and 900 ticks. onTick formats the whole seconds left; onFinish cancels on the
     * server. A non-positive duration makes CountDownTimer call onFinish immediately.
     */
    private void reserveTimer() {

        mCountDownTimer = new CountDownTimer(reserveCurrTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvMainReserveTime.setText(FormatUtil.formatDate2MS((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // The map fragment's isFirstClick flag is reset before the server call, so the
                // map's click state is restored even if the cancel request fails.
                mapFragment.isFirstClick = true;
                tvMainReserveTime.setText("");
                if (mReserveBike != null) {
                    // mReserveBike is checked first, so a reservation made in this session wins
                    // over one restored from the server.
                    httpCancleReserve(mReserveBike.getId());
                } else if (mUserReserve != null) {
                    httpCancleReserve(mUserReserve.getId());
                }
                MessageUtils.showLongToast(MainActivity.this, R.string.rechaoshi);
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Clears the old markers, then builds two parallel lists, so element i of points is the
     * position of element i of objects. An empty list leaves the map with no bike markers.
     */
    @Override
    public void showAroundBike(List<Bike> bikes) {
        clearAroundBike();
        List<LatLng> points = new ArrayList<>();
        List<Object> objects = new ArrayList<>();
        for (Bike bike : bikes) {
            LatLng point = new LatLng(bike.getLatitude(), bike.getLongitude());
            points.add(point);
            objects.add(bike);
        }
        // Positions use latitude then longitude, as the bike bean reports them, with no coordinate
        // conversion here.
        mapFragment.addMarkers(points, objects);
    }

    @Override
    public void clearAroundBike() {
        mapFragment.clearAllMarkers();
    }

    /**
     * Composes the hold-time text from two string resources around the server's unlock_expire
     * value, and shows the car amount as given. It saves the popup picture and link to preferences
     * for later reads, then shows a guide popup that neither outside taps nor back can dismiss.
     */
    @Override
    public void setConfig(ConfigInfo configInfo) {
        tvMainBikeReserve.setText(getResources().getString(R.string.baoliuqian) + configInfo.getUnlock_expire() + getResources().getString(R.string.baoliuhou));
        tvMainBikeMoney.setText(configInfo.getCar_amount());
        Arad.preferences.putString("popupPic", configInfo.getPopupPic())
                        .putString("popupPicUrl", configInfo.getPopupPicUrl())
                        .flush();
        GuidePopup popup = new GuidePopup(getApplicationContext());
        popup.setPopupFadeEnable(true)
             .setOutSideDismiss(false)
            .setBackPressEnable(false)
            .showPopupWindow();

    }


    /**
     * Logged in: the help entry is hidden, the reminder entry is shown and the reserve label
     * follows register_step. Logged out: only the two entries swap, and the button label is left
     * as it was.
     */
    @Override
    public void topHelpButtonAnim(boolean isLogin) {
        if (isLogin) {
            tvMainHelp.setVisibility(View.GONE);
            tvMainTixing.setVisibility(View.VISIBLE);
            if (AppHolder.getInstance().user.getRegister_step() == 3) {
                btnMainBikeReserve.setText(R.string.re2ri);
            } else {
                btnMainBikeReserve.setText(R.string.sign_to_ride);
            }
        } else {
            tvMainHelp.setVisibility(View.VISIBLE);
            tvMainTixing.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 serves the search screen and the bluetooth lock screen; 10 is the GPS settings screen.
        if (requestCode == 0) {
            // Result 2 comes from the search screen; data must carry lat and lon extras. The
            // camera animates to that point at zoom 18 and reports back to the map fragment as the
            // callback.
            if (resultCode == 2) {
                double Y = data.getExtras().getDouble("lat");
                double X = data.getExtras().getDouble("lon");
                LatLng point = new LatLng(Y, X);
                mapFragment.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(point, 18.0f), mapFragment);
            }

            // Bluetooth lock succeeded: the consumption request writes the trip preferences and
            // then posts Lock, which runs lockedEvents.
            if (resultCode == Constants.LOCK_OK) {
                MessageUtils.showShortToast(this, getString(R.string.bt_lock_success));
                httpGetComsumeData();

            }
            if (resultCode == Constants.LOCK_FAIL) {
                MessageUtils.showShortToast(this, getString(R.string.bt_lock_fail));
            }
            if (resultCode == Constants.LOCK_FAIL2) {
                MessageUtils.showShortToast(this, getString(R.string.bt_lock_fail2));
            }

            // Local temp lock succeeded over Bluetooth; the server is then told through
            // httpTempLock, which needs a current location.
            if (resultCode == Constants.TEMP_LOCK_OK) {
                httpTempLock();
            }

            if (resultCode == Constants.TEMP_LOCK_FAIL) {
                MessageUtils.showShortToast(this, getString(R.string.bt_lock_fail));
            }
            // Local temp unlock succeeded; httpTempUnlock reports it using the useImei preference.
            if (resultCode == Constants.TEMP_UNLOCK_OK) {
                httpTempUnlock();
            }
            if (resultCode == Constants.TEMP_UNLOCK_FAIL) {
                MessageUtils.showShortToast(this, getString(R.string.bt_unlock_fail));
            }
        } else if (requestCode == 10) {
            // Any return from the GPS settings screen clears the map fragment's mFirstFix flag,
            // whatever the result code.
            mapFragment.mFirstFix = false;
        }
    }


    /**
     * One handler serves all listed views and dispatches on the view id; ids that match no case do
     * nothing.
     */
    @OnClick({R.id.btn_location, R.id.btn_help, R.id.btn_location_use, R.id.btn_help_use,
            R.id.tv_main_open_tmp, R.id.tv_main_lock_tmp,
            R.id.tv_main_reserve_cancle, R.id.rl_main_lock, R.id.rl_main_scan,
            R.id.iv_main_toolbar_right, R.id.rl_main_help, R.id.iv_main_toolbar_left, R.id.iv_main_toolbar_message,
            R.id.btn_main_bike_reserve, R.id.iv_main_info_cancle, R.id.iv_main_info_cancle_park, R.id.rl_main_tixing
           })

    public void onClick(View view) {
        switch (view.getId()) {
            // The toolbar's left icon opens the user centre that matches the current login state.
            case R.id.iv_main_toolbar_left:

                if (LoginUtil.isLogin()) {
                    startActivity(UserCenterAlreadyLoginActivity.class);
                } else {
                    startActivity(UserCenterNotLoginActivity.class);
                }


                break;
            // Messages need a login; without one the user is sent to the not-logged-in user centre
            // instead.
            case R.id.iv_main_toolbar_message:
                if (LoginUtil.isLogin()) {
                    startActivity(UserMessageActivity.class);
                } else {
                    startActivity(UserCenterNotLoginActivity.class);
                }
                break;
            case R.id.iv_main_toolbar_right:
                // Opens search for request 0 with key 0; a chosen place comes back as result code
                // 2 and moves the camera.
                Bundle bundle = new Bundle();
                bundle.putInt("key", 0);
                startActivityForResult(SearchActivity.class, bundle, 0);
                break;

            // This entry is only visible when logged out, so it always leads to the not-logged-in
            // user centre.
            case R.id.rl_main_help:
                startActivity(UserCenterNotLoginActivity.class);
                break;
            case R.id.rl_main_tixing:
                // Opens the return-reminder page in the in-app web screen with a fixed title.
                Intent intent = new Intent(this, TabWebActivity.class);
                intent.putExtra("web_title", "还车温馨提醒");
                intent.putExtra("web_url", TX_URL);
                startActivity(intent);

                break;
            case R.id.rl_main_lock:
                // The lock button stays disabled and greyed until the canClose request completes
                // or fails. Both paths restore it. Without a fix yet there is no place to lock at.
                if (MapFragment.mCurrentLocation == null) {
                    MessageUtils.showShortToast(this, R.string.nowangluo);
                    break;
                }
                rlMainLock.setClickable(false);
                rlMainLock.setBackgroundResource(R.drawable.darkred_btn_shape_selector_false);
                httpCanClose();
                break;
            case R.id.tv_main_open_tmp:

                // Temp unlock uses the lock MAC saved as "bm" by httpUserUse and command 1; its
                // outcome returns as TEMP_UNLOCK_OK or TEMP_UNLOCK_FAIL under request 0.
                Intent intent_t_unlock = new Intent(this, BtLoadingActivity.class);
                intent_t_unlock.putExtra("macAddr", Arad.preferences.getString("bm"));
                intent_t_unlock.putExtra("mTempOpen", true);
                intent_t_unlock.putExtra("whichcommand", 1);
                startActivityForResult(intent_t_unlock, 0);
                break;

            case R.id.tv_main_lock_tmp:

                // Temp lock sends command 3, the same as a full lock, but with the mTempLock flag.
                // That flag makes the result come back as TEMP_LOCK_OK or TEMP_LOCK_FAIL rather
                // than LOCK_OK.
                Intent intent_t_lock = new Intent(this, BtLoadingActivity.class);
                intent_t_lock.putExtra("macAddr", Arad.preferences.getString("bm"));
                intent_t_lock.putExtra("mTempLock", true);
                intent_t_lock.putExtra("whichcommand", 3);
                startActivityForResult(intent_t_lock, 0);
                break;


            case R.id.rl_main_scan:
                // Gate before scanning. Step 1 goes to Register2 and step 2 to Register3. Step 3
                // checks deposit, then balance, then asks for the camera. Any other step value
                // does nothing.
                if (LoginUtil.isLogin()) {
                    if (AppHolder.getInstance().user.getRegister_step() == 1) {
                        MessageUtils.showShortToast(this, R.string.xianzhuce);
                        startActivity(Register2Activity.class);
                    } else if (AppHolder.getInstance().user.getRegister_step() == 2) {
                        MessageUtils.showShortToast(this, R.string.xianzhuce);
                        startActivity(Register3Activity.class);
                    } else if (AppHolder.getInstance().user.getRegister_step() == 3) {

                        // Blocks only when both hold: no deposit paid and nodeposit equal to "0".
                        // Example: deposit_pay 0 with nodeposit "1" passes on to the balance
                        // check.
                        if(AppHolder.getInstance().user.getDeposit_pay() == 0
                                && AppHolder.getInstance().user.getNodeposit().equals("0")) {
                            MessageUtils.showShortToast(this, R.string.haimeiyajin);
                            startActivity(MoneyRechargeActivity.class);
                            break;
                        }
                        Log.i("RideCheck", "the info is " + AppHolder.getInstance().user.toString());
                        // The money string must parse as a number. Example: money "0.00" with
                        // freeride "0" leads to wallet recharge, while with freeride "1" the scan
                        // goes ahead.
                        if(Double.parseDouble(AppHolder.getInstance().user.getMoney()) <= 0 && AppHolder.getInstance().user.getFreeride().equals("0")) {
                            MessageUtils.showShortToast(this, R.string.hongjing);
                            startActivity(WalletRechargeActivity.class);
                            break;
                        }
                        setCamera();
                    }

                } else {
                    MessageUtils.showShortToast(this, R.string.denglu);
                    startActivity(Register1Activity.class);
                }

                break;

            // Both location buttons, normal and ride-mode, re-centre on the user and slide away
            // the top bike and parking panels.
            case R.id.btn_location:
                mapFragment.startLocation();
                hideBicycleInfo();
                hideParkInfo();
                break;

            case R.id.btn_location_use:
                mapFragment.startLocation();
                hideBicycleInfo();
                hideParkInfo();
                break;

            // Logged-in users get the single help dialog and others the paged introduction; the
            // ride-mode help button below behaves the same.
            case R.id.btn_help:
                if (LoginUtil.isLogin()) {
                    showHelpDialog(getSupportFragmentManager());
                } else {
                    showHelpPageDialog(getSupportFragmentManager());
                }
                break;

            case R.id.btn_help_use:
                if (LoginUtil.isLogin()) {
                    showHelpDialog(getSupportFragmentManager());
                } else {
                    showHelpPageDialog(getSupportFragmentManager());
                }

                break;

            case R.id.tv_main_reserve_cancle:

                // The map click state and the countdown text are reset at once, but the timer
                // itself is only cancelled in httpCancleReserve's onNext, after the server
                // confirms.
                mapFragment.isFirstClick = true;
                tvMainReserveTime.setText("");
                if (mReserveBike != null) {
                    httpCancleReserve(mReserveBike.getId());
                } else if (mUserReserve != null) {
                    httpCancleReserve(mUserReserve.getId());
                }
                break;
            case R.id.btn_main_bike_reserve:
                // Reserving needs a login and register_step 3. Unlike the scan path, it checks
                // only deposit_pay and a balance of zero or less, and does not consult nodeposit
                // or freeride.
                if (LoginUtil.isLogin()) {
                    if ((AppHolder.getInstance().user.getRegister_step() == 3)) {
                        if (AppHolder.getInstance().user.getDeposit_pay() == 0) {
                            MessageUtils.showShortToast(this, R.string.haimeiyajin);
                        } else  if (Double.parseDouble(AppHolder.getInstance().user.getMoney()) == 0
                                || Double.parseDouble(AppHolder.getInstance().user.getMoney()) < 0) {
                            MessageUtils.showShortToast(this, R.string.hongjing);
                        } else {
                            // Uses the bike the user last tapped on the map, held in
                            // mapFragment.mClickBike.
                            httpReserve(mapFragment.mClickBike.getImei());
                        }
                    } else if ((AppHolder.getInstance().user.getRegister_step() == 1)) {
                        MessageUtils.showShortToast(this, R.string.xianzhuce);
                        startActivity(Register2Activity.class);
                    } else if ((AppHolder.getInstance().user.getRegister_step() == 2)) {
                        MessageUtils.showShortToast(this, R.string.xianzhuce);
                        startActivity(Register3Activity.class);
                    }
                } else {
                    MessageUtils.showShortToast(this, R.string.denglu);
                    startActivity(Register1Activity.class);
                }
                break;
            case R.id.iv_main_info_cancle:
                // Closing either info panel replays a map click at the current location, and the
                // map fragment's handling of that click resets the selection.
                mapFragment.onMapClick(MapFragment.mCurrentLocation);
                break;
            case R.id.iv_main_info_cancle_park:
                mapFragment.onMapClick(MapFragment.mCurrentLocation);
                break;
        }
    }


    /**
     * After login the header switches to reminder mode, the presenter is told, and the server is
     * asked for a reservation, falling back to a ride.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.LoginEvent event) {
        topHelpButtonAnim(true);
        mPresenter.loginSuccess();
        httpUserReserve();
    }

    /**
     * The header reverts and the presenter logs out first; the teardown below depends on the flags
     * as they were before sign-out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.SignOutEvent event) {
        topHelpButtonAnim(false);
        mPresenter.loginOut();
        // Reservation and ride UI are torn down only if one of them was active. The local
        // countdown and the ride poll are stopped, but no cancel request is sent.
        if (isReserve || isUseBike) {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            isReserve = false;
            isUseBike = false;
            mReserveBike = null;
            mUserReserve = null;
            // Re-enables tapping bikes on the map, which httpReserve turned off while a
            // reservation was held.
            mapFragment.reserveIsClick = true;
            hideBicycleInfo();
            hideBicycleReserve();
            hideBicycleUse();
            mapFragment.clearLine();
            btnScan.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only records the flag; the effect happens on the next SuccessUnlock event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.UserUnlockEsc userUnlockEsc) {
        isEsc = true;
    }

    /**
     * Turns a later successful unlock into the normal Unlock flow, but only after UserUnlockEsc
     * has been seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.SuccessUnlock successUnlock) {
        if (isEsc) {
            MessageUtils.showShortToast(this, R.string.unlockok);
            Arad.bus.post(new EventModel.Unlock());
        }
    }

    /**
     * Modal alert carrying the event's title and text; back and outside taps are ignored, and only
     * the button closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.OutFenceEvent outFenceEvent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(outFenceEvent.title);
        builder.setMessage(outFenceEvent.msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.fence_alert_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Switches from reservation or idle into ride mode. The reservation countdown is cancelled so
     * its onFinish cannot cancel a reservation that has just turned into a ride.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.Unlock unlock) {

        isUseBike = true;
        isReserve = false;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }


        // The bike number is shown only when dev_no is non-empty; otherwise the panel keeps its
        // previous text.
        if (!TextUtils.isEmpty(Arad.preferences.getString("dev_no"))) {
            tvMainUseImei.setText(Arad.preferences.getString("dev_no"));
        }

        // Distance is reset before the ride request so the figures it fills start from 0 metres.
        mapFragment.mDistance = 0;

        // Fetches the ride, which shows its figures, stores trip_id and starts the poll.
        httpUserUse(false);

        btnScan.setVisibility(View.GONE);
        hideBicycleInfo();
        hideParkInfo();
        hideBicycleReserve();
        showBicycleUse();

        // The previous ride's saved route points and total distance are wiped, so the new ride's
        // track and total start empty.
        if (Arad.db.findAll(RouteSavePoi.class).size() != 0) {
            Arad.db.getLiteOrm().deleteAll(RouteSavePoi.class);
        }
        if (!TextUtils.equals(Arad.preferences.getString("tolDistance"), "0")) {
            Arad.preferences.putString("tolDistance", "0").flush();
        }
        // The route and bike selection from a reservation are cleared before unlockDrawLine starts
        // drawing the ride line.
        mapFragment.clearRoute();
        mapFragment.clearClickBike();
        mapFragment.unlockDrawLine();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.Lock lock) {
        // Every Lock event, including the one posted by httpGetComsumeData, ends in the same
        // teardown.
        lockedEvents();
    }



    /**
     * Returns the screen from ride mode to idle. It resets the ride figures to 0 and hides the
     * hour views, stops the poll, and reloads nearby bikes. It saves the final distance, clears
     * the per-ride device preferences, and queries ads around the unlock point.
     */
    private void lockedEvents() {
        isUseBike = false;
        mapFragment.reserveIsClick = true;
        hideBicycleUse();
        btnScan.setVisibility(View.VISIBLE);

        tvMainUseDistance.setText("0");
        tvMainUseTimeM.setText("0");
        tvMainUseTimeH.setText("0");
        tvMainUseTimeH.setVisibility(View.GONE);
        tvMainUseTimeHTxt.setVisibility(View.GONE);
        tvMainUseFire.setText("0");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mapFragment.clearLine();
        mPresenter.getAroundBike(mapFragment.mLng, mapFragment.mLat);

        // The cast truncates toward zero: a distance of 1234.9 is stored as "1234".
        int currentDist = (int) (mapFragment.mDistance);
        Arad.preferences.putString("tolDistance", String.valueOf(currentDist));
        // The empty dev_no, useImei and bm values end the link to the ridden bike, so later temp
        // lock or unlock intents carry no MAC until httpUserUse saves one again.
        Arad.preferences.putString("dev_no", "");
        Arad.preferences.putString("useImei", "");
        Arad.preferences.putString("bm", "");
        Arad.preferences.flush();

        // Needs unlock_lat and unlock_lng to be parseable numbers whenever trip_id is set;
        // httpGetComsumeData writes all three before posting Lock.
        if (!TextUtils.isEmpty(Arad.preferences.getString("trip_id"))) {

            unlock_lat  = Double.parseDouble(Arad.preferences.getString("unlock_lat"));
            unlock_lng  = Double.parseDouble(Arad.preferences.getString("unlock_lng"));

            LatLng latlng = new LatLng(unlock_lat, unlock_lng);
            // Stored coordinates are GPS; the map fragment converts them to map coordinates before
            // the ad query with type "1".
            LatLonPoint centerPoint = new LatLonPoint(mapFragment.changeGPS2AMAP(this, latlng).latitude
                    , mapFragment.changeGPS2AMAP(this, latlng).longitude);

            mapFragment.queryAds(centerPoint, "1");

        }


    }



    /**
     * Double back to exit: the first press stores its time and shows a hint. A second press less
     * than 2000 ms later logs out, finishes and ends the process. Example: presses at t and t +
     * 1500 exit; presses at t and t + 2500 only show the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - touchTime) >= waitTime) {
                    Toast.makeText(getApplicationContext(), R.string.againQuit, Toast.LENGTH_SHORT).show();
                    touchTime = currentTime;
                } else {
                    mPresenter.loginOut();
                    finish();
                    System.exit(0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Reserves the given bike. On success it records the reservation, shows only the reserved
     * bike, swaps the top panels and starts the countdown from the server's expiry.
     */
    public void httpReserve(String imei) {
        showProgress();
        APIFactory.getApiInstance().reserveBike(imei)
                .compose(RxHelper.<ReserveBike>handleResult())
                .subscribe(new Subscriber<ReserveBike>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(MainActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(ReserveBike reserveBike) {
                        tvMainReserveImei.setText(reserveBike.getNo());
                        isReserve = true;
                        mapFragment.reserveIsClick = false;
                        mReserveBike = reserveBike;
                        mapFragment.clearAllMarkers();
                        mapFragment.addClickBike();
                        hideBicycleInfo();
                        hideParkInfo();
                        showBicycleReserve();

                        endTime = reserveBike.getEtime();
                        long start_time = System.currentTimeMillis();
                        // Example: etime 1000900 with the clock at 1000000000 ms gives (1000900000
                        // - 1000000000) / 1000 = 900 seconds.
                        reserveCurrTime = (int) ((endTime * 1000 - start_time) / 1000);
                        reserveTimer();
                    }


                });
    }


    /**
     * onNext undoes the reservation state: it stops the countdown, clears the selected bike and
     * route, re-adds the centre marker and reloads nearby bikes. AradException messages are shown
     * as they are; other errors get a network hint.
     */
    public void httpCancleReserve(String reserve_id) {
        showProgress();
        APIFactory.getApiInstance().reserveCancle(reserve_id)
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                        MessageUtils.showShortToast(MainActivity.this, R.string.cancel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(MainActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(MainActivity.this, R.string.check_out_net);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        isReserve = false;
                        mapFragment.reserveIsClick = true;
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                        }
                        hideBicycleInfo();
                        hideParkInfo();
                        hideBicycleReserve();
                        mapFragment.clearClickBike();
                        mapFragment.clearRoute();
                        mapFragment.addCenter();
                        mPresenter.getAroundBike(mapFragment.mLng, mapFragment.mLat);
                    }


                });
    }


    /**
     * Looks up any reservation on the server. Failure is treated as having none and moves on to
     * the ride lookup, so startup ends in exactly one of reservation, ride or nearby bikes.
     */
    public void httpUserReserve() {
        APIFactory.getApiInstance().userReserve(null)
                .compose(RxHelper.<UserReserve>handleResult())
                .subscribe(new Subscriber<UserReserve>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        httpUserUse(false);
                    }

                    @Override
                    public void onNext(UserReserve userReserve) {
                        isReserve = true;
                        mUserReserve = userReserve;

                        // Tells other bus subscribers that a reservation exists, before the panel
                        // is filled in.
                        Arad.bus.post(new EventModel.HaveReverse());

                        showBicycleReserve();
                        tvMainReserveImei.setText(userReserve.getNo());

                        // The server's lat and lng strings must parse as doubles; they are
                        // converted from GPS to map coordinates for the ad query around the
                        // reserved bike.
                        LatLng latlng = new LatLng(Double.parseDouble(userReserve.getLat()), Double.parseDouble(userReserve.getLng()));
                        LatLonPoint centerPoint = new LatLonPoint(mapFragment.changeGPS2AMAP(MainActivity.this, latlng).latitude
                                , mapFragment.changeGPS2AMAP(MainActivity.this, latlng).longitude);

                        mapFragment.queryAds(centerPoint, "");


                        // etime arrives as a string and must fit in an int; it is widened to the
                        // long field before multiplying.
                        endTime = Integer.parseInt(userReserve.getEtime());
                        long start_time = System.currentTimeMillis();
                        reserveCurrTime = (int) ((endTime * 1000 - start_time) / 1000);
                        reserveTimer();
                    }


                });
    }


    /**
     * isTimer false does the full ride-mode setup: panel, poll, line drawing and stored trip_id
     * and bm. isTimer true, from the poll, only refreshes time, money, distance, calories, battery
     * and range.
     */
    public void httpUserUse(final boolean isTimer) {
        APIFactory.getApiInstance().userUse(null)
                .compose(RxHelper.<UserUse>handleResult())
                .subscribe(new Subscriber<UserUse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mPresenter.getAroundBike(mapFragment.mLng, mapFragment.mLat);
                    }


                    @Override
                    public void onNext(UserUse userUse) {
                        // An empty id means no active ride, which leads to the idle branch below.
                        if (!TextUtils.isEmpty(userUse.getId()) ) {
                            if (!isTimer) {
                                isUseBike = true;
                                tvMainUseImei.setText(Arad.preferences.getString("dev_no"));
                                // Sets isUseBike so the sign-out handler also tears down a ride
                                // restored at startup.
                                setUsingTime(userUse.getUsing_time());
                                tvMainUseMoney.setText(userUse.getAmount());
                                int currentDist = (int) (mapFragment.mDistance);
                                tvMainUseDistance.setText(currentDist + "");
                                // Calories shown as a whole number: distance * minutes * 0.4
                                tvMainUseFire.setText((int) (currentDist * userUse.getUsing_time() / 60 * 0.4) + "");
                                tvMainBattery.setText(userUse.getBattery1() + "%");
                                // Range is the battery percent times 0.25 km as a float: battery
                                // 80 shows "80%" and "20.0km".
                                tvMainMileage.setText(userUse.getBattery1() * 0.25f + "km");
                                btnScan.setVisibility(View.GONE);
                                showBicycleUse();
                                // Starting the poll here restarts it from scratch, because
                                // timerForUse cancels any earlier timer.
                                timerForUse();
                                mapFragment.unlockDrawLine();
                                // trip_id makes the poll task send requests; bm is the lock MAC
                                // address that every BtLoadingActivity intent reads.
                                Arad.preferences.putString("trip_id", userUse.getId())
                                                .putString("bm", userUse.getMac())
                                                .flush();

                            } else {
                                setUsingTime(userUse.getUsing_time());
                                tvMainUseMoney.setText(userUse.getAmount());
                                int currentDist = (int) (mapFragment.mDistance);
                                tvMainUseFire.setText((int) (userUse.getUsing_time() * currentDist / 60 * 0.4) + "");
                                tvMainUseDistance.setText(currentDist + "");
                                tvMainBattery.setText(userUse.getBattery1() + "%");
                                tvMainMileage.setText(userUse.getBattery1() * 0.25f + "km");
                            }
                        } else {
                            // No ride: nearby bikes are reloaded, the ride panel is hidden, any
                            // poll is stopped and scanning is offered again.
                            mPresenter.getAroundBike(mapFragment.mLng, mapFragment.mLat);
                            hideBicycleUse();
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            btnScan.setVisibility(View.VISIBLE);

                        }
                    }
                });
    }


    private void httpGetMoney(String id) {
        APIFactory.getApiInstance().userUseMoney(id)
                .compose(RxHelper.<UseBikeMoney>handleResult())
                .subscribe(new Subscriber<UseBikeMoney>() {
                    @Override
                    public void onCompleted() {

                    }


                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UseBikeMoney useBikeMoney) {
                        tvMainUseMoney.setText("" + useBikeMoney.getPrice());
                    }
                });
    }


    /**
     * Compares the server's Android version code with the installed one and offers an update only
     * when the server's is strictly greater. Network errors are silently ignored.
     */
    private void httpCheckVersion() {
        APIFactory.getApiInstance().checkVersion()
                .compose(RxHelper.<Version>handleResult())
                .subscribe(new Subscriber<Version>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Version ver) {
                        if (ver != null && !TextUtils.isEmpty(ver.getAndroid().getVersion())) {
                            int currVersionCode = Arad.app.deviceInfo.getVersionCode();
                            // The version field must be an integer string; the emptiness check
                            // above only protects against an empty value.
                            int versionCode = Integer.parseInt(ver.getAndroid().getVersion());
                            // Literal backslash-n sequences in the description become real line
                            // breaks in the dialog.
                            String version = ver.getAndroid().getDesc().replace("\\n", "\n");
                            final String myUrl = ver.getAndroid().getLinkurl();
                            if (versionCode > currVersionCode) {

                                // A forceupdate of "1" chooses the dialog that cannot be
                                // cancelled; any other value allows cancel.
                                if (ver.getAndroid().getForceupdate().equals("1")) {
                                    showVersionDialogForce(myUrl, version);
                                } else {
                                    showVersionDialog(myUrl, version);
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Fills the scrolling tab strip from the server and routes each tab click to the in-app web
     * screen with that tab's title and URL. If the request fails, the strip stays as it was.
     */
    private void httpSetTabsList() {
        APIFactory.getApiInstance().getTabsList(null)
                .compose(RxHelper.<List<Tabs>>handleResult())
                .subscribe(new Subscriber<List<Tabs>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Tabs> tabsList) {
                        simpleTabs.addTabs(tabsList);
                        simpleTabs.setOnTabClickListener(new SimpleTabsScrollView.TabClickListener() {
                            @Override
                            public void onTabClick(TextView textView, Tabs tabs) {
                                Intent intent = new Intent(MainActivity.this, TabWebActivity.class);
                                intent.putExtra("web_title", tabs.getTitle());
                                intent.putExtra("web_url", tabs.getUrl());
                                startActivity(intent);

                            }
                        });

                    }
                });
    }




    /**
     * Asks the server whether the ride can end here. The current map location is converted to GPS
     * first, so callers must check that mCurrentLocation is non-null, as the lock button does.
     */
    private void httpCanClose() {
        LatLng latLngGPS = CoordChanger.changeAMAP2GPS(MapFragment.mCurrentLocation.latitude,
                MapFragment.mCurrentLocation.longitude);
        String cur_x = String.valueOf(latLngGPS.latitude);
        String cur_y = String.valueOf(latLngGPS.longitude);
        APIFactory.getApiInstance().canClose(cur_x, cur_y, Arad.preferences.getString("userToken"))
                .compose(RxHelper.<JsonObject>handleJsonResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error re-enable the lock button and restore its
                        // normal background, undoing what onClick did.
                        rlMainLock.setClickable(true);
                        rlMainLock.setBackgroundResource(R.drawable.darkred_btn_shape_selector);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rlMainLock.setClickable(true);
                        rlMainLock.setBackgroundResource(R.drawable.darkred_btn_shape_selector);
                        MessageUtils.showShortToast(MainActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(JsonObject obj) {
                        JsonHelper json = JsonHelper.from(obj);
                        String sucinfo = json.getString("sucinfo");
                        // When sucinfo is "ok", the datainfo code decides. "000" starts the
                        // Bluetooth lock; "001" means no active ride, "002" means outside the
                        // parking area and "999" a server fault. Any other code shows nothing.
                        if (!TextUtils.isEmpty(sucinfo) && TextUtils.equals("ok", sucinfo)) {

                            String datainfo = json.getString("datainfo");
                            if (!TextUtils.isEmpty(datainfo)) {
                                if (TextUtils.equals("000", datainfo)) {
                                    Intent intent = new Intent(MainActivity.this, BtLoadingActivity.class);
                                    intent.putExtra("macAddr", Arad.preferences.getString("bm"));
                                    intent.putExtra("mLock", true);
                                    intent.putExtra("whichcommand", 3);
                                    startActivityForResult(intent, 0);
                                } else if (TextUtils.equals("001", datainfo)) {
                                    MessageUtils.showShortToast(MainActivity.this, "当前用户无正骑行车辆");
                                } else if (TextUtils.equals("002", datainfo)) {
                                    MessageUtils.showShortToast(MainActivity.this, "车辆不在规范的停车范围内");
                                } else if (TextUtils.equals("999", datainfo)) {
                                    MessageUtils.showShortToast(MainActivity.this, "系统异常，请联系管理员");
                                }
                            }
                        }
                    }
                });
    }

    private void httpCloseForLock() {
        LatLng latLngGPS = CoordChanger.changeAMAP2GPS(MapFragment.mCurrentLocation.latitude,
                MapFragment.mCurrentLocation.longitude);
        String cur_x = String.valueOf(latLngGPS.latitude);
        String cur_y = String.valueOf(latLngGPS.longitude);
        APIFactory.getApiInstance().closeForLock(cur_x, cur_y, Arad.preferences.getString("userToken"))
                .compose(RxHelper.<JsonObject>handleJsonResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        rlMainLock.setClickable(true);
                        rlMainLock.setBackgroundResource(R.drawable.darkred_btn_shape_selector);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rlMainLock.setClickable(true);
                        rlMainLock.setBackgroundResource(R.drawable.darkred_btn_shape_selector);
                        MessageUtils.showShortToast(MainActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(JsonObject obj) {
                        JsonHelper json = JsonHelper.from(obj);
                        String sucinfo = json.getString("sucinfo");
                        if (!TextUtils.isEmpty(sucinfo) && TextUtils.equals("ok", sucinfo)) {
                            JsonHelper datainfoJson = JsonHelper.from(json.getObject("datainfo"));
                            String code = datainfoJson.getString("code");
                            if (!TextUtils.isEmpty(code)) {
                                if (TextUtils.equals("000", code)) {

                                    Intent intent = new Intent(MainActivity.this, BtLoadingActivity.class);
                                    intent.putExtra("macAddr", Arad.preferences.getString("bm"));
                                    intent.putExtra("mLock", true);
                                    intent.putExtra("whichcommand", 3);
                                    startActivityForResult(intent, 0);
                                } else if (TextUtils.equals("001", code)) {
                                    MessageUtils.showShortToast(MainActivity.this, "当前用户无正骑行车辆");
                                } else if (TextUtils.equals("002", code)) {
                                    MessageUtils.showShortToast(MainActivity.this, "车辆不在规范的停车范围内");
                                } else if (TextUtils.equals("999", code)) {
                                    MessageUtils.showShortToast(MainActivity.this, "系统异常，请联系管理员");
                                } else if (TextUtils.equals("003", code)) {
                                    // Outside a return point: ask the user to confirm the dispatch fee.
                                    JsonHelper nearJson = JsonHelper.from(datainfoJson.getObject("near"));
                                    String name = nearJson.getString("name");
                                    String price = nearJson.getString("price");
                                    String juli = nearJson.getString("juli");
                                    String msg = "您当前距离最近还车点"+name+"还有"+juli+"米，现在还车将收取您"+price+"元调度费，是否确认还车？";

                                    final AlertDialog dlg = new AlertDialog.Builder(MainActivity.this)
                                            .setTitle("还车点外还车")
                                            .setMessage(msg)
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(MainActivity.this,BtLoadingActivity.class);
                                                    intent.putExtra("macAddr", Arad.preferences.getString("bm"));
                                                    intent.putExtra("mLock", true);
                                                    intent.putExtra("whichcommand", 3);
                                                    startActivityForResult(intent, 0);
                                                }
                                            })
                                            .show();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dlg.dismiss();
                                        }
                                    },5000);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reports a temporary lock at the current GPS position, converted from map coordinates.
     * Without a location fix it shows the no-network hint and sends nothing.
     */
    private void httpTempLock() {
        if (MapFragment.mCurrentLocation == null) {
            MessageUtils.showShortToast(this, R.string.nowangluo);
            return;
        }
        LatLng latLngGPS = CoordChanger.changeAMAP2GPS(MapFragment.mCurrentLocation.latitude,
                MapFragment.mCurrentLocation.longitude);
        String cur_x = String.valueOf(latLngGPS.latitude);
        String cur_y = String.valueOf(latLngGPS.longitude);
        APIFactory.getApiInstance().postTempLocked(cur_x, cur_y, Arad.preferences.getString("userToken"))
                .compose(RxHelper.<JsonObject>handleJsonResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // The success toast comes from onCompleted, so it appears whenever the
                        // request finishes without error.
                        MessageUtils.showShortToast(MainActivity.this, getString(R.string.bt_lock_success));

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageUtils.showShortToast(MainActivity.this, e.getMessage());

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        JsonHelper json = JsonHelper.from(jsonObject);
                        String sucinfo = json.getString("sucinfo");
                        if (!TextUtils.isEmpty(sucinfo)) {
                            TextUtils.equals("ok", sucinfo);
                        }
                    }
                });
    }

    /**
     * Reports a temporary unlock for the bike stored as useImei; the success toast again comes
     * from onCompleted.
     */
    private void httpTempUnlock() {
        String imei = Arad.preferences.getString("useImei");
        APIFactory.getApiInstance().postTempUnlock(imei)
                .compose(RxHelper.<JsonObject>handleJsonResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        MessageUtils.showShortToast(MainActivity.this, getString(R.string.bt_unlock_success));

                    }

                    @Override
                    public void onError(Throwable e) {

                        MessageUtils.showShortToast(MainActivity.this, e.getMessage());

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        JsonHelper json = JsonHelper.from(jsonObject);
                        String sucinfo = json.getString("sucinfo");
                        if (!TextUtils.isEmpty(sucinfo)) {
                            TextUtils.equals("ok", sucinfo);
                        }
                    }
                });

    }

    /**
     * Fetches the bill for the bike just locked. On "ok" it shows the total, saves trip id and
     * coordinates, posts Lock and opens the ride result screen with amount, total time and trip
     * id.
     */
    private void httpGetComsumeData() {
        String imei = Arad.preferences.getString("useImei");
        APIFactory.getApiInstance().getLockedData(imei)
                .compose(RxHelper.<JsonObject>handleJsonResult())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageUtils.showShortToast(MainActivity.this, e.getMessage());

                    }

                    @Override
                    public void onNext(JsonObject obj) {
                        JsonHelper json = JsonHelper.from(obj);
                        String sucinfo = json.getString("sucinfo");
                        // Lock is posted after the preference writes below, so a main-thread
                        // subscriber such as lockedEvents reads the trip_id, unlock_lat and
                        // unlock_lng of this response.
                        if (!TextUtils.isEmpty(sucinfo) && TextUtils.equals("ok", sucinfo)) {
                            JsonHelper datainfoJson = json.getAsJsonHelper("datainfo");
                            // The datainfo object must be present when sucinfo is "ok"; its amount
                            // appears both in the toast and as an extra.
                            MessageUtils.showShortToast(MainActivity.this, "消费总额：" + datainfoJson.getString("amount"));
                            Intent intent = new Intent(MainActivity.this, CyclingResultActivity.class);
                            intent.putExtra("amount", datainfoJson.getString("amount"));
                            intent.putExtra("total_time", datainfoJson.getString("total_time"));
                            intent.putExtra("id", datainfoJson.getString("id"));
                            Arad.preferences.putString("trip_id", datainfoJson.getString("id"))
                                            .putString("unlock_lat", datainfoJson.getString("unlock_lat"))
                                            .putString("unlock_lng", datainfoJson.getString("unlock_lng"))
                                            .putString("locked_lat", datainfoJson.getString("locked_lat"))
                                            .putString("locked_lng", datainfoJson.getString("locked_lng"))
                                            .flush();
                            Arad.bus.post(new EventModel.Lock());
                            startActivity(intent);
                        }
                    }
                });
    }



    /**
     * Optional update prompt: the confirm button opens the download link through ACTION_VIEW, and
     * cancel just closes the dialog.
     */
    public void showVersionDialog(final String myUrl, String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.up);
        builder.setMessage(version);
        builder.setPositiveButton(R.string.upok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(myUrl);
                intent.setData(content_url);
                startActivity(intent);

            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }



    /**
     * Forced update prompt: it has no negative button and cannot be cancelled, so back and outside
     * taps leave it open.
     */
    public void showVersionDialogForce(final String myUrl, String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.up);
        builder.setMessage(version);
        builder.setPositiveButton(R.string.upok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(myUrl);
                intent.setData(content_url);
                startActivity(intent);

            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Checks only the GPS provider. When it is off, a dialog offers the location settings under
     * request 10, which onActivityResult handles by clearing mFirstFix.
     */
    public void openGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            UIUtils.showAlertDialog(getSupportFragmentManager(),
                    getResources().getString(R.string.prompt),
                    getResources().getString(R.string.noGPS),
                    getResources().getString(R.string.open),
                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 10);
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Splits seconds into hours and minutes and rounds leftover seconds up to a whole minute.
     * Example: 3725 s gives hour 1, minutes 125 / 60 = 2 and remainder 5, so it shows 1 h 3 min.
     */
    private void setUsingTime(int seconds) {
        int timeH = seconds / 60 / 60;
        int timeM = seconds % 3600 / 60;
        int timeS = seconds % 3600 % 60;
        // Any leftover seconds count as a started minute.
        if (timeS > 0) {
            timeM += 1;
        }
        // Hour views are only made visible here; lockedEvents hides them again and sets them to 0
        // at the end of a ride.
        if (timeH > 0) {
            tvMainUseTimeH.setText(timeH + "");
            tvMainUseTimeH.setVisibility(View.VISIBLE);
            tvMainUseTimeHTxt.setVisibility(View.VISIBLE);
        }
        tvMainUseTimeM.setText(timeM + "");
    }

    private void showAD(String adPic) {
        if(!TextUtils.isEmpty(adPic)) {
            MyBitmapUtil.newInstance().display(mIvAd, Constants.BASE_URL + adPic);
            mIvAd.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvAd.setVisibility(View.GONE);
                }
            }, 1000 * 6);
        } else {
            mIvAd.setVisibility(View.GONE);
        }
    }

    private void showPopupAd() {
        String pupupPic = Arad.preferences.getString("popupPic");
        final String popupPicUrl = Arad.preferences.getString("popupPicUrl");
        if (!TextUtils.isEmpty(pupupPic)) {
            MyBitmapUtil.newInstance().display(mIvAd, pupupPic);
            mIvAd.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvAd.setVisibility(View.GONE);
                }
            }, 1000 * 6);
            if (!TextUtils.isEmpty(popupPicUrl)) {
                mIvAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivity.this, TabWebActivity.class);
                        intent.putExtra("web_title", "");
                        intent.putExtra("web_url", popupPicUrl);
                        startActivity(intent);
                    }
                });
            }
        } else {
            mIvAd.setVisibility(View.GONE);
        }
    }

    /**
     * Payment succeeded: the progress indicator is closed and a success toast shown; the pay type
     * is not used.
     */
    public void onSuccess(PayType type) {
        hideProgress();
        MessageUtils.showShortToast(this, R.string.pay_success);
    }

    /**
     * Cancel and in-progress payment callbacks do nothing, so any progress indicator stays until
     * onSuccess or onError.
     */
    public void onCancel(PayType type) {
    }

    public void onDealing(PayType type) {
    }

    /**
     * Payment failed: the progress indicator is closed and the toast adds the library's error code
     * to the failure text.
     */
    public void onError(PayType type, int mCode) {
        hideProgress();
        MessageUtils.showShortToast(this, getString(R.string.pay_fail) + "errCode:" + mCode);
    }

    /**
     * Created when the activity is built on the main thread, so delayed runnables posted to it run
     * on the UI thread and may change views.
     */
    private Handler mHandler = new Handler();
}
