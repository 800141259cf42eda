/*
 * Lets the user pick a nearby place and hands it back to the calling activity. On create it starts
 * the app's location client. The first fix stores the city, sends one nearby search per keyword in
 * addrList, and then stops the client. A keyword typed in the search box instead runs a search
 * across that stored city. Every search answer is appended to the shared poiList and the whole
 * list is redrawn. Tapping a row returns the place's name, address, city and province through
 * setResult and closes the screen.
 */
package com.melrario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrario.news.AppContext;
import com.melrario.news.adapter.POILocationMultipleItem;
import com.melrario.news.adapter.POILocationRecycleViewAdapter;
import com.melrario.news.adapter.SmoothScrollLayoutManager;
import com.melrario.news.support.utils.KeyBoardUtils;
import com.melrario.news.support.utils.L;
import com.melrario.news.support.utils.UIHelper;
import com.melrario.ylwr.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocationPOIActivity extends BaseNewsActivity implements View.OnClickListener {

    TextView cancel;
    EditText search_box;
    ImageView delete;
    LinearLayout poi_none;
    RecyclerView location_recycleview;
    private SmoothScrollLayoutManager mRecycleManager;
    private POILocationRecycleViewAdapter adapter;
    PoiSearch poiSearch;
    /**
     * Category keywords for the nearby searches; one request is sent per entry, in this order, so
     * each location fix can trigger up to seven requests.
     */
    public String[] addrList = {"公司", "建筑", "酒店", "学校", "医院", "社区", "公园"};
    /**
     * Set by citySearch and reset by doLocationPOI; while it is true the location callback issues
     * no further nearby searches.
     */
    boolean isSearch = false;
    /**
     * City from the latest location fix; citySearch reads it, so before the first fix arrives it
     * is still null.
     */
    private String city;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_poi);
        UIHelper.initWindowByDrawble(this);
        initView();

        // The SDK is initialised before the PoiSearch instance is created and used.
        SDKInitializer.initialize(getApplication());
        poiSearch = PoiSearch.newInstance();
        // The result listener is attached before doLocationPOI, so it is in place before any
        // search can be issued.
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);

        doLocationPOI();
    }


    @Override
    public void initView() {
        search_box = (EditText) findViewById(R.id.search_box);
        search_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //获取关键字查询信息
                String keyword = search_box.getEditableText().toString();
                // TextUtils.isEmpty does the real check; an empty box only shows a toast and
                // returns false, leaving the action unhandled.
                if (keyword == null || TextUtils.isEmpty(keyword)) {
                    com.melrario.news.support.utils.T.showShort(BaiduLocationPOIActivity.this, "搜索关键字不能为空", 2);
                    return false;
                }
                // The list is emptied for any editor action with text, before the action type is
                // checked, so the city results that follow start from an empty list instead of
                // being appended to nearby ones.
                poiList.clear();
                //判断用户点击的是软键盘中的搜索键
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭键盘
                    KeyBoardUtils.closeKeybord(search_box, BaiduLocationPOIActivity.this);
                    // citySearch sets isSearch, which stops any nearby searches still being issued
                    // from the location callback.
                    citySearch(keyword);
                    return true;
                } else {
                    return false;
                }
            }
        });
        cancel = (TextView) findViewById(R.id.cancel);
        delete = (ImageView) findViewById(R.id.delete);
        poi_none = (LinearLayout) findViewById(R.id.poi_none);
        cancel.setOnClickListener(this);
        delete.setOnClickListener(this);
        poi_none.setOnClickListener(this);

        location_recycleview = (RecyclerView) findViewById(R.id.location_recycleview);

        //为recycleview设置布局管理器
        mRecycleManager = new SmoothScrollLayoutManager(this);
        location_recycleview.setLayoutManager(mRecycleManager);

        adapter = new POILocationRecycleViewAdapter(this);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        location_recycleview.setAdapter(adapter);
        location_recycleview.setItemAnimator(new DefaultItemAnimator());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items come only from dateToItem, so each adapter item wraps exactly one PoiInfo.
                POILocationMultipleItem poiLocationMultipleItem = (POILocationMultipleItem) adapter.getItem(position);

                PoiInfo poiInfo = poiLocationMultipleItem.getPoiInfo();
                String address = poiInfo.getName();
                String city = poiInfo.getCity();
                String province = poiInfo.getProvince();
                String detailAddr = poiInfo.getAddress();

                Intent intent = new Intent();
                intent.putExtra("detailAddr", detailAddr);//传详细地址
                intent.putExtra("city", city);//传城市
                intent.putExtra("province", province);//传省份
                intent.putExtra("address", address);//表示在详细地址中的一个点
                // The caller receives result code 3 with these four extras, and finish closes the
                // picker straight after.
                setResult(3, intent);
                finish();

            }
        });
    }

    private AppContext.BaiduLocationListener mBaiduListener = new AppContext.BaiduLocationListener() {
        @Override
        public void onReceivLocation(BDLocation bdLocation) {
            // A null fix is only logged; the client is not stopped on this path, so a later fix
            // can still start the searches.
            if (bdLocation == null) {
                L.e("NewsReplyHelper,获取定位信息失败");
                return;
            }

            double longitude = bdLocation.getLongitude();
            double latitude = bdLocation.getLatitude();
            city = bdLocation.getCity();
            for (int i = 0; i < addrList.length; i++) {
                // Checked on every pass so a keyword search started meanwhile cancels the
                // remaining nearby requests; the location client is still stopped below.
                if (isSearch) break;
                // Each call is a separate asynchronous request; the answers may arrive in any
                // order through poiSearchListener and are appended one after another.
                nearbySearch(longitude, latitude,  addrList[i]);
            }

            //所有检索发出后停止定位
            AppContext.getInstance().stopLocationClient();

        }

        @Override
        public void onReceiveLocation(String addr) {
        }
    };

    /**
     * Resetting isSearch lets the next fix run the nearby searches again; the listener is
     * registered before the client starts, so the first fix reaches it.
     */
    public void doLocationPOI() {
        isSearch = false;
        //监听定位，获取地理位置
        AppContext.getInstance().setLocationListener(mBaiduListener);
        //开始监听
        AppContext.getInstance().startLocationClient();
    }

    //周边检索
    private void nearbySearch(double longitude, double latitude, String keyword) {
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        // LatLng takes latitude first, which is the reverse of this method's parameter order.
        poiNearbySearchOption.location(new LatLng(latitude, longitude));
        // A fixed radius of 100 around the fix, with one category keyword per request.
        poiNearbySearchOption.radius(100);
        poiNearbySearchOption.keyword(keyword);
        poiSearch.searchNearby(poiNearbySearchOption);
    }

    //根据关键字和城市检索
    private void citySearch(String keyword) {
        isSearch = true;
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.city(city);
        poiCitySearchOption.keyword(keyword);
        poiSearch.searchInCity(poiCitySearchOption);

    }

    /**
     * Collects every result of the current round; it is cleared by a new keyword search or by the
     * delete button, not by each result.
     */
    List<PoiInfo> poiList = new ArrayList<>();
    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            }
            // Only error-free answers that have a POI list are used. Their places are appended to
            // the end of poiList and the full list is redrawn; for example, answers of 10 and then
            // 5 places show 10 rows, then 15. A place returned for two keywords is added twice.
            // Other answers leave the list untouched.
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR&&poiResult.getAllPoi()!=null) {
                poiList.addAll(poiList.size(), poiResult.getAllPoi());
                dateToItem(poiList);
                return;
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Wraps each PoiInfo in a POILocationMultipleItem, in list order, and replaces the adapter's
     * whole data set; null or empty input sets an empty list, which clears the rows.
     */
    public void dateToItem(List<PoiInfo> data) {
        List<POILocationMultipleItem> entity = new ArrayList<>();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                PoiInfo poiInfo = data.get(i);
                entity.add(new POILocationMultipleItem(poiInfo));
            }
        }
        adapter.setNewData(entity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();

        } else if (id == R.id.delete) {
            // Clearing the text and poiList and then restarting location begins a fresh nearby
            // round; the rows already on screen stay until the first new result redraws the list.
            search_box.setText("");
            poiList.clear();
            doLocationPOI();
        }else if(id == R.id.poi_none){
            finish();
        }
    }
}
