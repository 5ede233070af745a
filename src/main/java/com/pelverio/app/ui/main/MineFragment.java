/*
 * Shows the signed-in user's account page inside a tab and sends taps to the matching screens.
 * onCreateView wires every tappable row once; updateData then reads the user from AppHolder afresh
 * on each call and fills the texts, avatar, registration banner and ride stats. Taps are resolved
 * by index through two parallel arrays, except the not-registered banner, whose target depends on
 * the user's registration step.
 */
package com.pelverio.app.ui.main;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelverio.app.R;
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
import com.pelverio.arad.base.ToolBarFragment;
import com.pelverio.arad.support.glide.transformations.CropCircleTransformation;

/**
 * The main screen's "mine" tab: the signed-in user's centre, on the layout of
 * UserCenterAlreadyLoginActivity and opening the same screens. It refreshes from the held user
 * whenever it shows. The two newInstance strings are not used, as in ShopFragment.
 */
public class MineFragment extends ToolBarFragment implements View.OnClickListener
{
    /**
     * ROWS and SCREENS are parallel: the view at index i opens the screen at index i, so both must
     * change together and keep the same length; the head image is last and opens UserInfoActivity.
     */
    private static final int[] ROWS = {R.id.rl_user_center_wallet, R.id.rl_user_center_credit, R.id.rl_user_center_vip,
            R.id.rl_user_center_travel, R.id.rl_user_center_discount, R.id.rl_user_center_message,
            R.id.rl_user_center_invite, R.id.rl_user_center_guide, R.id.rl_user_center_setting, R.id.iv_user_center_head};
    private static final Class<?>[] SCREENS = {UserWalletActivity.class, UserCreditActivity.class, VipCardActivity.class,
            UserTravelActivity.class, UserDiscountActivity.class, UserMessageActivity.class,
            InviteFriendsActivity.class, UserGuideActivity.class, SettingActivity.class, UserInfoActivity.class};

    /**
     * Set in onCreateView and read by updateData, which runs only from onResume and
     * onHiddenChanged, both after the view exists.
     */
    private View view;

    public static MineFragment newInstance(String param1, String param2)
    {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_user_center_already_login, container, false);
        for (int id : ROWS)
        {
            view.findViewById(id).setOnClickListener(this);
        }
        // The banner is wired apart from ROWS because its screen depends on the registration step,
        // not on a fixed entry.
        view.findViewById(R.id.ll_user_center_register_not).setOnClickListener(this);
        // A tab has nothing to go back to.
        view.findViewById(R.id.diy_toolbar_iv).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // onResume does not fire when a tab is only hidden and shown again; onHiddenChanged covers
        // that case.
        updateData();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            updateData();
        }
    }

    /**
     * Shows the held user as UserCenterAlreadyLoginActivity does; signed out, the views stay.
     */
    private void updateData()
    {
        if (!LoginUtil.isLogin())
        {
            // Signed out, whatever the views showed last stays in place.
            return;
        }
        // With no nickname the mobile is masked, keeping characters 0 to 2 and 7 to 10, e.g.
        // 12345678901 becomes 123****8901; this needs a mobile of at least 11 characters.
        User user = AppHolder.getInstance().user;
        ((TextView) view.findViewById(R.id.tv_user_center_wallet_num)).setText(user.getMoney());
        ((TextView) view.findViewById(R.id.tv_user_center_credit_num)).setText(getString(R.string.credit) + user.getScore());
        ((TextView) view.findViewById(R.id.tv_user_center_nick_name)).setText(TextUtils.isEmpty(user.getUnickname())
                ? user.getMobile().substring(0, 3) + "****" + user.getMobile().substring(7, 11) : user.getUnickname());
        // The avatar is cropped to a circle, with icon_mine shown until the image arrives.
        Glide.with(this).load(user.getAvatar()).placeholder(R.drawable.icon_mine)
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into((ImageView) view.findViewById(R.id.iv_user_center_head));
        // Step 3 means fully registered: the stats block shows and the not-registered banner
        // hides, and any other step does the reverse.
        boolean registered = user.getRegister_step() == 3;
        view.findViewById(R.id.ll_user_center_register).setVisibility(registered ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ll_user_center_register_not).setVisibility(registered ? View.GONE : View.VISIBLE);
        // At step 2 the progress icons mark step 2 done and step 3 under way; at other steps they
        // keep whatever they last showed.
        if (user.getRegister_step() == 2)
        {
            ((ImageView) view.findViewById(R.id.iv_register_step2)).setImageResource(R.drawable.attestation_succeed);
            ((ImageView) view.findViewById(R.id.iv_register_step3)).setImageResource(R.drawable.attestation_underway);
        }
        // Stats are set only for a registered user whose total distance is present; otherwise the
        // earlier values stay.
        if (registered && !TextUtils.isEmpty(user.getTotal_juli()))
        {
            ((TextView) view.findViewById(R.id.tv_user_center_number_km)).setText(user.getTotal_juli());
            ((TextView) view.findViewById(R.id.tv_user_center_number_kg)).setText(user.getTotal_paitan());
            ((TextView) view.findViewById(R.id.tv_user_center_number_kcal)).setText(user.getTotal_haoneng());
            ((TextView) view.findViewById(R.id.tv_user_center_remain_ride)).setText(user.getExt_info().getRemaining_riding_num());
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.ll_user_center_register_not)
        {
            // Step 1 goes to Register2Activity and any other step to Register3Activity; the banner
            // is hidden at step 3, so a tap reaches this only before full registration.
            startActivity(AppHolder.getInstance().user.getRegister_step() == 1 ? Register2Activity.class : Register3Activity.class);
            return;
        }
        // A linear search by view id; the ids in ROWS are all distinct, so at most one screen
        // starts.
        for (int i = 0; i < ROWS.length; i++)
        {
            if (ROWS[i] == v.getId())
            {
                startActivity(SCREENS[i]);
            }
        }
    }

    /**
     * Implemented by the activity that holds this fragment.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }
}
