/*
 * Supplies the nearby-bike screen with data by wrapping two API calls as Observables. Each call
 * goes through RxHelper.handleResult before the presenter subscribes.
 */
package com.pelverio.app.mvp.model;

import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Bike;
import com.pelverio.app.model.bean.ConfigInfo;
import com.pelverio.app.mvp.contract.GMainContract;

import java.util.List;

import rx.Observable;

public class GMainModelImpl implements GMainContract.Model {
    @Override
    public Observable<List<Bike>> aroundBikeList(String longitude, String latitude) {
        // Passes longitude and latitude to bikeList unchanged, without parsing or range checks.
        return APIFactory.getApiInstance().bikeList(longitude,latitude)
                .compose(RxHelper.<List<Bike>>handleResult());
    }

    @Override
    public Observable<ConfigInfo> getMoneyConfig() {
        // Takes no arguments, so the same config request is made whatever the user state.
        return APIFactory.getApiInstance().configInfo()
                .compose(RxHelper.<ConfigInfo>handleResult());
    }

}
