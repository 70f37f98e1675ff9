/*
 * Template for fragments: onCreateView returns whatever createView builds and keeps it in
 * rootView, and once that view exists onViewCreated calls initViews, initData and initListeners in
 * that order, so views are looked up before data and listeners use them.
 */
package com.callemex.training.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ToBaseFragment extends Fragment {
    // 设置itemTab的itemView的根元素.
    public View rootView;


    /**
     * The inflater and container are not passed on, so createView must build its view on its own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //创建itemTab的布局.
        rootView = createView();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //创建完View后调用
        super.onViewCreated(view, savedInstanceState);
        initViews();//实例化各个控件
        initData();
        initListeners();//各种监听事件
    }

    protected abstract View createView();//填充布局
    protected abstract void initListeners();//添加各种监听事件
    protected abstract void initData();//吧各种资源或者值设置给各个控件
    protected abstract void initViews();//实例化各个控件,findViewById

}
