/*
 * Fetches one page of CreditFu records from the API for the load-more presenter.
 */
package com.pelverio.app.mvp.model;

import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.PageModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.CreditFu;
import com.pelverio.app.mvp.contract.CreditFuContract;

import java.util.Map;

import rx.Observable;

public class CreditFuModelImpl implements CreditFuContract.Model {
    @Override
    public Observable<PageModel<CreditFu>> loadData(Map<String, Object> params, int currentPage) {
        // The page number is sent as a string with a fixed page size of 20, and params is ignored.
        // The result then passes through RxHelper.handleResult.
        return APIFactory.getApiInstance().userCreditFu(currentPage+"","20")
                .compose(RxHelper.handleResult());
    }
}
