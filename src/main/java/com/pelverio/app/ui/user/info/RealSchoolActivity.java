/*
 * Collects a school picked from a list fetched from the server and an ID typed by the user, then
 * sends the pair to the server. initData attaches one shared text watcher to both fields, sets the
 * item listener and the adapter over mDatas, and starts the list request, whose result refills
 * mDatas in place. Tapping the name field flips isPull and plays the expand or collapse animation;
 * picking a row collapses the list and stores that school's name and id. Submit sends mSchoolId
 * with the trimmed ID, and on success sets the cached user's school flag, posts a user-info event
 * on Arad.bus and closes the screen.
 */
package com.pelverio.app.ui.user.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelverio.app.R;
import com.pelverio.app.adapter.SchoolListAdapter;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.School;
import com.pelverio.app.util.AppHolder;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.error.AradException;
import com.pelverio.arad.utils.MessageUtils;
import com.pelverio.arad.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class RealSchoolActivity extends ToolBarActivity {


    @BindView(R.id.et_school_id)
    EditText etSchoolId;
    @BindView(R.id.iv_school_delete_id)
    ImageView ivSchoolDeleteId;
    @BindView(R.id.et_school_name)
    EditText etSchoolName;
    @BindView(R.id.iv_school_name)
    ImageView ivSchoolName;
    @BindView(R.id.ll_school_list)
    LinearLayoutForListView llSchoolList;
    @BindView(R.id.btn_real_school)
    Button btnRealSchool;
    @BindView(R.id.sv_school_list)
    ScrollView svSchoolList;
    /**
     * Backing list shared with mAdapter. The shown code only clears and refills it and never
     * assigns a new list, so the adapter always sees the current contents.
     */
    private List<School> mDatas = new ArrayList<School>();
    /**
     * True while the dropdown is meant to be open. It flips on every tap of the name field and on
     * every row pick.
     */
    private boolean isPull;
    /**
     * Set only when a row is picked, so both stay null until then. mSchoolId is the school value
     * that submit sends.
     */
    private String mSchoolName;
    private String mSchoolId;
    private SchoolListAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_school);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * mAdapter must exist before httpGetSchoolList runs, because onNext calls notifyDataSetChanged
     * on it. Submit starts disabled, and etWatcher turns it on only once both fields hold text.
     */
    private void initData() {

        etSchoolId.addTextChangedListener(etWatcher);
        etSchoolName.addTextChangedListener(etWatcher);
        btnRealSchool.setEnabled(false);
        llSchoolList.setOnItemClickLinstener(listener);
        mAdapter = new SchoolListAdapter(this, mDatas);
        llSchoolList.setAdapter(mAdapter);
        httpGetSchoolList();
    }

    /**
     * Opens the list by scaling its height from 0 to 1 over 500 ms while the arrow turns to -180
     * degrees. The caller sets the list VISIBLE first.
     */
    private void setDownAnimation() {
        ObjectAnimator objectCreate = ObjectAnimator.ofFloat(svSchoolList, "scaleY", 0f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivSchoolName, "rotation", 0f, -180f);
        // Moves the scale pivot to the top edge (the default is the center), so the list unrolls
        // downward from just under the name field.
        svSchoolList.setPivotY(0);
        svSchoolList.invalidate();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectCreate).with(objectAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Reverses setDownAnimation: height scales from 1 to 0 and the arrow turns back to 0. The list
     * stays laid out while it shrinks and becomes GONE only when the animation ends.
     */
    private void setUpAnimation() {
        ObjectAnimator objectCreate = ObjectAnimator.ofFloat(svSchoolList, "scaleY", 1f, 0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivSchoolName, "rotation", -180f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectCreate).with(objectAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
        // The listener is added after start(), which still works because the end callback fires
        // 500 ms later on the same thread.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                svSchoolList.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Handles a tap on a dropdown row. It uses v.getId() as the index into mDatas, so it depends
     * on each row's id being equal to its position.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Keeps isPull in step with the collapse played here, so the next tap on the name
            // field expands the list again.
            isPull = !isPull;
            setUpAnimation();
            mSchoolName = mDatas.get(v.getId()).getSchool();
            mSchoolId = String.valueOf(mDatas.get(v.getId()).getId());
            // Setting this text fires etWatcher. If an ID is already typed, submit becomes
            // enabled.
            etSchoolName.setText(mSchoolName);
        }
    };

    /**
     * Loads the school list. A result replaces the whole list. On error the list keeps its
     * previous contents, which are empty on first load, and a toast says why.
     */
    private void httpGetSchoolList() {
        showProgress();
        APIFactory.getApiInstance().schoolList()
                .compose(RxHelper.handleResult())
                .subscribe(new Subscriber<List<School>>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        // An AradException is shown with its own message. Any other failure shows
                        // the generic network-check string.
                        if (e instanceof AradException) {
                            MessageUtils.showShortToast(RealSchoolActivity.this, e.getMessage());
                        } else {
                            MessageUtils.showShortToast(RealSchoolActivity.this, R.string.check_out_network);
                        }
                    }

                    @Override
                    public void onNext(List<School> schooles) {
                        mDatas.clear();
                        mDatas.addAll(schooles);
                        mAdapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * One watcher serves both fields, so it reads both fields on every change and ignores s. For
     * example, typing "12" with no school picked shows the delete icon but leaves submit off;
     * picking a school then enables submit. Emptying the ID field hides the icon and disables
     * submit again.
     */
    private TextWatcher etWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(etSchoolId.getText())) {
                ivSchoolDeleteId.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(etSchoolName.getText())) {
                    btnRealSchool.setEnabled(true);
                    btnRealSchool.setBackgroundResource(R.drawable.orange_btn_shape_on);
                    btnRealSchool.setTextColor(ContextCompat.getColor(RealSchoolActivity.this, R.color.white));
                }
            } else {
                ivSchoolDeleteId.setVisibility(View.GONE);
                btnRealSchool.setEnabled(false);
                btnRealSchool.setBackgroundResource(R.drawable.orange_btn_shape_off);
                btnRealSchool.setTextColor(ContextCompat.getColor(RealSchoolActivity.this, R.color.black));
            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };

    /**
     * Under the Rx order, onNext runs before onCompleted. So on success the cached user's school
     * flag is set to 1, ChangeUserInfoEvent is posted, and finish() is called; after that the
     * progress is hidden and the success toast appears. Any error shows the throwable's own
     * message.
     */
    private void httpPostSchool(String schoolId, String studentId) {
        showProgress();
        APIFactory.getApiInstance().realSchool(schoolId, studentId)
                .compose(RxHelper.<Object>handleResult())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                        MessageUtils.showShortToast(RealSchoolActivity.this, "认证成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        MessageUtils.showShortToast(RealSchoolActivity.this, e.getMessage());
                    }

                    @Override
                    public void onNext(Object objectResult) {
                        AppHolder.getInstance().user.setVschool(1);
                        Arad.bus.post(new EventModel.ChangeUserInfoEvent());
                        finish();
                    }
                });
    }


    @OnClick({R.id.iv_school_delete_id, R.id.et_school_name, R.id.btn_real_school})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_school_delete_id:
                // Clearing the text fires etWatcher, which hides this icon and disables submit.
                etSchoolId.setText("");
                break;
            case R.id.et_school_name:
                // The list is made VISIBLE before setDownAnimation, so the scale runs on a view
                // that is shown. Collapsing leaves visibility to the end listener in
                // setUpAnimation.
                isPull = !isPull;
                if (isPull) {
                    svSchoolList.setVisibility(View.VISIBLE);
                    setDownAnimation();
                } else {
                    setUpAnimation();
                }
                break;
            case R.id.btn_real_school:
                // The typed ID is trimmed. The school value is whichever row was picked last.
                httpPostSchool(mSchoolId, etSchoolId.getText().toString().trim());
                break;
        }
    }

    /**
     * Turns the toolbar's left view into a back icon that behaves like the system back key.
     */
    @Override
    public boolean setupToolBarLeftButton(View item) {
        ImageView imageView = (ImageView) item;
        imageView.setImageResource(R.drawable.icon_back);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    @Override
    public String setupToolBarTitle() {
        return "校园认证";
    }
}
