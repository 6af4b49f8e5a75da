/*
 * Shows an order's operation history in two pull-to-refresh lists, one filled from the response's
 * list and one from its shlist. The order id comes from the launching intent's "id" extra.
 * initData binds each list to an adapter over its own ArrayList, and a pull on either list calls
 * getHttp, which reloads both. getHttp sends the token and order id to the order history API. On
 * success both backing lists are emptied, refilled and their adapters notified; on failure a toast
 * shows and the data stays unchanged. Both outcomes end the refresh indicator of both lists.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterActiveHistory;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.ActiveHistoryBean;
import com.lanlavia.yxmaster.onepiceman.bean.OrderHistoryBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_actionhistory)
public class ActivityActiveHistory extends BaseActivity {
    @ViewInject(R.id.lv_list)
    PullToRefreshListView listView_do;
    @ViewInject(R.id.lv_list2)
    PullToRefreshListView listView_after;
    /**
     * Backing lists shared with the adapters. They are changed in place, never replaced, so the
     * adapters keep seeing the same objects.
     */
    ArrayList<OrderHistoryBean> arrayList_do;
    ArrayList<OrderHistoryBean> arrayList_after;
    AdapterActiveHistory adapterHistory_do;
    AdapterActiveHistory adapterHistory_after;
    String id = "";
    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        setTitle("操作记录");
    }


    @Override
    protected void initData() {
        // Null when the extra is missing, which overrides the empty default; that value is still
        // sent as order_id.
        id = getIntent().getStringExtra("id");
        arrayList_do = new ArrayList<>();
        arrayList_after = new ArrayList<>();
        adapterHistory_do = new AdapterActiveHistory(mContext, arrayList_do,listView_do);
        adapterHistory_after = new AdapterActiveHistory(mContext, arrayList_after,listView_after);
        listView_do.setAdapter(adapterHistory_do);
        listView_after.setAdapter(adapterHistory_after);
        listView_do.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHttp();
            }
        });
        listView_after.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHttp();
            }
        });
        // Both lists start in the refreshing state when the screen opens; the callbacks below end
        // it.
        listView_do.setRefreshing(true);
        listView_after.setRefreshing(true);

    }

    public void getHttp() {
        LinkedHashMap<String,String> params=new LinkedHashMap<>();
        params.put("code",Constants.TOKEN);
        params.put("order_id",id);
        HttpUtils.get(thisAct, Constants.API_ORDER_HISTORY, params, ActiveHistoryBean.class, 1, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg , Object json) {
                // The cast holds because ActiveHistoryBean.class is passed to HttpUtils.get as the
                // response type.
                ActiveHistoryBean activeHistoryBean= (ActiveHistoryBean) json;
                List<OrderHistoryBean> list_do= activeHistoryBean.getList();
                List<OrderHistoryBean> list_after=activeHistoryBean.getShlist();
                // 刷新页面
                arrayList_do.clear();
                arrayList_after.clear();
                for (int i=0;i<list_do.size();i++) {
                    arrayList_do.add(list_do.get(i));
                }
                adapterHistory_do.notifyDataSetChanged();
                for (int i=0;i<list_after.size();i++) {
                    arrayList_after.add(list_after.get(i));
                }
                adapterHistory_after.notifyDataSetChanged();

                // Both indicators are ended because one request serves both lists, whichever list
                // was pulled.
                listView_after.onRefreshComplete();
                listView_do.onRefreshComplete();
            }

            @Override
            public void fail(String failMsg) {
                showToastError("获取记录失败,请检查网络后再次尝试\n"+failMsg);
                listView_after.onRefreshComplete();
                listView_do.onRefreshComplete();
            }
        });
    }
    @Override
    protected void initListener() {

    }

    @Override
    protected void onBaseClick(View view) {

    }
}
