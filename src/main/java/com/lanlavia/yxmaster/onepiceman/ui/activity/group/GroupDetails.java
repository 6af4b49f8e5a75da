/*
 * Shows the members of one group category in a paged pull-to-refresh list, titled with the
 * "cat_name" extra or "我的团队" when that is empty. Pulling down clears the list, resets page to 1
 * and canRefresh, then fetches; pulling up advances page and fetches the next batch. getHttp sends
 * cat_id, page and pagesize and appends each returned WokerBean to arrayList, which the adapter
 * shares. A short batch clears canRefresh, after which loads only report there is no more. A
 * failed request steps page back so the same page is asked for again.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterGroupDetail;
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
public class GroupDetails extends BaseActivity {
    @ViewInject(R.id.lv_list)
    PullToRefreshListView pullToRefreshListView;
/**
 * True while more pages may exist; a short batch in getHttp clears it, and only a pull-down sets
 * it again.
 */
boolean canRefresh = true;
    /**
     * 1-based page number sent with each request; pagesize is the batch size asked for.
     */
    int page=1;
    int pagesize=10;

    @Override
    protected void onBaseClick(View v) {

    }

    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        cat_name = getIntent().getStringExtra("cat_name");
        if (!TextUtils.isEmpty(cat_name)) {
            setTitle(cat_name);
        }else {
            setTitle("我的团队");
        }
    }

    @Override
    protected void initData() {

        // The adapter keeps this same list, so adding or clearing here and then calling
        // notifyDataSetChanged is what updates the view.
        arrayList = new ArrayList<>();
        adapterGroup = new AdapterGroupDetail(mContext, arrayList);
        groupid = getIntent().getStringExtra("groupid");
        pullToRefreshListView.setAdapter(adapterGroup);
        // BOTH enables pulling down from the top to reload and pulling up from the bottom to load
        // the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                arrayList.clear();
                adapterGroup.notifyDataSetChanged();
                page =1;
                canRefresh = true;
                getHttp();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments before requesting; if the request fails, fail() takes the step back.
                page+=1;
                getHttp();
            }
        });
        // Starts the list in its refreshing state; initData makes no direct call to getHttp.
        pullToRefreshListView.setRefreshing(true);
    }

    @Override
    protected void initListener() {

    }

    private void getHttp() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("cat_id", groupid);
        params.put("page",String.valueOf(page));
        params.put("pagesize",String.valueOf(pagesize));
        HttpUtils.get(this, Constants.API_GET_GROUP_Member_V2, params,
                null, 0, new HttpUtils.HttpCallback() {
                    @Override
                    public void success(String msg, Object json) {
                        JSONArray jsonArray = (JSONArray) json;
                        // Once canRefresh is false the response is not added; the spinner is
                        // stopped and the user is told there is nothing more.
                        if (!canRefresh) {
                            pullToRefreshListView.onRefreshComplete();
                            showToastInfo("没有更多内容了");
                        } else {
                            // A batch under 10, the pagesize, marks the last page. With 4 rows on
                            // page 3, those 4 are still added, and the next pull-up only shows the
                            // notice.
                            if (jsonArray.length()<10){
                                canRefresh=false;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    arrayList.add(JSON.parseObject(jsonArray
                                            .getString(i), WokerBean.class));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            adapterGroup.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void fail(String failMsg) {
                        // page never drops below 1. After a failed pull-up from page 2 to 3 it
                        // returns to 2, and a failed page 1 stays at 1.
                        if (page > 1) page--;
                        ToastUtil.show(mContext, "获取团队成员失败，请检查网络后再次尝试");
                        pullToRefreshListView.onRefreshComplete();
                    }
                });

    }

    /**
     * cat_name and groupid come from the intent extras CatList sets; groupid is sent as cat_id.
     */
    private String cat_name;
    AdapterGroupDetail adapterGroup;
    ArrayList<WokerBean> arrayList;
    String groupid;
}
