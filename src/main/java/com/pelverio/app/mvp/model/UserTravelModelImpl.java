/*
 * Requests one page of UserTrip records for the trip list, returning them as an IPageModel.
 */
package com.pelverio.app.mvp.model;

import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.PageModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.UserTrip;
import com.pelverio.app.mvp.contract.UserTravelContract;
import com.pelverio.arad.http.IPageModel;

import java.util.Map;

import rx.Observable;

public class UserTravelModelImpl implements UserTravelContract.Model {
    @Override
    public Observable<? extends IPageModel<UserTrip>> loadData(Map<String, Object> params, int currentPage) {
        // Page size is fixed at 20 and params goes unused. The explicit witness
        // PageModel<UserTrip> gives a type that the wildcard return type accepts.
        return APIFactory.getApiInstance()
                .userTrip(currentPage+"","20")
                .compose(RxHelper.<PageModel<UserTrip>>handleResult());
    }
}
