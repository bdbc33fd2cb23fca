/*
 * Builds every backend address by appending a fixed path to one base, SERVER, so callers pick a
 * named constant and add only their query parameters. SERVER is read once when the class loads,
 * and the final URLs below are concatenated at that same moment. currentEnvironment and
 * IMAGE_BASE_URL stay writable for values that arrive later from the token and picture-address
 * calls.
 */
package com.ju51.fuwu.utils;

/**
 * Addresses of the app's backend. SERVER is the one setting: it points at this machine's loopback,
 * where the replacement server of stubs/server (server.ApiServer) listens; every URL is built from it.
 * A run may point it elsewhere on this machine with -Dju51.server=http://127.0.0.1:PORT.
 */
public final class AppConstants {

	public static String SERVER = System.getProperty("ju51.server", "http://127.0.0.1:10450");

	/** Value of the "Authorization" header ("OAuth2 " + access_token); set at run time from TOKEN_URL. */
	public static String currentEnvironment = "";

	/** Prefix of every relative picture path; set at run time from PICTURE_RESOURCE_DNS_URL. */
	public static String IMAGE_BASE_URL = SERVER;

	/**
	 * These four have no /api/ segment. API_BASE_URL is SERVER itself with no trailing slash,
	 * while the info, web and reset-password addresses sit under their own paths. WEB_BASE_URL is
	 * also the link ShareUtils puts in its invitation text.
	 */
	public static final String API_BASE_URL = SERVER;
	public static final String INFO_BASE_URL = SERVER + "/info";
	public static final String WEB_BASE_URL = SERVER + "/m";
	public static final String FIND_PSW_URL_PARAM = SERVER + "/m/resetPassword";

	/** OAuth2 password grant of the app's client; the app sends it with no other params. */
	public static final String TOKEN_URL = SERVER + "/oauth/token?client_id=ju51_android&client_secret=ju51_android_secret"
			+ "&grant_type=password&scope=read,write&username=ju51_app&password=ju51_app_pwd";

	private static final String API = SERVER + "/api/";

	/**
	 * Answers with the picture host that is then written into IMAGE_BASE_URL. Until that happens,
	 * relative picture paths are prefixed with SERVER.
	 */
	public static final String PICTURE_RESOURCE_DNS_URL = API + "system/pictureResourceDNS";
	public static final String QUERY_AREA_LIST_URL = API + "area/queryAreaList";
	public static final String GET_NEXT_STEP_LIST_URL = API + "area/getNextStepList";
	public static final String GEOCODER_TO_CITY_URL = API + "area/geocoderToCity";
	public static final String AD_SWITCH_URL = API + "system/adSwitch";
	public static final String TRIALS_CITY_URL = API + "card/trialsCity";
	public static final String CARD_AD_URL = API + "card/cardAd";
	public static final String QUERY_CATEGORY_URL = API + "category/queryCategory";
	public static final String GET_CATEGORIES_URL = API + "category/getCategories";
	public static final String INDEX_SEARCH_URL = API + "info/indexSearch";
	public static final String SEARCH_URL = API + "info/search";
	public static final String SEARCH_DETAIL_SUMMARY_URL = API + "info/searchDetailSummary";
	public static final String SEARCH_DETAIL_CONTENT_URL = API + "info/searchDetailContent";
	public static final String CONGENER_RECOMMEND_URL = API + "info/congenerRecommend";
	public static final String HOT_WORDS_URL = API + "search/hotWords";
	public static final String SUGGEST_WORDS_URL = API + "search/suggestWords";
	public static final String KEYWORDS_URL = API + "search/keywords";
	public static final String SEARCH_SHOP_URL = API + "shop/searchShop";
	public static final String GET_SHOP_BY_ID_URL = API + "shop/getShopById";
	public static final String QUERY_INFO_BY_SHOP_URL = API + "shop/queryInfoByShop";
	public static final String SHOP_SERVICE_PHONE_URL = API + "shop/shopServicePhone";
	public static final String LOGIN_URL = API + "user/login";
	public static final String REGISTER_EMAIL_URL = API + "user/registerEmail";
	public static final String GET_CAPTCHA_URL = API + "user/getCaptcha";
	public static final String REGISTER_PHONE_NEXT_STEP_URL = API + "user/registerPhoneNextStep";
	public static final String SEND_CAPTCHA_URL = API + "user/sendCaptcha";
	public static final String CHECK_CAPTCHA_URL = API + "user/checkCaptcha";
	public static final String RESET_PSW_URL = API + "user/resetPassword";
	public static final String FIND_PSW_BY_EMAIL_URL = API + "user/findPasswordByEmail";
	public static final String MODIFY_PASSWORD_URL = API + "user/modifyPassword";
	public static final String MODIFY_PERSONAL_INFO_URL = API + "user/modifyPersonalInfo";
	public static final String MOBILE_CERTIFICATION_URL = API + "user/mobileCertification";
	public static final String EMAIL_CERTIFICATION_SEND_URL = API + "user/emailCertificationSend";
	public static final String AD_OSS_URL = API + "file/upload";
	public static final String PHONE_PERSONAL_SYSTEM_SETTINGS_URL = API + "setting/phonePersonalSystemSettings";
	public static final String REVIEW_TIPS_URL = API + "setting/reviewTips";
	public static final String HELP_URL = API + "system/help";
	public static final String ABOUT_URL = API + "system/about";
	public static final String CHECK_VERSION_URL = API + "system/checkVersion";
	public static final String USER_FEEDBACK_URL = API + "system/userFeedback";
	public static final String COLLECTION_ADD_URL = API + "collection/add";
	public static final String COLLECTION_LIST_URL = API + "collection/list";
	public static final String COLLECTION_REMOVE_URL = API + "collection/remove";
	public static final String GET_DYNAMIC_FORM_JSON_URL = API + "publish/getDynamicFormJson";
	public static final String PUBLISH_URL = API + "publish/publish";
	public static final String EDIT_DATA_URL = API + "publish/editData";
	public static final String MY_SEND_LIST_URL = API + "publish/mySendList";
	public static final String REMOVE_URL = API + "publish/remove";
	/**
	 * Each message action has its own path: replying, listing, marking read, and deleting one or
	 * several messages. Replies have a separate list path and a separate delete path.
	 */
	public static final String REPLY_MSG_URL = API + "message/replyMsg";
	public static final String GET_MSG_LIST_URL = API + "message/getMsgList";
	public static final String REMARK_READ_URL = API + "message/remarkRead";
	public static final String DELETE_MSG_URL = API + "message/deleteMsg";
	public static final String DELETE_LIST_MSG_URL = API + "message/deleteListMsg";
	public static final String REPLY_LIST_URL = API + "message/replyList";
	/**
	 * Deletes a reply (message/deleteReply), not a message; DELETE_MSG_URL is the path for
	 * deleting a single message.
	 */
	public static final String DELETE_MSG_URL_2 = API + "message/deleteReply";
	/** Forecast of a city (param city = its title or pinyin), read by WeatherService. */
	public static final String WEATHER_URL = API + "weather/queryWeather";
}
