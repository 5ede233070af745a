package com.pelverio.arad.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverio.arad.utils.AndroidUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The framework's screen: its layout sits under a toolbar whose title and left and right buttons
 * come from the setupToolBar* hooks (the toolbar hides when none is asked for). A subclass that
 * names its presenter and model as type arguments gets both made, joined and started once; a
 * swipe from the left edge goes back unless the screen disables it.
 */
public class ToolBarActivity<P extends BasePresenter, M extends BaseModel> extends AppCompatActivity
{
    public P mPresenter;
    protected M mModel;
    private View toolbar;
    private TextView mTitle;
    private ImageView leftButton;
    private TextView rightButton;
    private ProgressDialog progress;
    private boolean slideBack = true;
    private float slideStartX = -1;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType)
        {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            try
            {
                mPresenter = ((Class<P>) args[0]).newInstance();
                mModel = ((Class<M>) args[1]).newInstance();
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
            mPresenter.mContext = this;
            if (this instanceof BaseView)
            {
                mPresenter.setVM((BaseView) this, mModel);
            }
        }
    }

    /**
     * Puts the layout under the toolbar.
     */
    @Override
    public void setContentView(int layoutResID)
    {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildToolbar());
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
    }

    private View buildToolbar()
    {
        RelativeLayout bar = new RelativeLayout(this);
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(this, 48)));
        TypedValue primary = new TypedValue();
        getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true);
        bar.setBackgroundColor(primary.data);
        int text = Color.red(primary.data) * 299 + Color.green(primary.data) * 587
                + Color.blue(primary.data) * 114 < 128000 ? Color.WHITE : Color.BLACK;

        leftButton = new ImageView(this);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(AndroidUtil.dp2px(this, 48),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(leftButton, left);

        mTitle = new TextView(this);
        mTitle.setTextSize(18);
        mTitle.setTextColor(text);
        mTitle.setSingleLine();
        RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        title.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(mTitle, title);

        rightButton = new TextView(this);
        rightButton.setTextColor(text);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setPadding(AndroidUtil.dp2px(this, 12), 0, AndroidUtil.dp2px(this, 12), 0);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(rightButton, right);
        toolbar = bar;
        return bar;
    }

    /**
     * Fills the toolbar once the subclass's onCreate has set what its hooks return.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        if (toolbar != null)
        {
            String title = setupToolBarTitle();
            mTitle.setText(title);
            boolean left = setupToolBarLeftButton(leftButton);
            boolean right = setupToolBarRightButton(rightButton);
            leftButton.setVisibility(left ? View.VISIBLE : View.GONE);
            rightButton.setVisibility(right ? View.VISIBLE : View.GONE);
            toolbar.setVisibility(title != null || left || right ? View.VISIBLE : View.GONE);
        }
    }

    public String setupToolBarTitle()
    {
        return null;
    }

    /**
     * Gets the left ImageView to set up; true shows it.
     */
    public boolean setupToolBarLeftButton(View leftButton)
    {
        return false;
    }

    /**
     * Gets the right TextView to set up; true shows it.
     */
    public boolean setupToolBarRightButton(View rightButton)
    {
        return false;
    }

    public TextView getmTitle()
    {
        return mTitle;
    }

    public void disableSlideBack()
    {
        slideBack = false;
    }

    /**
     * A touch that starts at the left edge and ends a third of the screen to the right goes back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        boolean handled = super.dispatchTouchEvent(ev);
        if (slideBack && ev.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            slideStartX = ev.getX() < AndroidUtil.dp2px(this, 20) ? ev.getX() : -1;
        }
        else if (slideBack && ev.getActionMasked() == MotionEvent.ACTION_UP && slideStartX >= 0)
        {
            if (ev.getX() - slideStartX > getWindow().getDecorView().getWidth() / 3)
            {
                onBackPressed();
            }
            slideStartX = -1;
        }
        return handled;
    }

    public void startActivity(Class<?> cls)
    {
        startActivity(new Intent(this, cls));
    }

    /**
     * Starts the screen with the bundle's entries as the intent's extras.
     */
    public void startActivity(Class<?> cls, Bundle extras)
    {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    public void startActivityForResult(Class<?> cls, int requestCode)
    {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode)
    {
        startActivityForResult(new Intent(this, cls).putExtras(extras), requestCode);
    }

    /**
     * Shows one busy dialog however often it is called, from any thread.
     */
    public void showProgress()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isFinishing())
                {
                    return;
                }
                if (progress == null)
                {
                    progress = new ProgressDialog(ToolBarActivity.this);
                }
                if (!progress.isShowing())
                {
                    progress.show();
                }
            }
        });
    }

    /**
     * Hides the busy dialog if it is up, from any thread.
     */
    public void hideProgress()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (progress != null && progress.isShowing())
                {
                    progress.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        hideProgress();
        if (mPresenter != null)
        {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
