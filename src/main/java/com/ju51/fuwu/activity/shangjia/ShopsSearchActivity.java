/*
 * Searches shops as the user types and lists the matches. Each text change empties the list and
 * bumps searchSeq. When the filtered text is not empty, it calls searchShops with the category,
 * area, location and radius taken from the intent. searchShops captures searchSeq and drops any
 * reply that arrives after a newer change, and a successful reply becomes shopInfos and a new
 * adapter. Tapping a row opens WeiShopActivity for that shop, and the keyboard search action
 * returns the typed text to the caller.
 */
package com.ju51.fuwu.activity.shangjia;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.adapter.ShopListAdapter;
import com.ju51.fuwu.bean.ShopSearchBean;
import com.ju51.fuwu.bean.ShopSearchBean.ShopInfoBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.ju51.fuwu.utils.AppConstants;
import com.ju51.fuwu.utils.CacheUtils;
import com.ju51.fuwu.utils.StringUtils;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ShopsSearchActivity extends BaseActivity {

	protected static final String TAG = "ShopsSearchActivity";

	@ViewInject(R.id.lv_shops_search)
	private ListView resultList; // 展示搜索结果

	@ViewInject(R.id.searcherInputEditText)
	private EditText searchInput; // 搜索输入栏

	@ViewInject(R.id.searcherDoSearcherButton)
	private Button searchButton; // 搜索按钮，点击关闭页面

	@ViewInject(R.id.search_del_btn)
	private ImageButton clearButton;

	private ShopListAdapter adapter; // 搜索结果适配器

	private List<ShopInfoBean> shopInfos; // 搜索结果集合

	private String categoryId;

	private String areaPinYin;

	private String location;

	private String radius;

	private int searchSeq; // 输入每变一次加一；较早的搜索结果据此丢弃

	@Override
	protected void initData() {
		setContentView(R.layout.activity_shops_search);
		ViewUtils.inject(this);
		clearButton.setVisibility(View.GONE);

	}

	@Override
	protected void initViews() {

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		categoryId = intent.getStringExtra("categoryId");
		areaPinYin = intent.getStringExtra("areaPinYin");
		location = intent.getStringExtra("location");
		radius = intent.getStringExtra("radius");
		// 把点过来的记录显示出来并且进行搜索
		if (title != null) {
			// The text is set before the TextWatcher is attached below, so it does not fire
			// onTextChanged; the only search for it is the direct call that follows.
			searchInput.setText(title);
			Selection.setSelection(searchInput.getText(),
					searchInput.getText().length());

			searchShops(title, categoryId, areaPinYin, location, radius);

			clearButton.setVisibility(View.VISIBLE);
		}

		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		// This first adapter has no list and is never set on resultList; results appear only once
		// searchShops builds and attaches a new one.
		adapter = new ShopListAdapter(context, null);

		shopInfos = new ArrayList<ShopInfoBean>();

		// 监听搜索框编辑
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// After a search, shopInfos is the same list the adapter shows. Clearing it and
				// notifying empties the visible results.
				shopInfos.clear();
				adapter.notifyDataSetChanged();
				// The counter also rises when the box is emptied, so a reply still in flight for
				// the old text is discarded instead of refilling the cleared list.
				searchSeq++;
				if (!TextUtils.isEmpty(s)) {
					clearButton.setVisibility(View.VISIBLE);
					String text = s.toString().trim();

					// When the filtered text comes back empty, no request is sent and the list
					// stays cleared.
					String temp = StringUtils.filter(text);

					// 把根据输入查询的结果展示出来
					if (!TextUtils.isEmpty(temp)) {
						searchShops(temp, categoryId, areaPinYin, location,
								radius);
					}
				} else {
					adapter.notifyDataSetChanged();
					clearButton.setVisibility(View.GONE);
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

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 进入微商铺
				Intent intent = new Intent(context, WeiShopActivity.class);
				// The position indexes shopInfos, which is the list the attached adapter was built
				// from.
				intent.putExtra("shopId_s", shopInfos.get(position).id);
				intent.putExtra("title", shopInfos.get(position).title);
				ActivityLauncher.startIntent(context, intent);
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// The untrimmed text is written into the launching intent and returned with
				// RESULT_OK; returning false lets the editor continue its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Intent intent = getIntent();
					intent.putExtra("title", searchInput.getText().toString());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				return false;
			}
		});
	}

	@Override
	protected void onViewClick(View v) {

		switch (v.getId()) {

		case R.id.searcherDoSearcherButton:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;
		case R.id.search_del_btn:
			// Clearing the text fires onTextChanged, which empties the list, invalidates pending
			// replies and hides this button.
			searchInput.setText("");
			break;
		}
	}

	/**
	 * 独立的搜索方法
	 * 
	 * @param title
	 *            关键字
	 * @param categoryId
	 *            店铺分类id
	 * @param areaPinYin
	 *            区域
	 * @param radius
	 * @param location
	 */
	public void searchShops(String title, String categoryId, String areaPinYin,
			String location, String radius) {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", AppConstants.currentEnvironment);
		params.addQueryStringParameter("title", title);
		params.addQueryStringParameter("categoryId", categoryId);
		params.addQueryStringParameter("areaPinYin", areaPinYin);
		params.addQueryStringParameter("status", "ENABLED");
		params.addQueryStringParameter("auditStatus", "PASS");
		params.addQueryStringParameter("location", location);
		params.addQueryStringParameter("radius", radius);
		// This value lets the callback tell whether the input changed after this request. Typing
		// "a" sends with seq 1, then typing "ab" raises searchSeq to 2, so the late reply for "a"
		// sees 1 != 2 and is ignored.
		final int seq = searchSeq;

		sendRequest(HttpMethod.GET, AppConstants.SEARCH_SHOP_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (seq != searchSeq) {
							return;
						}

						ShopSearchBean bean = CacheUtils.parseCachedBean(
								responseInfo.result, ShopSearchBean.class);
						// Only code 200 replaces the results; any other code, like a failed
						// request, leaves the current list as it is.
						if (bean.code == 200) {
							shopInfos = bean.data;
							adapter = new ShopListAdapter(context, shopInfos);
							resultList.setAdapter(adapter);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
}
