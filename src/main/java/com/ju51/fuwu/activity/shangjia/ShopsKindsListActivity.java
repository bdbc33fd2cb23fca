/*
 * Lists recommended shops of the same kind, which the caller passes as a serialized
 * "recommendBeans" extra, through RecommendAdapter. Tapping an entry opens ShopsKindsActivity with
 * that entry's infoId. initData binds the views and title bar that initViews then fills.
 */
package com.ju51.fuwu.activity.shangjia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.adapter.RecommendAdapter;
import com.ju51.fuwu.bean.ShopRecommendBean;
import com.ju51.fuwu.utils.ActivityLauncher;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ShopsKindsListActivity extends BaseActivity {
	@ViewInject(R.id.title_shops_kindslist)
	private RelativeLayout titleLayout;
	
	@ViewInject(R.id.lv_shops_kindslist)
	private ListView listView;
	private ArrayList<ShopRecommendBean.RecommendBean> recommendBeans;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_shops_kindslist);
		ViewUtils.inject(this);
		initTitleBar(titleLayout);
		setTitleBar("同类推荐", View.VISIBLE, View.GONE, View.GONE);
	}

	@Override
	protected void initViews() {
		// Unchecked cast: the caller must put an ArrayList of RecommendBean under
		// "recommendBeans". The list is kept in the field so the click handler can look entries
		// up.
		recommendBeans = (ArrayList<ShopRecommendBean.RecommendBean>) getIntent().getSerializableExtra("recommendBeans");
		listView.setAdapter(new RecommendAdapter(context, recommendBeans));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context,ShopsKindsActivity.class);
				// No header views are added to this list, so the click position indexes
				// recommendBeans directly; e.g. tapping the third row reads element 2.
				intent.putExtra("infoId", recommendBeans.get(position).infoId);
				ActivityLauncher.startIntent(context, intent);
			}
		});
	}


	@Override
	protected void onViewClick(View v) {
		
	}

}
