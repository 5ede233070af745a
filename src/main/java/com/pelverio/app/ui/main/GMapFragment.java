/*
 * Shows a Google map for finding and riding bikes, driven by location fixes, map gestures and bus
 * events. onCreate starts GPS and network updates before the map exists. onMapReady then attaches
 * listeners and the ride line options, and the first fix after it centres the camera and asks
 * GMainActivity's presenter for nearby bikes. While GMainActivity.isUseBike is set, each accepted
 * fix is saved, drawn and added to mTolDistance, and a Lock event stores the points and resets the
 * ride. Marker taps fetch a walking route and fill the activity's panels, and getGeoJson chains
 * unlock and lock addresses into a trip post.
 */
package com.pelverio.app.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelverio.app.R;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Bike;
import com.pelverio.app.model.bean.GoogleGeo;
import com.pelverio.app.model.bean.GoogleRoute;
import com.pelverio.app.model.bean.MyLatLng;
import com.pelverio.app.model.bean.Park;
import com.pelverio.app.model.bean.RouteSavePoi;
import com.pelverio.app.support.DirectionsJSONParser;
import com.pelverio.app.util.Constants;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarFragment;
import com.pelverio.arad.utils.MessageUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 谷歌地图页面
 */
public class GMapFragment extends ToolBarFragment implements OnMapReadyCallback, LocationListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener {
    /**
     * Centre pin drawn over the map; hidden while a placed centre marker stands in for it, and
     * shown again on a map click.
     */
    @BindView(R.id.iv_gmap_center)
    ImageView ivGmapCenter;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Static, so the last fix is kept across fragment instances and can be read through the class;
     * null until the first fix arrives.
     */
    public static LatLng mCurrLocation;
    public boolean canShowBike = true;//是否可以显示单车
    public boolean isStartMarker = true;//行程开始时画起点

    private Marker mCurrCenterMarker;//无定位时的屏幕中心标记
    private LatLng mCurrCenterLatLng;//无定位时的屏幕中心坐标

    /**
     * Set only in onMapReady and cleared after the first fix, so the camera jump and bike fetch
     * happen once per map creation and never before mMap exists.
     */
    private boolean isFirstCreate;

    private GoogleMap mMap;
    private LocationManager mLocationManager;
    public Bike mClickBike;
    public Park mClickPark;

    public PolylineOptions mDrawPolylineOptions;//绘制路径
    private Polyline mDrawPolyline;//绘制路径
    private Polyline mPlanPolyline;//规划路径
    private LatLng mOldLoction;//上一个定位点,用于累计距离
    public double mTolDistance = 0;//骑行总距离(米)
    public List<MyLatLng> mRoutePoint = new ArrayList<>();//骑行的点
    private long mMoveTime = 0;
    private List<Marker> mMarkerList = new ArrayList<>();//所有单车点
    /**
     * Cleared once a route is drawn and set again by a map click, so camera moves do not reload
     * bikes while a route is on screen.
     */
    private boolean canGetBike = true;
    /**
     * Camera target at the previous idle; null until the first idle, which therefore never fetches
     * bikes.
     */
    private LatLng mCenter;
    /**
     * Id given to each saved RouteSavePoi, counting up from 1 for the life of this instance.
     */
    private int pId = 1;

    /**
     * Reverse-geocoded addresses of the unlock and lock points; getGeoJson fills them in that
     * order and onEvent(Lock) clears them.
     */
    public String mUnlockPoi;
    public String mLockPoi;
    /**
     * Holds route and geocode requests so onDestroy can cancel any still in flight.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();//路径和地址请求

    public static GMapFragment newInstance() {
        GMapFragment mGMapFragment = new GMapFragment();
        return mGMapFragment;
    }

    public GMapFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must be obtained before getCurrentLocation, which uses it; updates therefore
        // start before the map view exists.
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        getCurrentLocation();
        // Registers for the Lock event handled by onEvent; undone in onDestroy.
        Arad.bus.register(this);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gmap_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // Map setup continues in onMapReady once the map is loaded.
        mapFragment.getMapAsync(this);
        ivGmapCenter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Stops the GPS and network updates requested in onCreate, so no fix arrives after the
        // view is torn down.
        mLocationManager.removeUpdates(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Arad.bus.unregister(this);
        // Cancels pending route and geocode requests so their callbacks do not run on a destroyed
        // fragment.
        mSubscriptions.unsubscribe();
    }

    /**
     * Configures the map and marks the next fix as the first. Without either location permission
     * it stops after the UI settings, so no listeners are attached and setLine is not run.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        isFirstCreate = true;
        mMap = googleMap;
        mMap.setIndoorEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);//隐藏自带按钮
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.setOnMapClickListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraIdleListener(this);
        // Line options must exist before onLocationChanged adds ride points to them.
        setLine();
        // Covers a fix that arrived before the map was ready; the next fix animates again because
        // isFirstCreate is now true.
        if (mCurrLocation != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrLocation, 18));
        }
        // Tells subscribers the map is ready, so calls that need mMap can follow.
        Arad.bus.post(new EventModel.mapCreate());
    }

    /**
     * Registers this fragment for fixes from both providers. If both are off, or neither fine nor
     * coarse permission is granted, it shows the same toast and requests nothing, so mCurrLocation
     * stays null and marker routes start from the screen centre.
     */
    private void getCurrentLocation() {
        //判断当前是否有开启GPS和网络(基站或WIFI)
        boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled) {
            MessageUtils.showShortToast(getActivity(), R.string.nowangluo);
            return;
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            MessageUtils.showShortToast(getActivity(), R.string.nowangluo);
            return;
        }
        // Both providers feed this same listener every 2 s with a 0 m minimum; during a ride only
        // GPS fixes are recorded while GPS is on, so coarse network fixes do not interleave.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // Any provider's fix updates the shared location, even when the ride branch below ignores
        // it.
        mCurrLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (isFirstCreate) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrLocation, 18));
            //获取附近单车
            if (canShowBike) {
                ((GMainActivity) getActivity()).mPresenter.getAroundBike(mCurrLocation.longitude + "", mCurrLocation.latitude + "");
            }
            isFirstCreate = false;
        }

        //如果开启了行程就写入数据库
        if (GMainActivity.isUseBike && mMap != null && (LocationManager.GPS_PROVIDER.equals(location.getProvider()) || !mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            RouteSavePoi mRouteSavePoi = new RouteSavePoi();
            mRouteSavePoi.setId(pId++);
            mRouteSavePoi.setLat(mCurrLocation.latitude);
            mRouteSavePoi.setLng(mCurrLocation.longitude);
            // Each point goes to the database as well as to mRoutePoint, which onEvent(Lock) later
            // serialises.
            Arad.db.save(mRouteSavePoi);
            MyLatLng mMyLatLng = new MyLatLng();
            mMyLatLng.setLat(mCurrLocation.latitude);
            mMyLatLng.setLng(mCurrLocation.longitude);
            mRoutePoint.add(mMyLatLng);
            if (isStartMarker) {
                setStartMarker(mCurrLocation);
            }
            //绘制路径
            mDrawPolylineOptions.add(mCurrLocation);
            // The options hold every point so far, so the old line is removed and the whole path
            // redrawn; keeping it would stack one more copy per fix.
            if (mDrawPolyline != null) {
                mDrawPolyline.remove();
                mDrawPolyline = null;
            }
            mDrawPolyline = mMap.addPolyline(mDrawPolylineOptions);
            // The first recorded fix has no predecessor and adds nothing; each later one adds the
            // metres from the previous one, e.g. two fixes 0.001 apart in latitude on one
            // longitude add about 111 m.
            if (mOldLoction != null)
                mTolDistance += getDistance(mOldLoction, mCurrLocation);
            mOldLoction = mCurrLocation;
        }
    }


    /**
     * Reloads bikes around the new camera target when it is more than 300 m from the target at the
     * previous idle, no reservation is pending or held, no ride is on and no route is shown.
     */
    @Override
    public void onCameraIdle() {
        if (mCenter != null) {
            LatLng mMapCenter = mMap.getCameraPosition().target;
            double distance = getDistance(mCenter, mMapCenter);
            if (distance > 300 && !((GMainActivity) getActivity()).isReserve) {
                if (!GMainActivity.isUseBike && !((GMainActivity) getActivity()).isHaveReserve) {
                    if (canGetBike) {
                        ((GMainActivity) getActivity()).mPresenter.getAroundBike(mMapCenter.longitude + "", mMapCenter.latitude + "");
                    }
                }
            }
        }
        // Stored on every idle, so the 300 m is measured between consecutive idles: three pans of
        // 200 m each never trigger a reload.
        mCenter = mMap.getCameraPosition().target;
    }

    /**
     * Clears the route, centre marker, selected bike and park and hides both panels, returning to
     * browsing; ignored during a reservation or ride.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (!((GMainActivity) getActivity()).isReserve && !GMainActivity.isUseBike && !((GMainActivity) getActivity()).isHaveReserve) {
            if (mPlanPolyline != null) {
                mPlanPolyline.remove();
                mPlanPolyline = null;
            }
            if (mCurrCenterLatLng != null) {
                mCurrCenterLatLng = null;
            }
            if (mCurrCenterMarker != null) {
                mCurrCenterMarker.remove();
                mCurrCenterMarker = null;
            }
            if (mClickBike != null) {
                mClickBike = null;
            }
            if (mClickPark != null) {
                mClickPark = null;
            }
            ivGmapCenter.setVisibility(View.VISIBLE);//显示屏幕中心图钉
            // Lets camera moves reload bikes again now that no route is on screen.
            canGetBike = true;
            ((GMainActivity) getActivity()).hideBicycleInfo();
            ((GMainActivity) getActivity()).hideParkInfo();
        }
    }


    /**
     * Draws a walking route to a tapped bike marker, or to any marker when a reservation exists.
     * Returning true in every case consumes the tap, so the map's default marker behaviour does
     * not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!((GMainActivity) getActivity()).isReserve && !GMainActivity.isUseBike && (marker.getTag() != null || ((GMainActivity) getActivity()).isHaveReserve)) {
            if (mPlanPolyline != null) {
                mPlanPolyline.remove();
                mPlanPolyline = null;
            }
            if (mCurrLocation != null) {//有当前位置时从当前位置开始导航
                getRouteJson(mCurrLocation, marker.getPosition());
            } else {//没有当前位置时屏幕中心开始导航
                // The centre marker is placed once; later taps without a fix route from the same
                // pinned point until a map click clears it.
                if (mCurrCenterLatLng == null) {
                    mCurrCenterLatLng = mMap.getCameraPosition().target;
                    BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.coordinate_position);
                    mCurrCenterMarker = mMap.addMarker(new MarkerOptions().position(mCurrCenterLatLng).icon(mBitmapDescriptor));
                    ivGmapCenter.setVisibility(View.GONE);
                }
                getRouteJson(mCurrCenterLatLng, marker.getPosition());
            }
            // Only markers from addMarkers carry a Bike tag; any other marker (the centre pin, the
            // re-added clicked bike) is taken only with an existing reservation, whose route shows
            // no bike panel, and leaves mClickBike null.
            mClickBike = (Bike) marker.getTag();
        }
        return true;
    }

    /**
     * Great-circle distance in metres by the spherical law of cosines on a sphere of radius
     * EARTH_R kilometres; identical points give 0.
     */
    public double getDistance(LatLng mPre, LatLng mCurrPosition) {
        double EARTH_R = 6371.0;
        double mPi = 0.017453292519943295;
        double pres, currs, preWs, currWs, atans;
        pres = mPi * mPre.latitude;
        currs = mPi * mCurrPosition.latitude;
        preWs = mPi * mPre.longitude;
        currWs = mPi * mCurrPosition.longitude;
        // Math.min caps rounding that could push the cosine just above 1, where acos would return
        // NaN.
        atans = Math.acos(Math.min(1, Math.sin(pres) * Math.sin(currs) + Math.cos(pres) * Math.cos(currs) * Math.cos(currWs - preWs)));
        return (EARTH_R * atans * 1000);
    }


    /**
     * Requests a walking route from start to end and draws it. The progress indicator shown here
     * is hidden on completion or error, and an error is only logged. On success the panels are
     * filled from the first route's first leg, or, with an existing reservation, isReserve is set
     * instead.
     */
    private void getRouteJson(LatLng start, LatLng end) {
        showProgress();
        String originStr = start.latitude + "," + start.longitude;
        String endStr = end.latitude + "," + end.longitude;
        mSubscriptions.add(APIFactory.getApiInstance().getRouteUrl(Constants.GOOGLE_DIRECTIONS_URL, originStr, endStr, "walking")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoogleRoute>() {
                    @Override
                    public void onCompleted() {
                        hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GoogleRoute mGoogleRoute) {
                        List<LatLng> mLatLngs = new ArrayList<>();
                        mLatLngs.add(start);
                        // Start and end are added around the decoded overview points so the line
                        // begins and ends at the requested points.
                        mLatLngs.addAll(DirectionsJSONParser.decodePoly(mGoogleRoute.getRoutes().get(0).getOverview_polyline().getPoints()));
                        mLatLngs.add(end);
                        routePlan(mLatLngs);
                        canGetBike = false;
                        LatLngBounds.Builder builder = LatLngBounds.builder().include(start).include(end);
                        // Fits both ends in view with 200 px padding.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
                        if (!((GMainActivity) getActivity()).isHaveReserve) {
                            // Integer division of the leg's seconds, e.g. 150 s shows as 2
                            // minutes.
                            String timer = mGoogleRoute.getRoutes().get(0).getLegs().get(0).getDuration().getValue() / 60 + "";//分钟
                            String distance = mGoogleRoute.getRoutes().get(0).getLegs().get(0).getDistance().getValue() + "";//米
                            String address = mGoogleRoute.getRoutes().get(0).getLegs().get(0).getEnd_address();
                            ((GMainActivity) getActivity()).tvMainBikeTime.setText(timer);
                            ((GMainActivity) getActivity()).tvMainBikeDistance.setText(distance);
                            ((GMainActivity) getActivity()).txtBicycleAddress.setText(address);
                            ((GMainActivity) getActivity()).showBicycleInfo();
                            ((GMainActivity) getActivity()).tvMainReservePoi.setText(address);
                            ((GMainActivity) getActivity()).tvMainReserveImei.setText(mClickBike.getImei().substring(9, 15));
                        } else {
                            ((GMainActivity) getActivity()).isReserve = true;
                        }
                    }
                }));
    }

    /**
     * Reverse-geocodes a point in English. With a reservation, the first result's address goes to
     * the reservation panel. With a stored trip_id it acts as a two-step chain: the first response
     * sets mUnlockPoi and requests the locked_lat/locked_lng point, whose response sets mLockPoi
     * and posts the trip with both addresses. Errors are ignored, so a failed step ends the chain.
     */
    public void getGeoJson(LatLng mLatLng) {
        String latlng = mLatLng.latitude + "," + mLatLng.longitude;
        mSubscriptions.add(APIFactory.getApiInstance().getGeoUrl(Constants.GOOGLE_GEOCODE_URL, latlng, "en")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoogleGeo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GoogleGeo mGoogleGeo) {
                        if (((GMainActivity) getActivity()).isHaveReserve) {
                            String address = mGoogleGeo.getResults().get(0).getFormatted_address();
                            ((GMainActivity) getActivity()).tvMainReservePoi.setText(address);
                        }
                        //如果有行程id就记录位置
                        if (!TextUtils.isEmpty(Arad.preferences.getString("trip_id"))) {
                            String id = Arad.preferences.getString("trip_id");
                            //如果开锁位置为空串就获取开锁位置
                            if (TextUtils.isEmpty(mUnlockPoi)) {
                                mUnlockPoi = mGoogleGeo.getResults().get(0).getFormatted_address();
                                // Falls back to a fixed string when the geocoder gives an empty
                                // address, so the chain still advances.
                                if (TextUtils.isEmpty(mUnlockPoi)) mUnlockPoi = getResources().getString(R.string.notFoundLocation);
                                // The lock coordinates are stored in preferences as strings and
                                // parsed here.
                                double lat = Double.parseDouble(Arad.preferences.getString("locked_lat"));
                                double lng = Double.parseDouble(Arad.preferences.getString("locked_lng"));
                                LatLng latLng = new LatLng(lat, lng);
                                getGeoJson(latLng);
                            }
                            // The next response is the lock point's; after both addresses are
                            // filled, later responses post nothing.
                            else if (!TextUtils.isEmpty(mUnlockPoi) && TextUtils.isEmpty(mLockPoi)) {
                                mLockPoi = mGoogleGeo.getResults().get(0).getFormatted_address();
                                if (TextUtils.isEmpty(mLockPoi)) mLockPoi = getResources().getString(R.string.notFoundLocation);
                                ((GMainActivity) getActivity()).httpPostTrip(id, mUnlockPoi, mLockPoi);
                            }
                        }
                    }
                }));
    }

    /**
     * 规划路径
     */
    private void routePlan(List<LatLng> mLatLngList) {
        PolylineOptions mRoute = new PolylineOptions();
        mRoute.addAll(mLatLngList);
        mRoute.color(getResources().getColor(R.color.orange));
        mRoute.width(10);
        mPlanPolyline = mMap.addPolyline(mRoute);
    }

    /**
     * 开始骑行画起点
     *
     * @param mLatLng
     */
    private void setStartMarker(LatLng mLatLng) {
        isStartMarker = false;
        BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tag_bike_qi);
        mMap.addMarker(new MarkerOptions().icon(mBitmapDescriptor).position(mLatLng));
    }

    /**
     * 初始化线条
     */
    private void setLine() {
        //开始绘路径
        mDrawPolylineOptions = new PolylineOptions();
        mDrawPolylineOptions.color(getResources().getColor(R.color.blue));
        mDrawPolylineOptions.width(10);
    }

    /**
     * On lock, saves the ride points as JSON under "routePoint" in preferences and clears the
     * list; when the list is empty nothing is written, so any JSON saved earlier stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.Lock mLock) {
        if (mRoutePoint.size() > 0) {
            String mRoutePointJson = new Gson().toJson(mRoutePoint);
            Arad.preferences.putString("routePoint", mRoutePointJson).flush();//存想要提交的路线点
            mRoutePoint.clear();
        }
        // Fresh options, start point and addresses so the next ride's line, distance and trip
        // post do not continue the previous one.
        setLine();
        mOldLoction = null;
        mUnlockPoi = null;
        mLockPoi = null;
    }




    /**
     * 添加Markers
     */
    public void addMarkers(List<Object> mBicycles) {
        for (int i = 0; i < mBicycles.size(); i++) {
            BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tag_bike);
            LatLng mLatLng = new LatLng(((Bike) mBicycles.get(i)).getLatitude(), ((Bike) mBicycles.get(i)).getLongitude());
            Marker mMarker = mMap.addMarker(new MarkerOptions().position(mLatLng).icon(mBitmapDescriptor));
            mMarker.setTag(mBicycles.get(i));
            mMarkerList.add(mMarker);
        }
    }

    /**
     * 清除所有单车Markers
     */
    public void clearAllMarkers() {
        if (mMarkerList.size() != 0) {
            for (Marker mMarker : mMarkerList) {
                mMarker.remove();
            }
            mMarkerList.clear();
        }
    }

    /**
     * Redraws the selected bike as an untagged, untracked marker, so clearAllMarkers leaves it and
     * tapping it needs a reservation; does nothing with no selection.
     */
    public void addClickBike() {
        if (mClickBike != null) {
            BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tag_bike);
            LatLng mLatLng = new LatLng(mClickBike.getLatitude(), mClickBike.getLongitude());
            mMap.addMarker(new MarkerOptions().position(mLatLng).icon(mBitmapDescriptor));
        }
    }

    /**
     * 添加已预约的车
     */
    public void addReserveBike() {
        BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.tag_bike);
        LatLng mLatLng = new LatLng(Double.parseDouble(((GMainActivity) getActivity()).mUserReserve.getLat()),
                Double.parseDouble(((GMainActivity) getActivity()).mUserReserve.getLng()));
        mMap.addMarker(new MarkerOptions().position(mLatLng).icon(mBitmapDescriptor));
    }


    /**
     * 获取全局mMap
     */
    public GoogleMap getMap() {
        if (mMap != null)
            return mMap;
        else
            return null;
    }

    /**
     * 二次封装
     */
    public void clearMap() {
        mMap.clear();
        cameraMove2Loc();
    }

    /**
     * 移动相机到当前定位
     */
    public void cameraMove2Loc() {
        if (mCurrLocation != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrLocation, 18));
            onMapClick(mCurrLocation);
        }
    }

    /**
     * 移动相机到指定位置
     *
     * @param mLatLng
     */
    public void cameraMove2Loc(LatLng mLatLng) {
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 18));
        onMapClick(mLatLng);
    }

    /**
     * Required by LocationListener; provider changes are not acted on here, and onLocationChanged
     * asks the manager directly whether GPS is on.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
