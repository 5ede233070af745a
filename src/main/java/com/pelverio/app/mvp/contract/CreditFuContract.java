/*
 * Binds CreditFu items to the shared load-more list framework. The View, Model and Presenter here
 * add no members of their own, so paging and list display come wholly from the ILoadMore types and
 * LoadMorePresenterImpl.
 */
package com.pelverio.app.mvp.contract;

import com.pelverio.app.model.bean.CreditFu;
import com.pelverio.arad.support.recyclerview.loadmore.ILoadMoreModel;
import com.pelverio.arad.support.recyclerview.loadmore.ILoadMoreView;
import com.pelverio.arad.support.recyclerview.loadmore.LoadMorePresenterImpl;

public interface CreditFuContract {

    interface View extends ILoadMoreView<CreditFu> {


    }

    interface Model extends ILoadMoreModel<CreditFu> {

    }

    abstract class Presenter extends LoadMorePresenterImpl<CreditFu,View,Model>{

    }

}
