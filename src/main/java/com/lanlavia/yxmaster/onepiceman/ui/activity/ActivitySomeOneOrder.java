/*
 * Shows a paged, pull-to-refresh list of orders for one brand, identified by the intent's id
 * extra, with a spinner that filters by status. Each getHttp call builds a fresh parameter map
 * from the token, the status filter, the brand id, the user's role and the current page. It then
 * appends the parsed orders to the list behind the adapter. A pull-down resets to page 1 and
 * clears the list, a pull-up advances the page, and choosing a spinner entry starts a new refresh.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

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
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_someoneorder)
public class ActivitySomeOneOrder extends BaseActivity {
    @ViewInject(R.id.pl_list)
    PullToRefreshListView lv_list;
    @ViewInject(R.id.spinner_choose)
    Spinner spinner_choose;
    AdapterMyOrderList adapter_list;
    /**
     * Backing list shared with the adapter: getHttp appends to it and a pull-down clears it.
     */
    ArrayList<MyOrderBean> arrayList_order;
    /**
     * Status chosen in the spinner. The value "0" means no spinner filter, so getHttp sends the
     * intent's status extra instead.
     */
    String state = "0";

    @Override
    protected void initView() {
        // The title is the intent's title extra followed by a fixed suffix.
        setTitle(getIntent().getStringExtra("title") + "的订单");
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

    /**
     * page is the 1-based page requested next. pagesize is the page length that marks the last
     * page, and canRefresh turns false once a short page arrives.
     */
    int page = 1;
    int pagesize = 10;
    boolean canRefresh = true;

    private void getHttp() {
        // Built fresh on each call, so a changed spinner status is picked up by the next request.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", Constants.TOKEN);
        // Spinner position 3 sets state to "21", which is sent as is. Position 0 leaves state at
        // "0", so the intent's status extra is sent.
        params.put("status", state.equals("0") ? getIntent().getStringExtra("status") : state);
        params.put("type", "1");
        params.put("brand_id", getIntent().getStringExtra("id"));
        // The role comes from the logged-in user bean in Constants, which must be set before this
        // screen loads.
        params.put("role", Constants.userBean.getIsboss());
        params.put("page", page + "");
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
                    // A page shorter than pagesize is the last. For example, page 1 returns 10 and
                    // page 2 returns 3, so 13 orders show and canRefresh becomes false.
                    if (jsonArray.length() < pagesize)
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
                    // With no orders, only a warning toast appears; the list stays visible and
                    // empty.
                    if (arrayList_order.size() == 0) {
                        showToastWarning("没有订单记录");
                    }
                    lv_list.onRefreshComplete();
                    adapter_list.notifyDataSetChanged();
                }
            }

            @Override

            public void fail(String failMsg) {
                // Rolls back the pull-up increment so a retry asks for the same page. Page 1 never
                // drops below 1.
                if (page > 1) page--;
                ToastUtil.show(mContext,failMsg);
                lv_list.onRefreshComplete();
            }
        });
    }

    @Override
    protected void initData() {
        arrayList_order = new ArrayList<>();
        // The adapter is built with a fixed "0" and does not follow the spinner's status.
        adapter_list = new AdapterMyOrderList("0", arrayList_order, mContext);
        lv_list.setAdapter(adapter_list);
    }

    @Override
    protected void initListener() {
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page and clearing the list makes a pull-down reload from page 1
                // under the current filter.
                page = 1;
                arrayList_order.clear();
                adapter_list.notifyDataSetChanged();
                canRefresh = true;
                getHttp();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Advances to the next page. getHttp appends the results to the existing list.
                page++;
                getHttp();
            }
        });
        // Starts the first load once the listener is in place.
        lv_list.setRefreshing(true);
        spinner_choose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the spinner position to the status code sent with the request. A position
                // outside 0 to 7 leaves state unchanged.
                switch (position) {
                    case 0:
                        state = "0";
                        break;
                    case 1:
                        state = "1";
                        break;
                    case 2:
                        state = "2";
                        break;

                    case 3:
                        state = "21";
                        break;
                    case 4:
                        state = "17";
                        break;
                    case 5:
                        state = "11";
                        break;
                    case 6:
                        state = "13";
                        break;
                    case 7:
                        state = "3";
                        break;
                }
                // Starts a refresh so the list reloads under the newly selected status.
                lv_list.setRefreshing(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


}
