/*
 * Shows a finished ride on an AMap map. Distance, time and two more values come from intent
 * extras, and the route comes from every RouteSavePoi record in Arad.db. onCreate binds the views,
 * hands the saved state to the MapView, then runs initMap to set up the map and the line style,
 * then initData, which relies on both. The route is drawn only when more than one point is stored:
 * the camera flies to the last point, a line joins all points in stored order, and the first and
 * last points get start and end markers. The lifecycle overrides pass each event on to the
 * MapView.
 */
package com.pelverio.app.ui.cycling;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.pelverio.app.model.bean.RouteSavePoi;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class CyclingDetailsActivity extends ToolBarActivity implements AMap.CancelableCallback {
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
    private AMap aMap;
    /**
     * Line style is set once in initMap, and redrawline appends the points to it, so initMap must
     * run before initData.
     */
    private PolylineOptions mPolyoptions;

    private String mTime;
    private String mDistance;
    private String mPaitan;
    private String mHaoneng;
    private List<RouteSavePoi> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycling_detail);
        ButterKnife.bind(this);
        // The MapView has to receive onCreate with the saved state before initMap calls getMap on
        // it.
        mapContainer.onCreate(savedInstanceState);
        disableSlideBack();
        initMap();
        initData();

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
        // Removes the markers and the line from the map before the MapView itself is destroyed.
        aMap.clear();
        mapContainer.onDestroy();
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapContainer.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);
        mPolyoptions = new PolylineOptions();
        // Dark red line, 15 px wide; the points are added later by redrawline.
        mPolyoptions.width(15).color(ContextCompat.getColor(this, R.color.dark_red));


    }

    private void initData() {
        mDistance = getIntent().getStringExtra("distance");
        mTime = getIntent().getStringExtra("time");
        mPaitan = getIntent().getStringExtra("paitan");
        mHaoneng = getIntent().getStringExtra("haoneng");

        // The distance and time extras must hold numeric text, or parsing throws and onCreate
        // fails. Parsing and printing again normalizes them: a distance of "5" is shown as "5.0".
        double distance = Double.parseDouble(mDistance);
        int time = Integer.parseInt(mTime);

        tvCyclingDetailsDistance.setText(distance + "");
        tvCyclingDetailsTime.setText(time + "");
        tvCyclingDetailsG.setText(mPaitan);
        tvCyclingDetailsKCal.setText(mHaoneng);

        // A single point cannot form a line, so nothing is drawn unless at least two points are
        // stored. mDatas is cleared first so the points never pile up.
        if (Arad.db.findAll(RouteSavePoi.class).size() > 1) {
            mDatas.clear();
            mDatas.addAll(Arad.db.findAll(RouteSavePoi.class));
            // Centers on the last point at zoom level 18. This activity is the animation callback,
            // and its onCancel and onFinish do nothing.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mDatas.get(mDatas.size() - 1).getLat(), mDatas.get(mDatas.size() - 1).getLng()), 18), this);
            redrawline();
            addMarkers();
        }
    }


    /**
     * 轨迹回放
     */
    private void redrawline() {

        // The stored points are already in AMap coordinates, as the markers use them.
        for (RouteSavePoi p : mDatas
                ) {
            LatLng tdata = new LatLng(p.getLat(), p.getLng());
            mPolyoptions.add(tdata);
        }
        // Called only after the size check in initData, so the options hold at least two points
        // whenever this is reached.
        if (mPolyoptions.getPoints().size() > 0) {
            aMap.addPolyline(mPolyoptions);
        }
    }

    /**
     * 添加出发到达点
     */
    private void addMarkers() {

        // The start and end icons are decoded from resources on each call and wrapped as marker
        // descriptors.
        Bitmap mImageQi = BitmapFactory.decodeResource(getResources(), R.drawable.tag_bike_qi);
        Bitmap mImageZhi = BitmapFactory.decodeResource(getResources(), R.drawable.tag_bike_zhi);
        BitmapDescriptor qi = BitmapDescriptorFactory.fromBitmap(mImageQi);
        BitmapDescriptor zhi = BitmapDescriptorFactory.fromBitmap(mImageZhi);

        // The first stored point is taken as the start and the last as the end, so the markers
        // follow the order findAll returns.
        LatLng qiLatLng = new LatLng(mDatas.get(0).getLat(), mDatas.get(0).getLng());
        LatLng zhiLatLng = new LatLng(mDatas.get(mDatas.size() - 1).getLat(), mDatas.get(mDatas.size() - 1).getLng());

        MarkerOptions markerOptions = new MarkerOptions()
                .icon(qi)
                .position(qiLatLng);
        MarkerOptions markerOptions2 = new MarkerOptions()
                .icon(zhi)
                .position(zhiLatLng);

        aMap.addMarker(markerOptions);
        aMap.addMarker(markerOptions2);
    }

    @Override
    public String setupToolBarTitle() {
        return getResources().getString(R.string.cd);
    }

    @Override
    public boolean setupToolBarLeftButton(View v) {
        ((ImageView) v).setImageResource(R.drawable.icon_back);
        // The left toolbar view is cast to ImageView, so the base class must pass one. Tapping it
        // acts like the back key.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return true;
    }

    /**
     * Callbacks for the camera animation started in initData; nothing waits for the animation to
     * finish.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }
}
