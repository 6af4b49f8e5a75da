/*
 * Pages through the articles of one teaching category in a pull-to-refresh list and opens Detail
 * for a tapped article. The category id and name come from the intent. page holds the page to
 * request next and is shared by the refresh listener and initData. Pulling down clears the list
 * and restarts at page 1, pulling up advances the page, and each response is appended to the same
 * backing list the adapter displays.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity.news;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterList;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.GuideListBean;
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

@ContentView(R.layout.activity_new_teach)
public class List extends BaseActivity {

    @ViewInject(R.id.pl_list)
    PullToRefreshListView pl_list;
    @ViewInject(R.id.rl_nocontent)
    RelativeLayout rl_nocontent;

    /**
     * Re-read from the intent on every initData call and sent as the cat_id parameter.
     */
    String cat_id;

    ArrayList<GuideListBean> arrayList;
    AdapterList adapterTrain;

    String cat_name;

    /**
     * Page number sent with the next request, starting at 1.
     */
    private int page = 1;

    @Override
    protected void initView() {
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        arrayList = new ArrayList<>();
        setPullToRefreshListView(pl_list);

        cat_name = getIntent().getStringExtra("cat_name");

        setTitle(cat_name,true);

        adapterTrain = new AdapterList(List.this, arrayList);
        pl_list.setAdapter(adapterTrain);
        setPullToRefreshListView(pl_list);
        pl_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the rows and tells the adapter before refetching, so old rows are not
                // shown while page 1 loads.
                arrayList.clear();
                adapterTrain.notifyDataSetChanged();
                page = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is appended after the current rows; for example, once pages 1 and
                // 2 are shown, a pull-up requests page 3.
                page++;
                initData();
            }
        });
        pl_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position includes the pull-to-refresh header row, so the backing index is
                // one less.
                GuideListBean mBean = arrayList.get(i-1);
                // Detail receives "teach", so it calls the teaching detail endpoint.
                startActivity(new Intent(List.this,Detail.class)
                        .putExtra("article_id",mBean.getArticle_id())
                        .putExtra("type","teach"));
            }
        });
    }

    @Override
    protected void initData() {
        cat_id = getIntent().getStringExtra("cat_id");


        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cat_id", String.valueOf(cat_id));
        params.put("page", String.valueOf(page));
        // Mode 0 yields a JSONArray of article entries for the success callback.
        HttpUtils.post(this,Constants.API_GUIDE_TEACH_LIST,params, GuideListBean.class,0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray= (JSONArray) json;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String strcache = jsonArray.getString(i);
                        GuideListBean bean = JSON.parseObject(strcache, GuideListBean.class);
                        arrayList.add(bean);
                    } catch (JSONException e) {
                        Log.e("------", e.getMessage());
                    }
                }
                // The no-content panel appears only when the first page is empty; an empty later
                // page keeps the loaded rows visible.
                if (arrayList.size() == 0 && page == 1) {
                    rl_nocontent.setVisibility(View.VISIBLE);
                    pl_list.setVisibility(View.GONE);
                } else {
                    rl_nocontent.setVisibility(View.GONE);
                    pl_list.setVisibility(View.VISIBLE);
                }
                pl_list.onRefreshComplete();
                adapterTrain.notifyDataSetChanged();
            }

            @Override
            public void fail(String failMsg) {
                // Rolls the page back after a failed pull-up, so the next pull-up asks for the
                // same page again. For example, if page 3 fails, page returns to 2 and the retry
                // requests 3; page 1 is never lowered.
                if (page > 1) page--;
                ToastUtil.show(List.this,failMsg);
                pl_list.onRefreshComplete();
            }
        });
    }
}
