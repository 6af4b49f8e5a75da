/*
 * Lists the user's team groups in a pull-to-refresh list, optionally narrowed by a category id and
 * titled from the launching intent. initData binds the adapter to a list that it owns, loads once
 * at once, and loads again on every pull-down. Each response replaces the whole list rather than
 * appending, and a failure only shows the server message and stops the refresh spinner.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterGroup;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.GroupBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_only_one_list)
public class ActivityGroup extends BaseActivity {
    private String cat_id;
    private String cat_name;
    @ViewInject(R.id.lv_list)
    PullToRefreshListView pullToRefreshListView;

    ArrayList<GroupBean> arrayList;
    AdapterGroup adapterGroup;

    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        cat_name = getIntent().getStringExtra("cat_name");
        cat_id = getIntent().getStringExtra("cat_id");

        // Falls back to the default team title when the intent carries no category name, for
        // example when the screen is opened from the personal menu without extras.
        if (!TextUtils.isEmpty(cat_name)) {
            setTitle(cat_name);
        } else {
            setTitle("我的团队");
        }

    }

    @Override
    protected void initData() {
        arrayList = new ArrayList<GroupBean>();
        adapterGroup = new AdapterGroup(mContext, arrayList);
        pullToRefreshListView.setAdapter(adapterGroup);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getHttp();
            }
        });
        getHttp();
    }


    @Override
    protected void initListener() {

    }

    /**
     * The token is always sent as "code"; cat_id is added only when present, so an empty category
     * asks for the top-level team list.
     */
    private void getHttp() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("code", Constants.TOKEN);
        if (!TextUtils.isEmpty(cat_id)) {
            hashMap.put("cat_id", cat_id);
        }
        HttpUtils.get(this, Constants.API_GET_GROUP, hashMap, null, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                // Clearing before the refill makes each refresh a full replacement; the callback's
                // json is cast to JSONArray, so the endpoint must return an array.
                arrayList.clear();
                JSONArray jsonArray = (JSONArray) json;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // An element that fails to parse is logged and skipped, and the other rows
                        // still show.
                        arrayList.add(JSON.parseObject(jsonArray.getString(i), GroupBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapterGroup.notifyDataSetChanged();
                // onRefreshComplete is called on both success and failure, otherwise the pull-down
                // spinner would stay visible.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void fail(String failMsg) {
                ToastUtil.show(mContext, failMsg);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onBaseClick(View view) {

    }
}
