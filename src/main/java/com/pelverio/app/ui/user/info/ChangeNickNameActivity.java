/*
 * Lets the user edit their nickname in a single text field and saves it with one request. The
 * field starts with the text passed in, and a tap on the button trims it and hands it to
 * httpNickname. httpNickname blocks empty input, shows progress, and on success stores the
 * returned user, posts the change event and closes the screen. Errors show the request's message
 * and leave the screen open with the text kept for another try.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.User;
import com.pelverio.app.util.AppHolder;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;

import rx.Subscriber;

/**
 * Edits the nickname (extra "nickname" is the text shown so far). The server's updated user
 * replaces the held one and ChangeUserInfoEvent tells the screens; an empty name is not sent.
 */
public class ChangeNickNameActivity extends ToolBarActivity
{
    private EditText etInput;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        etInput = (EditText) findViewById(R.id.et_input);
        etInput.setHint(R.string.lbl_nickname);
        etInput.setText(getIntent().getStringExtra("nickname"));
        findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trimming here means a name of only spaces counts as empty and is stopped by the
                // check below; for example "  " becomes "".
                httpNickname(etInput.getText().toString().trim());
            }
        });
    }

    private void httpNickname(String nickname)
    {
        if (TextUtils.isEmpty(nickname))
        {
            MessageUtils.showShortToast(this, R.string.nickname_empty);
            return;
        }
        showProgress();
        // The stream goes through RxHelper.handleResult before subscribing. Progress is hidden in
        // both onCompleted and onError, so the dialog clears whichever way the stream ends.
        APIFactory.getApiInstance().userNickname(nickname)
                .compose(RxHelper.<User>handleResult())
                .subscribe(new Subscriber<User>()
                {
                    @Override
                    public void onCompleted()
                    {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        hideProgress();
                        MessageUtils.showShortToast(ChangeNickNameActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(User user)
                    {
                        // The new user is stored before the event is posted, so screens that
                        // reload on ChangeUserInfoEvent read the updated nickname from AppHolder.
                        AppHolder.getInstance().setUser(user);
                        Arad.bus.post(new EventModel.ChangeUserInfoEvent());
                        MessageUtils.showShortToast(ChangeNickNameActivity.this, R.string.xiugai);
                        finish();
                    }
                });
    }

    @Override
    public String setupToolBarTitle()
    {
        return getResources().getString(R.string.lbl_nickname);
    }

    @Override
    public boolean setupToolBarLeftButton(View button)
    {
        ((ImageView) button).setImageResource(R.drawable.icon_back);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        return true;
    }
}
