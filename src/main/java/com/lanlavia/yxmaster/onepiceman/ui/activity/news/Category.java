/*
 * Shows the teaching categories as a pull-to-refresh list and opens List for the chosen one.
 * initView creates an empty backing list and binds the adapter to it. initData then posts to the
 * category endpoint, parses each array element into a CategoryBean, appends it to that same list
 * and notifies the adapter. The screen title comes from the "type" intent extra, and each row
 * passes its category id and name on to List.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity.news;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterCategory;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.CategoryBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_teach)
public class Category extends BaseActivity {

    @ViewInject(R.id.pl_list)
    PullToRefreshListView pl_list;
    @ViewInject(R.id.rl_nocontent)
    RelativeLayout rl_nocontent;

    /**
     * Title text read from the "type" extra; it is null if the launching intent carries none.
     */
    String stitle;

    /**
     * Backing list shared with the adapter; initData appends to it in place, so the adapter must
     * keep holding this same instance.
     */
    ArrayList<CategoryBean> arrayList;
    AdapterCategory adapterTrain;

    @Override
    protected void initView() {
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        arrayList = new ArrayList<>();
        setPullToRefreshListView(pl_list);

        stitle = getIntent().getStringExtra("type");

        setTitle(stitle);

        adapterTrain = new AdapterCategory(Category.this, arrayList);
        pl_list.setAdapter(adapterTrain);

        pl_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position counts the pull-to-refresh header row, so row i maps to index i - 1
                // and the first category arrives as position 1.
                CategoryBean mBean = arrayList.get(i - 1);
                startActivity(new Intent(Category.this, List.class)
                        .putExtra("cat_id",mBean.getCat_id())
                .putExtra("cat_name",mBean.getCat_name()));
            }
        });
    }

    @Override
    protected void initData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // No request parameters are sent; with the 0 mode argument the success callback receives a
        // JSONArray, which it casts below.
        HttpUtils.post(this,Constants.API_GUIDE_TEACH_CATEGORY,params, CategoryBean.class,0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray= (JSONArray) json;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // Each element is read back as a string so fastjson can map it to a
                        // CategoryBean; an element that fails to read is logged and skipped, and
                        // the loop goes on.
                        String strcache = jsonArray.getString(i);
                        CategoryBean bean = JSON.parseObject(strcache, CategoryBean.class);
                        arrayList.add(bean);
                    } catch (JSONException e) {
                        Log.e("------", e.getMessage());
                    }
                }
                // An empty result swaps the list for the no-content panel.
                if (arrayList.size() == 0) {
                    rl_nocontent.setVisibility(View.VISIBLE);
                    pl_list.setVisibility(View.GONE);
                } else {
                    rl_nocontent.setVisibility(View.GONE);
                    pl_list.setVisibility(View.VISIBLE);
                }
                // Ends the refresh indicator after a successful load; the fail branch also calls
                // it, so a failed load stops the indicator too.
                pl_list.onRefreshComplete();
                adapterTrain.notifyDataSetChanged();
            }

            @Override
            public void fail(String failMsg) {
                ToastUtil.show(Category.this,failMsg);
                pl_list.onRefreshComplete();
            }
        });
    }
}
