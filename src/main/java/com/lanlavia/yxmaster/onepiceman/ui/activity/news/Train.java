/*
 * Shows the training list in pages of 10, loading page 1 on start and further pages on pull-up.
 * initData creates the list and adapter and issues the first request. initListener wires pull-down
 * to reset and reload, and pull-up to advance page. getHttp posts page and pagesize and appends
 * parsed TrainBean items. The canRefresh flag, shared by the listeners and the callback, records
 * that the last page has been reached, and later responses are then discarded until the next
 * pull-down.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity.news;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterTrain;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.TrainBean;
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
public class Train extends BaseActivity {

    @ViewInject(R.id.lv_list)
    PullToRefreshListView lv_list;

    AdapterTrain adapterTrain;

    ArrayList<TrainBean> arrayList;

    int page = 1;
    /**
     * Page length requested; a response shorter than this marks the end, e.g. 7 items with
     * pageSize 10 sets canRefresh to false.
     */
    int pageSize = 10;
    boolean canRefresh = true;

    /**
     * Left empty, so base-class click events do nothing on this screen.
     */
    @Override
    protected void onBaseClick(View v) {
    }

    @Override
    protected void initView() {
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        setTitle("培训中心");

    }

    @Override
    protected void initData() {
        // arrayList and adapterTrain are built here, and both pull listeners use them.
        arrayList = new ArrayList<>();
        adapterTrain = new AdapterTrain(mContext, arrayList);
        setPullToRefreshListView(lv_list);
        lv_list.setAdapter(adapterTrain);
        getHttp();
    }

    private void getHttp() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("page", page + "");
        map.put("pagesize", pageSize + "");
        HttpUtils.post(this, Constants.API_GET_TRAIN, map, TrainBean.class, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                // Once the end is reached, a response only stops the refresh animation and adds
                // nothing, so pull-ups past the last page leave the list unchanged.
                if (!canRefresh) {
                    lv_list.onRefreshComplete();
                    return;
                }
                JSONArray jsonArray = (JSONArray) json;
                if (jsonArray.length() < pageSize) {
                    canRefresh = false;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // An element that fails to read is printed and skipped, so the rest of the
                        // page is still appended.
                        arrayList.add(JSON.parseObject(jsonArray.getString(i), TrainBean.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The warning shows whenever the whole list is still empty after a response.
                if (arrayList.size() == 0) {
                    showToastWarning("暂未录入培训资料");
                }
                adapterTrain.notifyDataSetChanged();
                lv_list.onRefreshComplete();
            }

            @Override
            public void fail(String failMsg) {
                // Undoes the pull-up increment, so page 2 failing returns page to 1 and the next
                // pull-up requests 2 again.
                if (page > 1) page--;
                showToastError(failMsg);
                lv_list.onRefreshComplete();
            }
        });
    }

    @Override
    protected void initListener() {
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                arrayList.clear();
                adapterTrain.notifyDataSetChanged();
                getHttp();
                // Re-enabling canRefresh lets appending resume after a reload from page 1.
                canRefresh = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getHttp();
            }
        });
    }
}
