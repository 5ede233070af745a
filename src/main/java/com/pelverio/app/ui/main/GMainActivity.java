/*
 * Runs the main map screen: it shows nearby bikes, lets a user reserve one and counts the
 * reservation down, then tracks a ride until the bike is locked. Server lookups run in a chain:
 * the map fragment's mapCreate event triggers the reservation query, a failed reservation query
 * falls back to the ride query, and a missing ride falls back to fetching nearby bikes. EventBus
 * Unlock and Lock events switch the screen between browsing and riding. State is shared through
 * instance fields, the static isUseBike flag, the two timers and preference keys such as trip_id,
 * dev_no, tolDistance, unlock_lat and unlock_lng. Four bottom panels are faded and slid in or out
 * with 300 ms animations.
 */
package com.pelverio.app.ui.main;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Bike;
import com.pelverio.app.model.bean.ConfigInfo;
import com.pelverio.app.model.bean.PostTrip;
import com.pelverio.app.model.bean.ReserveBike;
import com.pelverio.app.model.bean.RouteSavePoi;
import com.pelverio.app.model.bean.UseBikeMoney;
import com.pelverio.app.model.bean.UserReserve;
import com.pelverio.app.model.bean.UserUse;
import com.pelverio.app.model.bean.Version;
import com.pelverio.app.mvp.contract.GMainContract;
import com.pelverio.app.mvp.model.GMainModelImpl;
import com.pelverio.app.mvp.presenter.GMainPresenterImpl;
import com.pelverio.app.support.dialog.HelpDialog;
import com.pelverio.app.support.dialog.HelpViewPagerDialog;
import com.pelverio.app.ui.register.Register1Activity;
import com.pelverio.app.ui.register.Register2Activity;
import com.pelverio.app.ui.register.Register3Activity;
import com.pelverio.app.ui.search.GSearchActivity;
import com.pelverio.app.ui.unlock.ScanUnlockActivity;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.app.ui.user.UserCenterNotLoginActivity;
import com.pelverio.app.ui.user.info.UserMessageActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.FormatUtil;
import com.pelverio.app.util.LoginUtil;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;
import com.pelverio.arad.utils.UIUtils;
import com.google.android.gms.maps.model.LatLng;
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
 * mPresenter is not declared in this class, so it is inherited from ToolBarActivity, which is
 * parameterized with the presenter and model types; it supplies nearby bikes and handles login and
 * logout.
 */
public class GMainActivity extends ToolBarActivity<GMainPresenterImpl, GMainModelImpl> implements GMainContract.View {

    @BindView(R.id.ll_park_info)
    LinearLayout llParkInfo;
    @BindView(R.id.ll_bicycle_info)
    LinearLayout mLlBicycleInfo;
    @BindView(R.id.tv_main_bike_distance)
    TextView tvMainBikeDistance;
    @BindView(R.id.tv_main_bike_time)
    TextView tvMainBikeTime;
    @BindView(R.id.txt_bicycle_address)
    TextView txtBicycleAddress;
    @BindView(R.id.btn_main_bike_reserve)
    Button btnMainBikeReserve;
    /**
     * Not bound by ButterKnife; onCreate creates it and adds it, before the EventBus registration,
     * so every event handler can already reach it.
     */
    GMapFragment mapFragment;
    @BindView(R.id.ll_main_reserve)
    LinearLayout llMainReserve;
    @BindView(R.id.ll_main_use)
    LinearLayout llMainUse;
    /**
     * Hidden while a ride is shown and made visible again on Lock or when the ride query finds no
     * ride id.
     */
    @BindView(R.id.rl_main_scan)
    RelativeLayout btnScan;
    @BindView(R.id.tv_main_bike_reserve)
    TextView tvMainBikeReserve;
    @BindView(R.id.tv_main_reserve_poi)
    TextView tvMainReservePoi;
    @BindView(R.id.tv_main_reserve_time)
    TextView tvMainReserveTime;
    @BindView(R.id.tv_main_reserve_imei)
    TextView tvMainReserveImei;
    @BindView(R.id.tv_main_park_distance)
    TextView tvMainParkDistance;
    @BindView(R.id.tv_main_park_time)
    TextView tvMainParkTime;
    @BindView(R.id.txt_park_address)
    TextView tvParkAddress;
    @BindView(R.id.tv_main_bike_money)
    TextView tvMainBikeMoney;
    /**
     * Visible only while logged out; topHelpButtonAnim toggles it.
     */
    @BindView(R.id.rl_main_help)
    RelativeLayout tvMainHelp;
    @BindView(R.id.tv_main_use_distance)
    TextView tvMainUseDistance;
    @BindView(R.id.tv_main_use_imei)
    TextView tvMainUseImei;
    @BindView(R.id.tv_main_use_time_h)
    TextView tvMainUseTimeH;
    @BindView(R.id.tv_main_use_time_h_text)
    TextView tvMainUseTimeHTxt;
    @BindView(R.id.tv_main_use_time_m)
    TextView tvMainUseTimeM;
    @BindView(R.id.tv_main_use_money)
    TextView tvMainUseMoney;
    @BindView(R.id.tv_main_use_fire)
    TextView tvMainUseFire;
    /**
     * btnLocation and btnHelp are used while browsing; showBicycleUse hides them and shows the
     * *Use pair, and hideBicycleUse swaps them back.
     */
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.btn_help)
    ImageView btnHelp;
    @BindView(R.id.btn_location_use)
    ImageView btnLocationUse;
    @BindView(R.id.btn_help_use)
    ImageView btnHelpUse;

    /**
     * Created in onCreate because setCamera needs it to request the camera permission.
     */
    RxPermissions mRxPermissions;
    /**
     * Set by httpReserve when a new reservation is made; the cancel button and countdown expiry
     * use its id before falling back to mUserReserve.
     */
    ReserveBike mReserveBike;
    /**
     * Set by httpUserReserve when the server reports an existing reservation.
     */
    UserReserve mUserReserve;
    /**
     * Set true on a successful reservation and false on cancellation or unlock.
     */
    boolean isReserve = false;
    /**
     * Set true when httpUserReserve finds a reservation, and false on cancellation or unlock.
     */
    boolean isHaveReserve = false;
    /**
     * Set by the UserUnlockEsc event; SuccessUnlock only turns into an Unlock event once it is
     * true.
     */
    boolean isEsc = false;
    /**
     * Static so other classes can read the riding state through getIsUseBike without holding this
     * activity; set by Unlock and by a ride found in httpUserUse, cleared by Lock.
     */
    static boolean isUseBike;
    /**
     * Window in milliseconds in which a second back press exits the app.
     */
    private long waitTime = 2000;
    /**
     * Starts at 0, so the first back press always gives currentTime - 0 >= 2000 and only shows the
     * toast.
     */
    private long touchTime = 0;
    // 预约存在时间
    private long endTime;

    /**
     * Drives the one-second ride poll; null when no poll runs, which the Lock handler and the
     * no-ride branch restore.
     */
    private Timer mTimer;
    private CountDownTimer mCountDownTimer;
    /**
     * Whole seconds left on the reservation, computed just before reserveTimer reads it.
     */
    private int reserveCurrTime;
    /**
     * Filled from the unlock_lat and unlock_lng preferences in the Lock handler and passed to the
     * map as a LatLng.
     */
    private double unlock_lat;
    private double unlock_lng;

    /**
     * Static read of the riding flag, shared by every instance of this activity.
     */
    public static boolean getIsUseBike() {
        return isUseBike;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before any bound view is touched below, including by
        // topHelpButtonAnim.
        setContentView(R.layout.activity_gmain);
        ButterKnife.bind(this);

        // 动态权限申请
        mRxPermissions = new RxPermissions(this);

        // 检查GPS是否打开
        openGPS();
        // 检查更新
        httpCheckVersion();

        mapFragment = GMapFragment.newInstance();
        // The commit is asynchronous, so the fragment's own views are not ready when onCreate
        // returns; work that needs the map waits for its mapCreate event.
        getSupportFragmentManager().beginTransaction().add(R.id.gmap_container, mapFragment, "map").commit();


        // While logged in, the help panel is hidden and the reserve button label depends on
        // whether register step 3 is reached; while logged out only the help panel is shown.
        if (LoginUtil.isLogin()){
            topHelpButtonAnim(true);
            if (AppHolder.getInstance().user.getRegister_step() == 3){
                btnMainBikeReserve.setText(R.string.re2ri);
            }else{
                btnMainBikeReserve.setText(R.string.sign_to_ride);
            }
        }else{
            topHelpButtonAnim(false);
        }

        // 注册EventBus
        Arad.bus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shared app state is reset and the bus unregistered first, so no further events reach
        // this activity.
        AppHolder.getInstance().reset();
        Arad.bus.unregister(this);

        // A running reservation countdown would otherwise fire onFinish after the activity is
        // gone, and the ride poll would keep querying and touching the dead views.
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        if (mTimer != null){
            mTimer.cancel();
        }
    }

    @Override
    public void showAroundBike(List<Bike> bikes) {
        clearAroundBike();
        List<Object> locationObjects = new ArrayList<>();

        for (Bike bike:bikes){
            locationObjects.add(bike);
        }

        mapFragment.addMarkers(locationObjects);
    }

    @Override
    public void clearAroundBike(){
        mapFragment.clearAllMarkers();
    }

    //设置Marker点击之后的页面数据
    @Override
    public void setConfig(ConfigInfo configInfo){
        // The unlock expiry value is placed between two resource strings, each joined with a
        // single space.
        tvMainBikeReserve.setText(getResources().getString(R.string.baoliuqian)+" "+configInfo.getUnlock_expire()+" "+getResources().getString(R.string.baoliuhou));
        tvMainBikeMoney.setText(configInfo.getCar_amount());
    }

    @Override
    public void topHelpButtonAnim(boolean isLogin){
        if (isLogin){
            tvMainHelp.setVisibility(View.GONE);
            if (AppHolder.getInstance().user.getRegister_step() == 3){
                btnMainBikeReserve.setText(R.string.re2ri);
            }else{
                btnMainBikeReserve.setText(R.string.sign_to_ride);
            }
        }else{
            tvMainHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the search screen opened by the toolbar's right button, with result
        // code 2 is handled; missing lat or lon extras default to 0. Request code 10 from the GPS
        // settings screen falls through with no action.
        if (requestCode == 0 && resultCode==2){

            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lon", 0);

            LatLng latLng = new LatLng(lat,lng);

            mapFragment.cameraMove2Loc(latLng);
        }
    }

    /**
     * 启动扫码页面
     */
    private void setCamera(){
        // requestEach emits one Permission for CAMERA; only a grant opens the scan screen with key
        // 0, and both denial branches show the same toast.
        mRxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("key",0);
                    startActivity(ScanUnlockActivity.class,bundle);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    MessageUtils.showShortToast(GMainActivity.this,R.string.cameraPermission);
                } else {
                    MessageUtils.showShortToast(GMainActivity.this,R.string.cameraPermission);
                }
            }
        });
    }

    // 显示底部自行车信息
    protected void showBicycleInfo() {
        // The panel is made visible before its height is read and animated, so it fades in while
        // sliding down from one panel height above its resting place over 300 ms.
        mLlBicycleInfo.setVisibility(View.VISIBLE);

        int measuredHeight = mLlBicycleInfo.getHeight();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLlBicycleInfo, View.ALPHA, 0f, 1f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mLlBicycleInfo, View.TRANSLATION_Y, -measuredHeight, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(300).start();
    }

    // 隐藏底部自行车信息
    protected void hideBicycleInfo() {
        // A negative y is taken as already hidden; the hide animation leaves the view VISIBLE but
        // fully transparent and shifted up by its height.
        if (mLlBicycleInfo.getY() < 0) {
            return;
        }

        int measuredHeight = mLlBicycleInfo.getHeight();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLlBicycleInfo, View.ALPHA, 1f, 0f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(mLlBicycleInfo, View.TRANSLATION_Y, 0, -measuredHeight);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(300).start();
    }

    // 显示底部停车区信息
    protected void showParkInfo() {
        // Same pattern as showBicycleInfo, applied to the parking area panel.
        llParkInfo.setVisibility(View.VISIBLE);

        int measuredHeight = llParkInfo.getHeight();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(llParkInfo, View.ALPHA, 0f, 1f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(llParkInfo, View.TRANSLATION_Y, -measuredHeight, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(300).start();
    }

    // 隐藏底部停车区信息
    protected void hideParkInfo() {
        // Same early return and slide-up hide as hideBicycleInfo, for the parking panel.
        if (llParkInfo.getY() < 0) {
            return;
        }

        int measuredHeight = llParkInfo.getHeight();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(llParkInfo, View.ALPHA, 1f, 0f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(llParkInfo, View.TRANSLATION_Y, 0, -measuredHeight);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(300).start();
    }

    // 显示底部预约信息
    protected void showBicycleReserve() {
        // Same fade-and-slide-down entry, for the reservation panel that holds the countdown and
        // bike number.
        llMainReserve.setVisibility(View.VISIBLE);

        int measuredHeight = llMainReserve.getHeight();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(llMainReserve, View.ALPHA, 0f, 1f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(llMainReserve, View.TRANSLATION_Y, -measuredHeight, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(300).start();
    }

    // 隐藏底部预约信息
    protected void hideBicycleReserve() {
        // Same early return and slide-up hide, for the reservation panel.
        if (llMainReserve.getY() < 0) {
            return;
        }

        int measuredHeight = llMainReserve.getHeight();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(llMainReserve, View.ALPHA, 1f, 0f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(llMainReserve, View.TRANSLATION_Y, 0, -measuredHeight);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(300).start();
    }

    // 显示底部使用信息
    protected void showBicycleUse() {
        // Unlike the other panels, the ride panel slides up from one panel height below, and the
        // location and help buttons switch to their *Use versions.
        llMainUse.setVisibility(View.VISIBLE);
        btnLocation.setVisibility(View.GONE);
        btnHelp.setVisibility(View.GONE);
        btnLocationUse.setVisibility(View.VISIBLE);
        btnHelpUse.setVisibility(View.VISIBLE);

        int measuredHeight = llMainUse.getHeight();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(llMainUse, View.ALPHA, 0f, 1f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(llMainUse, View.TRANSLATION_Y, measuredHeight, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(300).start();
    }

    // 隐藏底部使用信息
    protected void hideBicycleUse() {
        // The buttons are switched back to their browsing versions only when the panel's y is not
        // negative; otherwise the method returns with nothing changed.
        if (llMainUse.getY() >= 0) {
            btnLocation.setVisibility(View.VISIBLE);
            btnHelp.setVisibility(View.VISIBLE);
            btnLocationUse.setVisibility(View.GONE);
            btnHelpUse.setVisibility(View.GONE);
        }else{
            return;
        }

        int measuredHeight = llMainUse.getHeight();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(llMainUse, View.ALPHA, 1f, 0f);
        // The ride panel leaves downwards, the reverse of its entry in showBicycleUse.
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(llMainUse, View.TRANSLATION_Y, 0, measuredHeight);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, translationYAnimator);
        animatorSet.setDuration(300).start();
    }

    // 显示帮助安装界面
    private void showHelpDialog(FragmentManager fragmentManager) {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Back-stacking the removal lets the back key undo this transaction.
        ft.addToBackStack(null);
        ft.commit();
        // Create and show the dialog.
        HelpDialog newFragment = new HelpDialog();
        newFragment.show(fragmentManager, "dialog");
    }

    /**
     * Same remove-then-show sequence as showHelpDialog, under its own tag pageDialog, so the two
     * kinds of dialog do not remove each other.
     */
    private void showHelpPageDialog(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("pageDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
        HelpViewPagerDialog newHelpViewPagerFragment = new HelpViewPagerDialog();
        newHelpViewPagerFragment.show(fragmentManager, "pageDialog");
    }

    /**
     * The timer ticks on a background thread every 1000 ms, starting at once, so work is posted
     * back to the UI thread. Each call cancels the Timer held in mTimer before making a new one.
     */
    private void timerForUse(){
        if (mTimer != null){
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, and task updates views, so it is
                // posted to the UI thread.
                runOnUiThread(task);
            }
        },0,1000);
    }

    /**
     * Each tick sends a request only while trip_id is stored. httpUserUse(false) stores trip_id
     * and httpPostTrip clears it, so an empty id leaves the timer ticking but silent.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(Arad.preferences.getString("trip_id"))){
                httpUserUse(true);
            }
        }
    };

    private void reserveTimer(){
        // The duration is reserveCurrTime * 1000 in int arithmetic, so it only fits while fewer
        // than 2,147,483 seconds remain. CountDownTimer calls onFinish at once when the duration
        // is not positive, so an expired reservation is cancelled immediately. A countdown
        // already running is cancelled first.
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(reserveCurrTime * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // l is the remaining time in milliseconds; it is cut to whole seconds before being
                // formatted as minutes and seconds.
                tvMainReserveTime.setText(FormatUtil.formatDate2MS((int)(l/1000)));
            }

            @Override
            public void onFinish() {
                // The same reservation choice as the cancel button: a reservation made here wins
                // over one found by the server query. The timeout toast shows even when neither
                // field is set.
                if (mReserveBike != null){
                    httpCancleReserve(mReserveBike.getId());
                }else if (mUserReserve != null){
                    httpCancleReserve(mUserReserve.getId());
                }
                MessageUtils.showLongToast(GMainActivity.this, R.string.rechaoshi);
            }
        };
        mCountDownTimer.start();
    }

    @OnClick({R.id.iv_main_info_cancle, R.id.rl_main_help, R.id.btn_help,
            R.id.btn_main_bike_reserve,R.id.rl_main_scan,R.id.tv_main_reserve_cancle,
            R.id.iv_main_info_cancle_park,R.id.iv_main_toolbar_left,R.id.iv_main_toolbar_right,
            R.id.iv_main_toolbar_message,R.id.btn_location,R.id.btn_location_use,
            R.id.btn_help_use})
    public void onClick(View view) {
        // One handler serves every id listed in the @OnClick annotation; any other id reaching it
        // falls through the switch with no effect.
        switch (view.getId()) {
            case R.id.iv_main_toolbar_left:
                // 个人中心
                if (LoginUtil.isLogin()){
                    startActivity(UserCenterAlreadyLoginActivity.class);
                }else{
                    startActivity(UserCenterNotLoginActivity.class);
                }
                break;

            case R.id.iv_main_toolbar_right:
                // Request code 0 is the case onActivityResult handles to move the camera to the
                // chosen place.
                startActivityForResult(GSearchActivity.class, 0);
                break;

            case R.id.iv_main_toolbar_message:
                if (LoginUtil.isLogin()){
                    startActivity(UserMessageActivity.class);
                }else{
                    startActivity(UserCenterNotLoginActivity.class);
                }
                break;

            case R.id.btn_location:
                mapFragment.cameraMove2Loc();
                break;

            case R.id.btn_location_use:
                mapFragment.cameraMove2Loc();
                break;

            case R.id.iv_main_info_cancle:
                // Closing the bike or parking panel is done by passing the current location to the
                // map fragment's click handler.
                mapFragment.onMapClick(GMapFragment.mCurrLocation);
                break;

            case R.id.iv_main_info_cancle_park:
                mapFragment.onMapClick(GMapFragment.mCurrLocation);
                break;

            case R.id.rl_main_help:
                // This panel is only visible while logged out, so it always opens the
                // not-logged-in user center.
                startActivity(UserCenterNotLoginActivity.class);
                break;

            case R.id.btn_help:
                if (LoginUtil.isLogin()){
                    showHelpDialog(getSupportFragmentManager());
                }else{
                    showHelpPageDialog(getSupportFragmentManager());
                }
                break;

            case R.id.btn_help_use:
                if (LoginUtil.isLogin()){
                    showHelpDialog(getSupportFragmentManager());
                }else{
                    showHelpPageDialog(getSupportFragmentManager());
                }
                break;

            case R.id.btn_main_bike_reserve:
                // Checks run in order: logged in, register step 3, deposit paid, balance above
                // zero, and only then the reservation request. Step 1 opens Register2Activity and
                // step 2 opens Register3Activity; any other step does nothing. The balance string
                // is parsed with Double.parseDouble, so "0.00" gives 0 and blocks the request, and
                // a non-numeric string throws.
                if (LoginUtil.isLogin()){
                    // 先检测账户实名、押金、余额情况
                    if (AppHolder.getInstance().user.getRegister_step() == 3) {
                        // 检查用户是否缴纳押金
                        if (AppHolder.getInstance().user.getDeposit_pay() == 0){
                            MessageUtils.showShortToast(GMainActivity.this,R.string.haimeiyajin);
                        }else if (Double.parseDouble(AppHolder.getInstance().user.getMoney()) == 0
                                || Double.parseDouble(AppHolder.getInstance().user.getMoney()) < 0 ){
                            MessageUtils.showShortToast(GMainActivity.this,R.string.hongjing);
                        }else{
                            // Reserves the IMEI of mapFragment.mClickBike, which must be non-null
                            // when the button is pressed.
                            httpReserve(mapFragment.mClickBike.getImei());
                        }
                    }else if (AppHolder.getInstance().user.getRegister_step() == 1) {
                        MessageUtils.showShortToast(GMainActivity.this,R.string.xianzhuce);
                        startActivity(Register2Activity.class);
                    }else if (AppHolder.getInstance().user.getRegister_step() == 2) {
                        MessageUtils.showShortToast(GMainActivity.this,R.string.xianzhuce);
                        startActivity(Register3Activity.class);
                    }
                }else{
                    MessageUtils.showShortToast(GMainActivity.this,R.string.denglu);
                    startActivity(Register1Activity.class);
                }
                break;

            case R.id.tv_main_reserve_cancle:
                // Uses the same reservation choice as the countdown's onFinish.
                if (mReserveBike != null){
                    httpCancleReserve(mReserveBike.getId());
                }else if (mUserReserve != null){
                    httpCancleReserve(mUserReserve.getId());
                }
                break;

            case R.id.rl_main_scan:
                // Same login, registration, deposit and balance checks as the reserve button, but
                // success opens the camera through the permission request instead.
                if (LoginUtil.isLogin()){
                    if (AppHolder.getInstance().user.getRegister_step() == 1) {
                        MessageUtils.showShortToast(GMainActivity.this,R.string.xianzhuce);
                        startActivity(Register2Activity.class);
                    }else if (AppHolder.getInstance().user.getRegister_step() == 2) {
                        MessageUtils.showShortToast(GMainActivity.this,R.string.xianzhuce);
                        startActivity(Register3Activity.class);
                    }else if (AppHolder.getInstance().user.getRegister_step() == 3) {
                        // 检查用户是否缴纳押金
                        if (AppHolder.getInstance().user.getDeposit_pay() == 0){
                            MessageUtils.showShortToast(GMainActivity.this,R.string.haimeiyajin);
                        }else if (Double.parseDouble(AppHolder.getInstance().user.getMoney()) == 0
                                || Double.parseDouble(AppHolder.getInstance().user.getMoney()) < 0 ){
                            MessageUtils.showShortToast(GMainActivity.this,R.string.hongjing);
                        }else{
                            setCamera();
                        }
                    }
                }else{
                    MessageUtils.showShortToast(GMainActivity.this,R.string.denglu);
                    startActivity(Register1Activity.class);
                }
                break;
        }
    }

    /**
     * Once the map is ready, the startup chain begins: reservation, then ride, then nearby bikes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.mapCreate event) {
        httpUserReserve();
    }

    /**
     * After login, the screen switches to its logged-in state and the reservation chain is run
     * again for the new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.LoginEvent event) {
        topHelpButtonAnim(true);
        mPresenter.loginSuccess();
        httpUserReserve();
    }

    /**
     * Logout restores the logged-out help panel and lets the presenter react; no reservation or
     * ride state is cleared here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.SignOutEvent event) {
        topHelpButtonAnim(false);
        mPresenter.loginOut();
    }

    /**
     * Records the UserUnlockEsc event so that a later SuccessUnlock is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.UserUnlockEsc event){
        isEsc = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.SuccessUnlock event){
        // Only turns SuccessUnlock into a toast and an Unlock event when UserUnlockEsc was
        // received first.
        if (isEsc){
            MessageUtils.showShortToast(GMainActivity.this,R.string.unlockok);
            Arad.bus.post(new EventModel.Unlock());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.Unlock event){
        isUseBike = true;
        isReserve = false;
        isHaveReserve = false;

        // The reservation ends once riding starts, so its countdown must not fire onFinish and
        // cancel it.
        if (mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        // 清除原图上覆盖物
        mapFragment.clearMap();

        mapFragment.ivGmapCenter.setVisibility(View.GONE);
        btnScan.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(Arad.preferences.getString("dev_no"))){
            tvMainUseImei.setText(Arad.preferences.getString("dev_no"));
        }

        // Fetches the ride, which shows its figures, stores trip_id and starts the poll.
        httpUserUse(false);
        // Saved route points from the previous ride are deleted so the new ride's route starts
        // empty.
        List<RouteSavePoi> routeSavePoiList = Arad.db.findAll(RouteSavePoi.class);
        if (routeSavePoiList.size() != 0){
            Arad.db.getLiteOrm().deleteAll(RouteSavePoi.class);
        }

        // Both the stored and the in-memory total distance go back to 0 for the new ride.
        if (!TextUtils.equals(Arad.preferences.getString("tolDistance"),"0")) {
            Arad.preferences.putString("tolDistance", "0").flush();
        }

        mapFragment.mTolDistance = 0; // 总距离

        // The three other panels are hidden before the ride panel is shown.
        hideBicycleInfo();
        hideParkInfo();
        hideBicycleReserve();
        showBicycleUse();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.Lock event){
        isUseBike = false;

        hideBicycleUse();
        mapFragment.ivGmapCenter.setVisibility(View.VISIBLE);
        btnScan.setVisibility(View.VISIBLE);
        // The distance is truncated to an int before being stored, for example 1234.9 is stored as
        // "1234"; dev_no is cleared in the same flush.
        int tolDistance = (int)mapFragment.mTolDistance;
        // 记录行程
        Arad.preferences.putString("tolDistance", String.valueOf(tolDistance))
                .putString("dev_no", "").flush();
        // Nulling the timer after cancelling lets later checks tell that no poll is running.
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        // The hour views are hidden again because setUsingTime only ever makes them visible.
        tvMainUseDistance.setText("0");
        tvMainUseDistance.setText("0");
        tvMainUseTimeM.setText("0");
        tvMainUseTimeH.setText("0");
        tvMainUseTimeH.setVisibility(View.GONE);
        tvMainUseTimeHTxt.setVisibility(View.GONE);
        tvMainUseFire.setText("0");
        mapFragment.clearMap();
        // The start-marker flag and the polyline options are reset so the next ride draws its
        // route from a fresh start.
        mapFragment.isStartMarker = true;
        mapFragment.mDrawPolylineOptions = null;
        // As in httpUserUse, nearby bikes are fetched only once there is a fix.
        if (GMapFragment.mCurrLocation != null){
            mPresenter.getAroundBike(GMapFragment.mCurrLocation.longitude + "", GMapFragment.mCurrLocation.latitude + "");
        }

        // A non-empty trip_id means a ride record is still stored; its unlock coordinates are
        // parsed from the preference strings and handed to getGeoJson.
        if (!TextUtils.isEmpty(Arad.preferences.getString("trip_id"))){
            // 有行程存在时，获取开锁时的位置
            unlock_lat = Double.parseDouble(Arad.preferences.getString("unlock_lat"));
            unlock_lng = Double.parseDouble(Arad.preferences.getString("unlock_lng"));

            LatLng latLng = new LatLng(unlock_lat, unlock_lng);
            mapFragment.getGeoJson(latLng);
        }
    }

    /**
     * 预约自行车
     * @param imei 自行车imei
     */
    public void httpReserve(String imei){
        // The progress indicator is hidden on completion or on error, so it ends in either case.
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
                        MessageUtils.showShortToast(GMainActivity.this,e.getMessage());
                    }

                    @Override
                    public void onNext(ReserveBike reserveBike) {
                        isReserve = true;

                        // All markers are cleared and only the clicked bike is put back, so the
                        // map shows just the reserved bike.
                        mapFragment.clearAllMarkers();
                        mapFragment.addClickBike();

                        hideBicycleInfo();
                        hideParkInfo();

                        // mReserveBike is set before reserveTimer starts, because the countdown's
                        // onFinish reads it to cancel. Example: etime 1000 and current time
                        // 100,000 ms give (1,000,000 - 100,000) / 1000 = 900 s, a 15-minute
                        // countdown.
                        mReserveBike = reserveBike;
                        endTime = reserveBike.getEtime();
                        long currTime = System.currentTimeMillis();
                        reserveCurrTime = (int) (((endTime * 1000) - currTime) / 1000);
                        reserveTimer();
                        showBicycleReserve();
                    }
                });
    }

    /**
     * 取消预约
     */
    public void httpCancleReserve(String reserveId){

        // RxHelper.handleResult() is used without a type witness here, so the result is handled as
        // a plain Object.
        showProgress();
        APIFactory.getApiInstance().reserveCancle(reserveId)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                        MessageUtils.showShortToast(GMainActivity.this,R.string.cancel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // An AradException carries a message meant for the user; any other error
                        // is shown as a network problem.
                        if (e instanceof AradException){
                            MessageUtils.showShortToast(GMainActivity.this, e.getMessage());
                        }else{
                            MessageUtils.showShortToast(GMainActivity.this, R.string.check_out_network);
                        }
                    }

                    @Override
                    public void onNext(Object o) {

                        // Undoes a reservation: flags cleared, countdown stopped, its text
                        // emptied, panel hidden and map cleared; nearby bikes are fetched again
                        // only when a location is known.
                        isReserve = false;
                        isHaveReserve = false;
                        if (mCountDownTimer != null){
                            mCountDownTimer.cancel();
                        }
                        tvMainReserveTime.setText("");
                        hideBicycleReserve();
                        mapFragment.clearMap();
                        if (GMapFragment.mCurrLocation != null){
                            mPresenter.getAroundBike(GMapFragment.mCurrLocation.longitude + "", GMapFragment.mCurrLocation.latitude + "");
                        }
                    }
                });
    }

    /**
     * 查询用户预约的自行车
     */
    public void httpUserReserve(){
        // An error from this query is taken to mean there is no reservation, which moves the chain
        // on to the ride query.
        APIFactory.getApiInstance().userReserve(null)
                .compose(RxHelper.<UserReserve>handleResult())
                .subscribe(new Subscriber<UserReserve>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当没有预约的时候，查询是否有在骑行中的自行车
                        httpUserUse(false);
                    }

                    @Override
                    public void onNext(UserReserve userReserve) {
                        // A found reservation stops the map from showing other bikes and shows
                        // only the reserved one.
                        isHaveReserve = true;
                        mapFragment.canShowBike = false;
                        mUserReserve = userReserve;
                        mapFragment.clearAllMarkers();
                        mapFragment.addReserveBike();
                        // etime comes as a string of seconds and is parsed as an int; the * 1000
                        // then runs in long arithmetic because endTime is a long.
                        endTime = Integer.parseInt(userReserve.getEtime());
                        long currTime = System.currentTimeMillis();
                        reserveCurrTime = (int) (((endTime * 1000) - currTime) / 1000);
                        reserveTimer();
                        // Shows characters 9 to 14 of the IMEI, six in all, so the IMEI must be at
                        // least 15 characters long; "123456789012345" shows "012345".
                        tvMainReserveImei.setText(userReserve.getImei().substring(9,15));
                        // The reservation's lat and lng strings are parsed into the point passed
                        // to getGeoJson.
                        mapFragment.getGeoJson(new LatLng(Double.parseDouble(mUserReserve.getLat()), Double.parseDouble(mUserReserve.getLng())));
                        showBicycleReserve();
                    }
                });
    }

    /**
     * 查询用户使用着的自行车
     */
    public void httpUserUse(final boolean isTimingQuery){
        // isTimingQuery is false for the first lookup, which sets up the ride screen and starts
        // the poll, and true for the poll's repeated calls, which only refresh the figures.
        APIFactory.getApiInstance().userUse(null)
                .compose(RxHelper.<UserUse>handleResult())
                .subscribe(new Subscriber<UserUse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error means no ride, so the chain ends by fetching nearby bikes, but
                        // only when a location is already known.
                        LatLng mCurrLocation = GMapFragment.mCurrLocation;
                        if (mCurrLocation != null){
                            mPresenter.getAroundBike(mCurrLocation.longitude + "", mCurrLocation.latitude + "");
                        }
                    }

                    @Override
                    public void onNext(UserUse userUse) {
                        // 判断Id是否存在
                        if (!TextUtils.isEmpty(userUse.getId())){
                            // 非定时查询
                            if (!isTimingQuery){
                                // First lookup of an active ride: the ride flag and panel are set
                                // up, the scan button is hidden, the poll is started and trip_id
                                // is stored for it.
                                mapFragment.canShowBike = false;
                                mapFragment.ivGmapCenter.setVisibility(View.GONE);
                                isUseBike = true;

                                tvMainUseImei.setText(Arad.preferences.getString("dev_no"));
                                setUsingTime(userUse.getUsing_time());

                                tvMainUseMoney.setText(userUse.getAmount());
                                int tolDistance = (int)mapFragment.mTolDistance;

                                tvMainUseDistance.setText(""+ tolDistance);
                                // The arithmetic is done in integers until * 0.4: 1200 and 600
                                // give 1200 * 600 / 60 = 12000, then 12000 * 0.4 = 4800; small
                                // products truncate, so 7 and 10 give 70 / 60 = 1 and then 0.
                                tvMainUseFire.setText(""+ (int) (tolDistance * userUse.getUsing_time() / 60 * 0.4));

                                btnScan.setVisibility(View.GONE);
                                showBicycleUse();
                                timerForUse();
                                Arad.preferences.putString("trip_id",userUse.getId()).flush();
                            }else{
                                // Poll refresh: only time, amount, distance and the derived figure
                                // are updated, with the same formula as the first lookup.
                                setUsingTime(userUse.getUsing_time());
                                tvMainUseMoney.setText(userUse.getAmount());
                                int tolDistance = (int)mapFragment.mTolDistance;
                                tvMainUseDistance.setText(""+ tolDistance);
                                tvMainUseFire.setText(""+ (int) (tolDistance * userUse.getUsing_time() / 60 * 0.4));
                            }
                        }else{
                            // An empty id means there is no ride: nearby bikes are fetched, the
                            // ride panel is hidden, the poll is stopped and the scan button is
                            // shown again.
                            LatLng mCurrLocation = GMapFragment.mCurrLocation;
                            if (mCurrLocation != null){
                                mPresenter.getAroundBike(mCurrLocation.longitude + "", mCurrLocation.latitude + "");
                            }
                            hideBicycleUse();
                            if (mTimer != null){
                                mTimer.cancel();
                                mTimer = null;
                            }
                            btnScan.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void httpGetMoney(String tripId){

        // On success the price fills the ride amount text; errors leave the text unchanged.
        APIFactory.getApiInstance().userUseMoney(tripId)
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
     * 锁车时上传行程记录
     */
    public void httpPostTrip(String tripId, String unlockAddress, String lockedAddress){

        // Two fixed "0.000000" values are sent after the addresses. Only success clears trip_id
        // and the stored unlock and lock coordinates, which also silences the ride poll; on error
        // they are kept.
        APIFactory.getApiInstance().postTrip(tripId, unlockAddress, lockedAddress, "0.000000", "0.000000")
                .compose(RxHelper.<PostTrip>handleResult())
                .subscribe(new Subscriber<PostTrip>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PostTrip postTrip) {

                        Arad.preferences.putString("trip_id","").putString("unlock_lat","")
                                .putString("unlock_lng","").putString("locked_lat","")
                                .putString("locked_lng","").flush();

                    }
                });
    }

    private void httpCheckVersion() {
        // Errors are ignored, so a failed check shows nothing.
        APIFactory.getApiInstance().checkVersion()
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Version>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Version version) {
                        // 判断是否有新版本，提示下载更新
                        if (version != null && !TextUtils.isEmpty(version.getAndroid().getVersion())) {
                            // 获取当前App的版本号
                            int currentVersion = Arad.app.deviceInfo.getVersionCode();
                            // The server version must be an integer string; the dialog appears
                            // only when it is strictly greater than the app's version code.
                            final int serviceVersion = Integer.parseInt(version.getAndroid().getVersion());
                            // Literal backslash-n sequences in the description are turned into
                            // real line breaks for the dialog.
                            String versionMsg = version.getAndroid().getDesc().replace("\\n", "\n");
                            final String linkurl = version.getAndroid().getLinkurl();
                            if (serviceVersion > currentVersion) {
                                showVersionDialog(linkurl,versionMsg);
                            }
                        }
                    }
                });
    }

    /**
     * 提示有新版本的dialog
     *
     * @param linkurl 下载地址
     * @param versionMsg 更新说明
     */
    public void showVersionDialog(final String linkurl, String versionMsg) {
        // The positive button opens the link with ACTION_VIEW; the negative button only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.up);
        builder.setMessage(versionMsg);
        builder.setPositiveButton(R.string.upok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(linkurl);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public void openGPS(){
        // 判断GPS模块是否开启，如果没有则提示开启
        LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; other location providers are not considered.
        if ( !alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ) {

            UIUtils.showAlertDialog(getSupportFragmentManager(), getResources().
                            getString(R.string.prompt),
                    getResources().getString(R.string.noGPS), getResources().getString(R.string.open), getResources().
                            getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent settingsIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 10 is not handled in onActivityResult, so returning
                            // from settings changes nothing here.
                            startActivityForResult(settingsIntent, 10);
                            dialogInterface.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within waitTime logs out through the presenter, finishes the
        // activity and ends the process. Example: a press at 5000 ms shows the toast; another at
        // 6500 ms (1500 ms later) exits; one at 7200 ms (2200 ms later) shows the toast again.
        if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode){
            long currentTime = System.currentTimeMillis();
            if((currentTime - touchTime) >= waitTime){
                Toast.makeText(getApplicationContext(), R.string.againQuit, Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            }else{
                mPresenter.loginOut();
                finish();
                System.exit(0);
            }
            // Returning true consumes every back press, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * seconds is the riding time. It is split into hours and minutes, and any leftover second
     * rounds the minutes up. For example, 3725 s shows 1 h 3 min and 3599 s shows 60 min. The hour
     * views are only made visible here; the Lock handler hides them again.
     */
    private void setUsingTime(int seconds){

        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 3600 % 60;

        // Any leftover second rounds the minutes up, so 61 s shows 2 min.
        if (s > 0){
            m++;
        }

        // At exactly 3600 s, h is 1 and m is 0, so the screen shows 1 h 0 min.
        if (h > 0){
            tvMainUseTimeH.setText("" + h);
            tvMainUseTimeH.setVisibility(View.VISIBLE);
            tvMainUseTimeHTxt.setVisibility(View.VISIBLE);
        }
        tvMainUseTimeM.setText("" + m);
    }
}
