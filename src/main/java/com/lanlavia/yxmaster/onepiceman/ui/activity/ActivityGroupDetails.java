/*
 * Shows the members of one group as a paged list with pull-down reload and pull-up load-more. The
 * page, pagesize and canRefresh fields are shared by the two refresh callbacks and getHttp:
 * pull-down resets them and empties the list, pull-up advances the page, and each response appends
 * rows and decides whether more pages exist. The first load is started through
 * setRefreshing(true), which drives the refresh listener instead of calling getHttp directly.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterWorker;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.WokerBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_only_one_list)
public class ActivityGroupDetails extends BaseActivity {
    private String cat_name;
    @ViewInject(R.id.lv_list)
    PullToRefreshListView pullToRefreshListView;

    ArrayList<WokerBean> arrayList;
    AdapterWorker adapterWorker;
    String groupid;
    /**
     * Becomes false once a page returns fewer than pagesize rows; after that, pull-up responses
     * are dropped.
     */
    boolean canRefresh = true;
    int page = 1;
    int pagesize = 5;

    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        cat_name = getIntent().getStringExtra("cat_name");
        if (!TextUtils.isEmpty(cat_name)) {
            setTitle(cat_name);
        } else {
            setTitle("我的团队");
        }

    }

    @Override
    protected void initData() {
        arrayList = new ArrayList<WokerBean>();
        adapterWorker = new AdapterWorker(mContext, arrayList);
        groupid = getIntent().getStringExtra("groupid");
        pullToRefreshListView.setAdapter(adapterWorker);
        // Mode BOTH enables both gestures, which OnRefreshListener2 splits into separate pull-down
        // and pull-up callbacks.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the list, page and end flag together is needed; with a stale
                // canRefresh of false, a reload would discard its first page.
                arrayList.clear();
                adapterWorker.notifyDataSetChanged();
                page = 1;
                canRefresh = true;
                getHttp();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getHttp();
            }
        });
        pullToRefreshListView.setRefreshing(true);
    }


    @Override
    protected void initListener() {
    }

    private void getHttp() {
        // LinkedHashMap keeps the parameters in insertion order: cat_id, page, pagesize.
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
        hashMap.put("cat_id", groupid);
        hashMap.put("page", String.valueOf(page));
        hashMap.put("pagesize", String.valueOf(pagesize));

        HttpUtils.get(this, Constants.API_GET_GROUP_Member_V2, hashMap, null, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray = (JSONArray) json;
                // Example with pagesize 5: page 1 returns 5 rows and the flag stays true; page 2
                // returns 3 rows, which are appended, and the flag turns false; a later pull-up
                // still sends a request for page 3, but its result is ignored and the "no more"
                // toast is shown.
                if (!canRefresh) {
                    pullToRefreshListView.onRefreshComplete();
                    showToastInfo("没有更多内容了");
                    return;
                }
                if (jsonArray.length() < pagesize) {
                    canRefresh = false;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        arrayList.add(JSON.parseObject(jsonArray.getString(i), WokerBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapterWorker.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void fail(String failMsg) {
                // Rolls back the increment from pull-up so that the next pull-up asks for the same
                // page again; page never drops below 1.
                if (page > 1) page--;
                ToastUtil.show(mContext, "获取团队成员失败，请检查网络后再次尝试");
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onBaseClick(View view) {

    }
}
