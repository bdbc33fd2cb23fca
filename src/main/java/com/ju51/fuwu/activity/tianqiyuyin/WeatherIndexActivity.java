/*
 * Shows a weather landing screen that fills temperature, PM2.5, wind, clothing tips, a city and
 * weather line and a background from the weather data held in the application object. It also
 * offers voice search and two tappable search keywords. onCreate paints everything once from
 * whatever data is already stored, then binds WeatherService. When the service reports success
 * through onWeatherUpdate, the whole screen is repainted and an animated weather view is layered
 * behind the content. getCurrentWeather is the shared step that turns the stored weather text into
 * a WeatherEnum, which the background, main tip and animated view all depend on. Keywords come
 * from preferences first and are replaced when the network request succeeds.
 */
package com.ju51.fuwu.activity.tianqiyuyin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.ju51.fuwu.activity.HomeActivity;
import com.ju51.fuwu.activity.search.InfoSearchActivity;
import com.ju51.fuwu.activity.search.SearchResultsActivity;
import com.ju51.fuwu.bean.KeyWordsBean;
import com.ju51.fuwu.bean.weather.Index;
import com.ju51.fuwu.bean.weather.WeatherEnum;
import com.ju51.fuwu.service.WeatherService;
import com.ju51.fuwu.utils.MyApplacation;
import com.ju51.fuwu.utils.AppManager;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.CommonUtils;
import com.ju51.fuwu.utils.SpeechResultParser;
import com.ju51.fuwu.utils.NightModeUtils;
import com.ju51.fuwu.utils.PrefsUtils;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.VoiceRecognizer;
import com.jwy.ju51.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.mato.sdk.proxy.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;

import java.lang.reflect.Constructor;

/**
 * 天气语音首页
 * 
 * @功能描述 : 显示当前天气以及建议
 */
public class WeatherIndexActivity extends Activity implements View.OnClickListener, WeatherService.WeatherUpdateListener {
	
	public static final String TAG = "WeatherIndexActivity";
	
	/**
	 * Sent as the count query parameter in fetchKeywords; only the first two returned entries are
	 * read, since there are two keyword views.
	 */
	public static int KEYWORD_COUNT = 2;
	
/*******xml文件属性*******/
	private ViewGroup rootLayout; //根节点布局
	private EditText searchBoxEdit; // 搜索框输入框
	private TextView mainTipsTv, tips1Tv, tips2Tv, 
		windTv, temperatureTv, pm25Tv; // 主推荐、tips1、tips2、风向、温度、空气质量
	private ImageView voiceImg;	// 中间语音按钮View
	private TextView keyword1Tv; // 关键字1
	private TextView keyword2Tv; // 关键字2
	
/*******常量、工具类、其它*******/
	/**用于判断onRestart()时，是否需要重新添加动态天气View的标记*/
	private boolean isActive = true;
	/**系统全局的应用上下文*/
	private MyApplacation app;
	/**获取返回数据结果的一条数据后，是否为第一次*/
	private boolean isFirstResult = true;
	/** 是否从主页进入；若否，点击入口后启动主界面 */
	private boolean fromMainPage;

	/* ======================= 变量: 天气相关的 ======================= */
	/** 背景图 */
	private Bitmap background;
	/** 天气服务 */
	private WeatherService weatherService;
	/** 背景图片加载相关属性 */
	private ImageLoader imageLoader;
	/**
	 * Built once in initImageLoader, so the day or night placeholder is picked from the time at
	 * creation and does not change while the screen stays open.
	 */
	private DisplayImageOptions displayOptions;
	/** 动态天气View */
	private View dynamicView;
	/** 主线程Handler */
	private Handler mainHandler = new Handler();

	/* ======================= 变量: 语音相关的 ======================= */
	/** 封装好的语音输入类 */
	private VoiceRecognizer voiceInput;
	/** 语音识别监听 */
	private RecognizerListener voiceListener = new RecognizerListener() {
		// This listener only reports progress: start, end and errors appear as toasts and volume
		// goes to the log; its onResult parses the text without showing or storing it.
		@Override
		public void onBeginOfSpeech() {
			Toast.makeText(WeatherIndexActivity.this, "开始说话", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SpeechError error) {
			Toast.makeText(WeatherIndexActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onEndOfSpeech() {
			Toast.makeText(WeatherIndexActivity.this, "结束说话", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			SpeechResultParser.parseResult(result.getResultString());
		}

		@Override
		public void onVolumeChanged(int volume) {
			Log.i(TAG, "当前正在说话，音量大小：" + volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
	/** 用于拼接语音识别返回的结果 */
	StringBuffer resultBuffer = null; 
	/** 语音识别对话框监听 */
	private RecognizerDialogListener dialogListener = new RecognizerDialogListener() {
		// One utterance can arrive in several pieces. isFirstResult marks the start of a new
		// utterance so a fresh buffer is created, and every piece is appended until isLast.
		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			if (isFirstResult) {
				resultBuffer = new StringBuffer();
				isFirstResult = false;
			}
			String text = SpeechResultParser.parseResult(result.getResultString());
			resultBuffer.append(text);
			if (isLast) {
				String keyword = resultBuffer.toString();
				// Example: pieces "火锅" and "。" join to "火锅。"; stripping the full stop, both kinds
				// of comma and the question mark leaves "火锅" as the search keyword.
				if (keyword != null && !"".equals(keyword)) {
					// 去掉识别结果中的标点
					keyword = keyword.replace("。", "").replace(",", "").replace("，", "").replace("？", "");
					openSearchResults(keyword, SearchResultsActivity.class);
					// Resetting the flag in both branches, and in onError, makes the next dialog
					// session start with an empty buffer instead of appending to old text.
					isFirstResult = true;
				} else {
					Toast.makeText(WeatherIndexActivity.this, "抱歉，没有录到任何结果，请重试！", Toast.LENGTH_SHORT).show();
					isFirstResult = true;
				}
			}
		}

		@Override
		public void onError(SpeechError error) {
			isFirstResult = true;
			Toast.makeText(WeatherIndexActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
		}
	};
	
/******************************** onCreate()相关 ****************************************/	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initImageLoader must run before loadBackground uses its options, and
		// startEnterAnimation assigns rootLayout, which the background callback and
		// updateDynamicView use. initViews must run before initListeners, refreshAll and
		// loadKeywords touch the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_index);
		app = MyApplacation.instance;

		// Decides whether the entrance button also starts HomeActivity after closing the
		// registered activities.
		fromMainPage = getIntent().getBooleanExtra("from_main_page", false);
		
		initImageLoader(); // 初始化天气图片加载属性
		loadBackground(); // 加载背景图
		startEnterAnimation(); // 进入动画
		initViews(); // 初始化语音识别及xml属性
		initListeners(); // 设置监听
		refreshAll(); // 装饰、刷新天气界面
		loadKeywords(); // 获取显示的两个关键字
		
		// The connection is asynchronous. Until onServiceConnected runs, weatherService stays
		// null, and an enter animation that ends first requests no update.
		bindService(new Intent(this, WeatherService.class), weatherConnection, Context.BIND_AUTO_CREATE);
		
		// Registering with AppManager lets the entrance button's finishAll close this screen along
		// with the others.
		AppManager.getInstance().addActivity(this);
	}
	
	private void initImageLoader(){
		imageLoader = ImageLoader.getInstance();
		// isDaytime is read once here to choose the day or night image used while loading, for an
		// empty URI and on failure alike.
		boolean isDayMode = NightModeUtils.isDaytime();
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(isDayMode ? R.drawable.weather_bg_normal_day :R.drawable.weather_bg_normal_night)
		.showImageForEmptyUri(isDayMode ? R.drawable.weather_bg_normal_day :R.drawable.weather_bg_normal_night)
		.showImageOnFail(isDayMode ? R.drawable.weather_bg_normal_day : R.drawable.weather_bg_normal_night)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)  // 设置图片的解码类型
		.build();  // 构建完成
	}
	
	private void startEnterAnimation(){
		// 进入动画，结束后刷新天气
		Animation translate = AnimationUtils.loadAnimation(this, R.anim.activity_top_in);
		translate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			// When the slide-in finishes, the bound service is asked to refresh, and its result
			// comes back through onWeatherUpdate.
			@Override
			public void onAnimationEnd(Animation animation) {
				if (weatherService != null) {
					weatherService.updateWeather();
				}
			}
		});
		// This is where rootLayout is first assigned; later steps that add views or set the
		// background rely on it.
		rootLayout = (ViewGroup) findViewById(R.id.weatherindex_activity_rootlayout);
		rootLayout.setVisibility(View.VISIBLE);
		rootLayout.startAnimation(translate);
	}
	
	private void initViews(){
		// 语音
		voiceInput = new VoiceRecognizer(this, dialogListener);
		
		// 界面
		temperatureTv = (TextView)findViewById(R.id.temperature); // 温度
		pm25Tv = (TextView)findViewById(R.id.weatherindex_activity_pm25_tv); // AQI
		mainTipsTv = (TextView)findViewById(R.id.weatherindex_activity_main_tips_tv); // 主提示
		windTv = (TextView)findViewById(R.id.weatherindex_activity_wind_tv); // 风向
		tips1Tv = (TextView)findViewById(R.id.weatherindex_activity_tips1_tv); // 穿衣指数
		tips2Tv = (TextView)findViewById(R.id.weatherindex_activity_tips2_tv); // 穿衣推荐
		searchBoxEdit = (EditText) findViewById(R.id.weahter_activity_searchbox_edittext);
		voiceImg = (ImageView)findViewById(R.id.weatherindex_activity_voice_img);
		
		keyword1Tv = (TextView)findViewById(R.id.weatherindex_activity_keyword1_tv);
		keyword2Tv = (TextView)findViewById(R.id.weatherindex_activity_keyword2_tv);
	}
	
	private void initListeners(){
		findViewById(R.id.weatherindex_activity_entrance_tv).setOnClickListener(this);
		findViewById(R.id.weatherindex_activity_voice_stop_listening).setOnClickListener(this);
		// editText 获得焦点时跳转到搜索界面
		searchBoxEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The search screen opens only when focus changes to gained. After a stop,
				// onRestart clears the focus so a later tap can trigger it again.
				if(hasFocus){
					Intent intent = new Intent(WeatherIndexActivity.this, InfoSearchActivity.class);
					startActivity(intent);
				}
				
			}
		});
		keyword1Tv.setOnClickListener(this);
		keyword2Tv.setOnClickListener(this);
		voiceImg.setOnClickListener(this);
	}
	/*********************************************语音识别***************************************************/

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weatherindex_activity_keyword1_tv:
			// The keyword views hold text from initKeywords or fetchKeywords; an empty one is not
			// searched.
			String keyword1 = keyword1Tv.getText().toString();
			if(keyword1!=null&&!"".equals(keyword1)){
				openSearchResults(keyword1, SearchResultsActivity.class);
			}
			break;
		case R.id.weatherindex_activity_keyword2_tv:
			String keyword2 = keyword2Tv.getText().toString();
			if(keyword2!=null&&!"".equals(keyword2)){
				openSearchResults(keyword2, SearchResultsActivity.class);
			}
			break;
		case R.id.weatherindex_activity_voice_img:
			// The dialog reports through dialogListener, which opens the search results when
			// speech ends.
			voiceInput.showDialog();
			break;
		case R.id.weatherindex_activity_entrance_tv: // 进入应用按钮
			// finishAll closes every activity registered with AppManager, this one included;
			// HomeActivity is started only when fromMainPage is false.
			AppManager.getInstance().finishAll();
			if(!fromMainPage){
				startActivity(new Intent(this, HomeActivity.class)); // 启动主界面
			}
			break;
		}
	}
	
	
	/***********************************************天气相关****************************************************/
	
	/**
	 * 对界面进行设置：温度、空气质量、背景、主提示、风向、穿衣提示
	 */
	private void refreshAll() {
		// Each step reads app.cityWeather on its own. When it is null, temperature, PM2.5, wind
		// and tips keep their layout text, the background still loads from the default weather,
		// and the main tip is left unchanged because its exception is caught.
		updateTemperature();// 温度
		updatePm252();
		loadBackground();
		updateCityWeather(); // 如：北京,晴
		updateWind();// 风向
		updateTips();// 穿衣提示
	}
	
	/** 改变穿衣指数、穿衣推荐的字样提示 */
	private void updateTips() // 穿衣指数、穿衣推荐
	{
		/*
		 * 穿衣指数，取自 getIndex().get(0).getZs()；穿衣推荐，截取 getIndex().get(0).getDes() 的一部分
		 */
		if (app.cityWeather != null) {
			// 1、穿衣指数
			try {
				// Both tips come from the first index entry. A missing list or entry throws and is
				// caught, so each text view keeps its earlier text independently of the other.
				String tip1 = app.cityWeather.getResults().getIndex().get(0).getZs();
				tips1Tv.setText(tip1);
			} catch (Exception e) {
				Log.e(TAG, "get Tip1 error!");
				e.printStackTrace();
			}

			// 2、穿衣推荐，取“建议着”之后、“等服装”之前的部分
			try {
				String des = app.cityWeather.getResults().getIndex().get(0).getDes();
				String tip2;
				if (des != null && !"".equals(des)) {
					// Example: "天冷，建议着棉衣、羽绒服等服装。" keeps the part after "建议着" and then the part
					// before "等服装", giving "棉衣、羽绒服". Without either marker, the whole description
					// is shown.
					if (des.contains("建议着")) {
						tip2 = des.split("建议着")[1];
					} else {
						tip2 = des;
					}
					if (tip2.contains("等服装")) {
						tip2 = tip2.split("等服装")[0];
					}
					tips2Tv.setText(tip2);
				}
			} catch (Exception e) {
				Log.e(TAG, "get Tip2 error!");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 按当前天气动态添加天气View
	 */
	private void updateDynamicView() {
		// 动态 Class 添加背景
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// The animated view is only built on API level 15 and above. Its class name comes from
			// the WeatherEnum, and that class must have a public constructor taking a Context. Any
			// failure here, including a null WeatherEnum, is caught and leaves the screen without
			// an animated view.
			try {
				WeatherEnum weatherClass = getCurrentWeather();
				ViewGroup.LayoutParams rl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				if (weatherClass.getDynamicViewClassName() != null) {
					Class<?> dynamicViewClass = Class.forName(weatherClass.getDynamicViewClassName());
					Constructor<?> constructor = dynamicViewClass.getConstructor(new Class[] { Context.class });
					dynamicView = (View) constructor.newInstance(new Object[] { this });
					// Surface-backed views are added hidden and then faded in by showDynamicView.
					if (weatherClass.isSurfaceView()) {
						dynamicView.setVisibility(View.GONE);
					}
					// Index 0 puts the animated view behind every other child of rootLayout, so
					// the text stays on top. dynamicView keeps the most recently added view, which
					// is the one onStop removes.
					rootLayout.addView(dynamicView, 0, rl);
					if (weatherClass.isSurfaceView()) {
						showDynamicView();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 获取当前的天气实体类对象
	 * 
	 * @return WeatherEnum 天气实体类
	 */
	private WeatherEnum getCurrentWeather() {
		WeatherEnum weatherEnum = null;
		try {
			// With no weather data, the nested class Qing is instantiated as the default.
			if (app.cityWeather == null) {
				weatherEnum = (WeatherEnum) Class.forName("com.ju51.fuwu.bean.weather.WeatherEnum$Qing").newInstance();
			} else {
				String weatherName = app.cityWeather.getResults().getWeather_data().get(0).getWeather();

				// weatherTypeMap maps a weather text to a WeatherEnum class name. For a compound
				// text such as "小雨转晴" that is not itself a key, the part before the first "转",
				// "小雨", is looked up instead.
				String resultWeather = app.weatherTypeMap.get(weatherName);
				if (resultWeather == null && weatherName.contains("转")) {
					String[] splitTemp = weatherName.split("转");
					weatherName = splitTemp[0];
					resultWeather = app.weatherTypeMap.get(weatherName);
				}

				// appState picks the source. 1 uses the real weather text, 2 uses the class for
				// the "debug_weather_type" intent extra, and any other value leaves the result
				// null. Exceptions from a missing key or class are caught and also yield null.
				int appState = com.ju51.fuwu.utils.MyApplacation.appState;
				switch (appState) {
				case 1:
					// ------------------真实
					weatherEnum = (WeatherEnum) Class.forName(resultWeather).newInstance();
					Log.i("info", weatherEnum.toString());
					break;
				case 2:
					// ------------------测试
					String bgWeatherTemp = getIntent().getStringExtra("debug_weather_type");
					weatherEnum = (WeatherEnum) Class.forName(app.weatherTypeMap.get(bgWeatherTemp)).newInstance();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weatherEnum;
	}
	
	/**
	 * 更新界面上的温度
	 */
	private void updateTemperature() {
		try {
			if (app.cityWeather != null) {
				// Example: "10 ~ 20℃" splits into "10" and "20℃". The second half is kept and the
				// degree sign removed, so the view shows "20"; a value without " ~ " only has the
				// degree sign removed.
				String temperatureTemp = app.cityWeather.getResults().getWeather_data().get(0).getCurrentTemperature(); // 如“10 ~ 20℃”
				String temperature = temperatureTemp;
				if (temperatureTemp.contains(" ~ ")) {
					String[] tempTemperatures = temperatureTemp.split(" ~ ");
					temperature = tempTemperatures[1]; // ”20℃“
				}
				if (temperature.contains("℃")) {
					temperature = temperature.replace("℃", "");
				}
				temperatureTv.setText(temperature);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新界面上的Pm2.5
	 */
	private void updatePm252() {
		// "30" is shown only when weather data exists but reading the PM2.5 value throws. With no
		// weather data, the view is left as it is.
		String pm25 = "30";
		if (app.cityWeather != null) {
			// PM2.5
			try {
				pm25 = app.cityWeather.getResults().getPm25();// “113”
			} catch (Exception e) {
				Log.e(TAG, "get PM2.5 error");
				e.printStackTrace();
			}
			// pm25等级
			String pm25Level = getPm25Level(pm25);
			// The level text begins with a space or a line break, so "113" becomes "113\n轻度污染" and
			// the worse levels wrap onto a second line.
			pm25Tv.setText(pm25 + pm25Level);
			// 换空气质量的图
			try {
				Drawable drawable = getPm25Icon(this, pm25);

				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					pm25Tv.setCompoundDrawables(drawable, null, null, null);
				}
			} catch (Exception e) {
				Log.e(TAG, "updatePm25() error!");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取 Pm25Level
	 */
	public String getPm25Level(String pm25) {
		// Bands: empty or null input and values up to 50 give " 优", 51 to 100 give " 良", 101 to
		// 150 and 151 to 200 give the two middle pollution texts, and above 200 gives the heavy
		// text. A non-empty value must parse as an integer, or Integer.valueOf throws
		// NumberFormatException.
		String level = null;
		if ("".equals(pm25) || pm25 == null) {
			level = " 优";
		} else {
			int pm25Int = Integer.valueOf(pm25);
			if (pm25 == null) {
				level = "N/A";
			} else if (pm25Int <= 50) {
				level = " 优";
			} else if (pm25Int > 50 && pm25Int <= 100) {
				level = " 良"; // 良好
			} else if (pm25Int > 100 && pm25Int <= 150) {
				level = "\n轻度污染";
			} else if (pm25Int > 150 && pm25Int <= 200) {
				level = "\n中度污染";
			} else if (pm25Int > 200) {
				level = "\n重度污染";
			}
		}
		return level;
	}
	
	/**
	 * 获取 Pm25Icon
	 */
	public Drawable getPm25Icon(Context context, String pm25) {
		// Uses the same bands as getPm25Level up to 200, and every value above 200 shares one
		// icon. Empty or null input gets the lowest-band icon.
		Resources resource = context.getResources();
		Drawable drawable = null;
		if ("".equals(pm25) || pm25 == null) {
			drawable = resource.getDrawable(R.drawable.weather_activity_pm25_0_50_icon);
		} else {
			int pm25Int = Integer.valueOf(pm25);
			if (pm25Int <= 50) {
				drawable = resource.getDrawable(R.drawable.weather_activity_pm25_0_50_icon);
			} else if (pm25Int > 50 && pm25Int <= 100) {
				drawable = resource.getDrawable(R.drawable.weather_activity_pm25_50_100_icon);
			} else if (pm25Int > 100 && pm25Int <= 150) {
				drawable = resource.getDrawable(R.drawable.weather_activity_pm25_100_150_icon);
			} else if (pm25Int > 150 && pm25Int <= 200) {
				drawable = resource.getDrawable(R.drawable.weather_activity_pm25_150_200_icon);
			} else if (pm25Int > 200 && pm25Int <= 300) {
				drawable = resource.getDrawable(R.drawable.weather_activity_pm25_200_icon);
			} else if (pm25Int > 300) {
				drawable = resource.getDrawable(R.drawable.weather_activity_pm25_200_icon);
			}
		}
		return drawable;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// isActive becomes false in onStop, so a restart after a stop rebuilds the animated view
		// that onStop removed and clears the search box focus.
		if (!isActive) {
			Log.i("info", "updateDynamicView 在 onRestart()!");
			updateDynamicView();
			searchBoxEdit.clearFocus();
		}
	}
	
	/** 更新主提示的文本，即如“上海,晴”这样的描述 */
	private void updateCityWeather() {
		try {
			// Without weather data, getResults on null throws and the catch leaves the main tip
			// unchanged. The weather name comes from getCurrentWeather, so it can differ from the
			// raw text, for example the first half of a compound forecast.
			String cityName = app.cityWeather.getResults().getCurrentCity();
			WeatherEnum weatherEnum = getCurrentWeather();
			mainTipsTv.setText(cityName + "," + weatherEnum.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 从本地获取背景图像 */
	private void loadBackground() {
		try {
			WeatherEnum weatherEnum = getCurrentWeather();

			imageLoader.loadImage("drawable://" + weatherEnum.getBgDrawable(), displayOptions,
					new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							Log.i(TAG, "onLoadingStarted");
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							Log.i(TAG, "onLoadingFailed");
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							Log.i(TAG, "onLoadingComplete");

							if (bitmap != null) {
								rootLayout.setBackgroundDrawable(
										CommonUtils.toDrawable(bitmap));
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							Log.i(TAG, "onLoadingCancelled");
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 更新风向 */
	private void updateWind() {
		if (app.cityWeather != null) {
			try {
				Resources resource = getResources();
				Drawable drawable = null;
				// Example: "东北风3-4级" splits at "风", leaving "东北" and the north-east icon. A text
				// without "风" returns early, so neither icon nor text is updated; an unrecognised
				// direction still gets its text but no icon.
				String wind = app.cityWeather.getResults().getWeather_data().get(0).getWind();
				if ("微风".equals(wind)) {
					drawable = resource.getDrawable(R.drawable.weather_activity_wind_wei_feng_icon);
				} else {
					if (!wind.contains("风")) {
						return;
					}
					String[] winds = wind.split("风");
					String onlyDirection = winds[0];
					if ("东".equals(onlyDirection)) {
						drawable = resource.getDrawable(R.drawable.weather_activity_wind_icon_e);
					} else if ("南".equals(onlyDirection)) {
						drawable = resource.getDrawable(R.drawable.weather_activity_wind_icon_s);
					} else if ("西".equals(onlyDirection)) {
						drawable = resource.getDrawable(R.drawable.weather_activity_wind_icon_w);
					} else if ("北".equals(onlyDirection)) {
						drawable = resource.getDrawable(R.drawable.weather_activity_wind_icon_n);
					} else if ("东南".equals(onlyDirection)) {
						drawable = resource.getDrawable(R.drawable.weather_activity_wind_icon_se);
					} else if ("西南".equals(onlyDirection)) {
						drawable = resource.getDrawable(R.drawable.weather_activity_wind_icon_sw);
					} else if ("西北".equals(onlyDirection)) {
						drawable = resource.getDrawable(R.drawable.weather_activity_wind_icon_nw);
					} else if ("东北".equals(onlyDirection)) {
						drawable = resource.getDrawable(R.drawable.weather_activity_wind_icon_ne);
					}
				}
				if (drawable != null) {
					// setCompoundDrawables needs explicit bounds, so they are set to the
					// drawable's own minimum size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					windTv.setCompoundDrawables(drawable, null, null, null);
				}
				windTv.setText(wind);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Connecting registers this activity as the service's listener. A disconnect clears that
	 * listener and nulls the reference, so the enter animation no longer calls into the service.
	 */
	private ServiceConnection weatherConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			if (weatherService != null) {
				weatherService.clearWeatherListener();
				weatherService = null;
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The cast relies on the service running in this process and returning its
			// LocalBinder.
			WeatherService.LocalBinder b = (WeatherService.LocalBinder) binder;
			weatherService = b.getService();
			if (weatherService != null) {
				weatherService.setWeatherListener(WeatherIndexActivity.this);
			}
		}
	};
	
	/**
	 * The work is posted to mainHandler, which was created with the activity on the main thread,
	 * so view changes happen there whatever thread calls back. cmd 2 repaints everything and adds
	 * the animated view, cmd 3 only adds the animated view for the weather already stored, and
	 * other codes are ignored.
	 */
	@Override
	public void onWeatherUpdate(int cmd, String obj) {
		switch (cmd) {
		case 2: // 更新成功
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					refreshAll();
					Log.i("info", "updateDynamicView 在 success!");
					updateDynamicView();
				}
			});
			break;
		case 3: // 更新失败
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.i("info", "updateDynamicView 在 failed!");
					updateDynamicView();
				}
			});
			break;
		}
	}
	
	/***************************************************************************************/
	/* ----------------------------------------生命周期--------------------------------- */
	/***************************************************************************************/
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("info", "removeView 在 onStop()!");
		// Marks the screen as stopped so onRestart knows to rebuild, and drops the animated view
		// while the screen is not visible.
		isActive = false;
		
		if(dynamicView != null){
			rootLayout.removeView(dynamicView);
			dynamicView = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// currentMode is shared static state in NightModeUtils, reset to 1 when this screen is
		// destroyed.
		NightModeUtils.currentMode = 1;
		if (background != null) {
			background.recycle();
			background = null;
		}
		if (weatherConnection != null) {
			// Ends the binding to WeatherService made in onCreate.
			unbindService(weatherConnection);
		}
		System.gc();
	}
	/********************************************动态天气View****************************************************/
	
	/**
	 * 显示Dynamic View
	 */
	private void showDynamicView() {
		if (dynamicView != null) {
			// The fade-in is attached before the view becomes visible, so it plays as the view
			// appears.
			dynamicView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_anim));
			dynamicView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 打开搜索结果Activity，传递关键字参数
	 * 
	 * @param keyWord
	 * @param class1
	 *            传入Class对象，即决定显示何界面
	 */
	private void openSearchResults(String keyWord, Class class1) {
		// The keyword travels as the "keyword" extra, and ActivityLauncher performs the start.
		Intent intent = new Intent(this, class1);
		intent.putExtra("keyword", keyWord);
		ActivityLauncher.startIntent(this, intent);
	}
	
	/*********************************************获取关键字****************************************************/
	
	/**
	 * 获取页面的两个关键字：先加载已缓存关键字，再联网获取。
	 */
	private void loadKeywords() {
		// The cached values fill the views first so they have text while the request is in flight;
		// a successful response overwrites them.
		initKeywords();
		fetchKeywords();
	}
	
	/**
	 * 网络获取 关键字, 成功则修改显示两个textView数值
	 */
	private void fetchKeywords() {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("count", String.valueOf( KEYWORD_COUNT));
		sendRequest(HttpMethod.GET, AppConstants.KEYWORDS_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, "result : " + responseInfo.result);
				try {
					KeyWordsBean resultBean = CacheUtils.fromJson(responseInfo.result, KeyWordsBean.class);
					// Only code 200 is accepted. A response with fewer than two keywords throws on
					// the array access and is caught, leaving the current keywords in place. Both
					// values are saved even when empty, and initKeywords skips an empty one on the
					// next launch.
					if (resultBean.code == 200) {
						String resultStr1 = resultBean.data.keywords[0];
						String resultStr2 = resultBean.data.keywords[1];
						if(resultStr1!=null&&!"".equals(resultStr1)){
							keyword1Tv.setText(resultStr1);
						}
						if(resultStr2!=null&&!"".equals(resultStr2)){
							keyword2Tv.setText(resultStr2);
						}
						PrefsUtils.putString(WeatherIndexActivity.this, "index_page_keyword1", resultStr1);
						PrefsUtils.putString(WeatherIndexActivity.this, "index_page_keyword2", resultStr2);
						Log.i(TAG, "解释KeyWords成功");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e(TAG, "语音引导页getKeyWord Error!");
				error.printStackTrace();
			}
		});
	}
	
	/**
	 * Each request uses a fresh HttpUtils. When the proxy SDK reports an address, requests go
	 * through it, and a cache expiry of 0 keeps responses from being served from the HTTP cache.
	 */
	public void sendRequest(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpUtils httpUtils = new HttpUtils();
		if (Proxy.getAddress() != null) {
			HttpHost httpHost = new HttpHost(Proxy.getAddress().getHost(), Proxy.getAddress().getPort());
			httpUtils.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
		}
		httpUtils.configCurrentHttpCacheExpiry(0L);
		LogUtils.allowD = true;
		if (params != null) {
			if (params.getQueryStringParams() != null) {
				LogUtils.d(url + "?" + params.getQueryStringParams().toString());
			}
		} else {
			// A null params is replaced by an empty set so send always receives an object.
			params = new RequestParams();
		}
		// With no network (type 0) the request is not sent and the callback never runs, so callers
		// keep whatever they already show.
		if (CommonUtils.getNetworkType(this) != 0) {
			LogUtils.d(url);
			httpUtils.send(method, url, params, callBack);
		}
	}

	/**
	 * 初始化两个关键字：读取缓存（或默认值），不为空就直接填写TextView。
	 */
	private void initKeywords() {
		// The defaults apply only when nothing was saved before; after a successful fetch, the
		// saved keywords are used on the next launch.
		String keyword1Cache = PrefsUtils.getString(this, "index_page_keyword1", "迷你彩妆");
		String keyword2Cache = PrefsUtils.getString(this, "index_page_keyword2", "火锅");
		if(keyword1Cache!=null&&!"".equals(keyword1Cache)){
			keyword1Tv.setText(keyword1Cache);
		}
		if(keyword2Cache!=null&&!"".equals(keyword2Cache)){
			keyword2Tv.setText(keyword2Cache);
		}
	}
	
	/*****************************************关键字动态化结束****************************************************/

}
