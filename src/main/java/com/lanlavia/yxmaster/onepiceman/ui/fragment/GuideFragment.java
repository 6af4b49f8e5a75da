/*
 * Fragment that only inflates the home_fragment_headline layout; its view and data setup hooks do
 * nothing.
 */
package com.lanlavia.yxmaster.onepiceman.ui.fragment;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseFragment;

public class GuideFragment extends BaseFragment{
    @Override
    protected int attachLayoutRes() {
        return R.layout.home_fragment_headline;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }
}
