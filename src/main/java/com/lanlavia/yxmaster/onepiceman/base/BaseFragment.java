/*
 * Base for fragments. onCreateView inflates the subclass layout without attaching it to the
 * container and keeps it in mRootView. It then runs initViews and initDatas before returning the
 * view, so both hooks can reach child views through the local findViewById.
 */
package com.lanlavia.yxmaster.onepiceman.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlavia.yxmaster.onepiceman.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class BaseFragment extends Fragment {
    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(attachLayoutRes(), container, false);
        initViews();
        initDatas();
        return mRootView;
    }

    /**
     * Searches only mRootView and returns null before onCreateView or for an unknown id. The cast
     * is unchecked, so a wrong target type fails with ClassCastException where the caller assigns
     * the result.
     */
    protected <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    protected abstract int attachLayoutRes();

    /**
     * 初始化相关View，创建相关对象的方法,包括ListView设置Adapter
     */
    protected abstract void initViews();

    /**
     * 初始化相关数据的方法,包括ListView填充数据
     */
    protected abstract void initDatas();

    /**
     * Same setup as in BaseActivity: pulling works both ways, and only the bottom loading layout
     * gets the custom labels.
     */
    protected  void setPullToRefreshListView(PullToRefreshListView pullToRefreshListView){
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_up_loading_msg));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_up_releasing_msg));

    }
}
