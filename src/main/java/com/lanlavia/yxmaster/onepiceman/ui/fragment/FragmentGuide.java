/*
 * Fragment listing guide articles of one category in pages, with pull-to-refresh and tap-to-open
 * detail. The category comes from the "type" int argument, read once in initViews. initViews
 * builds the list and adapter and wires the listeners: pull-down clears and reloads page 1,
 * pull-up advances page, and both call initDatas. initDatas posts cat_id and page, appends each
 * parsed GuideListBean, and switches between the list and the empty-content view. On failure, page
 * is rolled back, so the next pull-up requests the same page again.
 */
package com.lanlavia.yxmaster.onepiceman.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterGuide;
import com.lanlavia.yxmaster.onepiceman.base.BaseFragment;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.GuideListBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Detail;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentGuide extends BaseFragment {
    PullToRefreshListView mPullRefreshListView;
    AdapterGuide mAdapterguide;
    RelativeLayout rl_nocontent;
    ArrayList<GuideListBean> arrayList;
    /**
     * Category id from the fragment arguments, sent as cat_id; it stays 0 when no arguments are
     * given.
     */
    private int type;
    private int page = 1;
    boolean canRefresh=true;
    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initViews() {
        // Both views come from the fragment_order layout returned by attachLayoutRes.
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pl_list);
        rl_nocontent = (RelativeLayout) findViewById(R.id.rl_nocontent);
        arrayList = new ArrayList<>();
            mAdapterguide = new AdapterGuide(getActivity(), arrayList );
        mPullRefreshListView.setAdapter(mAdapterguide);
        setPullToRefreshListView(mPullRefreshListView);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request keeps old rows from mixing with the page 1 results
                // that initDatas appends.
                arrayList.clear();
                mAdapterguide.notifyDataSetChanged();
                page = 1;
                canRefresh=true;
                initDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    page++;
                    initDatas();
            }
        });
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
        }
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The pull-to-refresh list counts its header row in positions, so i - 1 is the
                    // arrayList index; the first article arrives as i = 1 and maps to index 0.
                    GuideListBean mBean = arrayList.get(i - 1);
                    startActivity(new Intent(getActivity(), Detail.class).putExtra("article_id", mBean.getArticle_id()).putExtra("type","guide"));
            }
        });
    }

    @Override
    protected void initDatas() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // type is an int, so String.valueOf gives its decimal text, e.g. 5 is sent as "5".
        params.put("cat_id", String.valueOf(type));
        params.put("page",String.valueOf(page));
        HttpUtils.post(getActivity(), Constants.API_GUIDE_LIST, params, GuideListBean.class, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray = (JSONArray) json;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // Each element is parsed on its own; one that throws JSONException is
                        // logged and skipped, and the loop continues with the next.
                        String strcache = jsonArray.getString(i);
                        GuideListBean bean = JSON.parseObject(strcache, GuideListBean.class);
                        arrayList.add(bean);
                    } catch (JSONException e) {
                        Log.e("------", e.getMessage());
                    }
                }
                // The empty view appears only when the first page brings nothing; an empty later
                // page keeps the loaded rows on screen.
                if (arrayList.size() == 0 && page==1) {
                    rl_nocontent.setVisibility(View.VISIBLE);
                    mPullRefreshListView.setVisibility(View.GONE);
                } else {
                    rl_nocontent.setVisibility(View.GONE);
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                }
                mPullRefreshListView.onRefreshComplete();
                mAdapterguide.notifyDataSetChanged();
            }

            @Override
            public void fail(String failMsg) {
                // Undoes the pull-up increment: if page 4 fails, page goes back to 3. Page 1 stays
                // at 1.
                if (page > 1) page--;
                ToastUtil.show(getActivity(), failMsg);
                mPullRefreshListView.onRefreshComplete();
            }
        });
    }

}
