/*
 * Lets the user pick a city, either from a grouped list (located city, hot cities, then all areas
 * by initial letter) or by text search, and stores the choice in the application object and in
 * preferences under "ju51Area". Area and hot-city rows come from AreaDao. Row 0 is a placeholder
 * filled through the Baidu location SDK, whose fix is sent to a geocoding service. That service's
 * answer sets the application's selected province, city and address. The search panel and the list
 * panel share one screen and are swapped by visibility. On the first launch a choice also opens
 * WeatherIndexActivity and clears the "isFirst" preference.
 */
package com.ju51.fuwu.activity.shouye;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.activity.tianqiyuyin.WeatherIndexActivity;
import com.ju51.fuwu.bean.Ju51AreaBean;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.db.dao.AreaDao;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.view.other.MyLetterListView;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaActivity extends BaseActivity {

    private final static String TAG4 = "AreaActivity";
    /**
     * Read from the "isFirst" preference, default true; it picks the title text and decides
     * whether a choice opens WeatherIndexActivity before this screen closes.
     */
    private boolean isFirstLaunch;

    @ViewInject(R.id.area_title)
    public View titleView2;//选择城市标题栏
    @ViewInject(R.id.home_edit_search)
    public View searchButton;
    @ViewInject(R.id.city_list)
    private ListView cityListView;
    @ViewInject(R.id.cityLetterListView)
    private MyLetterListView letterListView;
    @ViewInject(R.id.dialog)
    private TextView dialogText;
    @ViewInject(R.id.area)
    private View areaLayout;
    private CityListAdapter cityAdapter;
    /**
     * Hot cities from AreaDao; its size marks where the hot-city block ends and the letter-grouped
     * block starts in cityList.
     */
    private  List<Ju51AreaListBean.Ju51Bean> hotCityList;
    /**
     * Maps a capital letter to the cityList index of the first row that carries it, rebuilt by
     * CityListAdapter's constructor for the letter sidebar.
     */
    private HashMap<String, Integer> letterIndexMap;
    /**
     * Sized to the whole list; only indexes that start a letter group hold that letter, and every
     * other slot stays null.
     */
    private String[] letters;

    @ViewInject(R.id.areasearch)
    private View searchLayout;
    @ViewInject(R.id.searcherDoSearcherButton)
    private Button cancelButton;
    @ViewInject(R.id.searcherInputEditText)
    private EditText searchInput;
    @ViewInject(R.id.search_del_btn)
    private ImageButton clearButton;
    @ViewInject(R.id.searcherAutoList)
    private ListView searchResultList;

    /**
     * Current search matches; onTextChanged replaces it with a new list, which SearchAdapter picks
     * up because it reads this field on every call.
     */
    private List<Ju51AreaListBean.Ju51Bean> searchResults;
    private SearchAdapter searchAdapter;

    private AreaDao areaDao;
    private List<Ju51AreaListBean.Ju51Bean> areaList;
    /**
     * Rows shown in cityListView: index 0 is locationItem, then hotCityList, then areaList. With 5
     * hot cities, index 0 is the located city, 1 to 5 are hot cities and 6 onward are the lettered
     * areas.
     */
    private List<Ju51AreaListBean.Ju51Bean> cityList;
    /**
     * Placeholder for the located city; it starts with no title and keeps index 0 of cityList.
     */
    private Ju51AreaListBean.Ju51Bean locationItem;

    public LocationClient locationClient = null;
    /**
     * Created with the activity so startLocation can register it even before the views are
     * injected.
     */
    public LocationReceiver locationListener = new LocationReceiver();

    /**
     * Main-thread handler whose only use is the delayed finish() in finishDelayed.
     */
    private Handler handler = new Handler();

    @Override
    protected void initData() {
        setContentView(R.layout.acitivity_area);
        // Locating starts only when the application holds no address yet and
        // CommonUtils.checkNetwork reports a network (any non-zero result).
        if (((MyApplacation) getApplicationContext()).getAddress() == null) {
            if (CommonUtils.checkNetwork(context) != 0) {
                startLocation();
            }
        }
        // Injection runs after setContentView so the annotated views exist in the layout.
        ViewUtils.inject(this);
        this.initTitleBar(titleView2);
        isFirstLaunch = PrefsUtils.getBoolean(context, "isFirst", true);
        this.setTitleBarResources(R.drawable.close, 0, null);
        areaDao = new AreaDao(context);
        areaList = areaDao.getAllAreas();
        // Letter headers compare neighbouring capletter values, so the grouping follows the order
        // in which getAllAreas returns its rows.
        hotCityList = areaDao.getHotAreas();
        Log.i(TAG4,String.valueOf(areaList.size()));
        cityList = new ArrayList<Ju51AreaListBean.Ju51Bean>();
        // This assembly order is the index layout that CityListAdapter and CityItemClickListener
        // rely on: position 0 is locationItem and positions 1 to hotCityList.size() are hot
        // cities.
        locationItem = new Ju51AreaListBean.Ju51Bean();
        cityList.add(locationItem);
        cityList.addAll(hotCityList);
        cityList.addAll(areaList);
        searchButton.setOnClickListener(this);
        letterListView.setVisibility(View.VISIBLE);
        letterListView
                .setOnTouchingLetterChangedListener(new LetterChangeHandler());
        letterListView.setTextView(dialogText);
        initSearchLayout();
    }
    private void initSearchLayout() {
        ViewUtils.inject(searchLayout);
        cancelButton.setText("取消");
        // The clear button stays hidden until the search box has text; onTextChanged toggles it.
        clearButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // The animation is started and the loading view hidden at once, because the list is built
        // from local data already read in initData.
        startLoadingAnimation();
        this.hideLoadingView();
        if (isFirstLaunch) {
            this.setTitleBar("选择城市", View.GONE, View.GONE,
                    View.GONE);
        } else {
            this.setTitleBar("切换城市", View.VISIBLE,
                    View.GONE, View.GONE);
        }

        // Relies on areaList from initData; the failure state appears only when offline with an
        // empty local area table, so cached areas still show offline.
        if (CommonUtils.checkNetwork(context) == 0) {
            if (areaList.size() == 0) {
                this.showLoadFailState();
            }

        }
        retryButton.setOnClickListener(this);

        showCityList(cityList);

        searchResults = new ArrayList<Ju51AreaListBean.Ju51Bean>();
        searchAdapter = new SearchAdapter();
        searchResultList.setAdapter(searchAdapter);
        // Handles a tap on a search match; rows whose title is null are ignored.
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (searchResults.get(position).title != null) {
                    ((MyApplacation) getApplicationContext())
                            .setSelectedProvince(searchResults.get(position));
                    PrefsUtils.putString2(getApplicationContext(), "ju51Area",
                            JsonUtils.toJson2(searchResults.get(position)));
                    // On first launch the weather screen opens and "isFirst" is cleared so later
                    // visits take the else branch; both paths close this screen two seconds later.
                    if (isFirstLaunch) {
                        ActivityLauncher.startActivity(context,
                                WeatherIndexActivity.class);
                        PrefsUtils.putBoolean2(context, "isFirst", false);
                        finishDelayed();
                    } else {
                        finishDelayed();
                    }
                    hideKeyboard();

                }
            }
        });

        cityListView.setOnItemClickListener(new CityItemClickListener());

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change first empties the results and hides the clear button, so deleting
                // all text leaves an empty result list.
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                clearButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s) && s.toString().trim() != null) {
                    // Only non-empty input is trimmed and queried; the new list replaces
                    // searchResults, and the clear button shows again.
                    searchResults = areaDao.searchAreas(s.toString().trim());
                    searchAdapter.notifyDataSetChanged();
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            // Tapping the search field swaps the list panel for the search panel and raises the
            // keyboard.
            case R.id.home_edit_search:
                areaLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                showKeyboard();
                break;
            // The title bar's left button closes with the same animation that onBackPressed uses.
            case R.id.btn_left:
                finish();
                overridePendingTransition(R.anim.tran_home_in,
                        R.anim.tran_home_out);
                break;
            // Cancel returns to the list, clears the query (which also empties the results through
            // onTextChanged) and hides the keyboard.
            case R.id.searcherDoSearcherButton:
                searchLayout.setVisibility(View.GONE);
                areaLayout.setVisibility(View.VISIBLE);
                searchInput.setText("");
                hideKeyboard();
                break;
            case R.id.search_del_btn:
                // Setting empty text triggers onTextChanged, which empties the results and hides
                // this button.
                searchInput.setText("");
                break;
            default:
                break;

        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * 打开软键盘
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the forced keyboard attaches to the search box.
        searchInput.requestFocus();
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * A new adapter is built on each call because its constructor also rebuilds letterIndexMap and
     * letters; a null list leaves the current adapter in place.
     */
    private void showCityList(List<Ju51AreaListBean.Ju51Bean> cityList) {
        if (cityList != null) {
            cityAdapter = new CityListAdapter(this, cityList);
            cityListView.setAdapter(cityAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // With the list panel showing, back leaves the screen with the home animation; with the
        // search panel showing, it returns to the list instead.
        if (areaLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            this.overridePendingTransition(R.anim.tran_home_in,
                    R.anim.tran_home_out); // 按返回键 动画效果
        }

        if (searchLayout.getVisibility() == View.VISIBLE) {
            areaLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 开启百度定位
     */
    public void startLocation() {
        // Any earlier client is unregistered and stopped first, so a retry from row 0 does not
        // leave two clients delivering to the same listener.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();

        // High-accuracy mode with bd09ll coordinates and address lookup; the address matters
        // because LocationReceiver drops fixes without one.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // 是否需要地址信息
        option.setIsNeedAddress(true);
        // 是否需要返回设备方向
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        // 启动定位
        locationClient.start();
        // 请求定位
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            Log.d("LocSDK4", "locClient is null or not started");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location client once the screen is destroyed.
        stopLocation();
    }

    public void stopLocation() {
        // The client is cleared only if it was running; a client that never started stays
        // referenced until the next startLocation stops it.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * 定位监听类
     */
    class LocationReceiver implements BDLocationListener {

        /**
         * Handles each fix: null fixes and fixes without an address string are dropped; otherwise
         * the coordinates go to the application object and are sent to saveLocation with the city
         * name, and row 0 is redrawn.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            if (location.getAddrStr() != null) {
                ((MyApplacation) getApplicationContext()).setLatitude(location
                        .getLatitude());
                ((MyApplacation) getApplicationContext()).setLongitude(location
                        .getLongitude());
                saveLocation(location.getLatitude(), location.getLongitude(),
                        location.getCity());
                locationItem.title = location.getCity();
                cityAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks the geocoding endpoint which area the coordinates fall in. Only a response with code
     * 200 changes state: the returned area becomes both selected province and selected city, the
     * SDK's city name becomes the application address, row 0 is redrawn and the area is stored
     * under "ju51Area". Other codes and HTTP failures change nothing.
     */
    private void saveLocation(double lat, double lng, final String area) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("latitude", String.valueOf(lat));
        params.addQueryStringParameter("longitude", String.valueOf(lng));
        sendRequest(HttpRequest.HttpMethod.GET,
                AppConstants.GEOCODER_TO_CITY_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Ju51AreaBean bean = CacheUtils.parseCachedBean(
                                responseInfo.result, Ju51AreaBean.class);
                        if (bean.code == 200) {
                            ((MyApplacation) getApplication())
                                    .setSelectedProvince(bean.data);
                            ((MyApplacation) getApplication())
                                    .setSelectedCity(bean.data);
                            Log.i(TAG4,JsonUtils.toJson2(bean.data));
                            ((MyApplacation) getApplicationContext())
                                    .setAddress(area);
                            cityAdapter.notifyDataSetChanged();
                            PrefsUtils.putString2(getApplicationContext(),
                                    "ju51Area", JsonUtils.toJson2(bean.data));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * Lists the title of each search match; getItem and getItemId return fixed values because the
     * click listener reads searchResults directly.
     */
    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchViewHolder viewHolder;
            // Recycled rows reuse the holder kept in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = View
                        .inflate(AreaActivity.this, R.layout.item_area_search, null);
                viewHolder = new SearchViewHolder();
                viewHolder.itemText = (TextView) convertView
                        .findViewById(R.id.cate_normal_item_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SearchViewHolder) convertView.getTag();
            }
            viewHolder.itemText.setText(searchResults.get(position).title);
            return convertView;
        }
    }

    static class SearchViewHolder {
        TextView itemText;
    }

    static class CityViewHolder {
        TextView titleText;
        TextView catalogText;
    }

    private class CityListAdapter extends BaseAdapter {
        private List<Ju51AreaListBean.Ju51Bean> cities;

        /**
         * Builds the sidebar index. The loop starts at hotCityList.size() + 1, skipping row 0 and
         * the hot cities, and records an index wherever capletter differs from the row before.
         * Example: with 2 hot cities and areas at 3, 4, 5 lettered A, A, B, index 3 is recorded as
         * A when hot city 2's capletter is not A, and B is recorded at 5, giving letters[5] = "B".
         */
        public CityListAdapter(Context context, List<Ju51AreaListBean.Ju51Bean> cities) {
            this.cities = cities;
            letterIndexMap = new HashMap<String, Integer>();
            letters = new String[cities.size()];
            for (int i = hotCityList.size() + 1; i < cities.size(); i++) {
                String currentStr = cities.get(i).capletter;
                String previewStr = (i - 1) >= 0 ? cities.get(i - 1).capletter
                        : " ";
                if (!currentStr.equals(previewStr)) {
                    letterIndexMap.put(currentStr, i);
                    letters[i] = currentStr;
                }
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(AreaActivity.this,
                        R.layout.item_area, null);
                holder = new CityViewHolder();
                holder.catalogText = (TextView) convertView
                        .findViewById(R.id.catalog);
                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }
            // Row 0 shows 点击重新定位 when offline with no address, 正在定位 while online with no address,
            // and otherwise the stored address.
            if (position == 0) {
                // The title is re-read from the application's address on every draw, so the row
                // follows setAddress in saveLocation.
                locationItem.title = ((MyApplacation) getApplicationContext())
                        .getAddress();
                if ((CommonUtils.checkNetwork(context) == 0)
                        && (locationItem.title == null)) {
                    holder.titleText.setText("点击重新定位");
                } else {
                    if (locationItem.title == null) {
                        holder.titleText.setText("正在定位");
                    } else {
                        holder.titleText.setText(locationItem.title);
                    }

                }
            } else {
                holder.titleText.setText(cities.get(position).title);
            }
            String currentStr = cities.get(position).capletter;
            String previewStr = (position - 1) >= 0 ? cities.get(position - 1).capletter
                    : " ";
            // Headers: row 0 gets 定位城市, row 1 gets 热门城市 and the other hot rows none; a lettered
            // row gets its capletter only when it differs from the row above, the same test the
            // constructor uses.
            if (position < 1) {
                if (position == 0) {
                    holder.catalogText.setVisibility(View.VISIBLE);
                    holder.catalogText.setText("定位城市");
                } else {
                    holder.catalogText.setVisibility(View.GONE);
                }

            } else if ((position > 0) && (position <= hotCityList.size())) {
                if (position == 1) {
                    holder.catalogText.setVisibility(View.VISIBLE);
                    holder.catalogText.setText("热门城市");
                } else {
                    holder.catalogText.setVisibility(View.GONE);
                }
            } else {
                if (!currentStr.equals(previewStr)) {
                    holder.catalogText.setVisibility(View.VISIBLE);
                    holder.catalogText.setText(currentStr);
                } else {
                    holder.catalogText.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    class CityItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Row 0 retries location while no address is known; once one is, the selected city set
            // by saveLocation becomes the selected province and is stored, and the screen closes
            // two seconds later.
            if (position == 0) {
                if (((MyApplacation) getApplicationContext()).getAddress() == null) {
                    startLocation();
                } else {
                    ((MyApplacation) getApplicationContext())
                            .setSelectedProvince(((MyApplacation) getApplicationContext())
                                    .getSelectedCity());
                    PrefsUtils.putString2(
                            getApplicationContext(),
                            "ju51Area",
                            JsonUtils
                                    .toJson2(((MyApplacation) getApplicationContext())
                                            .getSelectedCity()));

                    if (isFirstLaunch) {
                        ActivityLauncher.startActivity(context,
                                WeatherIndexActivity.class);
                        PrefsUtils.putBoolean2(context, "isFirst", false);
                        finishDelayed();
                    } else {
                        finishDelayed();
                    }
                }
            } else {
                // Other rows index cityList directly, so the layout built in initData applies; a
                // titled row is stored under "ju51Area" and the screen closes at once.
                if (cityList.get(position).title != null) {
                    ((MyApplacation) getApplicationContext())
                            .setSelectedProvince(cityList.get(position));
                    Log.i(TAG4, JsonUtils.toJson2(cityList.get(position)));
                    PrefsUtils.putString2(getApplicationContext(), "ju51Area",
                            JsonUtils.toJson2(cityList.get(position)));
                    if (isFirstLaunch) {
                        ActivityLauncher.startActivity(context,
                                WeatherIndexActivity.class);
                        PrefsUtils.putBoolean2(context, "isFirst", false);
                        finish();
                    } else {
                        finish();
                    }
                }
            }

        }

    }

    private class LetterChangeHandler implements
            MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            if (letterIndexMap.get(s) != null) {
                int position = letterIndexMap.get(s);
                cityListView.setSelection(position);
                dialogText.setText(letters[position]);
            }
        }
    }


    /**
     * Closes the screen after 2000 ms on the main thread; used by search picks and the
     * located-city row, while other list rows call finish() directly.
     */
    private void finishDelayed(){
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 2000L);
    }
}
