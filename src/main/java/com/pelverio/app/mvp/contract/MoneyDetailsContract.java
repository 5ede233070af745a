/*
 * Fixes the generic load-more contract to MoneyDetails items. Loading, paging and list updates are
 * all inherited from ILoadMoreView, ILoadMoreModel and LoadMorePresenterImpl, because the nested
 * types declare nothing further.
 */
package com.pelverio.app.mvp.contract;

import com.pelverio.app.model.bean.MoneyDetails;
import com.pelverio.arad.support.recyclerview.loadmore.ILoadMoreModel;
import com.pelverio.arad.support.recyclerview.loadmore.ILoadMoreView;
import com.pelverio.arad.support.recyclerview.loadmore.LoadMorePresenterImpl;

public interface MoneyDetailsContract {

    interface View extends ILoadMoreView<MoneyDetails> {


    }

    interface Model extends ILoadMoreModel<MoneyDetails> {

    }

    abstract class Presenter extends LoadMorePresenterImpl<MoneyDetails,View,Model>{

    }

}
