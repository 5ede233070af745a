/*
 * Shows one recorded ride on a Google map together with its stats. onCreate binds the views and
 * asks the map fragment for its map. The map, the polyline style and the trip request using the
 * "tripId" extra are all set up in onMapReady, so both the map and the style exist before any
 * response is drawn. onNext fills the four text views and parses the route text into points. With
 * at least two points, moveCamera fits the view to the start and end points, then adds markers and
 * the line. Points are drawn with their coordinates exactly as received.
 */
package com.pelverio.app.ui.user.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.MyLatLng;
import com.pelverio.app.model.bean.UserTripData;
import com.pelverio.arad.base.ToolBarActivity;
import com.pelverio.arad.utils.MessageUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 骑行详情（Google 地图）
 */

public class UserTripDetailGActivity extends ToolBarActivity implements OnMapReadyCallback {
    @BindView(R.id.tv_cycling_details_distance)
    TextView tvCyclingDetailsDistance;
    @BindView(R.id.tv_cycling_details_time)
    TextView tvCyclingDetailsTime;
    @BindView(R.id.tv_cycling_details_g)
    TextView tvCyclingDetailsG;
    @BindView(R.id.tv_cycling_details_kCal)
    TextView tvCyclingDetailsKCal;

    private String mDistance;
    private String mTime;
    private String mPaitan;
    private String mHaoneng;
    private String mTripJson;
    /**
     * Starts as an empty list so that size checks made before a response cannot fail; onNext
     * replaces it with the parsed list, which may be null.
     */
    private List<MyLatLng> mDatas = new ArrayList<>();
    private GoogleMap mMap;
    /**
     * Null until onMapReady runs; drawLine appends every point to this one instance.
     */
    public PolylineOptions mDrawPolylineOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycling_details_g);
        ButterKnife.bind(this);
        // findFragmentById relies on the fragment declared in the layout set just above;
        // getMapAsync later calls onMapReady on this activity.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        disableSlideBack();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for moveCamera, addMarker and drawLine, which all run only after this point.
        mMap = googleMap;
        mMap.setIndoorEnabled(false);

        //UiSettings用于操作地图上的ui控件
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        //创建一个PolylineOptions对象，设置轨迹宽度与颜色，各个端点坐标添加在PolylineOptions中确定绘制位置
        mDrawPolylineOptions = new PolylineOptions();
        // Blue at width 10; every point that drawLine adds uses this style.
        mDrawPolylineOptions.color(getResources().getColor(R.color.blue));
        mDrawPolylineOptions.width(10);
        // The request starts only once the map is ready, so onNext can draw on mMap.
        String tripId = getIntent().getStringExtra("tripId");
        // 通过网络获取轨迹数据
        httpGetData(tripId);
        // mDatas here is whatever has been stored so far; with the initial empty list nothing is
        // drawn, and drawing for the fetched route goes through onNext.
        if (mDatas.size() > 1) {
            moveCamera();
        }
    }

    //动画移动镜头，使起点和终点都可见
    private void moveCamera() {
        //设置地图显示范围：包含起点和终点
        LatLngBounds.Builder build = new LatLngBounds.Builder();
        // Only the first and last points make up the bounds, so points between them can fall
        // outside the framed area.
        LatLng GPSLineStart = new LatLng(mDatas.get(0).getLat(), mDatas.get(0).getLng());
        LatLng GPSLineEnd = new LatLng(mDatas.get(mDatas.size() - 1).getLat(), mDatas.get(mDatas.size() - 1).getLng());
        build.include(GPSLineStart);
        build.include(GPSLineEnd);
        //第二个参数相当于边距
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(build.build(), 400));

        //绘制路线
        addMarker();
        // Markers are added before the line; both read mDatas, which every caller of moveCamera
        // has checked holds at least two points.
        drawLine();

    }

    private void addMarker(){
        BitmapDescriptor startDescriptor = BitmapDescriptorFactory.fromResource( R.drawable.tag_bike_qi);
        BitmapDescriptor endDescriptor = BitmapDescriptorFactory.fromResource( R.drawable.tag_bike_zhi);
        LatLng GPSLineStart = new LatLng(mDatas.get(0).getLat(), mDatas.get(0).getLng());
        LatLng GPSLineEnd = new LatLng(mDatas.get(mDatas.size() - 1).getLat(), mDatas.get(mDatas.size() - 1).getLng());
        mMap.addMarker(new MarkerOptions()
                .position(GPSLineStart)
                .icon(startDescriptor));
        mMap.addMarker(new MarkerOptions()
                .position(GPSLineEnd)
                .icon(endDescriptor));
    }

    private void drawLine() {
        for (MyLatLng latLng : mDatas) {
            // No coordinate conversion happens here, unlike the changeGPS2AMAP step on the AMap
            // screen.
            LatLng desLatLng = new LatLng(latLng.getLat(), latLng.getLng());
            mDrawPolylineOptions.add(desLatLng);
        }
        mMap.addPolyline(mDrawPolylineOptions);
    }

    /**
     * 获取骑行数据
     */
    private void httpGetData(String tripId) {
        // hideProgress runs on both completion and error, so the indicator always goes away once
        // the request ends.
        showProgress();
        APIFactory.getApiInstance().getTripData(tripId).compose(RxHelper.handleResult()).subscribe(new Subscriber<UserTripData>() {
            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                MessageUtils.showShortToast(UserTripDetailGActivity.this, e.getMessage());
            }

            @Override
            public void onNext(UserTripData bean) {
                // A null id becomes the text "null" through concatenation, so only an id that
                // converts to empty text skips the response.
                if (!TextUtils.isEmpty(bean.getLog_id() + "")) {
                    mDistance = bean.getJuli();
                    mTime = bean.getTotal_time() + "";
                    mPaitan = bean.getPaitan();
                    mHaoneng = bean.getHaoneng();
                    // Integer division by 60 drops the remainder: 90 is shown as 1, and values
                    // under 60 are shown as 0.
                    int fen = Integer.parseInt(mTime) / 60;
                    tvCyclingDetailsDistance.setText(mDistance);
                    tvCyclingDetailsTime.setText(fen+"");
                    tvCyclingDetailsG.setText(mPaitan);
                    tvCyclingDetailsKCal.setText(mHaoneng);
                    // Swapping &quot; escapes for single quotes gives text that Gson's lenient
                    // parser reads as quoted strings.
                    mTripJson = bean.getRoute_info().replace("&quot;", "'");
                    Gson gson = new Gson();
                    mDatas = gson.fromJson(mTripJson, new TypeToken<List<MyLatLng>>() {
                    }.getType());
                    // A line needs at least two points; with fewer (or an empty route, which Gson
                    // reads as null), only the stats are shown.
                    if (mDatas != null && mDatas.size() > 1) {
                        // moveCamera both frames the view and draws the markers and line, so this
                        // single call handles all map output.
                        moveCamera();
                    }
                }
            }
        });

    }


    @Override
    public String setupToolBarTitle() {
        return this.getResources().getString(R.string.cd);
    }

    @Override
    public boolean setupToolBarLeftButton(View v) {
        // The toolbar's left view is used as an ImageView that shows the back icon; tapping it
        // calls onBackPressed.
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
