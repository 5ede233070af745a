/*
 * Loads MoneyDetails records one page at a time from the API for the load-more list presenter.
 */
package com.pelverio.app.mvp.model;

import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.PageModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.MoneyDetails;
import com.pelverio.app.mvp.contract.MoneyDetailsContract;

import java.util.Map;

import rx.Observable;

public class MoneyDetailsModelImpl implements MoneyDetailsContract.Model {
    @Override
    public Observable<PageModel<MoneyDetails>> loadData(Map<String, Object> params, int currentPage) {
        // Uses currentPage as the page number with a fixed size of 20 and ignores params. For
        // example, page 3 sends "3" and "20".
        return APIFactory.getApiInstance()
                .moneyDetail(currentPage+"","20")
                .compose(RxHelper.handleResult());
    }
}
