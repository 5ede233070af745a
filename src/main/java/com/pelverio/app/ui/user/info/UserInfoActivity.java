/*
 * Shows the signed-in user's profile (avatar, nickname, name, verification state, phone) from the
 * user object held by AppHolder, and lets the user replace the avatar or open the screens that
 * edit other fields. initData fills every view from that shared user. It runs again whenever a
 * ChangeUserInfoEvent arrives on the Arad bus, so any screen that changes the user and posts the
 * event refreshes this one. An avatar change flows clickHead → image picker → onActivityResult →
 * httpPostHead, which uploads the picture, stores the returned URL on the shared user and posts
 * that same event.
 */
package com.pelverio.app.ui.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.User;
import com.pelverio.app.ui.register.Register2Activity;
import com.pelverio.app.ui.register.Register3Activity;
import com.pelverio.app.util.AppHolder;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.support.glide.transformations.CropCircleTransformation;
import com.pelverio.arad.support.log.KLog;
import com.pelverio.arad.utils.ImageUtil;
import com.pelverio.arad.utils.MessageUtils;
import com.pelverio.l2_imageselector.GlideLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class UserInfoActivity extends ToolBarActivity {

    @BindView(R.id.iv_user_info_head)
    ImageView ivUserInfoHead;
    @BindView(R.id.rl_user_info_nick_name)
    RelativeLayout rlUserInfoNickName;
    @BindView(R.id.rl_user_info_name)
    RelativeLayout rlUserInfoName;
    @BindView(R.id.rl_user_info_real_name)
    RelativeLayout rlUserInfoRealName;
    @BindView(R.id.rl_user_info_tel)
    RelativeLayout rlUserInfoTel;
    @BindView(R.id.tv_user_info_nick_name)
    TextView tvUserInfoNickName;
    @BindView(R.id.tv_user_info_name)
    TextView tvUserInfoName;
    @BindView(R.id.tv_user_info_real_name)
    TextView tvUserInfoRealName;
    @BindView(R.id.tv_user_info_tel)
    TextView tvUserInfoTel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // The bus registration spans onCreate to onDestroy, and onEvent is delivered only inside
        // that span.
        Arad.bus.register(this);

        initData(AppHolder.getInstance().user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
    }

    /**
     * 初始化个人信息
     */
    private void initData(User user) {
        // Both Glide caches are skipped, so each call fetches the avatar again and a new picture
        // shows even if its URL is unchanged; the placeholder icon shows while it loads.
        Glide.with(this)
                .load(user.getAvatar())
                .placeholder(R.drawable.icon_mine)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .bitmapTransform(new CropCircleTransformation(this))
                .into(ivUserInfoHead);

        // With no nickname, the phone number is shown masked: characters 0–2 and 7–10 are kept and
        // positions 3–6 become four asterisks, so an 11-digit number keeps its first three and
        // last four digits. The mobile must be at least 11 characters long, or substring throws.
        if (!TextUtils.isEmpty(user.getUnickname())) {
            tvUserInfoNickName.setText(user.getUnickname());
        } else {
            tvUserInfoNickName.setText(user.getMobile().substring(0, 3) + "****" + user.getMobile().substring(7, 11));
        }

        // The true name shows only once registration has reached step 3 and a name exists;
        // otherwise the same masked phone number is shown.
        if (!TextUtils.isEmpty(user.getTruename()) && user.getRegister_step() == 3) {
            tvUserInfoName.setText(user.getTruename());
        } else {
            tvUserInfoName.setText(user.getMobile().substring(0, 3) + "****" + user.getMobile().substring(7, 11));
        }

        // The same test decides verification. A verified row is grey and disabled so it ignores
        // taps; an unverified one is red and enabled, and onClick resumes registration from it.
        if (!TextUtils.isEmpty(user.getTruename()) && user.getRegister_step() == 3) {
            tvUserInfoRealName.setText(R.string.renzhengok);
            tvUserInfoRealName.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
            rlUserInfoRealName.setEnabled(false);
        } else {
            tvUserInfoRealName.setText(R.string.renzhengbu);
            tvUserInfoRealName.setTextColor(ContextCompat.getColor(this, R.color.dark_red));
            rlUserInfoRealName.setEnabled(true);
        }

        tvUserInfoTel.setText(user.getMobile());
    }

    /**
     * 点击头像图片
     */
    private void clickHead() {
        // Single selection with cropping and a camera entry; request code 5 is what
        // onActivityResult matches to recognise this picker's result.
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.black))
                .titleBgColor(getResources().getColor(R.color.black))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .singleSelect()
                .crop()
                .filePath("/ImageSelector/Pictures")
                .showCamera()
                .requestCode(5)
                .build();

        ImageSelector.open(this, imageConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker opened with code 5 is handled, so a cancelled
        // pick leaves the avatar as it was. The selection arrives as a string list under
        // "select_result"; only the first path is used, and an empty path is ignored.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (pathList.size() > 0) {
                    String path = pathList.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        // The picked local file is shown at once, before the upload finishes; a
                        // failed upload puts the stored avatar back.
                        Glide.with(this)
                                .load(path)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .bitmapTransform(new CropCircleTransformation(this))
                                .into(ivUserInfoHead);
                        httpPostHead(path);
                    }
                }
            }
        }
    }

    /**
     * post上传头像
     */
    private void httpPostHead(String path) {
        // The progress indicator is hidden in both onCompleted and onError, and one of the two
        // ends the subscription, so it closes however the upload ends.
        showProgress();
        // The compressed file is uploaded, as Base64 text, not the original.
        String compressedPath = ImageUtil.compressImage(path);
        APIFactory.getApiInstance()
                .userHead(ImageUtil.toBase64(compressedPath))
                .compose(RxHelper.<Map<String, String>>handleResult())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                        KLog.d("头像上传成功");
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The isDestroyed check keeps initData, and with it the Glide call, off an
                        // activity that was destroyed while the upload ran.
                        hideProgress();
                        if (!isDestroyed()) {
                            initData(AppHolder.getInstance().user);
                        }
                        // AradException messages are shown as they are; any other error shows the
                        // generic network-check text.
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(UserInfoActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(UserInfoActivity.this, R.string.check_out_network);
                        }
                    }

                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        // Only the "avatar" entry of the response map is read. Storing it on the
                        // shared user and posting ChangeUserInfoEvent makes every subscriber
                        // redraw with the new URL, including this activity through onEvent. If the
                        // entry is missing, nothing is stored and the locally picked picture stays
                        // on screen.
                        String avatar = stringStringMap.get("avatar");
                        if (avatar != null) {
                            AppHolder.getInstance().user.setAvatar(avatar);
                            Arad.bus.post(new EventModel.ChangeUserInfoEvent());
                        }
                    }
                });
    }

    @OnClick({R.id.iv_user_info_head, R.id.rl_user_info_nick_name, R.id.rl_user_info_name, R.id.rl_user_info_real_name, R.id.rl_user_info_tel, R.id.rl_user_info_school})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user_info_head:
                clickHead();
                break;
            case R.id.rl_user_info_nick_name:
                // The nickname text currently displayed is passed under "nickname", and it may be
                // the masked phone number.
                Bundle bundle = new Bundle();
                bundle.putString("nickname", tvUserInfoNickName.getText().toString());
                startActivity(ChangeNickNameActivity.class, bundle);
                break;
            case R.id.rl_user_info_real_name:
                // Register step 1 opens the second registration page and step 2 the third, so the
                // user resumes where registration stopped.
                if (AppHolder.getInstance().user.getRegister_step() == 1) {
                    startActivity(Register2Activity.class);
                } else if (AppHolder.getInstance().user.getRegister_step() == 2) {
                    startActivity(Register3Activity.class);
                }
                break;
            case R.id.rl_user_info_school:
                startActivity(RealSchoolActivity.class);
                break;
        }
    }

    /**
     * MAIN delivery runs this on the UI thread even when the event is posted from another thread,
     * so initData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.ChangeUserInfoEvent event) {
        initData(AppHolder.getInstance().user);
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.me);
    }

    /**
     * The left toolbar button becomes a back arrow that closes the screen the same way as the
     * system back key.
     */
    @Override
    public boolean setupToolBarLeftButton(View leftButton) {
        ((ImageView) leftButton).setImageResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }
}
