// Stand-in for BasePopup's BasePopupWindow (razerdp.basepopup, 2.x API): Maven Central serves only 3.x, built on AndroidX.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * A full-screen PopupWindow over the current activity: a dimmed backdrop with the subclass's content
 * view in its centre. Built with a non-activity context, it shows over the activity last created or
 * resumed (tracked by {@link BasePopupInitializer}), once that activity's window is there.
 */
public abstract class BasePopupWindow
{
    private static final long ANIMATION_MILLIS = 300;

    static WeakReference<Activity> frontActivity = new WeakReference<>(null);

    private final Context context;
    private final View contentView;
    private final FrameLayout backdrop;
    private final PopupWindow popupWindow;
    private boolean fadeEnable;
    private boolean outSideDismiss = true;

    public BasePopupWindow(Context context)
    {
        this.context = context;
        contentView = onCreateContentView();
        backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(0x88000000);
        backdrop.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backdrop.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean outside = event.getX() < contentView.getLeft() || event.getX() > contentView.getRight()
                        || event.getY() < contentView.getTop() || event.getY() > contentView.getBottom();
                if (outside && outSideDismiss && event.getAction() == MotionEvent.ACTION_UP)
                {
                    popupWindow.dismiss();
                }
                return outside;
            }
        });
        popupWindow = new AnimatedPopup();
    }

    public abstract View onCreateContentView();

    protected abstract Animation onCreateShowAnimation();

    protected abstract Animation onCreateDismissAnimation();

    public View createPopupById(int layoutId)
    {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * A scale from the centre: growing from nothing when showing, shrinking to nothing otherwise.
     */
    public Animation getDefaultScaleAnimation(boolean in)
    {
        Animation animation = new ScaleAnimation(in ? 0f : 1f, in ? 1f : 0f, in ? 0f : 1f, in ? 1f : 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(ANIMATION_MILLIS);
        return animation;
    }

    public View findViewById(int id)
    {
        return contentView.findViewById(id);
    }

    public PopupWindow getPopupWindow()
    {
        return popupWindow;
    }

    /**
     * Fades the backdrop in and out with the popup.
     */
    public BasePopupWindow setPopupFadeEnable(boolean enable)
    {
        fadeEnable = enable;
        return this;
    }

    /**
     * Whether a tap on the backdrop outside the content closes the popup.
     */
    public BasePopupWindow setOutSideDismiss(boolean dismiss)
    {
        outSideDismiss = dismiss;
        return this;
    }

    /**
     * Whether the back key closes the popup; when not, the popup takes no key focus.
     */
    public BasePopupWindow setBackPressEnable(boolean enable)
    {
        popupWindow.setFocusable(enable);
        return this;
    }

    /**
     * Shows the popup over its activity, or as soon as the activity's window is attached.
     */
    public void showPopupWindow()
    {
        Activity activity = context instanceof Activity ? (Activity) context : frontActivity.get();
        // the host may have run other instances of the app before this one
        if (activity == null || activity.isFinishing() || activity.getApplication() != context.getApplicationContext())
        {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        if (decor.getWindowToken() == null)
        {
            // a view posts to its window's thread once it is attached
            decor.post(new Runnable()
            {
                @Override
                public void run()
                {
                    show(decor);
                }
            });
            return;
        }
        show(decor);
    }

    private void show(View decor)
    {
        popupWindow.showAtLocation(decor, Gravity.CENTER, 0, 0);
        startAnimations(onCreateShowAnimation(), true);
    }

    private void startAnimations(Animation content, boolean in)
    {
        if (content != null)
        {
            contentView.startAnimation(content);
        }
        if (fadeEnable)
        {
            Animation fade = new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f);
            fade.setDuration(ANIMATION_MILLIS);
            backdrop.startAnimation(fade);
        }
    }

    /**
     * Runs the dismiss animation before the window goes.
     */
    private class AnimatedPopup extends PopupWindow
    {
        private boolean closing;

        AnimatedPopup()
        {
            super(backdrop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        @Override
        public void dismiss()
        {
            Animation animation = onCreateDismissAnimation();
            if (closing || animation == null || !isShowing())
            {
                closing = false;
                super.dismiss();
                return;
            }
            closing = true;
            startAnimations(animation, false);
            backdrop.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    dismiss();
                }
            }, animation.getDuration());
        }
    }
}
