/*
 * Shows the user's messages in a pull-to-refresh list fetched page by page. initData binds
 * MsgAdapter to arrayList, and initListener registers the pull handlers and then puts the list
 * into refreshing so that the first page loads. Pull-down resets to page 1 and replaces the list;
 * pull-up asks for the next page and appends it until a short page ends paging.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.MsgAdapter;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.MsgBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_only_one_list)
public class ActivityMsg extends BaseActivity {
    @ViewInject(R.id.lv_list)
    PullToRefreshListView lv_list;

    ArrayList<MsgBean> arrayList;
    MsgAdapter adapter;
    /**
     * The page number starts at 1 and moves up before each pull-up request. fail rolls it back so
     * that a retry asks for the same page.
     */
    int page = 1;
    int pagesize = 10;
    /**
     * Becomes false after a page shorter than pagesize arrives. Later pull-ups still advance page,
     * but their results are ignored and only the refresh animation is stopped.
     */
    boolean canRefresh = true;

    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitle("消息");
        setTitleColors(getResources().getColor(R.color.gray_dark));
    }

    @Override
    protected void initData() {
        arrayList = new ArrayList<>();
        adapter = new MsgAdapter(mContext, arrayList);
        lv_list.setAdapter(adapter);
        setPullToRefreshListView(lv_list);
    }

    @Override
    protected void initListener() {
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting both values makes the next success clear the list and accept pages
                // again.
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
        lv_list.setRefreshing(true);
    }

    @Override
    protected void onBaseClick(View v) {

    }

    private void getHttp() {
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("page", page + "");
        params.put("pagesize", pagesize + "");
        // String concatenation turns a null token into the text "null" rather than leaving the
        // value out.
        params.put("code", Constants.TOKEN + "");
        HttpUtils.get(thisAct, Constants.API_MSG, params, null, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                // The callback is assumed to deliver a JSONArray for this request.
                JSONArray jsonArray = (JSONArray) json;
                if (!canRefresh) {
                    lv_list.onRefreshComplete();
                } else {
                    // With pagesize 10, a reply of 7 items marks the last page, and those 7 are
                    // still added below.
                    if (jsonArray.length() < pagesize) {
                        canRefresh = false;
                    }
                    // only a fresh first page replaces the list; later pages are appended
                    if (page == 1) {
                        arrayList.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            arrayList.add( JSON.parseObject(jsonArray.getString(i), MsgBean.class));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    lv_list.onRefreshComplete();
                }
            }

            @Override
            public void fail(String failMsg) {
                // On page 1 the value is left as it is, so page never drops below 1.
                if (page > 1) page--;
                showToastError(failMsg);
                lv_list.onRefreshComplete();
            }
        });
    }


}
