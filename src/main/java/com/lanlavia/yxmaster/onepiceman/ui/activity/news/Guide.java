/*
 * Shows guide categories as tabs over a ViewPager, with one FragmentGuide page per category.
 * initView creates the empty lists. initData fetches the categories, and its success callback
 * fills the title and fragment lists in step, adds a tab for each title, then attaches the pager
 * adapter and links it to the TabLayout. The tabs stay empty until that callback has run.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.TabFragmentPagerAdapter;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.CategoryBean;
import com.lanlavia.yxmaster.onepiceman.ui.fragment.FragmentGuide;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_guide)
public class Guide extends BaseActivity {

    @ViewInject(R.id.home_viewpager_tab)
    TabLayout tab_layout;
    @ViewInject(R.id.home_viewpager)
    ViewPager viewpager_home;

    // java.util.List is spelled out because this package has its own List activity
    private java.util.List<String> list_Title;
    /**
     * Kept parallel to list_Title: the fragment at index i is the page for the title at index i.
     */
    private java.util.List<Fragment> list_fragment;
    /**
     * Created only after the categories load, because it needs the filled lists.
     */
    private TabFragmentPagerAdapter adapter;
    @Override
    protected void initView() {
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        setTitle(getString(R.string.guide_title));
        list_Title = new ArrayList<>();
        list_fragment = new ArrayList<>();
        arrayList = new ArrayList<>();
    }


    /**
     * Raw categories parsed from the response; they are used only to build the titles and
     * fragments.
     */
    private java.util.List<CategoryBean> arrayList;

    @Override
    public void initData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        HttpUtils.post(thisAct,Constants.API_GUIDE_CATEGORY,params, CategoryBean.class,0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray= (JSONArray) json;
                // Elements that cannot be read are logged and skipped, so the tab count can be
                // lower than the response length.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String strcache = jsonArray.getString(i);
                        CategoryBean bean = JSON.parseObject(strcache, CategoryBean.class);
                        arrayList.add(bean);
                    } catch (JSONException e) {
                        Log.e("------", e.getMessage());
                    }
                }
                if (arrayList.size() > 0) {
                    for (int i = 0;i < arrayList.size();i++){
                        list_Title.add(arrayList.get(i).getCat_name());
                        // The category id arrives as a string and is converted to an int for the
                        // fragment argument; for example, "12" becomes page type 12.
                        list_fragment.add(newInstance(Integer.valueOf(arrayList.get(i).getCat_id())));
                    }
                }
                for (int i = 0; i < list_Title.size(); i++) {
                    tab_layout.addTab(tab_layout.newTab().setText(list_Title.get(i)));
                }
                // The adapter receives the fragments and titles in the same order, so page i and
                // tab i describe the same category.
                adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list_fragment, list_Title);
                viewpager_home.setAdapter(adapter);
                // Links tab selection and page swipes, so choosing a tab scrolls the pager and
                // swiping moves the selected tab.
                tab_layout.setupWithViewPager(viewpager_home);
            }

            @Override
            public void fail(String failMsg) {
                showToastError(failMsg);
            }
        });
    }
    /**
     * Builds a FragmentGuide whose arguments bundle holds the category id under the "type" key.
     */
    public static FragmentGuide newInstance(int pageType) {
        FragmentGuide guide = new FragmentGuide();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", pageType);
        guide.setArguments(mBundle);
        return guide;
    }

}
