/*
 * Switches fragments inside one container when the RadioGroup selection changes, matching each
 * checked button's child index to the fragment at the same index. The constructor adds the first
 * fragment and registers this object as the group's listener. Other tabs are added when they are
 * first selected, and after each switch every fragment except the chosen one is hidden.
 * currentIndex tracks the shown tab, and an optional TabSwitchListener is told after each switch.
 */
package com.ju51.fuwu.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Fragment切换控制类
 */
public class FragmentTabController implements RadioGroup.OnCheckedChangeListener {
    /**
     * 当前选择的tab的索引
     */
    private int currentIndex;

    /**
     * Fragment列表
     */
    private List<Fragment> fragments;

    /**
     * RadioGroup
     */
    private RadioGroup radioGroup;

    /**
     * Supplies the support FragmentManager for every transaction this class opens.
     */
    private FragmentActivity activity;

    /**
     * 当前活动区域的容器ID
     */
    private int containerId;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Tab切换监听器
     */
    private TabSwitchListener listener;

    /**
     * 实例化Fragment控制类<br>
     * <p/>
     * 注意fragments与与RadioGroup中的checkbox一一对应
     *
     * @param fragments  Fragment的列表
     * @param radioGroup RadioGroup
     */
    public FragmentTabController(FragmentActivity activity, List<Fragment> fragments, int containerID,
                                 RadioGroup radioGroup, Context context) {
        // The fragment list must be non-empty and in the same order as the group's children. Index
        // 0 is shown first, which matches currentIndex starting at 0.
        this.fragments = fragments;
        this.radioGroup = radioGroup;
        this.activity = activity;
        this.containerId = containerID;
        this.context = context;

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerID, fragments.get(0)); //添加默认显示的Fragmengt
        ft.commit();

        // 绑定监听器
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The child index, not the id, picks the fragment. For example, checking the third child
        // selects fragments.get(2), so any non-button child in the group would shift the mapping.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (radioGroup.getChildAt(i).getId() == checkedId) {
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                // This must run before showFragment, because getCurrentFragment reads currentIndex
                // and showFragment changes it; running it afterwards would pause the new tab.
                getCurrentFragment().onPause(); // 暂停当前Fragment的操作

                // A fragment that is already added is only resumed; otherwise it is added to this
                // transaction.
                if (fragment.isAdded()) {
                    fragment.onResume(); // 启动目标Fragment的操作
                } else {
                    ft.add(containerId, fragment);
                }
                // After this call currentIndex points at the newly selected tab.
                showFragment(i);
                ft.commit();
                if (this.listener != null) {
                    // The listener receives the group, the checked id and the fragment index it
                    // resolved to.
                    listener.onTabSelected(group, checkedId, i);
                }

            }
        }

    }

    /**
     * 显示Tab对应的Fragment
     */
    private void showFragment(int idx) {
        // Each fragment gets its own transaction. For example, with 4 fragments and idx 2,
        // fragment 2 is shown and fragments 0, 1 and 3 are hidden.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentIndex = idx;
    }

    /**
     * 获取当前tab的索引
     */
    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * 获取当前Fragment
     */
    public Fragment getCurrentFragment() {
        // Returns fragment 0 until the first switch.
        return fragments.get(currentIndex);
    }

    /**
     * 获取Tab切换监听器
     */
    public TabSwitchListener getListener() {
        return listener;
    }

    /**
     * 设置Tab切换监听器
     */
    public void setListener(TabSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Tab切换监听器
     */
    public static class TabSwitchListener {
        /**
         * This is a class with a no-op method rather than an interface, so callers subclass it and
         * override only this method.
         */
        public void onTabSelected(RadioGroup group, int checkId, int index) {
            // ignored
        }
    }
}
