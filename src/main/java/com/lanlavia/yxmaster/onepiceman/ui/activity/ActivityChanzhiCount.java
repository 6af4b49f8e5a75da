/*
 * Collects the filters for a production-value query (start and end date, payment type, payment
 * method and, depending on the user's role, a group and a worker) and hands them as a parameter
 * map to ActivityCountAll, which runs the query. initView builds two full-screen popups: a shared
 * list whose meaning is switched by state, and a list of payment methods. Loading starts with
 * getPayWay, whose callbacks run checkUserPer; that method hides rows and loads groups or members
 * according to Constants.userBean.getIsboss(). Row picks write masterId, zuId and payWayBean,
 * which getHttp reads together with the on-screen texts.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.PopListAdapter;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.GroupBean;
import com.lanlavia.yxmaster.onepiceman.bean.OrderBean;
import com.lanlavia.yxmaster.onepiceman.bean.PayWayBean;
import com.lanlavia.yxmaster.onepiceman.bean.WokerBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.TimeUtils;
import com.lanlavia.yxmaster.onepiceman.view.CustomTextLineView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_count)
public class ActivityChanzhiCount extends BaseActivity {

    /**
     * Shows the chosen payment type label. getHttp maps this exact text to the type parameter, so
     * the labels offered in onBaseClick must match the strings in that switch.
     */
    @ViewInject(value = R.id.tv_location)
    TextView tv_money;

    @ViewInject(value = R.id.ll_location)
    LinearLayout ll_location;
    @ViewInject(value = R.id.ll_time)
    LinearLayout ll_time;
    @ViewInject(value = R.id.ll_phone)
    LinearLayout ll_phone;
    @ViewInject(value = R.id.ll_pay)
    LinearLayout ll_pay;

    /**
     * Shows the chosen group name. It is only written here; getHttp sends zuId instead.
     */
    @ViewInject(value = R.id.tv_phone)
    TextView tv_group;
    /**
     * Shows the chosen worker name; the id actually sent is masterId.
     */
    @ViewInject(value = R.id.tv_time)
    TextView tv_master;
    @ViewInject(value = R.id.tv_pay)
    TextView tv_pay;

    @ViewInject(value = R.id.tv_endtime)
    TextView tv_endtime;
    @ViewInject(value = R.id.btn_search)
    Button btn_search;
    @ViewInject(value = R.id.ct_2)
    CustomTextLineView ct_2;
    @ViewInject(value = R.id.ct_3)
    CustomTextLineView ct_3;
    @ViewInject(value = R.id.tv_choose_group)
    TextView tv_choose_group;
    @ViewInject(value = R.id.tv_choose_master)
    TextView tv_choose_master;

    ListView listView;
    ListView lv_payway;

    PopupWindow popupWindow_payway;
    PopupWindow popupWindow;
    PopListAdapter adapter;
    /**
     * Backs the shared popup's adapter. Every opening of that popup refills it, so a tapped
     * position indexes whichever list the current state refers to.
     */
    ArrayList<String> arrayList_name = new ArrayList<>();
    /**
     * Groups from HttpInit, in the same order as the names shown in GROUP mode, so a tapped
     * position picks the group at the same index.
     */
    ArrayList<GroupBean> arrayList_group = new ArrayList<>();
    /**
     * Members of the current group. In MASTER mode the names list has 全部 in front, so position p
     * maps to index p - 1 here.
     */
    ArrayList<WokerBean> arrayList_Master = new ArrayList<>();
    HashMap<String, String> hashMap_money = new HashMap<>();
    @ViewInject(value = R.id.tv_name)
    TextView tv_starttime;
    /**
     * Modes of the shared popup; state holds the mode set when the popup was opened, and that
     * decides which field a tapped row updates.
     */
    final static int GROUP = 0;
    final static int MASTER = 1;
    final static int MONEY = 2;
    final static int PAY = 3;
    int state = 0;

    ArrayList<PayWayBean> arrayList_payway = new ArrayList<>();
    /**
     * Starts as the 全部 entry built with id "0", so a search can be made before any payment method
     * is picked.
     */
    PayWayBean payWayBean = new PayWayBean("0", "全部");


    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitleColors(getResources().getColor(R.color.gray_dark));

        setTitle("产值统计");
        // The shared popup is full-screen, so a tap on its background reaches this listener and
        // dismisses it. Outside touch is off, so the back key is handled in onKeyDown.
        View view = LinearLayout.inflate(mContext, R.layout.pop_list, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView = ((ListView) view.findViewById(R.id.lv_list));
        adapter = new PopListAdapter(mContext, arrayList_name);
        TextView btnCacle = ((TextView) view.findViewById(R.id.btnCancel));
        btnCacle.setOnClickListener(this);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(false);


        // Second popup, on the same layout, used only for payment methods; its rows come from the
        // inline adapter below rather than PopListAdapter.
        View view_list = LinearLayout.inflate(mContext, R.layout.pop_list, null);

        view_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_payway.dismiss();
            }
        });
        popupWindow_payway = new PopupWindow(view_list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_payway.setOutsideTouchable(true);
        lv_payway = ((ListView) view_list.findViewById(R.id.lv_list));


        lv_payway.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return arrayList_payway.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated for each position and convertView is not reused.
                View view1 = LinearLayout.inflate(mContext, R.layout.pop_list_single, null);
                TextView tv_content = (TextView) view1.findViewById(R.id.tv_content);
                tv_content.setText(arrayList_payway.get(position).getName());
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the whole bean, whose id getHttp sends as pay, then closes the
                        // popup and shows the name.
                        payWayBean = arrayList_payway.get(position);
                        popupWindow_payway.dismiss();
                        tv_pay.setText(arrayList_payway.get(position).getName());
                    }
                });
                return view1;
            }
        });


        showProgressDialog();
        // Role-dependent setup runs from this request's callbacks, whether or not the payment
        // list loads.
        getPayWay();
    }

    /**
     * 检查对应权限
     */
    private void checkUserPer() {
        // Role codes as written: "0" hides both the group and worker rows, leaving only dates and
        // payment filters; "1" hides only the group row and loads the members of the user's own
        // group, which also sets zuId; "2" keeps both rows and loads the group list. Any other
        // value changes nothing.
        switch (Constants.userBean.getIsboss()) {
            case "0":
                ll_phone.setVisibility(View.GONE);
                ct_2.setVisibility(View.GONE);

                ll_time.setVisibility(View.GONE);
                ct_3.setVisibility(View.GONE);
                break;
            case "1":
                ll_phone.setVisibility(View.GONE);
                ct_2.setVisibility(View.GONE);
                getGroupMember(Constants.userBean.getSite_fenzu());
                break;
            case "2":
                HttpInit();
                break;
        }
        // Asks for a redraw after the visibility changes above.
        getWindow().getDecorView().postInvalidate();
    }

    /**
     * Fetches payment methods into arrayList_payway. Entries that fail to parse are skipped, and
     * the first name in the list is shown as the default choice.
     */
    private void getPayWay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", Constants.TOKEN);
        showProgressDialog();
        HttpUtils.get(thisAct, Constants.API_GETPAYWAY, params, OrderBean.class, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray = (JSONArray) json;
                arrayList_payway.clear();
                // The list is rebuilt from scratch with a local 全部 entry first, so a retry from
                // the pay row cannot duplicate entries.
                arrayList_payway.add(new PayWayBean("0", "全部"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        PayWayBean bean = JSON.parseObject(jsonArray.getString(i), PayWayBean.class);
                        arrayList_payway.add(bean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // After a successful response the list holds at least the 全部 entry, so the first
                // name is always shown.
                if (arrayList_payway.size() > 0) {
                    tv_pay.setText(arrayList_payway.get(0).getName());
                }
                checkUserPer();
                hideProgressDialog();
            }

            @Override
            public void fail(String failMsg) {
                showToastError(failMsg);
                checkUserPer();
                hideProgressDialog();
            }
        });
    }


    /**
     * Used for role "2": loads every group into arrayList_group and its names into arrayList_name,
     * then refreshes the shared adapter. The group row refuses to open while arrayList_group is
     * empty.
     */
    private void HttpInit() {
        showProgressDialog("正在获取组信息，请稍后...");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("code", Constants.TOKEN);
        HttpUtils.get(thisAct, Constants.API_GET_GROUP, hashMap, null, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray = (JSONArray) json;
                arrayList_group.clear();
                arrayList_name.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        GroupBean bean = JSON.parseObject(jsonArray.getString(i), GroupBean.class);
                        arrayList_group.add(bean);
                        arrayList_name.add(bean.getCat_name());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void fail(String failMsg) {
                showToastError(failMsg);
                hideProgressDialog();
            }
        });
    }


    /**
     * Selected worker id: empty until chosen, "0" when 全部 is picked. getHttp requires it to be
     * non-empty for the Constants.GROUP and Constants.BOSS roles.
     */
    String masterId = "";
    /**
     * Selected group id, set by getGroupMember and by a group pick. It is sent as the group
     * parameter and stays empty if no group was ever chosen or loaded.
     */
    String zuId = "";

    /**
     * Loads the members of group id into arrayList_Master, as one page of up to 10000 rows, and
     * puts their names into arrayList_name. The adapter is not notified here; the worker row
     * rebuilds the names, with 全部 prepended, each time it opens.
     */
    private void getGroupMember(final String id) {
        zuId = id;
        showProgressDialog("正在获取组员，请稍后..");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("cat_id", id);
        params.put("page", "1");
        params.put("pagesize", "10000");
        HttpUtils.get(thisAct, Constants.API_GET_GROUP_Member, params, null, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray = (JSONArray) json;
                arrayList_name.clear();
                arrayList_Master.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        WokerBean bean = JSON.parseObject(jsonArray.getString(i), WokerBean.class);
                        arrayList_Master.add(bean);
                        arrayList_name.add(bean.getBrand_name());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void fail(String failMsg) {
                showToastError(failMsg);
                hideProgressDialog();
            }
        });
    }


    /**
     * Checks the start date, the end date and, for the GROUP or BOSS roles, a chosen worker,
     * stopping with a toast at the first gap. It then packs every filter into an insertion-ordered
     * map that is passed to ActivityCountAll.
     */
    private void getHttp() {
        String date = tv_starttime.getText().toString();
        String enddate = tv_endtime.getText().toString();
        if (TextUtils.isEmpty(date)) {
            showToastInfo("请选择开始日期");
            return;
        }
        if (TextUtils.isEmpty(enddate)) {
            showToastInfo("请选择结束日期");
            return;
        }
        if (Constants.userBean.getIsboss().equals(Constants.GROUP) || Constants.userBean.getIsboss().equals(Constants.BOSS)) {
            if (TextUtils.isEmpty(masterId)) {
                showToastInfo("请选择师傅");
                return;
            }
        }

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", Constants.TOKEN);
        params.put("date", date);
        params.put("endate", enddate);
        final String type = tv_money.getText().toString();
        // Maps the type label to its code, e.g. 中期款 gives "2". A label outside these four adds no
        // type key at all.
        switch (type) {
            case "全部":
                params.put("type", "0");
                break;
            case "订金":
                params.put("type", "1");
                break;
            case "中期款":
                params.put("type", "2");
                break;
            case "尾款":
                params.put("type", "3");
                break;
        }
        // Runs after the map is partly built, but nothing is sent on this path, because the intent
        // is created only below.
        if (payWayBean == null || TextUtils.isEmpty(payWayBean.getId())) {
            showToastInfo("请选择付款方式");
            return;
        }
        params.put("pay", payWayBean.getId());
        params.put("role", Constants.userBean.getIsboss());
        params.put("group", zuId);
        params.put("brand_id", masterId);
        Intent intent = new Intent(mContext, ActivityCountAll.class);
        // The map travels as a Serializable extra under the key "LinkedHashMap", which
        // ActivityCountAll reads back as a HashMap.
        intent.putExtra("LinkedHashMap", params);
        startActivity(intent);

    }

    @Override
    protected void initListener() {

        btn_search.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        tv_starttime.setOnClickListener(this);


        // One list serves every mode, so the handler branches on the state set when the popup was
        // opened.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (state) {
                    // Picking a group clears the worker choice before loading that group's
                    // members, so a masterId from the previous group is never sent with the new
                    // one.
                    case GROUP:
                        tv_group.setText(arrayList_name.get(position));
                        tv_master.setText("");
                        arrayList_Master.clear();
                        masterId = "";
                        zuId = arrayList_group.get(position).getCat_id();
                        getGroupMember(arrayList_group.get(position).getCat_id());
                        break;
                    case MASTER:
                        // Row 0 is the prepended 全部 entry and maps to id "0". Other rows are
                        // shifted by one, e.g. tapping row 3 takes arrayList_Master index 2.
                        if (position == 0) {
                            masterId = "0";
                            tv_master.setText(arrayList_name.get(position));
                        } else {
                            tv_master.setText(arrayList_name.get(position));
                            masterId = arrayList_Master.get(position - 1).getBrand_id();
                        }
                        break;
                    case MONEY:
                        tv_money.setText(arrayList_name.get(position));
                        break;
                    case PAY:
                        tv_pay.setText(arrayList_name.get(position));
                        break;
                }
                popupWindow.dismiss();

            }
        });
        tv_endtime.setOnClickListener(this);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the shared popup first when it is showing; otherwise the key reaches the
        // activity as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                getHttp();
                break;
            case R.id.ll_location:
                // Payment types are a fixed local list. Their labels must match the switch in
                // getHttp.
                state = MONEY;
                arrayList_name.clear();
                arrayList_name.add("全部");
                arrayList_name.add("订金");
                arrayList_name.add("中期款");
                arrayList_name.add("尾款");
                adapter.notifyDataSetChanged();
                popupWindow.showAtLocation(thisAct.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_phone:
                // Groups come from HttpInit, so this row stays closed until that request has
                // filled the list.
                if (arrayList_group.size() == 0) {
                    showToastInfo("正在获取群组,请稍后");
                    return;
                }
                state = GROUP;
                arrayList_name.clear();
                for (GroupBean bean : arrayList_group) {
                    arrayList_name.add(bean.getCat_name());
                }
                popupWindow.showAtLocation(thisAct.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_time:
                state = MASTER;
                // Both checks test the same empty list; the role only decides which message
                // explains it.
                if (arrayList_Master.size() == 0 && Constants.userBean.getIsboss().equals(Constants.GROUP)) {
                    showToastInfo("该群组没有其他成员");
                    return;
                }
                if (arrayList_Master.size() == 0) {
                    showToastInfo("请先选择群组");
                    return;
                }

                // Names are rebuilt here with 全部 in front, which the MASTER branch accounts for
                // with position - 1.
                arrayList_name.clear();
                arrayList_name.add("全部");
                for (WokerBean bean : arrayList_Master) {
                    arrayList_name.add(bean.getBrand_name());
                }
                popupWindow.showAtLocation(thisAct.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_pay:
                // Empty only before getPayWay has succeeded; a tap in that case starts a new
                // fetch.
                if (arrayList_payway.size() == 0) {
                    showToastInfo("正在获取付款方式，请稍后");
                    getPayWay();
                    return;
                }
                popupWindow_payway.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                break;
            case R.id.btnCancel:
                popupWindow.dismiss();
                break;

            case R.id.tv_name:
                // Date-only picker (year, month and day), preset to today. The date is formatted
                // by TimeUtils.getDate into the text that getHttp sends as date.
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_starttime.setText(TimeUtils.getDate(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).setDate(Calendar.getInstance()).build();
                pvTime.show();
                break;

            case R.id.tv_endtime:
                // Same picker for the end date, whose text is sent as endate.
                TimePickerView pvTime2 = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tv_endtime.setText(TimeUtils.getDate(date));
                    }
                }).setType(new boolean[]{true, true, true, false, false, false}).setDate(Calendar.getInstance()).build();
                pvTime2.show();
                break;
        }
    }
}
