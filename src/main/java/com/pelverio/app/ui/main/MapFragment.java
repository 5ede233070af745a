/*
 * Hosts the main map screen for a bike-sharing app: it tracks the user's location, shows nearby
 * bike markers and no-parking or parking fences, plans walking routes to a tapped bike, and
 * records the ride track while a bike is in use. Location fixes flow from the AMap location client
 * into onLocationChanged, which keeps the accuracy circle and location marker current, starts
 * nearby-bike loading and reverse geocoding, and, once unlockDrawLine is called, stores track
 * points in the database and draws them. Reverse-geocode results are routed by the tag of the
 * latest queryAds call, so one callback handles fence loading, trip start and end addresses, and
 * the bike address panel. Fences come from the server by district, are registered with the
 * GeoFenceClient, and are drawn once that client reports them created. The host activity must
 * implement OnFragmentInteractionListener and be a MainActivity, whose reserve and ride flags gate
 * most map interactions here.
 */
package com.pelverio.app.ui.main;

import android.Manifest;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.pelverio.app.R;
import com.pelverio.app.base.RxHelper;
import com.pelverio.app.model.EventModel;
import com.pelverio.app.model.api.APIFactory;
import com.pelverio.app.model.bean.Bike;
import com.pelverio.app.model.bean.Fence;
import com.pelverio.app.model.bean.MyLatLng;
import com.pelverio.app.model.bean.Park;
import com.pelverio.app.model.bean.PostTrip;
import com.pelverio.app.model.bean.RouteSavePoi;
import com.pelverio.app.support.overlay.WalkRouteOverlay;
import com.pelverio.app.util.AssetsUtil;
import com.pelverio.app.util.Constants;
import com.pelverio.app.util.CoordChanger;
import com.pelverio.app.util.LoginUtil;
import com.pelverio.app.util.SensorEventHelper;
import com.pelverio.arad.Arad;
import com.pelverio.arad.base.ToolBarFragment;
import com.pelverio.arad.utils.AndroidUtil;
import com.pelverio.arad.utils.MessageUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.functions.Action1;

public class MapFragment extends ToolBarFragment implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.CancelableCallback, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, GeoFenceListener {

    /**
     * Alpha 20 of 255 makes the location accuracy circle a faint blue wash that does not hide the
     * map beneath it.
     */
    private static final int FILL_COLOR = Color.argb(20, 0, 0, 180);
    /**
     * Static, so the last fix is shared by every instance and outlives a recreated fragment; it is
     * null until the first successful fix.
     */
    public static LatLng mCurrentLocation;
    /**
     * Track points of the current ride in GPS coordinates, collected only while startDrawLine is
     * true and written to preferences and emptied by the Lock event.
     */
    public List<MyLatLng> mRoutePoint = new ArrayList<>();
    String mLat, mLng;
    /**
     * False until the first fix after creation or resume; the first fix creates the circle and
     * marker and centres the camera, later ones only move them.
     */
    public boolean mFirstFix = false;
    /**
     * True until the ride's first point is saved; addStartMarker clears it and clearLine sets it
     * again.
     */
    public boolean isStart = true;
    public boolean startDrawLine = false;
    /**
     * True while no bike marker has been tapped since the last reset, so the next tap fixes the
     * walking route's start point; it also lets camera moves load nearby bikes.
     */
    boolean isFirstClick = true;
    /**
     * Once it is false, marker taps are ignored and the camera-animation callback no longer adds
     * the centre marker.
     */
    boolean reserveIsClick = true;
    RxPermissions mRxPermissions;
    double mDistance = 0;
    /**
     * Ids for saved track points, raised by one for each point saved.
     */
    int pointId = 1;
    /**
     * Time of the last nearby-bike request from a camera move, used to space those requests by
     * more than three whole seconds.
     */
    long oldTime = 0;
    long disTime = 0;
    Bike mClickBike;
    Park mClickPark;
    //原有覆盖物清除图标
    Marker oldClickBike;
    /**
     * Bike markers from addMarkers, kept so clearAllMarkers can remove them.
     */
    List<Marker> mMarkerList = new ArrayList<>();
    private Marker mLocMarker;
    private AMap aMap;
    private SensorEventHelper mSensorHelper;
    /**
     * Collects the points of every fence drawn, so the camera can be fitted to all of them
     * together; it is never reset.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    private LatLng mStartLatLng, mLatLng1, mLatLng2, oldLatLng, startLatLng;
    private Circle mCircle;
    private RouteSearch mRouteSearch;
    private WalkRouteResult mResult;
    private WalkRouteOverlay mWalkRouteOverlay;
    private Marker mCenterLocMarker;
    /**
     * Last nonzero screen position used for the centre marker.
     */
    private Point mPoint;
    /**
     * Camera position from the previous move, used to measure how far the map was dragged.
     */
    private CameraPosition mOldP;
    private AMapLocationClient mlocationClient;
    private OnFragmentInteractionListener mFragmentListener;

    public static MapFragment newInstance() {
        // The fragment needs no arguments; all of its state is built in the lifecycle methods.
        MapFragment f = new MapFragment();
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Log.d("DDDD", "onAttach");

        // The host activity is cast here once, so an activity that lacks the interface fails at
        // attach time rather than on a later button press.
        if (context instanceof OnFragmentInteractionListener) {
            mFragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("DDDD", "onCreate");

        // Registered for its whole life until onDestroy, so reserve and lock events arrive even
        // while the view is paused.
        Arad.bus.register(this);

        mSensorHelper = new SensorEventHelper(getActivity());
        mSensorHelper.registerSensorListener();
        mRxPermissions = new RxPermissions(getActivity());
        // Asks for permissions and starts location; the location client is created in the
        // permission callback, not here.
        initLocation();
        mRouteSearch = new RouteSearch(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("DDDD", "onCreateView");

        View v = inflater.inflate(R.layout.fragment_map, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("DDDD", "onViewCreated");

        // The map is set up only once per instance; a recreated view that keeps this instance
        // reuses the existing map and listeners.
        if(aMap == null){
            setUpMapIfNeeded();
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
            // The route listener is set here, not in onCreate, so route results arrive only after
            // the view exists.
            mRouteSearch.setRouteSearchListener(this);

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setLogoPosition(2);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);

            aMap.setMyLocationType(1);

            // The style file must be written whole before its path is set and custom styling
            // enabled; if it could not be, the map keeps its own style.
            if (AssetsUtil.writeFile(getActivity(), "style_json.json", "/sdcard/custom_config_map")) {
                aMap.setCustomMapStylePath("/sdcard/custom_config_map");
                aMap.setMapCustomEnable(true);
            }

            // The fence client must exist before the first reverse geocode, tagged "0", calls
            // httpGeoFenceData, which adds fences to it.
            initFences();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("DDDD", "onResume Amap="+ aMap);

        // onPause nulls the sensor helper, so after a pause the else branch below rebuilds it; the
        // location marker is reattached to it there or on the next first fix.
        setUpMapIfNeeded();
        if(mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }else{
            mSensorHelper = new SensorEventHelper(getActivity());
            mSensorHelper.registerSensorListener();
            if (mSensorHelper.getCurrentMarker() == null && mLocMarker != null) {
                mSensorHelper.setCurrentMarker(mLocMarker);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d("DDDD", "onPause");

        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
           // Detaches the marker from sensor rotation before the helper is dropped.
           mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;

        }
        // Forces the next fix down the first-fix path, so the camera centres on the user again
        // after resume.
        mFirstFix = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Log.d("DDDD", "onDetach");

        // After detach onButtonPressed has no listener and does nothing.
        mFragmentListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("DDDD", "onDestroy");

        Arad.bus.unregister(this);

        // Removes every fence registered with the client, so it raises no more fence events for
        // this fragment.
        if(mGeoFenceClient != null) {
            mGeoFenceClient.removeGeoFence();
        }

        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the Uri to the host activity; it is skipped only between detach and the next
        // attach.
        if (mFragmentListener != null) {
            mFragmentListener.onFragmentInteraction(uri);
        }
    }

    public AMap getMap(){
        return aMap;
    }

    /**
     * 接收预约事件,显示已预约车辆的Marker
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.HaveReverse reverse) {
        // Only when the activity is in reserve state: all nearby-bike markers go and only the
        // reserved bike is shown, converted from GPS to map coordinates. Keeping it in
        // oldClickBike lets clearClickBike remove it later.
        if (((MainActivity)getActivity()).isReserve) {
            clearAllMarkers();
            BitmapDescriptor mapBike = BitmapDescriptorFactory.fromBitmap( BitmapFactory.decodeResource( getResources(), R.drawable.tag_bike ) );
            LatLng latLng = new LatLng(Double.parseDouble(((MainActivity)getActivity()).mUserReserve.getLat()), Double.parseDouble(((MainActivity)getActivity()).mUserReserve.getLng()));
            MarkerOptions markerOptions = new MarkerOptions().icon(mapBike).position(changeGPS2AMAP(getActivity(), latLng));
            oldClickBike = aMap.addMarker(markerOptions);
        }
    }

    /**
     * 订阅锁车事件,把骑行轨迹点 Json 格式保存在本地
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventModel.Lock lock) {
        // An empty track writes nothing, so any track stored earlier stays in preferences;
        // otherwise the points are stored as JSON and the list is emptied for the next ride.
        if (mRoutePoint.size() > 0) {
            Gson gson = new Gson();
            String jsonStringJsp = gson.toJson(mRoutePoint);
            Arad.preferences.putString("routePoint", jsonStringJsp).flush();
            mRoutePoint.clear();
        }
    }

    /**
     * 功能描述:  初始化地图
     */
    private void setUpMapIfNeeded() {
        // Needs the fragment_map layout to hold a SupportMapFragment with id map; the cast fails
        // if it does not.
        if (aMap == null) {
            aMap = ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        }
    }

    /**
     * 功能描述:  移动地图
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The camera target is kept as text and used as the search centre for nearby bikes.
        mLat = String.valueOf(cameraPosition.target.latitude);
        mLng = String.valueOf(cameraPosition.target.longitude);
        // Set only on the first camera move, so the first request window starts there.
        if (oldTime == 0) {
            oldTime = System.currentTimeMillis();
        }
        // Nearby bikes reload only when not reserved, not riding and with no bike selected.
        // Distance counts from the previous camera stop, but time counts from the last request.
        // Example: a drag of 400 m five seconds after the last request gives disTime 5, so the
        // centre pin jumps and bikes reload; a 100 m drag after 2.5 s gives disTime 2, so nothing
        // happens and oldTime is kept.
        if (mOldP != null && !((MainActivity)getActivity()).isReserve && !MainActivity.isUseBike && isFirstClick) {
            double disX = AMapUtils.calculateLineDistance(mOldP.target, cameraPosition.target);
            if (disX > 50) {
                long currentTime = System.currentTimeMillis();
                if (currentTime > oldTime) {
                    // Whole seconds, so disTime > 3 needs at least four full seconds.
                    disTime = ( currentTime - oldTime ) / 1000;
                } else {
                    disTime = 0;
                }
                if (disTime > 3) {
                    if (disX > 350) {
                        startJumpAnimation();
                    }
                    ((MainActivity)getActivity()).mPresenter.getAroundBike(mLng, mLat);
                    oldTime = System.currentTimeMillis();
                }
            }
        }
        // Updated on every move, whether or not bikes were requested.
        mOldP = cameraPosition;
    }

    /**
     * 功能描述:  镜头移动动画完成
     */
    @Override
    public void onFinish() {
        // Runs when a camera animation started with this callback ends, from the first fix or
        // startLocation; the centre pin is added there unless marker taps are disabled or a ride
        // is going on.
        if (reserveIsClick) {
            if (!MainActivity.isUseBike) {
                addCenterMarker(mCurrentLocation);
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing the selection is allowed only when not reserved and not riding. isFirstClick
        // and mStartLatLng are reset so the next marker tap takes a fresh start point.
        if (!((MainActivity)getActivity()).isReserve && !MainActivity.isUseBike) {
            isFirstClick = true;
            mStartLatLng = null;

            if (mWalkRouteOverlay != null) {
                mWalkRouteOverlay.removeFromMap();
                mWalkRouteOverlay = null;
            }

            if (mClickBike != null) {
                mClickBike = null;
            }

            if (mClickPark != null) {
                mClickPark = null;
            }
            ((MainActivity) getActivity()).hideBicycleInfo();
            ((MainActivity) getActivity()).hideParkInfo();
            // Puts back the centre pin that onMarkerClick removed.
            addCenter();
        }
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode) {
        // On success the client's list replaces fenceList, so every fence it now reports is drawn;
        // fences already in fenceMap are skipped by drawFence2Map.
        if(errorCode == 0){
            fenceList.clear();
            fenceList = geoFenceList;
            drawFence2Map(false);
        } else {
            MessageUtils.showShortToast(getActivity(), "围栏创建失败");
        }
    }

    /**
     * Guards the fence list and fenceMap while drawing.
     */
    Object lock = new Object();
    /**
     * Fences as last reported by the fence client; replaced on every successful creation.
     */
    List<GeoFence> fenceList = new ArrayList<GeoFence>();

    /**
     * Drawing is posted to the main thread, where the map and the fence lists are touched, and
     * holds lock. With isReDraw false, fences already in fenceMap are skipped and newly drawn ones
     * are recorded. With true, all of them are drawn and fenceMap
     * is left as is. Any throwable ends the loop silently.
     */
    void drawFence2Map(final boolean isReDraw) {
        // Posting also delays drawing until after the caller returns, so in clearLine the fences
        // are drawn after the centre markers are put back.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    synchronized (lock) {

                        if(fenceList==null||fenceList.isEmpty()){
                            return;
                        }
                        for (final GeoFence fence : fenceList) {
                            // fenceMap is keyed by custom id, which setFence sets to the fence
                            // name; the same key is checked there, so a name drawn once is neither
                            // added nor drawn again until clearLine empties the map.
                            if (fenceMap.containsKey(fence.getCustomId()) && !isReDraw) {
                                continue;
                            }
                            drawFence(fence);
                            if (!isReDraw) {
                                fenceMap.put(fence.getCustomId(), fence);
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Fence names already drawn, mapped to their fence.
     */
    private HashMap<String, GeoFence> fenceMap = new HashMap<String, GeoFence>();

    private void drawFence(GeoFence fence) {
        // Round and POI fences are drawn as circles; polygon and district fences as polygons.
        // Other types draw nothing but still refit the camera.
        switch (fence.getType()) {
            case GeoFence.TYPE_ROUND:
            case GeoFence.TYPE_AMAPPOI:
                drawCircle(fence);
                break;
            case GeoFence.TYPE_POLYGON:
            case GeoFence.TYPE_DISTRICT:
                drawPolygon(fence);
                break;
            default:
                break;
        }
        // Refits after each fence to the bounds of every fence drawn so far, with 150 pixels of
        // padding, so the last fence in a batch leaves all of them in view.
        LatLngBounds bounds = boundsBuilder.build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,150));

    }

    private void drawCircle(GeoFence fence) {
        // Only the centre goes into the bounds, so the camera fit may cut off the edge of a large
        // circle.
        LatLng center = new LatLng(fence.getCenter().getLatitude(),
                fence.getCenter().getLongitude());
        aMap.addCircle(new CircleOptions().center(center)
                .radius(fence.getRadius()).strokeColor(Constants.STROKE_COLOR)
                .fillColor(Constants.FILL_COLOR).strokeWidth(4f));
        boundsBuilder.include(center);
    }

    private void drawPolygon(GeoFence fence) {
        // A polygon fence may hold several rings; each becomes its own map polygon, and every
        // vertex widens the bounds.
        final List<List<DPoint>> points = fence.getPointList();
        if (points == null || points.isEmpty()) {
            return;
        }
        for (List<DPoint> subList : points) {
            List<LatLng> lst = new ArrayList<LatLng>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint point : subList) {
                lst.add(new LatLng(point.getLatitude(), point.getLongitude()));
                boundsBuilder.include(new LatLng(point.getLatitude(),point.getLongitude()));
            }
            polygonOption.addAll(lst);
            polygonOption.strokeColor(Constants.STROKE_COLOR)
                    .strokeWidth(4f).fillColor(Constants.FILL_COLOR);
            aMap.addPolygon(polygonOption);
        }
    }

    /**
     * 功能描述:  位置改变
     */

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location is ignored; a nonzero error code is only logged in the last branch.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            mCurrentLocation = location;
            // Runs only before any camera move or earlier fix has filled mLat and mLng: it seeds
            // the search centre, loads nearby bikes only for a logged-out user, and
            // reverse-geocodes the fix tagged "0", which leads to fence loading by district.
            if (TextUtils.isEmpty(mLat) && TextUtils.isEmpty(mLng)) {
                mLat = String.valueOf(mCurrentLocation.latitude);
                mLng = String.valueOf(mCurrentLocation.longitude);
                if (!LoginUtil.isLogin()) {
                    ((MainActivity)getActivity()).mPresenter.getAroundBike(mLng, mLat);
                }
                queryAds(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), "0");
            }
            if (!mFirstFix) {
                mFirstFix = true;
                // addCircle and addMarker return early if their overlay exists, so after a resume
                // this branch only reattaches rotation and recentres.
                addCircle(location, amapLocation.getAccuracy());//添加定位精度圆
                addMarker(location);//添加定位图标
                if (mSensorHelper != null) {
                    mSensorHelper.setCurrentMarker(mLocMarker);//定位图标旋转
                }
                // Zoom 18 around the user; passing this makes onFinish add the centre pin when the
                // animation ends.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 18.0F), this);
            } else {
                // Later fixes move the existing circle and marker instead of adding new ones.
                mCircle.setCenter(location);
                mCircle.setRadius(amapLocation.getAccuracy());
                mLocMarker.setPosition(location);
            }
            // The track in mRoutePoint is kept in GPS coordinates, while the database points and
            // drawn lines stay in map coordinates.
            if (startDrawLine) {
                LatLng latLng = CoordChanger.changeAMAP2GPS(amapLocation.getLatitude(), amapLocation.getLongitude());
                MyLatLng myLatLng = new MyLatLng();
                myLatLng.setLat(latLng.latitude);
                myLatLng.setLng(latLng.longitude);
                mRoutePoint.add(myLatLng);
                // The first point of a ride is saved unconditionally, marked with a start icon,
                // and becomes the anchor for the first line segment; the centre pin is removed
                // during the ride.
                if (isStart) {
                    startLatLng = location;
                    RouteSavePoi dbPoint = new RouteSavePoi();
                    dbPoint.setId(pointId++);
                    dbPoint.setLat(location.latitude);
                    dbPoint.setLng(location.longitude);
                    Arad.db.save(dbPoint);
                    addStartMarker(location);
                    oldLatLng = location;
                    clearCenter();
                } else {
                    RouteSavePoi dbPoint = new RouteSavePoi();
                    dbPoint.setId(pointId++);
                    dbPoint.setLat(location.latitude);
                    dbPoint.setLng(location.longitude);
                    List<RouteSavePoi> savePoiList = new ArrayList<>();
                    // Later points are compared with the last saved point. A fix within 200 m is
                    // saved, drawn from oldLatLng and counted; a farther fix is skipped without
                    // being saved, so the next fix is compared with the same point. Example: 80 m
                    // away adds 80 to mDistance; 250 m away adds nothing.
                    if (Arad.db.findAll(RouteSavePoi.class).size() > 0) {
                        savePoiList.addAll(Arad.db.findAll(RouteSavePoi.class));
                        LatLng otherLatLng = new LatLng(savePoiList.get(savePoiList.size() - 1).getLat(), savePoiList.get(savePoiList.size() - 1).getLng());
                        double disX = AMapUtils.calculateLineDistance(location, otherLatLng);
                        if (disX < 200) {
                            Arad.db.save(dbPoint);
                            if (oldLatLng != location) {
                                drawLine(oldLatLng, location);
                                oldLatLng = location;
                            }

                            // distance() reads back the two newest saved points, which now include
                            // the point just saved, so this adds exactly the new segment.
                            mDistance += distance();
                        }
                    }
                }
            }
        } else if (amapLocation != null) {
            String errText = getString(R.string.loc_fail) + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
        }
    }

    /**
     * 功能描述: 初始化定位
     */
    private void initLocation() {
        // requestEach emits one result per permission; the client is created and started on the
        // first granted one of the four, whichever it is, and later grants find it already
        // started.
        mRxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        if (permission.granted) {
                            if (mlocationClient == null) {
                                mlocationClient = new AMapLocationClient(getActivity());//初始化定位
                                mlocationClient.setLocationListener(MapFragment.this);//设置定位回调监听
                                //初始化AMapLocationClientOption对象
                                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

                                //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                                //设置是否返回地址信息（默认返回地址信息）
                                mLocationOption.setNeedAddress(true);

                                mlocationClient.setLocationOption(mLocationOption);
                            }
                            if (!mlocationClient.isStarted()) {
                                mlocationClient.startLocation();
                            }
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            MessageUtils.showShortToast(getActivity(), R.string.locationPermission);
                        }
                    }
                });
    }

    /**
     * 功能描述:  重新定位
     */
    public void startLocation() {
        // Asks for permissions again and restarts the client if it was stopped.
        initLocation();
        if (mCurrentLocation != null) {
            isFirstClick = true;
            mStartLatLng = null;
            if (mWalkRouteOverlay != null) {
                // A reserved bike's route stays on the map; otherwise the route is removed and the
                // next tap starts from the current location.
                if (!((MainActivity)getActivity()).isReserve) {
                    mWalkRouteOverlay.removeFromMap();
                    mWalkRouteOverlay = null;
                }

            }
            // 500 ms recentre at zoom 18; onFinish then adds the centre pin.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 18.0F), 500L, this);
        }
    }

    /**
     * 功能描述: 添加定位精度圆
     */
    private void addCircle(LatLng latlng, double radius) {
        // Only one accuracy circle is kept; later fixes move it in onLocationChanged. clearLine
        // nulls the field so the next first fix makes a new one.
        if (mCircle != null) {
            return;
        }
        CircleOptions options = new CircleOptions();
        options.strokeWidth(0);
        options.fillColor(FILL_COLOR);
        options.center(latlng);
        options.radius(radius);
        mCircle = aMap.addCircle(options);
    }

    /**
     * 功能描述: 添加定位图标
     */
    private void addMarker(LatLng latlng) {
        // Only one location marker exists at a time; clearLine nulls this so the next first fix
        // recreates it.
        if (mLocMarker != null) {
            return;
        }

        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.locate_the_icon0));

        MarkerOptions options = new MarkerOptions();
        options.icon(bd);
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        mLocMarker = aMap.addMarker(options);
        mLocMarker.setClickable(false);
    }

    /**
     * 功能描述: 添加中间点Maker
     */
    private void addCenterMarker(LatLng latlng) {
        // At most one centre pin exists; clearCenter must run before a new one can be made.
        if (mCenterLocMarker != null) {
            return;
        }

        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.coordinate_position));

        MarkerOptions options = new MarkerOptions();
        options.icon(bd);
        // Bottom-centre anchor puts the tip of the pin, not its middle, on the point.
        options.anchor(0.5f, 1.0f);
        mCenterLocMarker = aMap.addMarker(options);
        mCenterLocMarker.setClickable(false);

        // The pin is fixed to a screen pixel rather than a coordinate, so it stays at the screen
        // centre while the map is dragged. A projected x of 0 is not used, and the last good pixel
        // is kept.
        Point point = aMap.getProjection().toScreenLocation(latlng);
        if (point.x != 0) {
            mPoint = point;
        }
        mCenterLocMarker.setPositionByPixels(mPoint.x, mPoint.y);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning false here hands the tap back to the map's default marker handling.
        if (!reserveIsClick) {
            return false;
        }
        showProgress();
        // The previous route overlay is removed before the new route is requested.
        clearRoute();

        if (aMap != null) {
            // The start point is fixed only on the first tap after a reset, so taps on several
            // bikes all measure from the same place; the centre pin's position is used if no fix
            // exists yet.
            if (isFirstClick) {
                isFirstClick = false;
                if (mCurrentLocation != null) {
                    mStartLatLng = mCurrentLocation;
                } else {
                    mStartLatLng = new LatLng(mCenterLocMarker.getPosition().latitude, mCenterLocMarker.getPosition().longitude);
                }
            }
            routeSearch(new LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude), new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude));
        }

        clearCenter();
        // The "" tag sends the address to the bike and reserve panels in onRegeocodeSearched.
        queryAds(new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude), "");
        // Straight-line metres from start to bike, shown truncated to an int; the walking distance
        // is not used here.
        float w = AMapUtils.calculateLineDistance(mStartLatLng, new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));

        ((MainActivity)getActivity()).tvMainBikeDistance.setText((int) w + "");


        // In reserve state one tap is allowed and later taps are refused; otherwise the marker
        // must carry a Bike, as those from addMarkers do.
        if (((MainActivity)getActivity()).isReserve) {
            reserveIsClick = false;
        } else {
            mClickBike = (Bike)marker.getObject();
            ((MainActivity)getActivity()).tvMainUseImei.setText(mClickBike.getImei().substring(9, 15));
            ((MainActivity)getActivity()).tvMainReserveImei.setText(mClickBike.getImei().substring(9, 15));
        }
        return true;
    }

    public void addMarkers(List<LatLng> list, List<Object> bike) {
        // The two lists are parallel: bike.size() sets the count, so list must have at least as
        // many entries. Positions are taken as GPS and converted before placing.
        for (int i = 0; i < bike.size(); i++) {
            BitmapDescriptor mapBike = BitmapDescriptorFactory.fromBitmap( BitmapFactory.decodeResource( getResources(), R.drawable.tag_bike ) );
            MarkerOptions markerOptions = new MarkerOptions().icon(mapBike).position(changeGPS2AMAP(getActivity(), list.get(i)));
            Marker marker = aMap.addMarker(markerOptions);
            marker.setObject(bike.get(i));
            mMarkerList.add(marker);
        }
        // Animates every marker in mMarkerList, including ones from earlier calls that were not
        // cleared.
        startGrowAnimation();
    }

    private void startGrowAnimation() {
        // Each marker scales from nothing to full size over one second.
        for (Marker marker : mMarkerList) {
            Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(1000);
            marker.setAnimation(animation);
            marker.startAnimation();
        }
    }

    /**
     * 屏幕中心marker 跳动
     */
    private void startJumpAnimation() {
        // The target point is 50 dp above the pin on screen. The interpolator rises and falls
        // back: 0 at input 0, 0.375 at 0.25, 0.5 at 0.5, and 0.5 - sqrt(0.5 × 0.5) = 0 at 1. So
        // the pin goes halfway, about 25 dp, up and lands where it started in 600 ms.
        if (mCenterLocMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = mCenterLocMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= AndroidUtil.dp2px(getActivity(), 50);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float)(0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float)(0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            mCenterLocMarker.setAnimation(animation);
            //开始动画
            mCenterLocMarker.startAnimation();

        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * 功能描述: 开始搜索路径规划方案
     */
    public void routeSearch(LatLonPoint where1, LatLonPoint where2) {
        // The result arrives asynchronously in onWalkRouteSearched; the listener is set in
        // onViewCreated.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(where1, where2);
        final RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        mRouteSearch.calculateWalkRouteAsyn(query);
    }

    /**
     * 功能描述: 异步步行路径规划结果回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // 1000 is treated as success; any other code shows the no-data toast.
        hideProgress();
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mResult = result;
                    // Only the first returned path is drawn; removeFromMap before addToMap clears
                    // anything this new overlay object already holds.
                    final WalkPath walkPath = mResult.getPaths().get(0);
                    mWalkRouteOverlay = new WalkRouteOverlay(getActivity(), aMap, walkPath, mResult.getStartPos(), mResult.getTargetPos());
                    mWalkRouteOverlay.removeFromMap();
                    mWalkRouteOverlay.addToMap();
                    mWalkRouteOverlay.zoomToSpan();
                    ((MainActivity)getActivity()).tvMainBikeTime.setText((int)(walkPath.getDuration() / 60) + "");
                    if (!((MainActivity)getActivity()).isReserve) {
                        ((MainActivity)getActivity()).showBicycleInfo();
                    }
                } else if (result != null && result.getPaths() == null) {
                    MessageUtils.showShortToast(getActivity(), R.string.notData);
                }
            } else {
                MessageUtils.showShortToast(getActivity(), R.string.notData);
            }
        } else {
            MessageUtils.showShortToast(getActivity(), R.string.notData);
        }
    }

    /**
     * 功能描述:  路径回调
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    /**
     * 功能描述:  绘制线路
     */
    private void drawLine(LatLng latLng1, LatLng latLng2) {
        // A geodesic red segment 15 px wide; each segment of the ride track is drawn this way as a
        // separate polyline.
        aMap.addPolyline((new PolylineOptions())
                .add(latLng1, latLng2)
                .geodesic(true)
                .width(15)
                .color(ContextCompat.getColor(getActivity(), R.color.dark_red)));
    }

    /**
     * 功能描述:  添加起点
     */
    private void addStartMarker(LatLng latlng) {
        // Clearing isStart here makes every later fix of the ride take the segment branch.
        isStart = false;
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tag_bike_qi));

        MarkerOptions options = new MarkerOptions();
        options.icon(bd);
        options.position(latlng);
        aMap.addMarker(options).setClickable(false);
    }

    /**
     * 功能描述: 计算最近保存的两点之间的距离
     */
    private double distance() {
        // Reads every saved point and measures the last two; with fewer than two it returns 0.
        List<RouteSavePoi> savePoiList = new ArrayList<>();
        savePoiList.clear();
        savePoiList.addAll(Arad.db.findAll(RouteSavePoi.class));
        if (savePoiList.size() > 1) {
            mLatLng1 = new LatLng(savePoiList.get(savePoiList.size() - 2).getLat(), savePoiList.get(savePoiList.size() - 2).getLng());
            mLatLng2 = new LatLng(savePoiList.get(savePoiList.size() - 1).getLat(), savePoiList.get(savePoiList.size() - 1).getLng());
            return AMapUtils.calculateLineDistance(mLatLng1, mLatLng2);
        }
        return 0;
    }

    /**
     * 功能描述:  根据经纬度转换地址
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // The common province + city + district prefix is cut from the formatted address. Example:
        // if that prefix is 9 characters long, the text from index 9 on is kept.
        if (i == 1000) {
            String q = regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict();
            String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            // Tag "0" is the first fix: the district goes to the fence request.
            if (TextUtils.equals(mWhere, "0")) {
                httpGeoFenceData(regeocodeResult.getRegeocodeAddress().getDistrict());
            } else if (TextUtils.equals(mWhere, "1")) {
                // Tag "1" stores the trip start, then geocodes the current location as tag "2" for
                // the end address.
                mQidian = address.substring(q.length(), address.length());
                if (TextUtils.isEmpty(mQidian)) {
                    mQidian = getResources().getString(R.string.notFoundLocation);
                }
                // The end address of an earlier ride is dropped, so the trip waits for this one's.
                mZhongdian = null;
                LatLng latLng = new LatLng(mCurrentLocation.latitude, mCurrentLocation.longitude);
                queryAds(new LatLonPoint(latLng.latitude, latLng.longitude), "2");
            } else if (TextUtils.equals(mWhere, "2")) {
                mZhongdian = address.substring(q.length(), address.length());
                if (TextUtils.isEmpty(mZhongdian)) {
                    mZhongdian = getResources().getString(R.string.notFoundLocation);
                }
            } else {
                ((MainActivity)getActivity()).txtBicycleAddress.setText(address.substring(q.length(), address.length()));
                ((MainActivity)getActivity()).tvMainReservePoi.setText(address.substring(q.length(), address.length()));
            }

            // The trip is posted only when both addresses are set and a trip id is stored; onNext
            // clears that id, so a second post for the same trip is skipped.
            if(!TextUtils.isEmpty(mQidian)&&!TextUtils.isEmpty(mZhongdian)){
                String tripId = Arad.preferences.getString("trip_id");
                if(!TextUtils.isEmpty(tripId)){
                    httpPostTrip(tripId,mQidian,mZhongdian,mCurrentLocation.latitude,mCurrentLocation.longitude);
                }
            }

        }
    }

    /**
     * Start address of the trip being reported, filled by a tag "1" result.
     */
    private String mQidian;
    /**
     * End address of the trip being reported, filled by a tag "2" result.
     */
    private String mZhongdian;
    /**
     * Tag of the latest queryAds call; results are routed by the value at the time they arrive.
     */
    private String mWhere;

    /**
     * 功能描述: 输入经纬度返回对应的地址信息
     */
    public void queryAds(LatLonPoint latLonPoint, String where) {
        // Each call makes its own GeocodeSearch, and all of them report to this fragment.
        mWhere = where;
        // 逆编码地址
        GeocodeSearch mGeocodeSearch = new GeocodeSearch(getActivity());
        mGeocodeSearch.setOnGeocodeSearchListener(this);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * 功能描述: 上报起点终点
     *
     * @param id        行程ID
     * @param quidian   起点地址
     * @param zhongdian 终点地点
     * @param latT      纬度
     * @param lonT      经度
     */
    private void httpPostTrip(String id, String quidian, String zhongdian, double latT, double lonT) {
        // Coordinates are sent in GPS form; the map uses its own system.
        LatLng latLng = CoordChanger.changeAMAP2GPS(latT, lonT);
        String latWgsT = String.valueOf(latLng.latitude);
        String lonWgsT = String.valueOf(latLng.longitude);
        APIFactory.getApiInstance().postTrip(id, quidian, zhongdian, latWgsT, lonWgsT)
                .compose(RxHelper.<PostTrip>handleResult())
                .subscribe(new Subscriber<PostTrip>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PostTrip trip) {
                        // On success the stored trip id and unlock and lock coordinates are reset
                        // to empty, so the next result finds no trip to post. Errors leave them as
                        // they were.
                        Arad.preferences.putString("trip_id", "");
                        Arad.preferences.putString("unlock_lat", "");
                        Arad.preferences.putString("unlock_lng", "");
                        Arad.preferences.putString("locked_lat", "");
                        Arad.preferences.putString("locked_lng", "");
                        Arad.preferences.flush();

                    }
                });
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 功能描述:  发起画线请求
     */
    public void unlockDrawLine() {
        // Nearby-bike markers are removed when a ride starts; track recording begins with the next
        // fix.
        clearAllMarkers();
        startDrawLine = true;
    }

    public void clearLine() {
        startDrawLine = false;
        isStart = true;
        // Clearing the map removes every overlay, including fences, location marker and circle.
        // Fences are then redrawn with fenceMap empty, and park-zone markers are re-added from
        // their saved options.
        aMap.clear();
        fenceMap.clear();
        drawFence2Map(true);

        for(Marker marker:fCenterMarkers){
            aMap.addMarker(marker.getOptions());
        }
        // Nulled so that the next fix, on the first-fix path again, recreates the marker and
        // circle.
        mLocMarker = null;
        mCircle = null;
        mFirstFix = false;
        addCenterMarker(aMap.getCameraPosition().target);
    }

    /**
     * 功能描述:  清除覆盖物
     */
    public void clearAllMarkers() {
        // Removes only bike markers from addMarkers; the reserved or tapped bike marker kept in
        // oldClickBike is untouched.
        if (mMarkerList.size() != 0) {
            for (Marker marker : mMarkerList) {
                marker.remove();
            }
            mMarkerList.clear();
        }
    }

    /**
     * 功能描述: 添加原有车辆标记点
     */
    public void addClickBike() {
        BitmapDescriptor mapBike = BitmapDescriptorFactory.fromBitmap( BitmapFactory.decodeResource( getResources(), R.drawable.tag_bike ) );
        // mClickBike must have been set by a marker tap outside reserve state; its GPS position is
        // converted before placing.
        LatLng latLng = new LatLng(mClickBike.getLatitude(), mClickBike.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions().icon(mapBike).position(changeGPS2AMAP(getActivity(), latLng));
        oldClickBike = aMap.addMarker(markerOptions);
    }

    /**
     * 功能描述: 清除原有车辆标记点
     */
    public void clearClickBike() {
        // The field is not nulled, so a second call removes the same marker again.
        if (oldClickBike != null) {
            oldClickBike.remove();
        }
    }

    public void clearCenter() {
        // Nulling lets addCenter or addCenterMarker create a new pin.
        if (mCenterLocMarker != null) {
            mCenterLocMarker.remove();
            mCenterLocMarker = null;
        }
    }

    public void addCenter() {
        // Places the pin at the current camera target only if none exists.
        if (mCenterLocMarker == null) {
            addCenterMarker(aMap.getCameraPosition().target);
        }
    }

    public void clearRoute() {
        // The overlay stays referenced, so onMapClick or startLocation can remove it again.
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
        }
    }

    /**
     * GPS坐标转换为高德地图坐标系
     */
    public LatLng changeGPS2AMAP(Context mContext, LatLng currentLocation){
        // Converts a GPS coordinate to the map's coordinate system; bike, reserve and fence
        // positions all pass through here before drawing.
        CoordinateConverter converter = new CoordinateConverter(mContext);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(currentLocation);
        return converter.convert();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void httpGeoFenceData(String adCode) {
        // Fences are requested by the district from a tag "0" reverse geocode; errors are only
        // printed.
        APIFactory.getApiInstance().getGeoFencelist(adCode)
                .compose(RxHelper.<List<Fence>>handleResult())
                .subscribe(new Subscriber<List<Fence>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Fence> fences) {
                        // An empty or null list adds no fences.
                        if(fences!=null&&fences.size()>0) {
                            setFence(fences);

                        }
                    }
                });

    }

    private void initFences() {
        // Fences raise events only on entry, and creation results come back to
        // onGeoFenceCreateFinished.
        mGeoFenceClient = new GeoFenceClient(getActivity());
        mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
        mGeoFenceClient.setGeoFenceListener(this);
    }

    /**
     * Park-zone centre markers, kept so clearLine can re-add them after aMap.clear().
     */
    List<Marker> fCenterMarkers = new ArrayList<>();

    private void setFence(List<Fence> fences) {
        for (Fence fence : fences) {

            // Fence names act as ids both here and in fenceMap, so a fence already drawn is not
            // added to the client again.
            if(fenceMap.containsKey(fence.getName())){//判断是否已经存在该围栏
                continue;
            }

            //画围栏
            List<DPoint> XyPoints = new ArrayList<>();
            List<List<Fence.XyPoint>> info = fence.getInfo();
            if(info!=null&&info.size()>0){
                // Only the first ring of each fence is used; x is taken as latitude and y as
                // longitude, then both are converted from GPS to map coordinates.
                List<Fence.XyPoint> pointList = info.get(0);

                if(pointList!=null){
                    for(Fence.XyPoint  point:pointList) {//wgs84 转 gcj02 后传入地图SDK。
                        LatLng  coord = changeGPS2AMAP(getActivity(),new LatLng(point.getX(),point.getY()));
                        XyPoints.add(new DPoint(coord.latitude,coord.longitude));
                    }
                }
            }


            // A fence with no points is still passed on with an empty list; the client reports the
            // outcome in onGeoFenceCreateFinished.
            mGeoFenceClient.addGeoFence(XyPoints,fence.getName());

            // A non-empty remark is read as a "lat,lng" GPS pair for the park-zone marker.
            if(!TextUtils.isEmpty(fence.getRemark())){
                createFenceCenterMark(fence.getRemark());
            }
        }
    }

    private void createFenceCenterMark(String remark) {
        //画围栏中心点
        String[] location = remark.split(",");
        // Part 0 is latitude and part 1 longitude; a remark without a comma or with non-numeric
        // parts throws here.
        LatLng latLng = new LatLng(Double.parseDouble(location[0]),Double.parseDouble(location[1]));
        LatLng latLng2 = changeGPS2AMAP(getActivity(),latLng);
        Marker marker = createFenceCenter(latLng2);
        fCenterMarkers.add(marker);

    }

    private Marker createFenceCenter(LatLng latLng) {
        // Park-zone markers cannot be tapped, so onMarkerClick never receives them as bikes.
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tag_park_zone));
        MarkerOptions options = new MarkerOptions();
        options.icon(bd);
        options.position(latLng);
        Marker marker = aMap.addMarker(options);
        marker.setClickable(false);
        return marker;
    }

    /**
     * Created in onViewCreated through initFences; setFence and onDestroy rely on it.
     */
    private GeoFenceClient mGeoFenceClient;


}
