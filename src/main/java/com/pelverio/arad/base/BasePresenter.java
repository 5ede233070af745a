package com.pelverio.arad.base;

import android.content.Context;

import rx.subscriptions.CompositeSubscription;

/**
 * A presenter between a view and its model. ToolBarActivity creates it, hands it the screen and
 * the model, and starts it once; its subscriptions end with the screen.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel>
{
    protected Context mContext;
    protected V mView;
    protected M mModel;
    protected CompositeSubscription mRxManage = new CompositeSubscription();

    public void setVM(V view, M model)
    {
        mView = view;
        mModel = model;
        onStart();
    }

    public abstract void onStart();

    public void onDestroy()
    {
        mRxManage.unsubscribe();
    }
}
