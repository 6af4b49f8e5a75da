/*
 * Shows the result of a production-value query whose parameters arrive from ActivityChanzhiCount
 * as a serialized map. initData reads that map and binds an adapter to a list it owns.
 * initListener hooks pull-to-refresh to getHttp and starts a refresh, which issues the first
 * request. Each response replaces the rows and sets the total.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterCount;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.CountBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_count_list)
public class ActivityCountAll extends BaseActivity {


    AdapterCount adapterCount;
    @ViewInject(value = R.id.tv_total)
    TextView tv_total;

    @ViewInject(value = R.id.lv_list)
    PullToRefreshListView lv_list;
    /**
     * Shared with adapterCount; it is cleared and refilled in place so the adapter keeps the same
     * list.
     */
    ArrayList<CountBean> arrayList;

    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitle("产值统计");
        setTitleColors(getResources().getColor(R.color.gray_dark));
    }


    HashMap<String, String> params;

    /**
     * Sends params unchanged to Constants.API_COUNT and parses the reply as text holding a total
     * and a list array. Rows are cleared before parsing, so a parse error leaves only the rows
     * read before it, yet the adapter is still notified and the refresh still completes.
     */
    void getHttp() {
        showProgressDialog();
        HttpUtils.get(thisAct, Constants.API_COUNT
                , params, null, 2, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                arrayList.clear();
                try {
                    JSONObject object = new JSONObject((String) json);
                    // The total is shown with a ￥ prefix, e.g. a total of 1200 becomes ￥1200.
                    tv_total.setText("￥" + object.getString("total"));
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        arrayList.add(JSON.parseObject(array.getString(i), CountBean.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("----------" + e.getMessage());
                    showToastError("数据解析失败");
                }
                adapterCount.notifyDataSetChanged();
                lv_list.onRefreshComplete();
                hideProgressDialog();
            }

            @Override
            public void fail(String failMsg) {
                showToastError(failMsg);
                hideProgressDialog();
                lv_list.onRefreshComplete();
            }
        });

    }

    @Override
    protected void initData() {
        // Reads the same key ActivityChanzhiCount used. The LinkedHashMap it sent is a HashMap, so
        // the cast holds.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("LinkedHashMap");
        arrayList = new ArrayList<>();
        adapterCount = new AdapterCount(mContext, arrayList);
        lv_list.setAdapter(adapterCount);
    }

    @Override
    protected void onBaseClick(View view) {

    }

    @Override
    protected void initListener() {
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHttp();
            }
        });
        // Shows the refreshing state and, through the listener above, loads the data for the first
        // time.
        lv_list.setRefreshing(true);
    }
}
