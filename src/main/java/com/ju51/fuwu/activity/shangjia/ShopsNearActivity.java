/*
 * Shows the nearby-shops screen shell: initData inflates its layout and sets a title bar with back
 * and right buttons, the right one drawn with a search icon, while no data is loaded and clicks
 * are ignored.
 */
package com.ju51.fuwu.activity.shangjia;

import android.view.View;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ShopsNearActivity extends BaseActivity {
    
    @ViewInject(R.id.nearshops_title)
    private RelativeLayout titleLayout;
    
    @Override
    protected void initData() {
        setContentView(R.layout.activity_nearshops);
        ViewUtils.inject(this);
        initTitleBar(titleLayout);
        titleView.setText("附近商家");
        backButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.search);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick(View v) {

    }
}
