/*
 * Shows the members of the logged-in user's group in a pull-to-refresh list, and lets one be
 * chosen to take over an order. initData wires the list to an adapter and starts a refresh. The
 * refresh listener calls getHttp, which loads the members into arrayList. zhuan posts the order id
 * from the launching intent together with a chosen brand id, and on success returns RESULT_OK and
 * closes.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterWorkerAnpai;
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
public class ActivityAnpai extends BaseActivity {

    @ViewInject(R.id.lv_list)
    PullToRefreshListView pullToRefreshListView;


    /**
     * Member list handed to the adapter when it is built; getHttp clears and refills it on every
     * refresh.
     */
    ArrayList<WokerBean> arrayList;
    AdapterWorkerAnpai adapterWorker;
    /**
     * groupid comes from the user's site_fenzu and filters the member query, so Constants.userBean
     * must already be set or initData throws; id is the order id from the "id" intent extra and is
     * sent by zhuan.
     */
    String groupid,id;

    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        setTitle("团队成员");
    }

    @Override
    protected void initData() {
        arrayList=new ArrayList<>();
        adapterWorker=new AdapterWorkerAnpai(mContext,arrayList);
        groupid = Constants.userBean.getSite_fenzu();
        id=getIntent().getStringExtra("id");


        pullToRefreshListView.setAdapter(adapterWorker);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getHttp();
            }
        });
        // Called after the listener is registered, so entering the refreshing state runs getHttp
        // for the first load.
        pullToRefreshListView.setRefreshing(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onBaseClick(View view) {

    }

    /**
     * Sends the token, this screen's order id and the given brand id; the progress dialog stays up
     * until a callback hides it.
     */
    public void zhuan(String braind_id){
        LinkedHashMap<String,String> params=new LinkedHashMap<>();
        params.put("code", Constants.TOKEN);
        params.put("order_id", id);
        params.put("brand_id", braind_id);

        showProgressDialog();
        HttpUtils.post(thisAct, Constants.API_ORDER_TRUN, params, null, 2, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                hideProgressDialog();
                ((ActivityAnpai)mContext).setResult(Activity.RESULT_OK);
                ((ActivityAnpai)mContext).finish();
            }

            @Override
            public void fail(String failMsg) {
                showToastError(failMsg);
                hideProgressDialog();

            }
        });
    }

    private void getHttp(){
        LinkedHashMap<String,String> params=new LinkedHashMap<>();
        params.put("cat_id", groupid);
        params.put("page", "1");
        // Page 1 with a page size of 100000 fetches the whole group in one request, so there is no
        // load-more paging.
        params.put("pagesize", "100000");
        HttpUtils.get(this, Constants.API_GET_GROUP_Member, params, null, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                // Clearing first makes a refresh replace the list rather than append duplicates.
                arrayList.clear();
                // The success payload must be a JSON array; any other type throws
                // ClassCastException here.
                JSONArray jsonArray= (JSONArray) json;
                for (int i=0;i<jsonArray.length();i++){
                    try {
                        // An element that cannot be read is logged and skipped, so the list can
                        // end up shorter than the array.
                        arrayList.add(JSON.parseObject(jsonArray.getString(i),WokerBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapterWorker.notifyDataSetChanged();
                // Both callbacks end the refresh, so the spinner stops whether the load succeeds
                // or fails.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void fail(String failMsg) {
                ToastUtil.show(mContext,"获取团队成员失败，请检查网络后再次尝试");
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
