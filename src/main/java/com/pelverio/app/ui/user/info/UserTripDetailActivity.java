/*
 * Shows one recorded ride on an AMap MapView together with its stats. onCreate binds the views,
 * sets up the map and a polyline style, then requests the trip using the "tripId" intent extra.
 * When the result arrives, onNext fills the four text views and parses the route text into points.
 * If there are at least two points, it animates the camera to the last point, draws the line and
 * places start and end markers. The activity forwards its own lifecycle callbacks to the map view,
 * and aMap and mPolyoptions must exist before the response is handled, so initMap runs before the
 * request.
 */
package com.pelverio.app.ui.user.info;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.MyLatLng;
import com.pelverio.app.model.bean.UserTripData;
import com.pelverio.app.util.CoordChanger;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Subscriber;

/**
 * AMap.CancelableCallback is implemented only so this activity can be passed to animateCamera;
 * both callbacks are empty, so nothing follows the animation.
 */
public class UserTripDetailActivity extends ToolBarActivity implements AMap.CancelableCallback {

    @BindView(R.id.tv_cycling_details_distance)
    TextView tvCyclingDetailsDistance;
    @BindView(R.id.tv_cycling_details_time)
    TextView tvCyclingDetailsTime;
    @BindView(R.id.tv_cycling_details_g)
    TextView tvCyclingDetailsG;
    @BindView(R.id.tv_cycling_details_kCal)
    TextView tvCyclingDetailsKCal;
    @BindView(R.id.map_container)
    MapView mapContainer;

    /**
     * Stats are kept as text from the response; mTime holds total_time as a string so it can later
     * be parsed and divided by 60.
     */
    private String mDistance;
    private String mTime;
    private String mPaitan;
    private String mHaoneng;
    private String mTripJson;
    private AMap aMap;
    /**
     * Route points parsed from route_info; this is null until a response arrives, and it may still
     * be null afterwards if the route text is empty.
     */
    private List<MyLatLng> mDatas;
    /**
     * Created in initMap and filled by redrawline; every point is appended to this same options
     * object.
     */
    private PolylineOptions mPolyoptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycling_detail);
        ButterKnife.bind(this);
        // The MapView must receive onCreate with the saved state before getMap is used, so this
        // runs before initMap.
        mapContainer.onCreate(savedInstanceState);
        initMap();
        // A missing extra gives null here, which is passed on to the request unchanged.
        String tripId = getIntent().getStringExtra("tripId");
        // 通过网络获取轨迹数据
        httpTripData(tripId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapContainer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapContainer.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapContainer.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes markers and the polyline while the map view still exists, then the view itself
        // is destroyed.
        aMap.clear();
        mapContainer.onDestroy();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Reuses an existing map instance, but the UI settings and a fresh PolylineOptions are
        // applied on every call.
        if (aMap == null) {
            aMap = mapContainer.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);
        mPolyoptions = new PolylineOptions();
        // Width 15 in dark_red; this style applies to every point that redrawline adds later.
        mPolyoptions.width(15).color(ContextCompat.getColor(this, R.color.dark_red));
    }

    /**
     * 绘制轨迹
     */
    private void redrawline() {
        // 添加路线
        for (MyLatLng latLng : mDatas) {
            // Each stored point is passed through CoordChanger.changeGPS2AMAP before drawing, the
            // same step used for the markers and the camera target.
            LatLng desLatLng = CoordChanger.changeGPS2AMAP(this, new LatLng(latLng.getLat(), latLng.getLng()));
            mPolyoptions.add(desLatLng);
        }
        // Skips adding a polyline with no points; onNext already calls this only when there are
        // more than one.
        if (mPolyoptions.getPoints().size() > 0) {
            aMap.addPolyline(mPolyoptions);
        }
    }

    /**
     * 添加图标/
     */
    private void addMarkers() {
        //构建Marker图标
        Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.drawable.tag_bike_qi);
        Bitmap bMap1 = BitmapFactory.decodeResource(getResources(), R.drawable.tag_bike_zhi);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bMap);
        BitmapDescriptor descriptor1 = BitmapDescriptorFactory.fromBitmap(bMap1);
        // 构建起点和终点
        LatLng startpoint = CoordChanger.changeGPS2AMAP(this, new LatLng(mDatas.get(0).getLat(), mDatas.get(0).getLng()));
        // Uses the first and last points, so mDatas must not be empty; onNext calls this only when
        // it holds at least two.
        LatLng endpoint = CoordChanger.changeGPS2AMAP(this, new LatLng(mDatas.get(mDatas.size() - 1).getLat(), mDatas.get(mDatas.size() - 1).getLng()));
        MarkerOptions startpointop = new MarkerOptions().icon(descriptor).position(startpoint);
        MarkerOptions endpointop = new MarkerOptions().icon(descriptor1).position(endpoint);
        aMap.addMarker(startpointop);
        aMap.addMarker(endpointop);
    }

    /**
     * 获取骑行数据
     */
    private void httpTripData(String tripId) {
        // hideProgress is called from both onCompleted and onError, so the indicator goes away
        // whether the request ends normally or fails.
        showProgress();
        APIFactory.getApiInstance().getTripData(tripId).compose(RxHelper.handleResult()).subscribe(new Subscriber<UserTripData>() {
            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                MessageUtils.showShortToast(UserTripDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(UserTripData bean) {
                // String concatenation turns a null id into the text "null", so this check skips
                // the response only when the id converts to empty text.
                if (!TextUtils.isEmpty(bean.getLog_id() + "")) {
                    mDistance = bean.getJuli();
                    mTime = bean.getTotal_time() + "";
                    mPaitan = bean.getPaitan();
                    mHaoneng = bean.getHaoneng();
                    // Integer division by 60 drops the remainder: a total_time of 125 is shown as
                    // 2, and anything under 60 is shown as 0.
                    int fen = Integer.parseInt(mTime) / 60;
                    tvCyclingDetailsDistance.setText(mDistance);
                    tvCyclingDetailsTime.setText(fen+"");
                    tvCyclingDetailsG.setText(mPaitan);
                    tvCyclingDetailsKCal.setText(mHaoneng);
                    // The route text arrives with &quot; escapes; swapping them for single quotes
                    // gives text that Gson's lenient parser reads as quoted strings.
                    mTripJson = bean.getRoute_info().replace("&quot;", "'");
                    Gson gson = new Gson();
                    mDatas = gson.fromJson(mTripJson, new TypeToken<List<MyLatLng>>() {
                    }.getType());
                    // A line needs at least two points; with fewer (or an empty route, which Gson
                    // reads as null), only the stats are shown.
                    if (mDatas != null && mDatas.size() > 1) {
                        // Zoom level 18, centred on the last converted point; drawing starts as
                        // soon as the animation is requested, not when it ends.
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CoordChanger.changeGPS2AMAP(UserTripDetailActivity.this, new LatLng(mDatas.get(mDatas.size() - 1).getLat(), mDatas.get(mDatas.size() - 1).getLng())), 18), UserTripDetailActivity.this);
                        redrawline();
                        addMarkers();
                    }

                }
            }
        });

    }


    /**
     * Empty: nothing happens when the camera animation finishes or is cancelled.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }


    @Override
    public String setupToolBarTitle() {
        return this.getResources().getString(R.string.cd);
    }

    @Override
    public boolean setupToolBarLeftButton(View v) {
        // The toolbar's left view is treated as an ImageView that shows the back icon; tapping it
        // goes through onBackPressed.
        ImageView img = (ImageView) v;
        img.setImageResource(R.drawable.icon_back);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        return true;
    }
}
