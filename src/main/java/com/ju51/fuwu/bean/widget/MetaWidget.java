/*
 * Base type for form fields described by JSON. It holds the parsed attributes and the Context, and
 * getWigetView builds a field's view by calling initView, customView and setWidgetValue in that
 * order.
 */
package com.ju51.fuwu.bean.widget;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public abstract class MetaWidget implements Serializable {

    private static final long serialVersionUID = -5724352608252536869L;

    public String fieldType;//字段类型
    public String filedCName;//字段名称
    public String filedName;// 字段名
    public boolean isRequired;// 是否必填
    public String groupId;// 分组ID
    public String groupSort;// 分组排序
    public String indexTag;// 索引TAG
    public boolean isIndex;// 是否索引字段
    public String length;// 字段长度
    public String role;// 角色
    public String validateRule;// 验证规则
    public String valueRule;// 值规则
    public String styleClass;// 表单样式类
    public boolean isShow;// 是否显示
    public String componentName;// 组件名称

    /**
     * Initial or current value of the field; subclasses set it from their four-argument
     * constructors.
     */
    public String widgetValue;
    /**
     * The Context passed at construction, which getWigetView later hands to initView.
     */
    public Context content;

    public MetaWidget(Context context) {
        this.content = context;
    }


    public int viewid;//控件的ID

    /**
     * initView must run first because subclasses assign their view references there.
     */
    public View getWigetView() {
        View view = initView(content);
        customView();
        setWidgetValue();
        return view;
    }

    public abstract View initView(Context context);

    public abstract void customView();

    public abstract String getWidgetValue();

    public abstract void setWidgetValue();
}
