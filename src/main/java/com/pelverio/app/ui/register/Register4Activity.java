/*
 * Shows the last registration step and posts a ChangeUserInfoEvent on the app bus each time it is
 * created. Both the step button and the back action open UserCenterAlreadyLoginActivity before
 * this screen closes. The toolbar's left icon goes through onBackPressed, so it opens the same
 * screen as the button.
 */
package com.pelverio.app.ui.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.ui.user.UserCenterAlreadyLoginActivity;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;

public class Register4Activity extends ToolBarActivity {
    @BindView(R.id.btn_register_step3)
    Button btnRegisterStep3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step4);
        // Binding must come after setContentView so the button id can be found in the loaded
        // layout.
        ButterKnife.bind(this);
        //更新用戶信息
        Arad.bus.post(new EventModel.ChangeUserInfoEvent());
    }

    @OnClick({R.id.btn_register_step3})
    public void onClick() {
        // finish closes this step once the user center has been started, so that screen takes its
        // place.
        startActivity(UserCenterAlreadyLoginActivity.class);
        finish();
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.start_riding);
    }

    @Override
    public boolean setupToolBarLeftButton(View v) {
        ((ImageView) v).setImageResource(R.drawable.icon_back);
        // Routed through onBackPressed instead of finish, so the toolbar icon also opens the user
        // center.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // The user center is started before super.onBackPressed closes this activity, so leaving
        // by the back key still opens it.
        startActivity(UserCenterAlreadyLoginActivity.class);
        super.onBackPressed();
    }
}
