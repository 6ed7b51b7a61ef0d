/*
 * Lets the user pick an address on an AMap map and hands it back to the calling screen as an
 * activity result. A one-shot location fix, a tap on a map POI followed by reverse geocoding, a
 * keyword POI search, a tapped result row or a tapped marker each update the two address text
 * views and the shared fields latitude, longitude, cityName and district. Keyword search runs
 * through searchPois, performSearch and onPoiSearched, which fills listData; PoiAdapter displays
 * that same list, and the refresh layout's pull and load-more gestures restart the search or fetch
 * the next page. The confirm button packs whatever those fields hold at that moment into the
 * result Intent and finishes.
 */
package com.renrerio.live.activity.richeng;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.callback.ItemClickCallback;
import com.renrerio.live.maputil.MessageUtil;
import com.renrerio.live.maputil.PoiOverlay;
import com.renrerio.live.maputil.TextUtil;
import com.renrerio.live.utils.common.ToastUtil;
import com.renrerio.live.utils.display.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every listener is implemented by this one instance, so the map, location client, text field,
 * refresh layout, POI search and list adapter all call back here and share state only through the
 * fields below.
 */
public class MapActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
        EasyRefreshLayout.EasyEvent, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
AMap.OnPOIClickListener ,Inputtips.InputtipsListener, PoiSearch.OnPoiSearchListener,ItemClickCallback
{
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;
    /**
     * Assigned in initLocation and read again in onMapLoaded and onDestroy, so initLocation must
     * run before either.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    private TextView cityView;
    private AutoCompleteTextView addressInput;
    private TextView sureButton;
    private RecyclerView recyclerView;
    private TextView addressView,addressDetailView;
    /**
     * City that keyword searches are limited to; it stays at this default until a successful
     * location fix replaces it with the fix's city.
     */
    private String city="北京";
    /**
     * The same list object is handed to PoiAdapter, so rows appear only after
     * notifyDataSetChanged; each entry holds the keys "name" and "address".
     */
    private List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
    private PoiAdapter adapter;
    /**
     * Set by searchPois and read by onPoiSearched to decide between replacing listData and
     * appending to it.
     */
    private boolean loadingMore;// 是否是加载更多
    /**
     * Reset to 0 by a fresh search and incremented by onLoadMore before the next page is
     * requested.
     */
    private int currentPage = 0;// 当前页数
    private PoiResult poiResult; // poi返回的结果
    /**
     * Most recent query; onPoiSearched ignores any result whose query is not equal to it, so a
     * late reply to an earlier search cannot overwrite newer rows.
     */
    private PoiSearch.Query query;
    private String keyword="";// 要输入的poi搜索关键字
    private PoiSearch poiSearch;
    private ProgressDialog progressDialog = null;// 搜索时进度条
    /**
     * Returned as the "city" and "district" extras; whichever source ran last (location fix,
     * reverse geocode or search result) decides their values.
     */
    private String cityName,district;//城市
    private double latitude,longitude;//选择的位置的经纬度
    /**
     * Its visibility doubles as the "result list is open" flag read by onKeyDown.
     */
    private EasyRefreshLayout refreshLayout;  //刷新和加载更多
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        titleTextView.setText("选择地址");
        cityView =  findViewById(R.id.tv_city);
        addressInput = findViewById(R.id.et_address);
        addressView = findViewById(R.id.tv_address);
        addressDetailView = findViewById(R.id.tv_address_detail);
        recyclerView  = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        // The adapter keeps this exact list, so later clears and adds in onPoiSearched change what
        // it shows.
        adapter = new PoiAdapter(listData);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        sureButton = findViewById(R.id.tv_sure_address);
        addressInput.addTextChangedListener(this);
        addressInput.setOnEditorActionListener(this);
        sureButton.setOnClickListener(this);
        refreshLayout.addEasyEvent(this);

        mapView = findViewById(R.id.mapView);
        // The map view must receive the saved state before initMap asks it for the AMap instance.
        mapView.onCreate(savedInstanceState);
        // Location is set up first so locationClient already exists when the map's onMapLoaded
        // callback reads its last known location.
        initLocation();
        initMap();
    }
    private void initLocation() {
        locationClient = new AMapLocationClient(this);
        locationOption = new AMapLocationClientOption();
        // 设置定位监听
        locationClient.setLocationListener(this);
        //设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Interval is in milliseconds; because once-location is also set, the client delivers a
        // single fix to onLocationChanged.
        locationOption.setInterval(2000);
        //只定位一次
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();// 启动定位
    }
    private void initMap() {
        // The AMap instance is fetched only once and reused for every marker, overlay and
        // projection call.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        locationStyle = new MyLocationStyle();
        locationStyle.interval(2000); // 设置连续定位模式下的定位间隔
        locationStyle.radiusFillColor(getResources().getColor(R.color.color_map_location_circle)) ;
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        // The location dot follows the device without recentring the camera; centring is done once
        // in onMapLoaded instead.
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        locationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setOnPOIClickListener(this);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onMapLoaded() {
        // Reads the client's cached fix; when none exists yet the camera is left where it is.
        AMapLocation location = locationClient.getLastKnownLocation();
        if (location == null) {
            return;
        }
        LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
        // Zoom 18 shows a street-level view around the last known position.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 18));

    }

    @Override
    public void onPOIClick(Poi poi) {
        // Removes every marker and overlay, including search-result markers, so only the tapped
        // POI's bubble remains.
        aMap.clear();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(poi.getCoordinate());
        TextView textView = new TextView(getApplicationContext());
        // The bubble text is built from the tapped POI's name and rendered into the marker icon
        // through fromView.
        textView.setText("到" + poi.getName() + "去");
        LatLng latLng = poi.getCoordinate();
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.custom_info_bubble);
        markerOption.icon(BitmapDescriptorFactory.fromView(textView));
        aMap.addMarker(markerOption);
        // The address views and coordinates are filled asynchronously by the reverse-geocode
        // listener, not here.
        searchAddress(latLng);
    }
    /**
     * Reverse-geocodes a point within 200 m using AMap's own coordinate system and writes the
     * address parts into the views and shared fields.
     */
    private void searchAddress(final LatLng latLng){
        GeocodeSearch search = new GeocodeSearch(this);
        LatLonPoint  latLonPoint = new LatLonPoint(latLng.latitude,latLng.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,200,"autonavi");
        search.getFromLocationAsyn(regeocodeQuery);

        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // A failed or empty lookup returns before touching any field, so the previous
                // address and coordinates stay in place.
                if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                RegeocodeAddress  regeocodeAddress = result.getRegeocodeAddress();
                // Coordinates are stored only after a successful lookup, keeping them in step with
                // the address text written just below.
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                // Joins province, city, district and township with no separators into the detail
                // line.
                addressDetailView.setText(regeocodeAddress.getProvince()+
                                regeocodeAddress.getCity()+
                                regeocodeAddress.getDistrict()+
                                regeocodeAddress.getTownship());
                cityName = regeocodeAddress.getCity();
                district = regeocodeAddress.getDistrict();
                // With no point of interest nearby the tapped address is still chosen, untitled.
                if (regeocodeAddress.getPois() == null || regeocodeAddress.getPois().isEmpty()) {
                    addressView.setText("");
                    return;
                }
                // The first nearby POI's title becomes the short address name.
                PoiItem poiItem = regeocodeAddress.getPois().get(0);
                addressView.setText(poiItem.getTitle());
                Log.i("GD>>>","regeocodeAddress.getNeighborhood(): "+regeocodeAddress.getNeighborhood());
                Log.i("GD>>>","poiItem.getAdCode: "+poiItem.getAdCode());
                Log.i("GD>>>","poiItem.getAdName: "+poiItem.getAdName());
                Log.i("GD>>>","poiItem.getTitle: "+poiItem.getTitle());
                Log.i("GD>>>","poiItem.getBusinessArea: "+poiItem.getBusinessArea());
                Log.i("GD>>>","poiItem.getDirection: "+poiItem.getDirection());
                Log.i("GD>>>","poiItem.getEmail: "+poiItem.getEmail());
                Log.i("GD>>>","poiItem.getWebsite: "+poiItem.getWebsite());
                Log.i("GD>>>","poiItem.getSnippet: "+poiItem.getSnippet());
                Log.i("GD>>>","poiItem.getTypeDes: "+poiItem.getTypeDes());
                Log.i("GD>>>","poiItem.getTel: "+poiItem.getTel());
                // The street number is read here only for the log lines below.
                StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                Log.i("GD>>>","streetNumber.getStreet(): "+streetNumber.getStreet());
                Log.i("GD>>>","streetNumber.getNumber(): "+streetNumber.getNumber());
                Log.i("GD>>>","streetNumber.getDirection(): "+streetNumber.getDirection());
                Log.i("GD>>>","streetNumber.getDistance(): "+streetNumber.getDistance());
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix or a non-success error code leaves all views and fields untouched.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                int locationType = aMapLocation.getLocationType();
                // The fix sets the coordinates that go with the address views it fills.
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度
                float accuracy = aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                String address = aMapLocation.getAddress();//地址
                String  country = aMapLocation.getCountry();//国家信息
                 String province = aMapLocation.getProvince();//省信息
                 // This local shadows the city field, which is why the field is assigned through
                 // this.city below.
                 String   city = aMapLocation.getCity();//城市信息
                 String  district = aMapLocation.getDistrict();//城区信息
                 String  street = aMapLocation.getStreet();//街道信息
                String streetNum = aMapLocation.getStreetNum();//街道门牌号信息
                  String cityCode = aMapLocation.getCityCode();//城市编码
                  String adCode = aMapLocation.getAdCode();//地区编码
                String aoiName = aMapLocation.getAoiName();//获取当前定位点的AOI信息
                // From here on keyword searches are limited to the city where the device was
                // located.
                this.city = aMapLocation.getCity();
                Log.i("GD>>>","定位了多次");
                cityView.setText(aMapLocation.getCity());
                // The area-of-interest name fills the short address line and the full address
                // fills the detail line.
                addressView.setText(aMapLocation.getAoiName());
                addressDetailView.setText(aMapLocation.getAddress());
                cityName = aMapLocation.getCity();
                this.district = aMapLocation.getDistrict();
                //在此处更新城市等信息
            } else {
                // A failed fix is only logged; the city stays at its default and the coordinates
                // stay at 0.
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());//定位失败
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString().trim())) {

            return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action starts a search, opening the list and restarting at
        // the first page.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            refreshLayout.setVisibility(View.VISIBLE);
            searchPois(false);
        }
        // Returning false lets the editor's default handling of the action run as well.
        return false;
    }

    @Override
    public void onItemSelected(View view, int position, HashMap<String, String> item) {
        Log.i("GD>>>","onItemClick.......");
        // The row is read back from listData by position rather than from the passed item.
        HashMap<String, String> poi = listData.get(position);
        addressInput.setText(poi.get("name"));
        addressView.setText(poi.get("name"));
        addressDetailView.setText(poi.get("address"));
        refreshLayout.setVisibility(View.GONE);
        // Re-searches with the chosen name as the keyword, so the first match's coordinates, city
        // and district become the selection and its markers are redrawn while the list stays
        // hidden.
        searchPois(false);
    }
    /**
     * Pass true to fetch the next page and append, false to start over at page 0 and replace the
     * list.
     */
    public void searchPois(boolean more) {
        loadingMore = more;
        if (!more) {
            currentPage = 0;
        }
        keyword = TextUtil.getTrimmedText(addressInput);
        // An empty trimmed keyword shows a message and returns without sending any request.
        if ("".equals(keyword)) {
            MessageUtil.showMessage(this, "请输入搜索关键字");
            return;
        } else {
            performSearch();
        }
    }
    /**
     * 查询
     */
    protected void performSearch() {
        showProgress();// 显示进度框
        // An empty category searches all POI types; results are limited to the city field.
        query = new PoiSearch.Query(keyword, "", city);
        query.setDistanceSort(true);
        // Ten items per page, so each load-more adds up to ten rows.
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        Log.i("GD>>>","currentPage: "+currentPage);

        // A fresh PoiSearch is built per request; its reply arrives in onPoiSearched.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
        // Moves the cursor to the end of the text, which may have just been replaced by
        // onItemSelected.
        addressInput.setSelection(addressInput.getText().length());
    }
    /**
     * 显示进度条对话框
     */
    private void showProgress() {
        // One dialog is created and reused for every search.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Non-cancelable, so the user waits until onPoiSearched dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在搜索:\n" + keyword);
        progressDialog.show();
    }
    /**
     * 隐藏进度条对话框
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Dismissed first so the dialog closes on every outcome, including errors.
        hideProgress();
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                poiResult = result;
                List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();
                if (poiItems != null && poiItems.size() > 0) {
                    // Clears the previous overlay and any POI-tap marker before drawing this
                    // page's markers.
                    aMap.clear();// 清理之前的图标
                    PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                    poiOverlay.addToMap();
                    poiOverlay.zoomToSpan();
                    poiOverlay.showPoints();

                    // The first item of the page becomes the selected coordinates until the user
                    // picks something else.
                    LatLonPoint latLonPoint = poiItems.get(0).getLatLonPoint();
                    latitude = latLonPoint.getLatitude();
                    longitude  = latLonPoint.getLongitude();
                    // On load-more the rows are appended: page 0 gives 10 rows, the next page adds
                    // up to 10 more for 20.
                    if (!loadingMore) {
                        listData.clear();
                    }
                    for (int i = 0; i < poiItems.size(); i++) {
                        PoiItem poiItem = poiItems.get(i);
                        HashMap<String, String> poi = new HashMap<>();
                        poi.put("name", poiItem.getTitle());
                        poi.put("address", poiItem.getSnippet());
                        // Overwritten on each pass, so cityName and district end up from the last
                        // item on the page.
                        cityName = poiItem.getCityName();
                        district = poiItem.getAdName();
                        listData.add(poi);
                    }
                    Log.i("GD>>>","poiItems.size(): "+poiItems.size());
                    Log.i("GD>>>","mListString.size(): "+listData.size());
                    adapter.notifyDataSetChanged();
                } else if (suggestionCities != null && suggestionCities.size() > 0) {
                    showSuggestedCities(suggestionCities);
                } else {
                    MessageUtil.showMessage(this, "对不起，没有搜索到相关数据！");
                }
                }
            } else {
                MessageUtil.showMessage(this, "对不起，没有搜索到相关数据！");
            }
        } else {
            MessageUtil.showErrorCode(this, rcode);
        }
        // Both completion calls run whatever the outcome, so the pull and load-more spinners stop
        // even on error or a stale reply.
        refreshLayout.loadMoreComplete();
        refreshLayout.refreshComplete();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {
        Log.i("GD>>>" ,"onPoiItemSearched");
        Log.i("GD>>>" ,"onPoiItemSearched    poiItem.getTitle(): "+poiItem.getTitle());
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {

    }

    /**
     * 拼接搜索关键字提示的城市信息
     */
    private void showSuggestedCities(List<SuggestionCity> cities) {
        // Builds one line per suggested city with its name, area code and adcode.
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Shows the marker's title and snippet as the chosen address and takes its position as the
        // selected coordinates.
        addressView.setText(marker.getTitle());
        addressDetailView.setText(marker.getSnippet());
        latitude =marker.getPosition().latitude;
        longitude = marker.getPosition().longitude;
        animateMarker(marker);
        // Returning false lets the map also run its default marker-click handling.
        return false;
    }
    /**
     * Makes the marker hop: it moves toward a point 125 dp above it on screen and comes back
     * within 600 ms.
     */
    public void animateMarker(Marker screenMarker) {
        if (screenMarker != null) {
            LatLng ll = screenMarker.getPosition();
            // Screen pixels are used so the hop height stays the same at every zoom level.
            Point startPoint = aMap.getProjection().toScreenLocation(ll);
            // Subtracting from y moves the target point upward on screen.
            startPoint.y -= DensityUtils.dpToPx(125.0F);
            LatLng endLatLng = aMap.getProjection().fromScreenLocation(startPoint);

            com.amap.api.maps.model.animation.Animation animation = new TranslateAnimation(endLatLng);
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Rises from 0 to 0.5 on the first half: input 0 gives 0, 0.25 gives 0.375 and
                    // 0.5 gives 0.5.
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        // Falls back on the second half: 0.75 gives about 0.067 and 1 gives 0, so
                        // the marker ends where it started.
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            animation.setDuration(600);// 设置动画时间
            screenMarker.setAnimation(animation);
            screenMarker.startAnimation();

        } else {
            Log.e("amap", "screenMarker is null");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sure_address) {
            // Confirming is allowed if either address line has text; both empty shows a prompt and
            // keeps the screen open.
            if (TextUtils.isEmpty(addressView.getText()) && TextUtils.isEmpty(addressDetailView.getText()))
            {
                ToastUtil.showShort("请选择地址");
                return;
            }
            // Detail first, then name: "ProvinceCityDistrict" plus "Some Plaza" becomes
            // "ProvinceCityDistrictSome Plaza".
            String addressDetil  = addressDetailView.getText().toString()+addressView.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("address",addressDetil);
            // The coordinates are those last set by a location fix, a POI tap, a search result or
            // a marker tap. They are 0 if none has happened.
            intent.putExtra("latitude",latitude);
            intent.putExtra("longitude",longitude);
            // City and district can be null when no fix, lookup or search has set them.
            intent.putExtra("city",cityName);
            intent.putExtra("district",district);
            setResult(RESULT_OK,intent);
            finish();

        }

    }
    /**
     * Displays the shared list of name and address maps and forwards row taps to the callback.
     */
    public static class PoiAdapter extends RecyclerView.Adapter{
        private ItemClickCallback itemClickListener;
        private List<HashMap<String,String>> data;
        /**
         * Must be called before any row is tapped, since the click handler calls the listener
         * without a null check.
         */
        public void setItemClickListener(ItemClickCallback listener) {
            this.itemClickListener = listener;
        }
        public PoiAdapter(List<HashMap<String,String>> mListString) {
            // Keeps the caller's list object itself, so edits made by the activity show here after
            // a notify.
            this.data = mListString;
        }

        class PoiViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView, snippetView;

            private LinearLayout rootLayout;


            public  PoiViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.poi_field_id);
                snippetView = itemView.findViewById(R.id.poi_value_id);
                rootLayout = itemView.findViewById(R.id.ll_root);

            }



        }

        @Override
        public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, null);
            PoiViewHolder refreshViewHolder = new PoiViewHolder(view);
            return refreshViewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // The item and position are captured at bind time and passed to the click callback.
            final HashMap<String, String> item = data.get(position);
            PoiViewHolder viewHolder = (PoiViewHolder)holder;
            Log.i("GD>>>","name: "+item.get("name"));
            viewHolder.titleView.setText(item.get("name"));
            viewHolder.snippetView.setText(item.get("address"));
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("GD>>>","onBindViewHolder   onClick ");
                    // The activity then reads listData at this position and re-runs the search.
                    itemClickListener.onItemSelected(view, position,item);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list on every call, so it tracks appends and clears.
            return data.size();
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Lets the map view save its own state alongside the activity's.
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The map view has to follow the activity's resume and pause to start and stop rendering.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops the location client and releases it once the map view is destroyed.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the result list is open, any key only hides the list and is consumed; otherwise
        // the default handling, such as back closing the screen, runs.
        if (refreshLayout.getVisibility()==View.VISIBLE){
            refreshLayout.setVisibility(View.GONE);
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }
    private boolean searchEnabled = true;

    @Override
    public void onLoadMore() {
        // Advances the page first so searchPois(true) requests the next page and appends it.
        currentPage++;
        searchPois(true);
    }

    @Override
    public void onRefreshing() {
        // Pull-to-refresh re-runs the current text from page 0 and replaces the list.
        searchPois( false);
    }
}
