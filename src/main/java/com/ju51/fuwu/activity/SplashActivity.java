/*
 * Runs the launch screen: it fades in the splash image and, in parallel, loads an OAuth2 access
 * token, an image host and an area list, each read first from its own SQLite cache and fetched
 * over HTTP only on a miss. The token becomes the Authorization header for the later requests, so
 * loadPicDomain and loadAreaList run only after it is set. Once the area list is known, it is
 * saved through AreaDao on a worker thread, and a message to the main-thread handler opens the
 * area picker on first launch or the weather screen on later launches. Network or server errors on
 * the token, and on the area list during first launch, open NetActivity with a message instead.
 */
package com.ju51.fuwu.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.ju51.fuwu.activity.shouye.AreaActivity;
import com.ju51.fuwu.activity.tianqiyuyin.WeatherIndexActivity;
import com.ju51.fuwu.bean.AuthorizationBean;
import com.ju51.fuwu.bean.Ju51AreaListBean;
import com.ju51.fuwu.bean.PicPathBean;
import com.ju51.fuwu.database.CacheDbHelper;
import com.ju51.fuwu.db.dao.AreaDao;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.JsonUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mato.sdk.proxy.Proxy;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 启动页
 */
public class SplashActivity extends Activity{
    /**
     * Set to this in onCreate before startSplash; the HTTP callbacks use it to open CacheDbHelper
     * and to check the network type.
     */
    private Context context;

    /**
     * what codes sent to handler: 0 opens the weather screen via goToWeather, 1 opens
     * AreaActivity.
     */
    private static final int MSG_GO_WEATHER = 0;
    private static final int MSG_GO_AREA = 1;

    // 开屏页资源
    @ViewInject(R.id.iv_splash)
    private ImageView splashImage;

    private static final String TAG = "SplashActivity";

    /**
     * Read from the isFirst preference with a default of true; the code here only reads it. It
     * picks the AreaActivity route over the weather route and decides whether area-list errors
     * open NetActivity.
     */
    private boolean isFirstLaunch;//首次启动
    
    // 处理跳转消息
    private Handler handler = new Handler() {

        // The Handler is built with no looper argument while the activity is being created on the
        // main thread, so it belongs to that thread. Worker threads send their messages here, and
        // screen changes and finish() then run on the UI thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_GO_WEATHER:
                    goToWeather();
                    break;
                case MSG_GO_AREA:
                    // AreaActivity finishes the splash at once, while the weather route keeps it
                    // alive for two more seconds.
                    ActivityLauncher.startActivityWithTransition(SplashActivity.this, AreaActivity.class);
                    finish();
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must come before setContentView, because Android rejects
        // window feature requests once content has been set.
        setContentView(R.layout.activity_splash);
        // Assigned here by findViewById; playFadeAnimation calls startAnimation on this field, so
        // it must be set before startSplash runs.
        splashImage = (ImageView) findViewById(R.id.iv_splash);

        // Passes null for the "user" key to PrefsUtils on every launch, before any loading starts.
        PrefsUtils.putString2(getApplicationContext(),"user",null);
        isFirstLaunch = PrefsUtils.getBoolean(getApplicationContext(), "isFirst", true);
        // Must precede startSplash, because the fetch callbacks it starts read context.
        context = this;
        startSplash();
        // These run after startSplash has queued its requests. Each request method reads
        // Proxy.getAddress() while building its client, and when that returns null the request
        // goes out with no proxy route.
        Proxy.supportWebview(this);
        Proxy.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics agent sees each time this screen is
        // in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 开屏页
     */
    public void startSplash() {

        //开屏动画
        playFadeAnimation();
        // Starts the token, image host and area list chain; the screen changes only once the area
        // list step posts a handler message.
        loadAuthorization();

    }

    /**
     * On a first launch with a network (a type other than 0), this only replays the fade. In every
     * other case it also schedules the weather screen two seconds later. Either way it then loads
     * the "city"/"true" area list.
     */
    public void enterApp() {
        if(isFirstLaunch == true && CommonUtils.getNetworkType(this) != 0){
            playFadeAnimation();
        }else{
            delayThenGoHome();

        }
        loadAreaList("city", "true");
    }

    /**
     * Copies an asset of the same name into the app's files directory, so it can be opened as a
     * normal file.
     */
    private void copyDatabase(String fileName) {// 拷贝数据库文件

        InputStream is = null;
        FileOutputStream fos = null;

        try {
            File file = new File(this.getFilesDir(), fileName);
            // Copies only when the target is missing or has zero length, so a file already present
            // is never overwritten; a 0-byte file left by an earlier failed copy is copied again.
            if (!file.exists() || file.length() <= 0) {
                Log.i(TAG, "拷贝数据库");

                is = getAssets().open(fileName);
                fos = new FileOutputStream(file);

                // Streams in 1 KB chunks until read returns -1; a 3000-byte asset takes three
                // writes, of 1024, 1024 and 952 bytes.
                byte[] buffer = new byte[1024];
                int len = 0;

                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } else {
                is = null;
                Log.i(TAG, "数据库已经存在无需拷贝");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes both streams whether or not the copy threw. A failure is printed and the
            // method still returns normally, which can leave a partial file behind.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Starts WeatherIndexActivity right away, then finishes the splash 2000 ms later on the same
     * handler, so the splash stays in the back stack during that time.
     */
    private void goToWeather() {
        Intent intent = new Intent(getApplicationContext(), WeatherIndexActivity.class);
        startActivity(intent);
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 2000);
    }

    /**
     * 延时进入首页
     */
    private void delayThenGoHome() {

        // Fades in for 2000 ms, the same length as the sleep below, so the weather screen opens
        // about when the fade ends.
        playFadeAnimation();
        // Sleeps on a new thread instead of the UI thread, so the screen still draws during the
        // wait; the handler moves the screen change back onto the main thread.
        new Thread(new Runnable() {
            public void run() {
                SystemClock.sleep(2000);
                handler.sendEmptyMessage(MSG_GO_WEATHER);
            }
        }).start();

    }

    /**
     * 开屏淡入动画
     */
    private void playFadeAnimation() {
        // Alpha goes from 0.5 to 1 over 2000 ms, so the image starts half transparent rather than
        // invisible.
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
        animation.setDuration(2000);
        splashImage.startAnimation(animation);
    }

    /**
     * Reports whether the launcher's favorites table holds a row whose title equals the app_name
     * string. It prints the SDK level, then queries that provider.
     */
    public static boolean isShortcutInstalled(Context context) {
        System.out.println(getSdkVersion());
        String url = "";
        // Before API level 8 it queries the com.android.launcher.settings authority; from level 8
        // on it uses com.android.launcher2.settings.
        if (getSdkVersion() < 8) {
            url = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            url = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        ContentResolver resolver = context.getContentResolver();

        // Any matching row counts as installed. A null cursor, from an unknown provider, counts as
        // not installed, and the cursor is closed on both paths.
        Cursor cursor = resolver.query(Uri.parse(url), null, "title=?",
                new String[]{context.getString(R.string.app_name)}, null);

        if (cursor != null && cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    private static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 创建快捷方式
     */
    private void createShortcut() {

        // The shortcut_icon preference defaults to false; once it is true, this method does
        // nothing.
        boolean isFirstCreate = PrefsUtils.getBoolean(this, "shortcut_icon", false);
        if (!isFirstCreate) {
            Intent intent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式的标题
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "示例应用");
            // 快捷方式的图标
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.juwuyoutubiao);
            // The same decoded icon is passed under both the bitmap and the icon-resource extras.
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, BitmapFactory
                    .decodeResource(getResources(), R.drawable.juwuyoutubiao));
            // 不允许重复创建
            intent.putExtra("duplicate", false);

            // 快捷方式所开启的程序入口
            Intent shortCutIntent = new Intent(this, SplashActivity.class);
            // The shortcut opens this activity as a MAIN/LAUNCHER intent, so it starts the same
            // splash flow as the app icon.
            shortCutIntent.setClass(this, SplashActivity.class);
            shortCutIntent.setAction(Intent.ACTION_MAIN);
            shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);

            sendBroadcast(intent);

            // The flag is stored after the broadcast is sent, so the request is made only once per
            // install, whether or not a launcher acts on it.
            PrefsUtils.putBoolean2(this, "shortcut_icon", true);
        }
    }

    /**
     * 加载token，优先读取缓存
     */
    public void loadAuthorization(){
        // The cache key is the token URL itself. CacheDbHelper opens the database named by
        // getFileName for that key (version 1) and looks up the VALUE column for the row whose KEY
        // matches.
        String cacheKey = AppConstants.TOKEN_URL;
        CacheDbHelper cacheDbHelper = new CacheDbHelper(this, CacheDbHelper.getFileName(cacheKey), null, 1);
        SQLiteDatabase db = cacheDbHelper.getReadableDatabase();
        Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[]{"VALUE"}, "KEY = ?", new String[]{cacheKey}, null, null, null);

        // Uses the first matching row. The value is read before the cursor and database are
        // closed.
        if (cursor.moveToNext()) {
            Log.i(TAG, "enter authorization cache model");
            String json = cursor.getString(0);
            cursor.close();
            db.close();
            cacheDbHelper.close();
            AuthorizationBean authoriztionBean = JsonUtils.fromJson2(json, AuthorizationBean.class);
            // The stored JSON's access_token becomes a header value; a token of "abc" gives
            // "OAuth2 abc". The image host and area list requests send this value as
            // Authorization.
            AppConstants.currentEnvironment = "OAuth2 " + authoriztionBean.access_token;
            // Must follow the assignment above. loadPicDomain may start a request in the
            // background, so loadAreaList runs without waiting for IMAGE_BASE_URL.
            loadPicDomain();
            loadAreaList("city", "true");
        } else {
            db.close();
            cursor.close();
            cacheDbHelper.close();
            // On a cache miss the next step waits for the network reply, and fetchAuthorization
            // continues the chain from its callback.
            fetchAuthorization();
        }
    }

    /**
     * 刷新token缓存
     */
    private void refreshAuthorization() {
        // Re-requests the token and, when a token comes back, rewrites the cached JSON. It does
        // not change currentEnvironment or start any later step.
        HttpUtils httpUtils = new HttpUtils();
        // Routes the request through the host and port from Proxy.getAddress() when one is
        // present.
        if (Proxy.getAddress()!=null){
            HttpHost host=new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            httpUtils.getHttpClient().getParams().
                    setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
        }
        httpUtils.send(HttpMethod.GET, AppConstants.TOKEN_URL, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "authorization response received");
                AuthorizationBean authorizationBean = JsonUtils.fromJson2(responseInfo.result,
                        AuthorizationBean.class);
                if (authorizationBean.access_token != null) {
                    String cacheKey = AppConstants.TOKEN_URL;
                    CacheDbHelper cacheDbHelper = new CacheDbHelper(context, CacheDbHelper.getFileName(cacheKey), null, 1);
                    SQLiteDatabase db = cacheDbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("VALUE", responseInfo.result);
                    // update only changes an existing row: with no cached row nothing is written,
                    // unlike fetchAuthorization, which inserts.
                    db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[]{cacheKey});

                    db.close();
                    cacheDbHelper.close();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 网络拉去token
     */
    private void fetchAuthorization() {
        // Network path for the token. Success continues the launch chain, and any error leaves the
        // splash for NetActivity.
        HttpUtils httpUtils = new HttpUtils();
        if (Proxy.getAddress() != null) {
            HttpHost host = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            httpUtils.getHttpClient().getParams().
                    setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
        }
        httpUtils.send(HttpMethod.GET, AppConstants.TOKEN_URL, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "authorization response received");
                AuthorizationBean authorizationBean = JsonUtils.fromJson2(responseInfo.result,
                        AuthorizationBean.class);
                // An error field in the reply sends the user to NetActivity. With no error and a
                // null access_token, nothing happens and the chain does not continue.
                if (authorizationBean.error == null) {
                    if (authorizationBean.access_token != null) {
                        String cacheKey = AppConstants.TOKEN_URL;
                        CacheDbHelper cacheDbHelper = new CacheDbHelper(
                                context, CacheDbHelper.getFileName(cacheKey), null, 1);
                        SQLiteDatabase db = cacheDbHelper.getWritableDatabase();

                        ContentValues values = new ContentValues();
                        values.put("VALUE", responseInfo.result);
                        values.put("KEY", cacheKey);
                        // Inserts a new KEY/VALUE row, so the next launch takes the cache path in
                        // loadAuthorization.
                        db.insert(CacheDbHelper.TABLE_NAME, null, values);
                        db.close();
                        cacheDbHelper.close();
                        // Same order as the cache path: set the header value first, then the two
                        // requests that send it.
                        AppConstants.currentEnvironment = "OAuth2 " + authorizationBean.access_token;
                        loadPicDomain();
                        // 加载区域列表信息
                        loadAreaList("city", "true");
                    }
                } else {
                    // The reply parsed but carried an error, so NetActivity is shown with a retry
                    // message and this screen finishes.
                    Intent intent = new Intent(SplashActivity.this, NetActivity.class);
                    intent.putExtra("text", "我好像错过了什么？咱们再来一遍！^_^");
                    ActivityLauncher.startIntentWithTransition(SplashActivity.this,intent);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failure, such as no connection or a timeout, gets a different
                // NetActivity message from a server-side error.
                Intent intent = new Intent(SplashActivity.this, NetActivity.class);
                intent.putExtra("text", "哎呀，你的信号不好，换个信号好的地方试试看！^_^");
                ActivityLauncher.startIntentWithTransition(SplashActivity.this,intent);
                finish();
            }
        });

    }

    /**
     * 获取图片域名
     */
        public void loadPicDomain(){
            // This requires AppConstants.currentEnvironment, because the network fallback sends it as a
            // header.
            final String cacheKey = AppConstants.PICTURE_RESOURCE_DNS_URL;
            // Same cache pattern as the token, keyed by the image host URL. A hit sets
            // IMAGE_BASE_URL at once, and a miss falls back to fetchPicDomain.
            CacheDbHelper cacheDbHelper = new CacheDbHelper(this, CacheDbHelper.getFileName(cacheKey), null, 1);
            SQLiteDatabase db = cacheDbHelper.getReadableDatabase();
            Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[]{"VALUE"}, "KEY = ?", new String[]{cacheKey}, null, null, null);

            if (cursor.moveToNext()) {
                Log.i(TAG, "enter picDomain cache model");
                String json = cursor.getString(0);
                cursor.close();
                db.close();
                cacheDbHelper.close();
                // The cached value is the full reply JSON, so the host is read from
                // data.pictureResourceDNS and not stored on its own.
                PicPathBean picPathBean = CacheUtils.parseCachedBean(json, PicPathBean.class);
                AppConstants.IMAGE_BASE_URL= picPathBean.data.pictureResourceDNS;
            } else {
                db.close();
                cursor.close();
                cacheDbHelper.close();
                // The fetch result lands later in its callback. Until then IMAGE_BASE_URL keeps
                // whatever value it had before.
                fetchPicDomain();
            }
    }

    /**
     * 刷新图片域名
     */
        private void refreshPicDomain() {
            // Refreshes the cached image host, but only rewrites a row that already exists. It
            // also updates IMAGE_BASE_URL when the reply is valid.
            HttpUtils httpUtils = new HttpUtils();
            if (Proxy.getAddress() != null) {
                HttpHost host = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
                httpUtils.getHttpClient().getParams().
                        setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
            }
            RequestParams params = new RequestParams();
            // Sends the token header built in loadAuthorization or fetchAuthorization; called
            // before that, it sends whatever currentEnvironment holds.
            params.addHeader("Authorization", AppConstants.currentEnvironment);
            httpUtils.send(HttpMethod.GET, AppConstants.PICTURE_RESOURCE_DNS_URL, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    PicPathBean picPathBean = CacheUtils.parseCachedBean(responseInfo.result, PicPathBean.class);
                    Log.i(TAG, responseInfo.result);
                    // Accepts only code 200 with a non-null host; any other reply, and any
                    // failure, leaves cache and URL as they were.
                    if(picPathBean.code == 200 && picPathBean.data.pictureResourceDNS != null) {
                        String cacheKey = AppConstants.PICTURE_RESOURCE_DNS_URL;
                        CacheDbHelper cacheDbHelper = new CacheDbHelper(
                                context, CacheDbHelper.getFileName(cacheKey), null, 1);
                        SQLiteDatabase db = cacheDbHelper.getWritableDatabase();

                        ContentValues values = new ContentValues();
                        values.put("VALUE", responseInfo.result);
                        // Rewrites the stored JSON in place.
                        db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[]{cacheKey});

                        db.close();
                        cacheDbHelper.close();
                        AppConstants.IMAGE_BASE_URL = picPathBean.data.pictureResourceDNS;
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
    }

    /**
     * 网络拉去图片域名
     */
    private void fetchPicDomain() {
        // Network path for the image host. A good reply is cached and applied, a bad reply shows
        // its msg as a toast, and a transport failure is ignored.
        HttpUtils httpUtils = new HttpUtils();
        if (Proxy.getAddress() != null) {
            HttpHost host = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            httpUtils.getHttpClient().getParams().
                    setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
        }
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        httpUtils.send(HttpMethod.GET, AppConstants.PICTURE_RESOURCE_DNS_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                PicPathBean picPathBean = CacheUtils.parseCachedBean(responseInfo.result, PicPathBean.class);
                Log.i(TAG, responseInfo.result);
                // The same 200 and non-null-host test as the refresh path decides whether to
                // cache.
                if(picPathBean.code == 200 && picPathBean.data.pictureResourceDNS != null) {
                    String cacheKey = AppConstants.PICTURE_RESOURCE_DNS_URL;
                    CacheDbHelper cacheDbHelper = new CacheDbHelper(
                            context, CacheDbHelper.getFileName(cacheKey), null, 1);
                    SQLiteDatabase db = cacheDbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("VALUE", responseInfo.result);
                    values.put("KEY", cacheKey);
                    db.insert(CacheDbHelper.TABLE_NAME, null, values);

                    db.close();
                    cacheDbHelper.close();
                    AppConstants.IMAGE_BASE_URL = picPathBean.data.pictureResourceDNS;
                } else {
                    // Shows the server's msg text. The splash goes on, because the area list step
                    // drives navigation.
                    CommonUtils.showToast(
                            getApplicationContext(), picPathBean.msg);
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * 加载区域列表信息
     */
    private void loadAreaList(String areaType, String isOpen) {
        // Looks up the cached area list for the given type and open flag. A hit decides the next
        // screen from the cached data, and a miss goes to fetchAreaList.
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("areaType", areaType);
        params.addQueryStringParameter("isOpen", isOpen);
        // The key adds the query parameters to the URL, so "city"/"true" and any other pair map to
        // different keys and databases. The Authorization header is not part of it, so a new token
        // does not change the key.
        String cacheKey = AppConstants.QUERY_AREA_LIST_URL + "?" + params.getQueryStringParams().toString();
        CacheDbHelper cacheDbHelper = new CacheDbHelper(this, CacheDbHelper.getFileName(cacheKey), null, 1);
        SQLiteDatabase db = cacheDbHelper.getReadableDatabase();
        Cursor cursor = db.query(CacheDbHelper.TABLE_NAME, new String[]{"VALUE"}, "KEY = ?", new String[]{cacheKey}, null, null, null);
        if (cursor.moveToNext()) {
            Log.i(TAG, "enter areaList cache model");
            String json = cursor.getString(0);
            cursor.close();
            db.close();
            cacheDbHelper.close();
            final Ju51AreaListBean areaListbean = CacheUtils.parseCachedBean(json, Ju51AreaListBean.class);
            final  List<Ju51AreaListBean.Ju51Bean> areas = areaListbean.data;
            final AreaDao areaDao = new AreaDao(getApplicationContext());
            // First launch: the areas are inserted off the UI thread, and only after the insert
            // finishes does the handler open AreaActivity.
            if(isFirstLaunch){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        areaDao.insertAreas(areas);
                        handler.sendEmptyMessage(MSG_GO_AREA);
                    }

                }).start();
            } else if( areaListbean.data.size() > 0){
                // Later launch with a non-empty list: the weather message is sent first, and the
                // clear and re-insert then run on this worker thread without holding up the
                // switch.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(MSG_GO_WEATHER);
                        areaDao.clearAreas();
                        areaDao.insertAreas(areas);
                    }
                }).start();
            } else {
                // An empty cached list leaves the stored areas untouched and goes straight to the
                // weather screen.
                handler.sendEmptyMessage(MSG_GO_WEATHER);
            }
        } else {
            cursor.close();
            db.close();
            cacheDbHelper.close();
            // On a miss, navigation waits for the fetch callback.
            fetchAreaList(areaType, isOpen);
        }
    }

    /**
     * 刷新区域列表信息
     */
    private void refreshAreaList(String areaType, String isOpen) {
        // Same parameters and key scheme as loadAreaList, so a good reply overwrites that same
        // cached row. It does not touch AreaDao or navigate.
        HttpUtils httpUtils = new HttpUtils();
        if (Proxy.getAddress()!=null){
            HttpHost host=new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            httpUtils.getHttpClient().getParams().
                    setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
        }
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("areaType", areaType);
        params.addQueryStringParameter("isOpen", isOpen);
        // Sends no request when the network type is 0.
        if(CommonUtils.getNetworkType(context) != 0){
            httpUtils.send(HttpMethod.GET, AppConstants.QUERY_AREA_LIST_URL, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i(TAG, responseInfo.result);
                    Ju51AreaListBean areaListBean = CacheUtils.parseCachedBean(responseInfo.result, Ju51AreaListBean.class);
                    // Only a 200 reply with at least one area replaces the cache, so an empty list
                    // never overwrites a good one.
                    if(areaListBean.code == 200 && areaListBean.data.size() > 0) {
                        String cacheKey = AppConstants.QUERY_AREA_LIST_URL + "?" + params.getQueryStringParams().toString();
                        CacheDbHelper cacheDbHelper = new CacheDbHelper(
                                context, CacheDbHelper.getFileName(cacheKey), null, 1);
                        SQLiteDatabase db = cacheDbHelper.getWritableDatabase();

                        ContentValues values = new ContentValues();
                        values.put("VALUE", responseInfo.result);
                        // update changes only a row that exists; with no cached row this writes
                        // nothing.
                        db.update(CacheDbHelper.TABLE_NAME, values, "KEY = ?", new String[]{cacheKey});
                        db.close();
                        cacheDbHelper.close();
                    }
                }


                @Override
                public void onFailure(HttpException e, String s) {
                }
            });
        }
    }

    /**
     * 网络拉去区域列表信息
     */
    private void fetchAreaList(String areaType, String isOpen) {
        // Network path for the area list. It caches the reply, saves the areas and navigates as
        // loadAreaList does on a cache hit; failures matter only on first launch.
        HttpUtils httpUtils = new HttpUtils();
        if (Proxy.getAddress()!=null){
            HttpHost host=new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
            httpUtils.getHttpClient().getParams().
                    setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
        }
        final RequestParams params = new RequestParams();
        params.addHeader("Authorization", AppConstants.currentEnvironment);
        params.addQueryStringParameter("areaType", areaType);
        params.addQueryStringParameter("isOpen", isOpen);
        httpUtils.send(HttpMethod.GET, AppConstants.QUERY_AREA_LIST_URL, params, new RequestCallBack<String>() {

            // Kept as fields of the callback, so the worker threads started in onSuccess can read
            // them.
            private List<Ju51AreaListBean.Ju51Bean> areas;
            private AreaDao areaDao;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result);
                final Ju51AreaListBean areaListBean = CacheUtils.parseCachedBean(responseInfo.result, Ju51AreaListBean.class);
                // Only the code is checked here, so a 200 reply with an empty list is still cached
                // and written to AreaDao.
                if (areaListBean.code == 200) {
                    String cacheKey = AppConstants.QUERY_AREA_LIST_URL + "?" + params.getQueryStringParams().toString();
                    CacheDbHelper cacheDbHelper = new CacheDbHelper(
                            context, CacheDbHelper.getFileName(cacheKey), null, 1);
                    SQLiteDatabase db = cacheDbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    values.put("VALUE", responseInfo.result);
                    values.put("KEY", cacheKey);
                    // Inserts the row that later loadAreaList calls find as a cache hit.
                    db.insert(CacheDbHelper.TABLE_NAME, null, values);
                    db.close();
                    cacheDbHelper.close();
                    areas = areaListBean.data;
                     areaDao = new AreaDao(getApplicationContext());
                    // First launch: insert all areas, then open AreaActivity, in that order and on
                    // a worker thread.
                    if(isFirstLaunch){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                areaDao.insertAreas(areas);
                                handler.sendEmptyMessage(MSG_GO_AREA);
                            }

                        }).start();
                    } else {
                        // Later launch: post the weather message first, then replace the stored
                        // areas with the fetched ones.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(MSG_GO_WEATHER);
                                areaDao.clearAreas();
                                areaDao.insertAreas(areas);
                            }
                        }).start();
                    }
                } else {
                    // A non-200 reply opens NetActivity only on first launch. On later launches
                    // nothing is sent to the handler from here.
                    if(isFirstLaunch) {
                        Intent intent = new Intent(SplashActivity.this, NetActivity.class);
                        intent.putExtra("text", "服务器繁忙，请稍后重试");
                        ActivityLauncher.startIntentWithTransition(SplashActivity.this,
                                intent);
                        finish();
                    }

                }
            }



            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failure follows the same first-launch-only rule as a non-200 reply,
                // with the same message.
                if(isFirstLaunch) {
                    Intent intent = new Intent(SplashActivity.this, NetActivity.class);
                    intent.putExtra("text", "服务器繁忙，请稍后重试");
                    ActivityLauncher.startIntentWithTransition(SplashActivity.this,
                            intent);
                    finish();
                }
            }
        });
    }
}
