/*
 * Shows the same ride summary as CyclingDetailsActivity, but on a Google map held in a
 * SupportMapFragment. The text values come from intent extras and the route from every
 * RouteSavePoi record in Arad.db. The map arrives asynchronously through onMapReady, so either
 * initData or onMapReady calls moveCamera, whichever of them runs once the map is ready and at
 * least two points are loaded. moveCamera fits the camera to all points, then adds the start and
 * end markers and draws the line.
 */
package com.pelverio.app.ui.cycling;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelverio.app.R;
import com.pelverio.app.model.bean.RouteSavePoi;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌
 */
public class CyclingDetailsGActivity extends ToolBarActivity implements OnMapReadyCallback {


    /**
     * Stays null until onMapReady runs. A non-null value also means mDrawPolylineOptions exists,
     * since both are set there.
     */
    private GoogleMap mMap;
    @BindView(R.id.tv_cycling_details_distance)
    TextView tvCyclingDetailsDistance;
    @BindView(R.id.tv_cycling_details_time)
    TextView tvCyclingDetailsTime;
    @BindView(R.id.tv_cycling_details_g)
    TextView tvCyclingDetailsG;
    @BindView(R.id.tv_cycling_details_kCal)
    TextView tvCyclingDetailsKCal;
    private String mTime;
    private String mDistance;
    private String mPaitan;
    private String mHaoneng;
    private List<RouteSavePoi> mDatas = new ArrayList<>();
    /**
     * Created in onMapReady, so drawLine can only run after the map is ready.
     */
    public PolylineOptions mDrawPolylineOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycling_details_g);
        ButterKnife.bind(this);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync returns at once and the map is delivered later through onMapReady, which is
        // why initData checks mMap before drawing.
        mapFragment.getMapAsync(this);
        disableSlideBack();
        initData();
    }

    private void initData() {
        mDistance = getIntent().getStringExtra("distance");
        mTime = getIntent().getStringExtra("time");
        mPaitan = getIntent().getStringExtra("paitan");
        mHaoneng = getIntent().getStringExtra("haoneng");
        // Same parsing as the AMap screen: a missing or non-numeric distance or time throws. A
        // time of "007" is shown as "7".
        double distance = Double.parseDouble(mDistance);
        int time = Integer.parseInt(mTime);
        tvCyclingDetailsDistance.setText(distance + "");
        tvCyclingDetailsTime.setText(time + "");
        tvCyclingDetailsG.setText(mPaitan);
        tvCyclingDetailsKCal.setText(mHaoneng);
        if (Arad.db.findAll(RouteSavePoi.class).size() > 1) {
            mDatas.clear();
            mDatas.addAll(Arad.db.findAll(RouteSavePoi.class));
            // If the map is already ready, the route is drawn now; otherwise onMapReady finds the
            // filled mDatas and draws it then. initData runs once, so only one of these paths
            // draws.
            if(mMap != null){
                moveCamera();
            }
        }
    }


    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setIndoorEnabled(false);
        UiSettings  uiSettings = mMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        mDrawPolylineOptions = new PolylineOptions();
        // Blue line, 10 px wide; drawLine adds the points.
        mDrawPolylineOptions.color(getResources().getColor(R.color.blue));
        mDrawPolylineOptions.width(10);
        // Mirrors the check in initData, so one or zero loaded points leaves the map empty.
        if (mDatas.size() > 1) {
           moveCamera();
        }
    }

    private void moveCamera(){
        LatLng location = new LatLng(mDatas.get(0).getLat(), mDatas.get(0).getLng());
        LatLng location2 = new LatLng(mDatas.get(mDatas.size() - 1).getLat(), mDatas.get(mDatas.size() - 1).getLng());
        // The first and last points are included here and again in the loop; including a point
        // twice does not change the bounds.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(location).include(location2);
        // The bounds cover every point of the route, with 400 px padding, so a loop or an
        // out-and-back ride is shown whole.
        for (RouteSavePoi rsp : mDatas) {
            builder.include(new LatLng(rsp.getLat(), rsp.getLng()));
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 400));
        // The markers and the line are added right after the camera animation starts, not when it
        // ends.
        addMarker();
        drawLine();
    }

    private void addMarker() {
        BitmapDescriptor qi = BitmapDescriptorFactory.fromResource(R.drawable.tag_bike_qi);
        BitmapDescriptor zhi = BitmapDescriptorFactory.fromResource(R.drawable.tag_bike_zhi);

        // The start is the first stored point and the end is the last, in the order findAll
        // returned them.
        LatLng qiLatLng = new LatLng(mDatas.get(0).getLat(), mDatas.get(0).getLng());
        LatLng zhiLatLng = new LatLng(mDatas.get(mDatas.size() - 1).getLat(), mDatas.get(mDatas.size() - 1).getLng());

        mMap.addMarker(new MarkerOptions()
                .position(qiLatLng)
                .icon(qi));

        mMap.addMarker(new MarkerOptions()
                .position(zhiLatLng)
                .icon(zhi));

    }

    private void drawLine() {
        for (RouteSavePoi rsp : mDatas
                ) {

            // Stored coordinates are used as they are, as CyclingDetailsActivity uses them.
            LatLng latLng = new LatLng(rsp.getLat(), rsp.getLng());
            mDrawPolylineOptions.add(latLng);
        }
        // All points go into a single polyline, joined in stored order.
        mMap.addPolyline(mDrawPolylineOptions);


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
}
