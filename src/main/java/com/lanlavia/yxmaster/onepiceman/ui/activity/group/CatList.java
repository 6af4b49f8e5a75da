/*
 * Lists group categories as an expandable list and opens a member screen for the chosen
 * subcategory. initData posts the token and parses each returned array element into a
 * GroupCategoryBean. It fills listLeft, the same list the adapter was built on, then toggles the
 * empty view and expands the groups. The "type" extra picks the target: "groupleader" opens
 * GroupDetails and anything else opens ActivityGroupDetails. Both receive the subcategory's name
 * and id and pass on the caller's "isorder" flag.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity.group;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterGroupCategory;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.GroupCategoryBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityGroupDetails;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_group_category)
public class CatList extends BaseActivity {

    @ViewInject(R.id.elv_list)
    ExpandableListView elv_list;
    @ViewInject(R.id.rl_nocontent)
    RelativeLayout rl_nocontent;
    AdapterGroupCategory mAdapter;
    private String type;

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        // A missing or empty extra becomes "", so the equals check in the selection callback is
        // never made on null.
        type = TextUtils.isEmpty(type) ? "" : type;
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        setTitle(getString(R.string.group_select), true);
        mAdapter = new AdapterGroupCategory(this, listLeft,
                new AdapterGroupCategory.OnItemSelectListener() {
                    @Override
                    public void onitemselect(int groupid, int childid, String title) {
                        // groupid and childid are positions in listLeft and in that group's
                        // sub_category list, not server ids; the id sent onward is
                        // mBean.getCat_id().
                        GroupCategoryBean.SubCategoryBean mBean = listLeft.get(groupid).getSub_category().get(childid);
                        if (type.equals("groupleader")) {
                            startActivity(new Intent(CatList.this, GroupDetails.class)
                                    .putExtra("isorder", getIntent().getBooleanExtra("isorder", false))
                                    .putExtra("cat_name", mBean.getCat_name())
                                    .putExtra("groupid", mBean.getCat_id()));
                        } else {
                            startActivity(new Intent(CatList.this, ActivityGroupDetails.class)
                                    .putExtra("isorder", getIntent().getBooleanExtra("isorder", false))
                                    .putExtra("cat_name", mBean.getCat_name())
                                    .putExtra("groupid", mBean.getCat_id()));
                        }

                    }
                });
        elv_list.setAdapter(mAdapter);
        // Places the expand indicator in a 30-pixel band ending 10 pixels from the right edge; on
        // a display 1080 pixels wide that is 1040 to 1070.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        elv_list.setIndicatorBounds(width - 40, width - 10);
    }

    @Override
    protected void initData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("code", Constants.TOKEN);
        HttpUtils.post(this, Constants.API_USER_GROUPCATEGORY, params,
                GroupCategoryBean.class, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                // Here the callback hands over a JSONArray. Each element is reparsed on its own by
                // fastjson, and an element that getString cannot read is logged and skipped while
                // the rest still load.
                JSONArray jsonArray = (JSONArray) json;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String strcache = jsonArray.getString(i);
                        GroupCategoryBean bean =
                                JSON.parseObject(strcache, GroupCategoryBean.class);
                        // Items are appended without clearing listLeft first, so each successful
                        // response adds to what is already there.
                        listLeft.add(bean);
                    } catch (JSONException e) {
                        Log.e("------", e.getMessage());
                    }
                }
                if (listLeft.size() == 0) {
                    rl_nocontent.setVisibility(View.VISIBLE);
                    elv_list.setVisibility(View.GONE);
                } else {
                    rl_nocontent.setVisibility(View.GONE);
                    elv_list.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // Expands each index from 0 up to the item count read once before the loop, so the
                // categories open together after loading.
                int groupCount = elv_list.getCount();
                for (int i = 0; i < groupCount; i++) {
                    elv_list.expandGroup(i);
                }
            }

            @Override
            public void fail(String failMsg) {
                ToastUtil.show(CatList.this, failMsg);
            }
        });
    }

    /**
     * The adapter holds this list by reference from initView, so adding here and calling
     * notifyDataSetChanged updates the view. It is created with the instance, before initView
     * reads it.
     */
    ArrayList<GroupCategoryBean> listLeft = new ArrayList<GroupCategoryBean>();

}
