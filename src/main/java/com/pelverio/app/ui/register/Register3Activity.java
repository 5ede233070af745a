/*
 * Runs the third registration step, which collects the text of a name field and an id field. A
 * shared TextWatcher shows each field's delete icon and enables the submit button only while both
 * fields hold text. Submitting sends both values with realName. On success it writes them to the
 * shared user, posts ChangeUserInfoEvent and opens Register4Activity. onDestroy cancels the icon
 * pulse and the pending request.
 */
package com.pelverio.app.ui.register;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.util.AppHolder;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import rx.Subscriber;
import rx.Subscription;

public class Register3Activity extends ToolBarActivity {
    @BindView(R.id.iv_register_step3)
    ImageView ivRegisterStep3;
    @BindView(R.id.et_register_name)
    EditText etRegisterName;
    @BindView(R.id.iv_register_delete_name)
    ImageView ivRegisterDeleteName;
    @BindView(R.id.et_register_id)
    EditText etRegisterId;
    @BindView(R.id.iv_register_delete_id)
    ImageView ivRegisterDeleteId;
    @BindView(R.id.btn_register_step2)
    Button btnRegisterStep2;
    /**
     * Copied from the fields on submit and read in onNext, so the user is given the values that
     * were sent.
     */
    private String mName;
    private String mId;
    private AnimatorSet animatorSet;
    /**
     * Kept so onDestroy can unsubscribe and stop callbacks from reaching a destroyed screen.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step3);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (mSubscription != null) {
            // Unsubscribing drops any response that arrives after the screen is gone.
            mSubscription.unsubscribe();
        }
    }

    private void initData() {
        // Both fields share one watcher, which rereads both fields each time instead of using s.
        etRegisterName.addTextChangedListener(etWatcher);
        etRegisterId.addTextChangedListener(etWatcher);
        setAnimation();
    }
    private TextWatcher etWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each delete icon follows its own field: it is shown when the field has text and
            // hidden when it is empty.
            if (!TextUtils.isEmpty(etRegisterName.getText())) {
                ivRegisterDeleteName.setVisibility(View.VISIBLE);
            } else {
                ivRegisterDeleteName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(etRegisterId.getText())) {
                ivRegisterDeleteId.setVisibility(View.VISIBLE);
            } else {
                ivRegisterDeleteId.setVisibility(View.GONE);
            }
            // The button is enabled only when both fields hold text. For example, name "A" with an
            // empty id leaves it disabled. Spaces count as text, because TextUtils.isEmpty checks
            // only the length.
            if (!TextUtils.isEmpty(etRegisterName.getText()) && !TextUtils.isEmpty(etRegisterId.getText())) {
                btnRegisterStep2.setEnabled(true);
                btnRegisterStep2.setBackgroundResource(R.drawable.orange_btn_shape_on);
            } else {
                btnRegisterStep2.setEnabled(false);
                btnRegisterStep2.setBackgroundResource(R.drawable.orange_btn_shape_off);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The same pulse as step 2: 1001 runs of 2000 ms each, about 33 minutes in total, or until
     * the screen is destroyed.
     */
    private void setAnimation() {
        // The same pulse as step 2, this time on the step-3 icon.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(ivRegisterStep3, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(ivRegisterStep3, "scaleY", 1.0f, 1.5f, 1.0f);
        animatorScaleX.setRepeatCount(1000);
        animatorScaleY.setRepeatCount(1000);
        animatorSet = new AnimatorSet();
        animatorSet.play(animatorScaleX).with(animatorScaleY);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    private void httpRealName(String name, String id) {
        // Hidden again in onCompleted or onError.
        showProgress();
        // On success onNext runs first and opens step 4; onCompleted then hides the progress view
        // and shows r3_success.
        mSubscription = APIFactory.getApiInstance().realName(name, id).compose(RxHelper.handleResult()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                hideProgress();
                MessageUtils.showShortToast(Register3Activity.this, R.string.r3_success);
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                MessageUtils.showShortToast(Register3Activity.this, e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                // Records step 3, the submitted name and id, and vtruename 1 on the shared user.
                AppHolder.getInstance().user.setRegister_step(3);
                AppHolder.getInstance().user.setTruename(mName);
                AppHolder.getInstance().user.setIdcard(mId);
                AppHolder.getInstance().user.setVtruename(1);
                // Posted on Arad.bus so subscribers can refresh the shown user info.
                Arad.bus.post(new EventModel.ChangeUserInfoEvent());
                startActivity(Register4Activity.class);
                finish();
            }
        });
    }

    @OnClick({R.id.iv_register_delete_name, R.id.iv_register_delete_id, R.id.btn_register_step2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_register_delete_name:
                // Clearing the text fires the watcher, which hides this icon and disables the
                // button.
                etRegisterName.setText("");
                break;
            case R.id.iv_register_delete_id:
                etRegisterId.setText("");
                break;
            case R.id.btn_register_step2:
                // Snapshots both texts before the request so onNext stores exactly what was sent.
                mName = etRegisterName.getText().toString();
                mId = etRegisterId.getText().toString();
                httpRealName(mName, mId);
                break;
        }
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.id);
    }

    @Override
    public boolean setupToolBarLeftButton(View leftButton) {
        ((ImageView) leftButton).setImageResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves like the system Back key.
                onBackPressed();
            }
        });
        return true;
    }
}
