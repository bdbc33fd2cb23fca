/*
 * Shows a caller-supplied list of checkbox options and hands the user's choices back when the
 * screen closes. initData reads a title, a JSON array of field descriptions and a list of
 * already-checked field names from the launching intent. For each entry whose fieldType is
 * "checkbox" it builds a CheckboxMetaWidget, adds its view to the layout and pre-checks it if its
 * name is in that list. Because finish calls saveResult first, every call to finish returns the
 * current widget values as a Bundle under "checkedBundle" with RESULT_OK.
 */
package com.ju51.fuwu.activity.wode;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ju51.fuwu.activity.BaseActivity;
import com.ju51.fuwu.bean.widget.CheckboxMetaWidget;
import com.ju51.fuwu.bean.widget.MetaWidget;
import com.jwy.ju51.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMsgCheckboxActivity extends BaseActivity {

    protected static final String logTag = SendMsgCheckboxActivity.class
            .getSimpleName();

    @ViewInject(R.id.title_sendmsg_checkbox)
    private RelativeLayout titleLayout;

    /**
     * 返回给上一页的勾选结果
     */
    private Bundle resultBundle = new Bundle();

    /**
     * Holds only checkbox-type entries, in JSON order; saveResult walks this same list, so widgets
     * dropped here never reach the result.
     */
    private ArrayList<CheckboxMetaWidget> widgets = new ArrayList<CheckboxMetaWidget>();

    @Override
    protected void initData() {
        setContentView(R.layout.activity_wode_sendmsg_checkbox);
        // Injection must follow setContentView so the annotated fields can find their views in the
        // inflated layout.
        ViewUtils.inject(this);
        initTitleBar(titleLayout);

        String title = getIntent().getStringExtra("title");
        setTitleBar(title, 0, View.GONE,
                View.GONE);

        String checkboxItems = getIntent().getStringExtra("checkboxItems");
        ArrayList<String> checkedFiledName = getIntent()
                .getStringArrayListExtra("checkedFiledName");

        // 解析check数据
        try {
            JSONArray jsonArray = new JSONArray(checkboxItems);
            // i counts every JSON entry, not only checkboxes, so each widget gets its 1-based
            // position in the whole array; if entry 0 is text and entry 1 a checkbox, that widget
            // gets 2.
            int i = 0;
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject obj = (JSONObject) jsonArray.get(j);
                i++;

                String fieldType = obj.getString("fieldType");

                // 只取checkbox类型
                if ("checkbox".equals(fieldType)) {
                    CheckboxMetaWidget widget = new CheckboxMetaWidget(this,
                            obj, i);

                    widgets.add(widget);
                }
            }

        } catch (Exception e) {
            // Any exception ends parsing: widgets built before it are kept, later entries are
            // skipped, and only a log line records it.
            Log.i(logTag, "解析checkbo异常");
        }

        LinearLayout itemsLayout = (LinearLayout) this
                .findViewById(R.id.checkbox_items);

        // 添加所有checkbox，并勾选之前已选中的项
        for (CheckboxMetaWidget widget : widgets) {
            itemsLayout.addView(widget.getWigetView());

            // Matching is by exact filedName string.
            if (checkedFiledName.contains(widget.filedName)) {
                widget.Checked();
            }
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick(View v) {
        v.getId();
    }

    @Override
    public void finish() {
        saveResult();
        super.finish();
    }

    private void saveResult() {
        Intent data = new Intent();

        for(MetaWidget widget:widgets){
            // Widgets with a null value add no key, so the caller sees only fields that have a
            // value.
            if(widget.getWidgetValue() != null){
                resultBundle.putCharSequence(widget.filedName, widget.getWidgetValue());
            }
        }

        data.putExtra("checkedBundle", resultBundle);

        this.setResult(RESULT_OK, data);
    }
}
