/*
 * Shows the user center for a logged-in user, using the user held in AppHolder. It fills the
 * avatar, nickname, wallet, credit and registration progress. The registration step decides
 * whether ride statistics or a step prompt is shown, and a pulsing animation marks the pending
 * step. The activity listens on the Arad event bus, redrawing on ChangeUserInfoEvent and closing
 * on SignOutEvent. Scrolling the page fades in the toolbar background, and taps on the rows open
 * other activities.
 */
package com.pelverio.app.ui.user;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelverio.app.R;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.bean.User;
import com.pelverio.app.ui.register.Register2Activity;
import com.pelverio.app.ui.register.Register3Activity;
import com.pelverio.app.ui.user.credit.UserCreditActivity;
import com.pelverio.app.ui.user.info.InviteFriendsActivity;
import com.pelverio.app.ui.user.info.SettingActivity;
import com.pelverio.app.ui.user.info.UserDiscountActivity;
import com.pelverio.app.ui.user.info.UserGuideActivity;
import com.pelverio.app.ui.user.info.UserInfoActivity;
import com.pelverio.app.ui.user.info.UserMessageActivity;
import com.pelverio.app.ui.user.info.UserTravelActivity;
import com.pelverio.app.ui.user.info.UserWalletActivity;
import com.pelverio.app.ui.user.info.VipCardActivity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.app.util.LoginUtil;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.support.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterAlreadyLoginActivity extends ToolBarActivity {

    @BindView(R.id.iv_user_center_head)
    ImageView ivUserCenterHead;
    @BindView(R.id.tv_user_center_nick_name)
    TextView tvUserCenterNickName;
    @BindView(R.id.tv_user_center_number_km)
    TextView tvUserCenterNumberKm;
    @BindView(R.id.tv_user_center_number_kg)
    TextView tvUserCenterNumberKg;
    @BindView(R.id.tv_user_center_number_kcal)
    TextView tvUserCenterNumberKcal;
    @BindView(R.id.tv_user_center_remain_ride)
    TextView tvUserCenterRemainRide;
    @BindView(R.id.sv_user_center)
    NestedScrollView svUserCenter;
    @BindView(R.id.diy_toolbar_bg)
    View diyToolbarBg;
    @BindView(R.id.ll_user_center_register)
    LinearLayout llUserCenterRegister;
    @BindView(R.id.iv_register_step2)
    ImageView ivRegisterStep2;
    @BindView(R.id.iv_register_step3)
    ImageView ivRegisterStep3;
    @BindView(R.id.ll_user_center_register_not)
    LinearLayout llUserCenterRegisterNot;
    @BindView(R.id.tv_user_center_wallet_num)
    TextView tvUserCenterWalletNum;
    @BindView(R.id.tv_user_center_credit_num)
    TextView tvUserCenterCreditNum;

    /**
     * Scroll distance in pixels over which the toolbar background goes from transparent to opaque.
     */
    private float end = 400;

    /**
     * The running pulse of the pending registration step, ended before a new one starts and
     * cancelled in onDestroy.
     */
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_already_login);
        ButterKnife.bind(this);

        disableSlideBack();

        // Paired with the unregister in onDestroy. Without that unregister, the bus would keep
        // posting to a destroyed activity.
        Arad.bus.register(this);

        svUserCenter.setOnScrollChangeListener(svListener);

        // When no user is logged in, the views keep their layout defaults.
        if(LoginUtil.isLogin()){
            updateData(AppHolder.getInstance().user);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginUtil.isLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
        if (animatorSet != null) {
            // Cancelling stops the repeating pulse so it does not keep animating after the screen
            // is gone.
            animatorSet.cancel();
        }
    }

    /**
     * Writes every user-dependent view from userBean, so it can be called again to refresh the
     * screen after a change.
     */
    private void updateData(User userBean) {

        tvUserCenterWalletNum.setText(userBean.getMoney());

        // Both disk and memory caches are skipped, so the avatar is fetched again on every
        // refresh. The icon is shown while it loads, and the image is cropped to a circle.
        Glide.
                with(this).
                load(userBean.getAvatar()).
                placeholder(R.drawable.icon_mine).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                skipMemoryCache(true).
                bitmapTransform(new CropCircleTransformation(this)).
                into(ivUserCenterHead);

        tvUserCenterCreditNum.setText(getResources().getString(R.string.credit)+userBean.getScore());
        if(TextUtils.isEmpty(userBean.getUnickname())){
            // Without a nickname, the mobile number is masked to its first three and last four of
            // eleven characters, e.g. "12345678901" becomes "123****8901". A number shorter than
            // 11 characters makes substring throw.
            tvUserCenterNickName.setText(userBean.getMobile().substring(0,3)+"****"+userBean.getMobile().substring(7,11));
        }else {
            tvUserCenterNickName.setText(userBean.getUnickname());
        }

        // Step 0 and unknown steps leave the views untouched. Step 1 shows the prompt and pulses
        // step 2. Step 2 marks step 2 done and pulses step 3. Step 3 hides the prompt and shows
        // the ride statistics.
        switch (userBean.getRegister_step()) {
            case 0:

                break;
            case 1:
                llUserCenterRegisterNot.setVisibility(View.VISIBLE);
                llUserCenterRegister.setVisibility(View.GONE);
                setAnimation(ivRegisterStep2);

                break;
            case 2:
                llUserCenterRegisterNot.setVisibility(View.VISIBLE);
                llUserCenterRegister.setVisibility(View.GONE);
                ivRegisterStep2.setImageResource(R.drawable.attestation_succeed);
                ivRegisterStep3.setImageResource(R.drawable.attestation_underway);
                setAnimation(ivRegisterStep3);
                break;
            case 3:
                llUserCenterRegisterNot.setVisibility(View.GONE);
                llUserCenterRegister.setVisibility(View.VISIBLE);

                // An empty total distance leaves all four statistics at their layout values.
                // Otherwise getExt_info must be non-null.
                if (TextUtils.isEmpty(userBean.getTotal_juli())) {
                } else {
                    tvUserCenterNumberKm.setText(userBean.getTotal_juli());
                    tvUserCenterNumberKg.setText(userBean.getTotal_paitan());
                    tvUserCenterNumberKcal.setText(userBean.getTotal_haoneng());
                    tvUserCenterRemainRide.setText(userBean.getExt_info().getRemaining_riding_num());
                }
                break;
        }
    }

    /**
     * Pulses the icon from scale 1 to 1.5 and back over 2000 ms. With 1000 repeats it runs 1001
     * times, about 33 minutes. Ending the previous set first snaps its icon back to scale 1, so
     * only one icon pulses at a time.
     */
    private void setAnimation(ImageView imageView) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.5f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.5f, 1f);
        scaleX.setRepeatCount(1000);
        scaleY.setRepeatCount(1000);
        if (animatorSet != null) {
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    /**
     * Each listed id opens its own screen. The register prompt and the toolbar icon are handled
     * specially below.
     */
    @OnClick({R.id.rl_user_center_credit, R.id.rl_user_center_wallet, R.id.rl_user_center_travel, R.id.rl_user_center_discount, R.id.rl_user_center_message, R.id.rl_user_center_invite, R.id.rl_user_center_guide, R.id.ll_user_center_register_not,R.id.iv_user_center_head,R.id.rl_user_center_setting,R.id.diy_toolbar_iv, R.id.rl_user_center_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user_center_credit:
                startActivity(UserCreditActivity.class);
                break;
            case R.id.rl_user_center_wallet:
                startActivity(UserWalletActivity.class);
                break;
            case R.id.rl_user_center_travel:
                startActivity(UserTravelActivity.class);
                break;
            case R.id.rl_user_center_discount:
                startActivity(UserDiscountActivity.class);
                break;
            case R.id.rl_user_center_message:
                startActivity(UserMessageActivity.class);
                break;
            case R.id.rl_user_center_invite:
                startActivity(InviteFriendsActivity.class);
                break;
            case R.id.rl_user_center_guide:
                startActivity(UserGuideActivity.class);
                break;
            case R.id.rl_user_center_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.ll_user_center_register_not:
                // Reads the step from AppHolder when tapped, not from the last redraw. Step 1
                // opens the second registration screen, step 2 the third, and any other step does
                // nothing.
                switch (AppHolder.getInstance().user.getRegister_step()){
                    case 1:
                        startActivity(Register2Activity.class);
                        break;
                    case 2:
                        startActivity(Register3Activity.class);
                        break;
                }
                break;
            case R.id.iv_user_center_head:
                startActivity(UserInfoActivity.class);
                break;
            case R.id.diy_toolbar_iv:
                onBackPressed();
                break;
            case R.id.rl_user_center_vip:
                startActivity(VipCardActivity.class);
                break;
        }
    }

    // Fades in the toolbar background over the first "end" pixels of scrolling
    private NestedScrollView.OnScrollChangeListener svListener =  new NestedScrollView.OnScrollChangeListener(){

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Alpha is scrollY / end. For example, scrollY 100 gives 0.25, and from 400 on it
            // stays at 1.
            if(scrollY >= 0 && scrollY<end){
                float f = scrollY / end;
                diyToolbarBg.setAlpha(f);
                return;
            }

            if(scrollY>=end){
                diyToolbarBg.setAlpha(1);
                return;
            }

        }
    };

    /**
     * Runs on the main thread, so finishing and redrawing views here are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.SignOutEvent signOutEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.ChangeUserInfoEvent changeUserInfoEvent) {
        updateData(AppHolder.getInstance().user);
    }

}
