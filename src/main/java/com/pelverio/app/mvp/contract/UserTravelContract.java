/*
 * Ties UserTrip items to the load-more list framework. The three nested types only fix the generic
 * parameters, so every list and paging behavior is inherited unchanged.
 */
package com.pelverio.app.mvp.contract;

import com.pelverio.app.model.bean.UserTrip;
import com.pelverio.arad.support.recyclerview.loadmore.ILoadMoreModel;
import com.pelverio.arad.support.recyclerview.loadmore.ILoadMoreView;
import com.pelverio.arad.support.recyclerview.loadmore.LoadMorePresenterImpl;

public interface UserTravelContract {

    interface View extends ILoadMoreView<UserTrip> {


    }

    interface Model extends ILoadMoreModel<UserTrip> {

    }

    abstract class Presenter extends LoadMorePresenterImpl<UserTrip,View,Model>{

    }

}
