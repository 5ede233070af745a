/*
 * Lets the user type a nine-character code, shows each typed character in its own box of nine
 * TextViews, and works as a torch switch through the camera flash. The "key" extra decides where a
 * complete code goes. With 3 the code is handed back to the caller as an activity result; with any
 * other value it is passed on as "dev_no" to BtUnlockingActivity2. onClick and onStop share the
 * torch state in camera and isOpen. The activity listens on the bus from onCreate to onDestroy and
 * closes itself when an EventModel.Unlock event arrives.
 */
package com.pelverio.app.ui.unlock;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.util.Constants;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualUnlockActivity extends ToolBarActivity {

    @BindView(R.id.iv_manual_unlock_flashlight)
    ImageView ivManualUnlockFlashlight;

    @BindView(R.id.tv_manual_unlock_1)
    TextView tvManualUnlock1;

    @BindView(R.id.tv_manual_unlock_2)
    TextView tvManualUnlock2;

    @BindView(R.id.tv_manual_unlock_3)
    TextView tvManualUnlock3;

    @BindView(R.id.tv_manual_unlock_4)
    TextView tvManualUnlock4;

    @BindView(R.id.tv_manual_unlock_5)
    TextView tvManualUnlock5;

    @BindView(R.id.tv_manual_unlock_6)
    TextView tvManualUnlock6;

    @BindView(R.id.tv_manual_unlock_7)
    TextView tvManualUnlock7;

    @BindView(R.id.tv_manual_unlock_8)
    TextView tvManualUnlock8;

    @BindView(R.id.tv_manual_unlock_9)
    TextView tvManualUnlock9;

    @BindView(R.id.et_manual_unlock)
    EditText etManualUnlock;

    /**
     * Held only while the torch is lit; onClick opens and releases it in pairs, and onStop
     * releases it if it is still open.
     */
    private Camera camera;

    /**
     * True between Camera.open and release, so that the camera is neither opened a second time nor
     * released twice.
     */
    private boolean isOpen = false;

    /**
     * Rebuilt on every text change; slot i holds the i-th typed character, and slots past the text
     * length stay null.
     */
    private String[] nums;

    /**
     * Chooses what happens to a complete code: 3 returns it as a result, and any other value
     * starts the unlock screen.
     */
    private Integer key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_unlock);
        ButterKnife.bind(this);
        disableSlideBack();
        // Registering lets onEvent receive Unlock events; onDestroy undoes it.
        Arad.bus.register(this);
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the user leaves the screen with the torch on, the camera is released here so it is
        // not held while the activity is not visible.
        if (isOpen) {
            camera.stopPreview();
            camera.release();
            isOpen = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
    }

    private void initData() {
        // getInt gives 0 when the extras hold no "key", which later takes the non-3 branch.
        key = getIntent().getExtras().getInt("key");
        // Phone-class input brings up a dial-pad style keyboard for entering the code.
        etManualUnlock.setInputType(InputType.TYPE_CLASS_PHONE);
        etManualUnlock.addTextChangedListener(etWatcher);
    }

    @OnClick(R.id.iv_manual_unlock_flashlight)
    public void onClick(View view) {
        // The first tap lights the torch by setting torch flash mode and starting the preview; the
        // next tap stops the preview and releases the camera.
        if (!isOpen) {
            camera = Camera.open();
            Camera.Parameters param = camera.getParameters();
            param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(param);
            camera.startPreview();
            ivManualUnlockFlashlight.setImageResource(R.drawable.icon_flashlight_on);
            isOpen = true;
        } else {
            camera.stopPreview();
            camera.release();
            ivManualUnlockFlashlight.setImageResource(R.drawable.icon_flashlight_off);
            isOpen = false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.Unlock event) {
        finish();
    }

    private TextWatcher etWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A fresh array on each call means boxes past the current length get null, which a
            // TextView shows as empty. For "123", boxes 1 to 3 show 1, 2 and 3 and boxes 4 to 9
            // are cleared, so deleting a character also empties its box.
            nums = new String[9];
            for (int i = 0; i < s.length(); i++) {
                nums[i] = s.toString().substring(i, i + 1);
            }
            tvManualUnlock1.setText(nums[0]);
            tvManualUnlock2.setText(nums[1]);
            tvManualUnlock3.setText(nums[2]);
            tvManualUnlock4.setText(nums[3]);
            tvManualUnlock5.setText(nums[4]);
            tvManualUnlock6.setText(nums[5]);
            tvManualUnlock7.setText(nums[6]);
            tvManualUnlock8.setText(nums[7]);
            tvManualUnlock9.setText(nums[8]);

            // Only a length of exactly nine acts here; typing the last digit of "123456789"
            // triggers the branch below.
            if (s.length() == 9) {
                if (key == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("code", s.toString());
                    // The caller receives the code under "code" with result code
                    // Constants.MANUAL_LOCK, and this screen then closes.
                    setResult(Constants.MANUAL_LOCK, intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_no", s.toString());
                    // This screen is not finished here; it closes later on the Unlock event or
                    // when the user goes back.
                    startActivity(BtUnlockingActivity2.class, bundle);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.manullock);
    }

    @Override
    public boolean setupToolBarLeftButton(View leftButton) {
        ((ImageView) leftButton).setImageResource(R.drawable.icon_back);
        // The toolbar back arrow does what the system back key does.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }
}
