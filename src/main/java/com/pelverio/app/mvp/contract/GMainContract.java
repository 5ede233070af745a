/*
 * Declares the view, model and presenter roles for a screen of nearby bikes. The presenter asks
 * the model for bikes around a coordinate and for config, then pushes results to the view; login
 * and logout are reported to it from outside.
 */
package com.pelverio.app.mvp.contract;

import com.pelverio.app.model.bean.Bike;
import com.pelverio.app.model.bean.ConfigInfo;
import com.pelverio.arad.base.BaseModel;
import com.pelverio.arad.base.BasePresenter;
import com.pelverio.arad.base.BaseView;

import java.util.List;

import rx.Observable;

public interface GMainContract {
    interface View extends BaseView {
        void topHelpButtonAnim(boolean isLogin);

        void showAroundBike(List<Bike> aroundBikeList);

        /**
         * Lets the presenter empty the bike display when a query fails or finds nothing.
         */
        void clearAroundBike();

        void setConfig(ConfigInfo configInfo);
    }

    interface Model extends BaseModel {
        /**
         * Longitude comes first, and both values stay strings all the way to the API call.
         */
        Observable<List<Bike>> aroundBikeList(String longitude, String latitude);
        Observable<ConfigInfo> getMoneyConfig();
    }
    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Declared abstract so each screen decides what login and logout do.
         */
        public abstract void loginSuccess();
        public abstract void loginOut();
        public abstract void getAroundBike(String longitude,String latitude);
    }
}
