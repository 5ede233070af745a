/*
 * Help screen for lock problems: the user scans or types a device code, writes a question and
 * submits both as an error report. Tapping the scan row opens ScanUnlockActivity for a result, and
 * onActivityResult stores the returned code in mImei and shows it. The submit button reads the
 * text box into mContent and passes both to httpReport. httpReport keeps the request in
 * mSubscription so that onDestroy can cancel it. A TextWatcher keeps the remaining-character label
 * in step with the text box's length.
 */
package com.pelverio.app.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.ui.unlock.ScanUnlockActivity;
import com.pelverio.app.util.Constants;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import rx.Subscriber;
import rx.Subscription;

/**
 * 教程-锁
 */
public class HelpLockActivity extends ToolBarActivity {

    @BindView(R.id.tv_help_title)
    TextView tvHelpTitle;
    @BindView(R.id.ll_help_scan_QR)
    LinearLayout llHelpScanQR;
    @BindView(R.id.et_help_add_question)
    EditText etHelpAddQuestion;
    @BindView(R.id.btn_help)
    Button btnHelp;
    @BindView(R.id.tv_help_limit)
    TextView tvHelpLimit;
    @BindView(R.id.tv_help_imei_code)
    TextView tvHelpImeiCode;
    /**
     * Character count of the question box, refreshed on each text change; only the label logic
     * reads it.
     */
    private int mSize = 0;
    /**
     * mImei stays null until a scan or manual entry returns a code; mContent is overwritten on
     * every submit.
     */
    private String mImei, mContent;
    /**
     * Only the most recent report request is kept, so only that one is cancelled in onDestroy.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_lock);
        ButterKnife.bind(this);
        disableSlideBack();
        // Runs after bind, so the title view and text box fields are already set.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void initData() {
        tvHelpTitle.setText(R.string.lock);
        //给输入框添加TextWatcher
        etHelpAddQuestion.addTextChangedListener(etWatcher);
    }

    private void httpReport(String imei, int type, String model, String password, String content) {
        // The progress indicator is shown first, and both terminal callbacks, completion and
        // error, hide it again.
        showProgress();
        mSubscription = APIFactory.getApiInstance().reportError(imei, type, model, password, content)
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                        MessageUtils.showShortToast(HelpLockActivity.this,R.string.submit_ok);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // The error's own message is shown as it is.
                        MessageUtils.showShortToast(HelpLockActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // Any emitted value counts as success and closes this screen; the value
                        // itself is ignored, and the success toast comes from onCompleted.
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 is the one passed to startActivityForResult from the scan row. Result
        // codes SCAN_LOCK and MANUAL_LOCK both carry the scanned or typed value under "code".
        if (requestCode == 3) {
            if (resultCode == Constants.SCAN_LOCK) {
                mImei = data.getStringExtra("code");
            } else if (resultCode == Constants.MANUAL_LOCK) {
                mImei = data.getStringExtra("code");
            }
            // An empty or null code leaves the previously shown code in place.
            if (!TextUtils.isEmpty(mImei)) {
                tvHelpImeiCode.setText(mImei);
            }
        }
    }

    @OnClick({R.id.ll_help_scan_QR, R.id.btn_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_help_scan_QR:
                Bundle bundle = new Bundle();
                // Key 3 and request code 3 match the check in onActivityResult.
                bundle.putInt("key", 3);
                startActivityForResult(ScanUnlockActivity.class, bundle, 3);
                break;
            case R.id.btn_help:
                mContent = etHelpAddQuestion.getText().toString();
                // Type 1 is sent with null model and password; mImei is whatever the last scan
                // returned, or null if none did.
                httpReport(mImei, 1, null, null, mContent);
                break;
        }
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.help);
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

    /**
     * EditText监听器
     */
    private TextWatcher etWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the length from the box itself rather than from s, which holds the same text.
            mSize = etHelpAddQuestion.getText().length();

            // Example: 40 characters gives 150 - 40 = 110 in the label. Past 150 neither branch
            // runs, so the label keeps its last text.
            if (mSize > 0 && mSize <= 150) {
                tvHelpLimit.setText(getString(R.string.alsoinput) + (150 - mSize) + getString(R.string.words));
            } else if (mSize == 0) {
                // An emptied box restores the full-limit hint.
                tvHelpLimit.setText(R.string.lim150);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
