/*
 * Shows a paged, pull-to-refresh list of orders whose request filters arrive as a serialized map
 * in the launching intent. initData takes that map, and the status inside it, for the adapter. A
 * pull-down resets to page 1 and clears the list, and a pull-up advances the page; both call
 * getHttp. getHttp writes the page and any keywords into that same map and posts it. Success
 * appends parsed orders and switches between the list and an empty-state view, while failure rolls
 * the page back.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterMyOrderList;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.MyOrderBean;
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
public class ActivityOrderList extends BaseActivity {

    @ViewInject(R.id.lv_list)
    PullToRefreshListView lv_list;
    @ViewInject(R.id.rl_nocontent)
    RelativeLayout rl_nocontent;

    AdapterMyOrderList adapter_list;
    /**
     * Backing list shared with the adapter: getHttp appends to it and a pull-down clears it.
     */
    ArrayList<MyOrderBean> arrayList_order;
    /**
     * Taken from the intent in initData and reused for every request, so the page and keywords
     * written into it persist from one call to the next.
     */
    HashMap<String, String> params;
    String state = "";

    @Override
    protected void initView() {
        // The screen title comes from the launching intent's title extra.
        setTitle(getIntent().getStringExtra("title"));
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        setPullToRefreshListView(lv_list);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts the list into its refreshing state each time the screen resumes, so the orders are
        // fetched again.
        lv_list.setRefreshing();
    }

    @Override
    protected void onBaseClick(View view) {
    }

    int pageSize = 10;
    /**
     * page is the 1-based page requested next. canRefresh turns false once a page comes back
     * short, and only a pull-down sets it true again.
     */
    int page = 1;
    boolean canRefresh = true;

    /**
     * Depends on params and arrayList_order, which initData sets up.
     */
    private void getHttp() {
        params.put("page", page + "");
        // Keywords are added only when the extra is non-null and non-empty. Once added, they stay
        // in the shared map for later pages.
        if (getIntent().getStringExtra("keywords") != null && !getIntent().getStringExtra("keywords").equals("")) {
            params.put("keywords", getIntent().getStringExtra("keywords"));
        }
        HttpUtils.post(thisAct, Constants.API_ORDER_LIST, params, MyOrderBean.class, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray = (JSONArray) json;
                // Once canRefresh is false, the fetched page is not appended; the refresh just
                // ends with an info toast.
                if (!canRefresh) {
                    lv_list.onRefreshComplete();
                    showToastInfo("没有更多内容了");

                } else {
                    // A page with fewer than 10 items is the last one. For example, page 1 returns
                    // 10 and page 2 returns 4, so 14 orders show and the next pull-up adds
                    // nothing.
                    if (jsonArray.length() < 10)
                        canRefresh = false;
                    // Each element is read back as a JSON string and parsed with fastjson. An
                    // element that fails getString is logged and skipped.
                    for (int a = 0; a < jsonArray.length(); a++) {
                        try {
                            String strcache = jsonArray.getString(a);
                            MyOrderBean bean = JSON.parseObject(strcache, MyOrderBean.class);
                            arrayList_order.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The empty-state view replaces the list only when no orders have been loaded
                    // across all pages.
                    if (arrayList_order.size() == 0) {
                        rl_nocontent.setVisibility(View.VISIBLE);
                        lv_list.setVisibility(View.GONE);
                    } else {
                        rl_nocontent.setVisibility(View.GONE);
                        lv_list.setVisibility(View.VISIBLE);
                    }
                    lv_list.onRefreshComplete();
                    adapter_list.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String failMsg) {
                // Rolls back the pull-up increment so the next pull-up asks for the same page.
                // Page 1 never drops below 1.
                if (page > 1) page--;
                ToastUtil.show(mContext,failMsg);
                lv_list.onRefreshComplete();
            }
        });
    }

    @Override
    protected void initData() {
        arrayList_order = new ArrayList<>();
        // The serialized map is stored under the "LinkedHashMap" key. Its status entry (null if
        // absent) is handed to the adapter.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("LinkedHashMap");
        state = params.get("status");
        adapter_list = new AdapterMyOrderList(state, arrayList_order, mContext);
        lv_list.setAdapter(adapter_list);
    }

    @Override
    protected void initListener() {
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first makes page 1 replace the list instead of appending to it.
                arrayList_order.clear();
                adapter_list.notifyDataSetChanged();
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
        // Starts the first load once the listener is in place.
        lv_list.setRefreshing(true);
    }


}
