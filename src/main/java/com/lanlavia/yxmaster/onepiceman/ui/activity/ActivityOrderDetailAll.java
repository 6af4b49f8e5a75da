/*
 * Shows one order and lets the user edit and save it: booking time, a yes/no completion field,
 * three payment amounts with their payment ways, and four categories of pictures. initData creates
 * the picture lists and adapters and calls getHttp. getHttp fills the views from the order, masks
 * or locks fields depending on order status, account and brand, and then calls getPayWay, which
 * loads the payment ways and closes the progress dialog. Edits are held in view text and in fields
 * (the payWayBean_* beans, the *_id lists, checkNum, reson) until saveOrder posts them in one
 * request and reloads. Side actions cancel or return the order, post after-sales notes, dial
 * numbers and copy field text.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.GridPicAdapter;
import com.lanlavia.yxmaster.onepiceman.adapter.GridPicShowAdapter;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.OrderBean;
import com.lanlavia.yxmaster.onepiceman.bean.PayWayBean;
import com.lanlavia.yxmaster.onepiceman.bean.PicBean;
import com.lanlavia.yxmaster.onepiceman.utils.DialogUtil;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.PopUtils;
import com.lanlavia.yxmaster.onepiceman.utils.PopupWindowAlertCommon;
import com.lanlavia.yxmaster.onepiceman.utils.PopupWindowSave;
import com.lanlavia.yxmaster.onepiceman.utils.TimeUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.lanlavia.yxmaster.onepiceman.utils.UserBeanUtil;
import com.lanlavia.yxmaster.onepiceman.view.Custom_tv_tv_icon;
import com.lanlavia.yxmaster.onepiceman.view.IconView;
import com.lanlavia.yxmaster.onepiceman.view.ImagPagerUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_order_alldetail)
public class ActivityOrderDetailAll extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @ViewInject(R.id.ctti_name)
    Custom_tv_tv_icon ctti_name;
    @ViewInject(R.id.ctti_phone)
    Custom_tv_tv_icon ctti_phone;
    @ViewInject(R.id.ctti_time)
    Custom_tv_tv_icon ctti_time;
    @ViewInject(R.id.ctti_detail)
    Custom_tv_tv_icon ctti_detail;
    @ViewInject(R.id.ctti_location)
    Custom_tv_tv_icon ctti_location;
    @ViewInject(R.id.ctti_num)
    Custom_tv_tv_icon ctti_num;
    @ViewInject(R.id.ctti_master)
    Custom_tv_tv_icon ctti_master;
    @ViewInject(R.id.ctti_isdone)
    Custom_tv_tv_icon ctti_isdone;
    @ViewInject(R.id.et_dingjin)
    EditText et_dingjin;
    @ViewInject(R.id.et_centerjin)
    EditText et_centerjin;
    @ViewInject(R.id.et_endjin)
    EditText et_endjin;
    @ViewInject(R.id.gv_xieyi)
    GridView gv_xieyi;
    @ViewInject(R.id.gv_fuwu)
    GridView gv_fuwu;
    @ViewInject(R.id.gv_baojia)
    GridView gv_baojia;
    @ViewInject(R.id.gv_par)
    GridView gv_par;
    @ViewInject(R.id.tvdingjin)
    TextView tvdingjin;
    /**
     * The field names here do not follow the ids: tvdingjin1 is the zq stage's payment-way label
     * and tvdingjin2 is the wk stage's.
     */
    @ViewInject(R.id.tvdingjin1)
    TextView tv_centerjin;
    @ViewInject(R.id.tvdingjin2)
    TextView tv_endjin;
    @ViewInject(R.id.iv_xieyi)
    IconView iv_xieyi;
    @ViewInject(R.id.iv_fuwu)
    IconView iv_fuwu;
    @ViewInject(R.id.iv_baojia)
    IconView iv_baojia;
    @ViewInject(R.id.iv_par)
    IconView iv_par;
    @ViewInject(R.id.et_prise)
    EditText et_prise;
    @ViewInject(R.id.et_shouhou)
    EditText et_shouhou;
    @ViewInject(R.id.et_dingdan)
    EditText et_dingdan;
    @ViewInject(R.id.btn_cancle_now)
    Button btn_cancle_now;
    @ViewInject(R.id.ll_dj)
    LinearLayout ll_dj;
    @ViewInject(R.id.ll_zq)
    LinearLayout ll_zq;
    @ViewInject(R.id.ll_wk)
    LinearLayout ll_wk;
    @ViewInject(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @ViewInject(R.id.ll_wx_box)
    LinearLayout ll_wx_box;
    @ViewInject(R.id.ll_bottom2)
    LinearLayout ll_bottom2;
    @ViewInject(R.id.ll_root_box)
    LinearLayout ll_root_box;
    @ViewInject(R.id.btn_genzong)
    Button btn_genzong;
    @ViewInject(R.id.btn_baobei)
    Button btn_baobei;
    @ViewInject(R.id.btn_done)
    Button btn_done;

    @ViewInject(R.id.tv_all_phone)
    TextView tv_all_phone;
    @ViewInject(R.id.tv_kefu)
    TextView tv_kefu;
    @ViewInject(R.id.tv_kefu_phone)
    TextView tv_kefu_phone;
    @ViewInject(R.id.tv_after)
    TextView tv_after;
    /**
     * The suffixes do not follow the id numbers either: tv_shenhe1 holds the zq stage status and
     * tv_shenhe2 holds the wk stage status.
     */
    @ViewInject(R.id.tv_shenhe)
    TextView tv_shenhe_ding;
    @ViewInject(R.id.tv_shenhe2)
    TextView tv_shenhe_end;
    @ViewInject(R.id.tv_shenhe1)
    TextView tv_shenhe_center;
    @ViewInject(R.id.btn_save)
    Button btn_save;
    @ViewInject(R.id.tv_time_top)
    TextView tv_time_top;
    @ViewInject(R.id.tv_time_center)
    TextView tv_time_center;
    @ViewInject(R.id.tv_time_end)
    TextView tv_time_end;

    EditText et_reson;
    /**
     * Taken from the cancel dialog's layout in initView; cancleOrder reads the typed reason from
     * it.
     */
    EditText et_res_cancle;

    /**
     * Null until the first successful getHttp and replaced on every reload; click handlers that
     * read it either check for null first or catch the exception.
     */
    OrderBean orderBean;
    /**
     * Each adapter holds a reference to one of the path lists created in initData, so the grids
     * change only when those same list objects are edited and notifyDataSetChanged is called.
     */
    GridPicAdapter gridPicAdapter_xieyi;
    GridPicAdapter gridPicAdapter_baojia;
    GridPicAdapter gridPicAdapter_fuwu;
    GridPicShowAdapter gridPicAdapter_par;

    /**
     * Lists arrayList_payway; which payment stage a tapped row applies to is decided by state_pop.
     */
    PopupWindow popupWindow_payway;
    ListView lv_payway;
    PopupWindow popupWindow_select;
    AlertDialog dialog_cancle;
    TextView tv_1;
    TextView tv_2;
    RadioButton rb1;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;
    RadioButton rb5;

    /**
     * Request code for ActivityAnpai; onActivityResult closes this screen when that activity
     * returns RESULT_OK with it.
     */
    public static int REQUESTANPAI = 1;
    /**
     * Values for state_pop: STATE_ISDOWN marks the yes/no popup opened for ctti_isdone, and the
     * PAY_* values mark the three payment stages. state_pop starts at -1, which matches none of
     * the switch cases.
     */
    private final int STATE_ISDOWN = 0;
    private final int PAY_DJ = 1;
    private final int PAY_ZQ = 2;
    private final int PAY_WK = 3;

    int state_pop = -1;

    /**
     * Order status picked in the save popup and parsed from its status string. 0 means nothing was
     * picked and makes saveOrder stop; 13 also locks the form after a successful save.
     */
    int checkNum = 0;
    /**
     * These start as empty beans so saveOrder can call getId() even when nothing was matched or
     * picked; an empty id is sent as "0".
     */
    PayWayBean payWayBean_dj = new PayWayBean();//定金付款
    PayWayBean payWayBean_zq = new PayWayBean();//中期付款
    PayWayBean payWayBean_wk = new PayWayBean();//尾款方式

    PopupWindowSave popSave;
    PopupWindowAlertCommon mPopComm;//提示Pop
    PopupWindowAlertCommon popcom;//提示Pop

    /**
     * Text entered in the save popup, sent as "note" by saveOrder.
     */
    String reson = "";

    /**
     * The adapter built in initView reads this field on every call, so getPayWay clears and
     * refills it in place and the popup then shows the new items.
     */
    ArrayList<PayWayBean> arrayList_payway = new ArrayList<>();
    /**
     * Each path list is paired with the *_id list of the same category, and index i in both refers
     * to the same picture. The grids show the paths; saveOrder sends only the ids.
     */
    ArrayList<String> arrayList_xieyi;
    ArrayList<String> arrayList_baojia;
    ArrayList<String> arrayList_fuwu;
    ArrayList<String> arrayList_xieyi_id;
    ArrayList<String> arrayList_baojia_id;
    ArrayList<String> arrayList_fuwu_id;

    ArrayList<String> arrayList_par;
    ArrayList<String> arrayList_par_id;
    /**
     * Value of the "state" intent extra, or "888" when absent; "1" makes getHttp mask the phone
     * number and address.
     */
    String state_adapter;
    String id;
    /**
     * Category key of the picture being added. It is set in onBaseClick before checkPer, and
     * chooseImg reads it only when the upload response arrives.
     */
    String state = "";//当前正在添加图片的类别
    ImagPagerUtil imagPagerUtil_par;

    ImagPagerUtil imagPagerUtil_baojia;
    ImagPagerUtil imagPagerUtil_fuwu;
    ImagPagerUtil imagPagerUtil_xieyi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to REQUESTANPAI is handled; any other request code or result
        // leaves the screen open.
        if (requestCode == REQUESTANPAI && resultCode == RESULT_OK) {
            showToastInfo("订单已经安排出去");
            finish();
        }
    }

    @Override
    protected void initView() {
        state_adapter = getIntent().getStringExtra("state");
        if (TextUtils.isEmpty(state_adapter)) {
            // The default keeps the later state_adapter.equals calls from hitting null.
            state_adapter = "888";
        }
        arrayList_payway = new ArrayList<>();
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);

        setTitle("订单详情");
        setTitleColors(getResources().getColor(R.color.gray_dark));
        setTitleRight(true);
        setTitleRightStr("操作记录");
        setTitleRightOnclickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_after = new Intent(mContext, ActivityActiveHistory.class);
                intent_after.putExtra("id", id);
                startActivity(intent_after);
            }
        });

        // The popup root is full screen and closes the popup when tapped outside a row; each row
        // sets its own click listener.
        View view_list = LinearLayout.inflate(mContext, R.layout.pop_list, null);
        view_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_payway.dismiss();
            }
        });
        popupWindow_payway = new PopupWindow(view_list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lv_payway = (ListView) view_list.findViewById(R.id.lv_list);
        // getCount reads arrayList_payway on each call, so the list shows whatever getPayWay
        // loaded last.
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
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated for every position and convertView is not reused, so the
                // position captured by the listener below always belongs to this row.
                View view = LinearLayout.inflate(mContext, R.layout.pop_list_single, null);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_content.setText(arrayList_payway.get(position).getName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // state_pop was set by the ll_dj, ll_zq or ll_wk listener that opened the
                        // popup. The tapped bean replaces that stage's payWayBean and its name
                        // goes into the stage label; any other state_pop only closes the popup.
                        switch (state_pop) {
                            case PAY_DJ:
                                tvdingjin.setText(arrayList_payway.get(position).getName());
                                payWayBean_dj = arrayList_payway.get(position);
                                break;
                            case PAY_ZQ:
                                tv_centerjin.setText(arrayList_payway.get(position).getName());
                                payWayBean_zq = arrayList_payway.get(position);
                                break;
                            case PAY_WK:
                                tv_endjin.setText(arrayList_payway.get(position).getName());
                                payWayBean_wk = arrayList_payway.get(position);
                                break;
                        }
                        popupWindow_payway.dismiss();

                    }
                });
                return view;
            }
        });

        // Two-choice popup; whoever opens it sets the tv_1 and tv_2 texts and state_pop, and
        // onBaseClick applies the pick.
        View view2 = LinearLayout.inflate(mContext, R.layout.pop_select_two, null);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_select.dismiss();
            }
        });
        tv_1 = (TextView) view2.findViewById(R.id.tv_1);
        tv_2 = (TextView) view2.findViewById(R.id.tv_2);


        popupWindow_select = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with a background set lets the window take key events; back presses are
        // handled in onKeyDown.
        popupWindow_select.setOutsideTouchable(false);//设置点击popwindow 弹窗外不会消失
        popupWindow_select.setFocusable(true);
        popupWindow_select.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // When no user is cached, UserBeanUtil loads one first and the same group-account setup
        // runs in its callback. Both branches have to stay identical.
        if (Constants.userBean == null) {
            UserBeanUtil.getUserBean(this, new UserBeanUtil.DoSome() {
                @Override
                public void doSome() {
                    // Only group accounts get the "安排" action, which opens ActivityAnpai with the
                    // order id and waits for its result under REQUESTANPAI.
                    if (Constants.userBean.getIsboss().equals(Constants.GROUP)) {
                        //如果是集团的账号，显示服务商分配
                        ctti_master.setRightStr("安排");
                        ctti_master.setRightOnclickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ActivityAnpai.class);
                                intent.putExtra("id", id);
                                startActivityForResult(intent, REQUESTANPAI);
                            }
                        });
                    }
                }
            });
        } else {
            if (Constants.userBean.getIsboss().equals(Constants.GROUP)) {
                //如果是集团的账号，显示服务商分配
                ctti_master.setRightStr("安排");
                ctti_master.setRightOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivityAnpai.class);
                        intent.putExtra("id", id);
                        startActivityForResult(intent, REQUESTANPAI);
                    }
                });
            }
        }

        // The picked date is formatted by TimeUtils.getDateTime and written into ctti_time;
        // nothing is sent until saveOrder posts best_time from that text.
        ctti_time.setRightStr("修改");
        ctti_time.setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setType flags show year, month, day, hour and minute and hide seconds. The
                // picker starts at the current time, not at the order's booked time.
                TimePickerView pvTime2 = new TimePickerView.Builder(mContext,
                        new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                ctti_time.setText(TimeUtils.getDateTime(date));
                            }
                        }).setType(new boolean[]{true, true, true, true, true, false})
                        .setDate(Calendar.getInstance())
                        .build();
                pvTime2.show();
            }
        });

        // One dialog layout serves both actions: btn_submit calls cancleOrder(0), btn_submit_exit
        // calls cancleOrder(1), and btn_cancle only dismisses.
        View view_cancle = LinearLayout.inflate(mContext, R.layout.pop_no_result, null);
        Button btn_cancle_cancle = (Button) view_cancle.findViewById(R.id.btn_cancle);
        Button btn_submit_exit = (Button) view_cancle.findViewById(R.id.btn_submit_exit);

        Button btn_cancles = (Button) view_cancle.findViewById(R.id.btn_cancle);
        btn_cancles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancle.dismiss();
            }
        });
        btn_submit_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleOrder(1);
            }
        });

        et_res_cancle = (EditText) view_cancle.findViewById(R.id.et_content);
        btn_cancle_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancle.dismiss();
            }
        });

        Button btnSubmit_submit = (Button) view_cancle.findViewById(R.id.btn_submit);
        btnSubmit_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleOrder(0);
            }
        });
        // Built once and reused; onBaseClick shows it, and the reason text stays in et_res_cancle
        // between openings.
        dialog_cancle = new AlertDialog.Builder(mContext).setView(view_cancle).create();
    }

    /**
     * Posts order_id, the typed reason and code as "type" to API_ORDER_DEL. Code 1 comes from
     * btn_submit_exit and 0 from btn_submit, and on success the only difference is the toast text.
     * An empty reason stops before any request; after a successful request the screen finishes.
     */
    private void cancleOrder(final int code) {
        final String str = et_res_cancle.getText().toString();
        if (TextUtils.isEmpty(str)) {
            showToastInfo("亲,请填写原因哟");
        } else {
            // The dialog closes before the request so the progress dialog can be seen. On failure
            // it is not reopened, but the typed reason stays in et_res_cancle.
            dialog_cancle.dismiss();
            showProgressDialog("正在取消订单,请稍后...");
            HashMap<String, String> params = new HashMap<>();
            params.put("code", Constants.TOKEN);
            params.put("order_id", id);
            params.put("reason", str);
            params.put("type", code + "");
            HttpUtils.post(thisAct, Constants.API_ORDER_DEL, params, null, 2, new HttpUtils.HttpCallback() {
                @Override
                public void success(String msg, Object json) {
                    if (code == 1) {
                        showToastSuccess("退回订单成功");

                    } else {
                        showToastSuccess("取消订单成功");

                    }
                    hideProgressDialog();
                    finish();
                }

                @Override
                public void fail(String failMsg) {
                    hideProgressDialog();
                    showToastError(failMsg);
                }
            });
        }
    }


    /**
     * Loads the payment ways for this order and matches each one against orderBean's djje_way,
     * zqdje_way and wkje_way ids to preselect the beans and labels. It reads orderBean, so it
     * needs an order to be loaded. It also hides the progress dialog that getHttp opened.
     */
    private void getPayWay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", Constants.TOKEN);
        params.put("id", id);
        HttpUtils.get(thisAct, Constants.API_GETPAYWAY, params, OrderBean.class, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                PayWayBean bean;
                // The callback treats json as an org.json JSONArray; each element's string form is
                // parsed into a PayWayBean by fastjson.
                JSONArray jsonArray = (JSONArray) json;
                // Clearing first keeps repeated calls, such as the retries from the payment row
                // listeners, from adding the same entries twice.
                arrayList_payway.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        bean = JSON.parseObject(jsonArray.getString(i), PayWayBean.class);
                        // One bean can match several stages. If the response repeats an id, the
                        // later element wins. For example, if djje_way is "2", the element whose
                        // id is "2" becomes payWayBean_dj and its name appears in tvdingjin.
                        if (orderBean.getDjje_way().equals(bean.getId())) {
                            payWayBean_dj = bean;
                            tvdingjin.setText(bean.getName());
                        }
                        if (orderBean.getZqdje_way().equals(bean.getId())) {
                            payWayBean_zq = bean;
                            tv_centerjin.setText(bean.getName());
                        }
                        if (orderBean.getWkje_way().equals(bean.getId())) {
                            payWayBean_wk = bean;
                            tv_endjin.setText(bean.getName());
                        }
                        arrayList_payway.add(bean);
                    } catch (JSONException e) {
                        // A malformed element is skipped and the loop continues with the rest.
                        e.printStackTrace();
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void fail(String failMsg) {
                hideProgressDialog();
            }
        });

    }

    /**
     * Loads the order into orderBean and the views. The progress dialog is hidden by the null
     * branch, by fail, or, on success, by getPayWay's callbacks. getHttp runs from initData and
     * again after each successful save.
     */
    void getHttp() {
        showProgressDialog("正在获取订单");
        HashMap<String, String> params = new HashMap<>();
        params.put("code", Constants.TOKEN);
        params.put("id", id);
        HttpUtils.get(thisAct, Constants.API_ORDER_DETAIL, params, OrderBean.class, 1, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                if (json == null) {
                    hideProgressDialog();
                    return;
                }
                orderBean = (OrderBean) json;


                if (orderBean != null) {
                    // Once isopen is "1", the cancel button is greyed out and disabled and the
                    // master row's right action is disabled.
                    if (orderBean.getIsopen().equals("1")) {   //如果是1就已经派单了，不允许取消订单

                        btn_cancle_now.setEnabled(false);
                        btn_cancle_now.setBackgroundColor(getResources().getColor(R.color.mygray_r));
                        ctti_master.setRightEnable(false);

                    }
                    // Each view is written only when its server value is non-empty, so a reload
                    // keeps the current text for missing values. Amounts are shown with "元"
                    // appended, and saveOrder strips it again.
                    if (!TextUtils.isEmpty(orderBean.getYbjg())) {
                        et_dingdan.setText(orderBean.getYbjg() + "元");
                    }
                    if (!TextUtils.isEmpty(orderBean.getConsignee())) {
                        ctti_name.setText(orderBean.getConsignee());
                    }
                    if (!TextUtils.isEmpty(orderBean.getTel())) {
                        ctti_phone.setText(orderBean.getTel());
                    }
                    if (!TextUtils.isEmpty(orderBean.getBest_time())) {
                        ctti_time.setText(orderBean.getBest_time());
                    }
                    if (!TextUtils.isEmpty(orderBean.getFwxq())) {
                        ctti_detail.setText(orderBean.getFwxq());
                    }
                    if (!TextUtils.isEmpty(orderBean.getAddress())) {
                        ctti_location.setText(orderBean.getAddress());
                    }
                    if (!TextUtils.isEmpty(orderBean.getOrder_sn())) {
                        ctti_num.setText(orderBean.getOrder_sn());
                    }
                    if (!TextUtils.isEmpty(orderBean.getJgxq())) {
                        et_prise.setText(orderBean.getJgxq());
                    }
                    if (!TextUtils.isEmpty(orderBean.getGroup())) {
                        ctti_master.setText(orderBean.getGroup());
                    }
                    if (!TextUtils.isEmpty(orderBean.getCgyf())) {
                        ctti_isdone.setText(orderBean.getCgyf());
                    }
                    if (!TextUtils.isEmpty(orderBean.getDjje())) {
                        et_dingjin.setText(orderBean.getDjje() + "元");
                    }

                    // Each payment stage follows the same rule. Status "2" locks the amount, way
                    // label and row, replaces the label's click with a no-op, shows the check time
                    // and turns the status green. Status "1" turns it red; other statuses keep the
                    // current color. A stage is touched only when its status name is non-empty.
                    if (!TextUtils.isEmpty(orderBean.getDjje_statusname())) {
                        if (orderBean.getDjje_status().equals("2")) {
                            tv_time_top.setText(orderBean.getDjje_checktime());
                            et_dingjin.setEnabled(false);
                            tvdingjin.setEnabled(false);
                            ll_dj.setEnabled(false);
                            // The empty listener replaces whatever click handler the label had
                            // before.
                            tvdingjin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            tv_time_top.setVisibility(View.VISIBLE);
                            tv_shenhe_ding.setTextColor(getResources().getColor(R.color.mygreen));
                        } else if (orderBean.getDjje_status().equals("1")) {
                            tv_shenhe_ding.setTextColor(getResources().getColor(R.color.red_dark));
                        }
                        tv_shenhe_ding.setText(orderBean.getDjje_statusname());
                    }
                    if (!TextUtils.isEmpty(orderBean.getZqdje())) {
                        et_centerjin.setText(orderBean.getZqdje() + "元");
                    }
                    if (!TextUtils.isEmpty(orderBean.getZqdje_statusname())) {
                        if (orderBean.getZqdje_status().equals("2")) {
                            et_centerjin.setEnabled(false);
                            tv_centerjin.setEnabled(false);
                            ll_zq.setEnabled(false);
                            tv_centerjin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            tv_time_center.setText(orderBean.getZqdje_checktime());
                            tv_time_center.setVisibility(View.VISIBLE);
                            tv_shenhe_center.setTextColor(getResources().getColor(R.color.mygreen));
                        } else if (orderBean.getZqdje_status().equals("1")) {
                            tv_shenhe_center.setTextColor(getResources().getColor(R.color.red_dark));
                        }
                        tv_shenhe_center.setText(orderBean.getZqdje_statusname());
                    }
                    if (!TextUtils.isEmpty(orderBean.getWkje())) {
                        et_endjin.setText(orderBean.getWkje() + "元");
                    }
                    if (!TextUtils.isEmpty(orderBean.getWkje_statusname())) {
                        if (orderBean.getWkje_status().equals("2")) {

                            et_endjin.setEnabled(false);
                            tv_endjin.setEnabled(false);
                            ll_wk.setEnabled(false);
                            tv_endjin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            tv_time_end.setText(orderBean.getWkje_checktime());
                            tv_shenhe_end.setTextColor(getResources().getColor(R.color.mygreen));
                            tv_time_end.setVisibility(View.VISIBLE);
                        } else if (orderBean.getWkje_status().equals("1")) {
                            tv_shenhe_end.setTextColor(getResources().getColor(R.color.red_dark));

                        }
                        tv_shenhe_end.setText(orderBean.getWkje_statusname());
                    }
                    if (!TextUtils.isEmpty(orderBean.getAllmobile())) {
                        tv_all_phone.setText("全国热线: " + orderBean.getAllmobile());
                    }
                    if (!TextUtils.isEmpty(orderBean.getCustomer())) {
                        tv_kefu.setText("客服人员: " + orderBean.getCustomer());
                    }
                    if (!TextUtils.isEmpty(orderBean.getCustomermobile())) {
                        tv_kefu_phone.setText("客服电话: " + orderBean.getCustomermobile());
                    }
                    // The map opens only when both latitude and longitude are present; otherwise a
                    // toast is shown.
                    ctti_location.setOnclickListener_right(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(orderBean.getLatitude()) && !TextUtils.isEmpty(orderBean.getLongitude())) {
                                Intent intent = new Intent(mContext, ActivityMap.class);
                                intent.putExtra("lat", orderBean.getLatitude());
                                intent.putExtra("lng", orderBean.getLongitude());
                                mContext.startActivity(intent);
                            } else {
                                showToastError("抱歉，地图导航找不到本地址");
                            }
                        }
                    });
                }
                //这些状态下只显示部分电话和地址
                if (orderBean.getOrder_status().equals("1") || orderBean.getOrder_status().equals("100") || state_adapter.equals("1")) {
                    // The phone and address are masked when the order status is "1" or "100", or
                    // when the intent state is "1". The last five characters of the phone become
                    // "*****", so "12345678901" shows as "123456*****"; a phone shorter than five
                    // characters is shown unchanged.
                    if (orderBean.getTel() != null && orderBean.getTel().length() >= 5) {
                        ctti_phone.setText(orderBean.getTel().substring(0, orderBean.getTel().length() - 5) + "*****");
                    } else {
                        ctti_phone.setText(orderBean.getTel());
                    }
                    // The address is built as province + "省 " + city + "市 " + district, with "区"
                    // added when the district does not already end in it, then at most six
                    // characters of the street address followed by "*****". For example, district
                    // "Foo" becomes "Foo区 " and address "1234567" becomes "123456*****".
                    if (!TextUtils.isEmpty(orderBean.getAddress())) {
                        ctti_location.setText(orderBean.getProvince() + "省 " + orderBean.getCity() + "市 " + (orderBean.getDistrict().endsWith("区") ? orderBean.getDistrict() + " " : orderBean.getDistrict() + "区 ") +
                                (orderBean.getAddress().length() > 6 ? orderBean.getAddress().substring(0, 6) + "*****" : orderBean.getAddress()));
                    }
                } else {
                    // In every other status the full phone number and full address, with the same
                    // prefix, overwrite what was set above.
                    ctti_phone.setText(orderBean.getTel());
                    ctti_location.setText(orderBean.getProvince() + "省 " + orderBean.getCity() + "市 " + (orderBean.getDistrict().endsWith("区") ? orderBean.getDistrict() + " " : orderBean.getDistrict() + "区 ") +
                            orderBean.getAddress());
                }

                // Editing is locked for order status "13" or "3", for BOSS accounts, or for an
                // order of another brand. Any one of these is enough, and overOrder can run more
                // than once without harm.
                if (orderBean.getOrder_status().equals("13") || orderBean.getOrder_status().equals("3")) {
                    overOrder();
                }
                if (Constants.userBean.getIsboss().equals(Constants.BOSS)) {
                    overOrder();
                }
                //非本集团改订单，直接不能用,0是新建服务项目，品牌和自己不一样直接封闭掉
                String brand_id = orderBean.getBrand_id();
                // A brand_id that is empty or "0" does not lock; any other value that differs from
                // the user's brand_id does.
                if (!TextUtils.isEmpty(brand_id) && !brand_id.equals("0") && !brand_id.equals(Constants.userBean.getBrand_id())) {
                    overOrder();
                }

                List<PicBean> list_gm = orderBean.getAgreement(); //协议
                List<PicBean> list_sheet = orderBean.getSheet();//报价
                List<PicBean> list_service = orderBean.getService();//服务
                List<PicBean> list_par = orderBean.getPar();//维修图
                // The lists are cleared in place, not replaced, because the adapters hold these
                // exact instances.
                arrayList_xieyi.clear();
                arrayList_fuwu_id.clear();
                arrayList_fuwu.clear();
                arrayList_baojia_id.clear();
                arrayList_xieyi_id.clear();
                arrayList_baojia.clear();
                arrayList_par.clear();
                arrayList_par_id.clear();

                for (PicBean pb : list_par) {
                    arrayList_par.add(pb.getPath());
                    arrayList_par_id.add(pb.getId());
                }
                // The par section is shown when at least one picture is present; a later reload
                // with none does not hide it again.
                if (arrayList_par.size() >= 1) {
                    gv_par.setVisibility(View.VISIBLE);
                    ll_wx_box.setVisibility(View.VISIBLE);
                }
                gridPicAdapter_par.notifyDataSetChanged();

                for (PicBean pb : list_gm) {
                    arrayList_xieyi.add(pb.getPath());
                    arrayList_xieyi_id.add(pb.getId());
                }

                for (PicBean pb : list_sheet) {
                    arrayList_baojia.add(pb.getPath());
                    arrayList_baojia_id.add(pb.getId());
                }
                for (PicBean pb : list_service) {
                    arrayList_fuwu.add(pb.getPath());
                    arrayList_fuwu_id.add(pb.getId());
                }
                gridPicAdapter_xieyi.notifyDataSetChanged();
                gridPicAdapter_baojia.notifyDataSetChanged();
                gridPicAdapter_fuwu.notifyDataSetChanged();

                // Called last because it reads orderBean's payment-way ids and closes the progress
                // dialog opened above.
                getPayWay();
            }

            @Override
            public void fail(String failMsg) {
                hideProgressDialog();
                showToastError("获取订单信息失败，请检查网络后再次尝试\n" + failMsg);
            }
        });

    }

    /**
     * Disables the editable fields, picture add icons and payment rows, hides the right actions of
     * the time and master rows, and hides both bottom bars.
     */
    private void overOrder() {
        ctti_time.sertRightHide();
        ctti_master.sertRightHide();
        ctti_isdone.setEnabled(false);
        et_dingjin.setEnabled(false);
        tv_endjin.setEnabled(false);
        tvdingjin.setEnabled(false);
        et_endjin.setEnabled(false);
        et_centerjin.setEnabled(false);
        tv_centerjin.setEnabled(false);
        iv_baojia.setEnabled(false);
        iv_fuwu.setEnabled(false);
        iv_xieyi.setEnabled(false);
        ll_dj.setEnabled(false);
        ll_zq.setEnabled(false);
        ll_wk.setEnabled(false);
        et_prise.setEnabled(false);
        et_dingdan.setEnabled(false);
        iv_par.setEnabled(false);
        ll_bottom.setVisibility(View.GONE);
        ll_bottom2.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The lists are created before the adapters because each adapter receives the list
        // reference; reassigning a list later would disconnect it from its grid.
        arrayList_xieyi = new ArrayList<>();
        arrayList_baojia = new ArrayList<>();
        arrayList_fuwu = new ArrayList<>();
        arrayList_xieyi_id = new ArrayList<>();
        arrayList_baojia_id = new ArrayList<>();
        arrayList_fuwu_id = new ArrayList<>();
        arrayList_par = new ArrayList<>();
        arrayList_par_id = new ArrayList<>();
        id = getIntent().getStringExtra("id");
        // The category strings passed to the adapters are the same keys that chooseImg and
        // removeArrayList switch on.
        gridPicAdapter_baojia = new GridPicAdapter(this, this, arrayList_baojia, "报价", imagPagerUtil_baojia);
        gridPicAdapter_fuwu = new GridPicAdapter(this, this, arrayList_fuwu, "服务", imagPagerUtil_fuwu);
        gridPicAdapter_xieyi = new GridPicAdapter(this, this, arrayList_xieyi, "协议", imagPagerUtil_xieyi);
        gridPicAdapter_par = new GridPicShowAdapter(this, arrayList_par, "维修图", imagPagerUtil_par);
        gv_baojia.setAdapter(gridPicAdapter_baojia);
        gv_fuwu.setAdapter(gridPicAdapter_fuwu);
        gv_xieyi.setAdapter(gridPicAdapter_xieyi);
        gv_par.setAdapter(gridPicAdapter_par);
        // The list is still empty at this point, so the par section starts hidden until getHttp
        // finds pictures.
        if (arrayList_par.size() < 1) {
            gv_par.setVisibility(View.GONE);
            ll_wx_box.setVisibility(View.GONE);
        }
        getHttp();
    }

    @Override
    protected void initListener() {
        // These send clicks to onBaseClick. tv_1 and tv_2 come from the popup built in initView,
        // so initView must already have run.
        tv_after.setOnClickListener(this);
        btn_baobei.setOnClickListener(this);
        btn_genzong.setOnClickListener(this);
        btn_done.setOnClickListener(this);
        tv_kefu_phone.setOnClickListener(this);
        ll_dj.setOnClickListener(this);
        ll_zq.setOnClickListener(this);
        ll_wk.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_cancle_now.setOnClickListener(this);
        iv_xieyi.setOnClickListener(this);
        iv_fuwu.setOnClickListener(this);
        iv_baojia.setOnClickListener(this);
        iv_par.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        ctti_phone.setOnClickListener(this);

        iv_par.setOnClickListener(this);

        // For ll_wk, ll_dj and ll_zq, these listeners replace the setOnClickListener(this) calls
        // above, so those rows open the payment popup directly. If no payment ways have loaded
        // yet, they show a toast and call getPayWay again instead.
        ll_wk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList_payway.size() == 0) {
                    showToastInfo("正在获取付款方式，请稍后");
                    getPayWay();
                } else {
                    state_pop = PAY_WK;
                    popupWindow_payway.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }

            }
        });
        ll_dj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList_payway.size() == 0) {
                    showToastInfo("正在获取付款方式，请稍后");
                    getPayWay();
                } else {
                    state_pop = PAY_DJ;
                    popupWindow_payway.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        });

        ll_zq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList_payway.size() == 0) {
                    showToastInfo("正在获取付款方式，请稍后");
                    getPayWay();
                } else {
                    state_pop = PAY_ZQ;
                    popupWindow_payway.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            }
        });
        // Sets the popup texts and state_pop before showing it, so onBaseClick writes the choice
        // into ctti_isdone.
        ctti_isdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_1.setText("是");
                tv_2.setText("否");
                state_pop = STATE_ISDOWN;
                popupWindow_select.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
        tv_all_phone.setOnClickListener(this);

        //复制订单编号
        ctti_num.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Each long press copies the field's current text, which may be the masked form;
                // returning false lets the view's other long-click handling go on.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("sn", ctti_num.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetailAll.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });
        //复制电话
        ctti_phone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("phone", ctti_phone.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetailAll.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });
        //复制预约时间
        ctti_time.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("time", ctti_time.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetailAll.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });

        //复制服务详情
        ctti_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("detail", ctti_detail.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetailAll.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });
        //复制地址
        ctti_location.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("ctti_location", ctti_location.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetailAll.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });
    }

    //提交售后内容
    private void submitShouhou(final int code) {
        // Posts the note with code as "type" to API_ORDER_AFTER; btn_baobei sends 1, btn_genzong 2
        // and btn_done 3. An empty note stops before the request. The field is cleared on success
        // and kept on failure.
        String note = et_shouhou.getText().toString();
        if (TextUtils.isEmpty(note)) {
            showToastInfo("请填写售后内容");
        } else {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("code", Constants.TOKEN);
            params.put("type", code + "");
            params.put("note", note);
            params.put("order_id", id);

            HttpUtils.post(thisAct, Constants.API_ORDER_AFTER, params, null, 2, new HttpUtils.HttpCallback() {
                @Override
                public void success(String msg, Object json) {
                    showToastSuccess("提交成功");
                    et_shouhou.setText("");
                }

                @Override
                public void fail(String failMsg) {
                    showToastError("提交失败,请检查网络后再次尝试" + failMsg);
                }
            });
        }
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.btn_baobei:
                submitShouhou(1);
                break;
            case R.id.btn_cancle_now:
                dialog_cancle.show();
                break;
            case R.id.btn_done:
                submitShouhou(3);
                break;
            case R.id.btn_genzong:
                submitShouhou(2);
                break;
            case R.id.btn_save:
                // Saving waits until the order is loaded, because the confirm popup and saveOrder
                // both read orderBean.
                if (orderBean != null) {
                    openSavePopWindos();
                }
                break;
            case R.id.ctti_phone:
                if (orderBean == null) {
                    break;
                }
                // Dialing is refused for order status "1" or "100"; the intent state "1" that also
                // masks the number does not block it. ACTION_DIAL only opens the dialer with the
                // number filled in.
                if (orderBean.getOrder_status().equals("1") || orderBean.getOrder_status().equals("100")) {
                    showToastInfo("您没有权限拨打该客户电话");
                } else {
                    if (!TextUtils.isEmpty(orderBean.getTel())) {
                        DialogUtil.getConfirmDialog(mContext, "是否拨打客户电话？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderBean.getTel()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                    }
                }
               break;
            case R.id.iv_baojia:
                // Each category allows three pictures, checked by equality with 3. Below that,
                // state records the category and the add goes through checkPer and then chooseImg.
                if (arrayList_baojia.size() == 3) {
                    ToastUtil.show(mContext, "只能上传三张");

                } else {
                    state = "报价";
                    checkPer();
                }
                break;
            case R.id.iv_fuwu:
                if (arrayList_fuwu.size() == 3) {
                    ToastUtil.show(mContext, "只能上传三张");
                } else {
                    state = "服务";
                    checkPer();

                }
                break;
            case R.id.iv_par:
                if (arrayList_par.size() == 3) {
                    ToastUtil.show(mContext, "只能上传三张");

                } else {
                    state = "维修图";
                    checkPer();
                }
                break;
            case R.id.iv_xieyi:
                if (arrayList_xieyi.size() == 3) {
                    ToastUtil.show(mContext, "只能上传三张");
                } else {
                    state = "协议";
                    checkPer();
                }

                break;
            case R.id.tv_1:
                // Writes the chosen text into the target selected by state_pop. For the payment
                // stages only the label text changes, not the payWayBean that saveOrder sends.
                switch (state_pop) {
                    case STATE_ISDOWN:
                        ctti_isdone.setText("" + tv_1.getText());
                        break;

                    case PAY_DJ:
                        tvdingjin.setText("" + tv_1.getText());

                        break;
                    case PAY_ZQ:
                        tv_centerjin.setText("" + tv_1.getText());

                        break;
                    case PAY_WK:
                        tv_endjin.setText("" + tv_1.getText());

                        break;
                }
                popupWindow_select.dismiss();
                break;
            case R.id.tv_2:
                switch (state_pop) {
                    case STATE_ISDOWN:
                        ctti_isdone.setText("" + tv_2.getText());
                        break;
                    case PAY_DJ:
                        tvdingjin.setText("" + tv_2.getText());

                        break;
                    case PAY_ZQ:
                        tv_centerjin.setText("" + tv_2.getText());

                        break;
                    case PAY_WK:
                        tv_endjin.setText("" + tv_2.getText());
                        break;
                }
                popupWindow_select.dismiss();
                break;
            case R.id.tv_after:

                Intent intent_after = new Intent(mContext, ActivityActiveHistory.class);
                intent_after.putExtra("id", id);
                startActivity(intent_after);
                break;
            case R.id.tv_all_phone:
                // Any exception, such as orderBean still being null, is swallowed, and then no
                // dialog appears.
                try {
                    if (!TextUtils.isEmpty(orderBean.getAllmobile())) {

                        DialogUtil.getConfirmDialog(mContext, "是否拨打全国热线？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderBean.getAllmobile()));
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent2);
                            }
                        }).show();
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.tv_kefu_phone:
                try {
                    //客服电话
                    if (!TextUtils.isEmpty(orderBean.getCustomermobile())) {
                        DialogUtil.getConfirmDialog(mContext, "是否拨打客服热线？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderBean.getCustomermobile()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    private void checkPer() {
        // Request code 1 is the one onPermissionsGranted maps back to chooseImg.
        String[] pers = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, pers)) {
            chooseImg();
        } else {
            EasyPermissions.requestPermissions(this, "师傅端正在请求储存权限,请允许", 1, pers);
        }
    }

    private void chooseImg() {
        // After the user picks photos, all of them are uploaded with the token. The first id in
        // the JSON array reply is stored, and only the first photo's path is added to the category
        // in state.
        PopUtils.showPhotoPopwindow(mContext, true, 0, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                showProgressDialog();
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("code", Constants.TOKEN);
                HttpUtils.uploadFiles(thisAct, Constants.API_UPLOAD_ORDERIMG, params, resultList, new HttpUtils.HttpCallback() {
                    @Override
                    public void success(String msg, Object json) {

                        // This local id hides the order id field; the field is not changed here.
                        String id = "";
                        try {
                            id = new JSONArray((String) json).getString(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty id, from an empty array or a parse error, counts as a failed
                        // upload.
                        if (!TextUtils.isEmpty(id)) {
                            switch (state) {
                                case "报价":
                                    arrayList_baojia.add(resultList.get(0).getPhotoPath());
                                    arrayList_baojia_id.add(id);
                                    gridPicAdapter_baojia.notifyDataSetChanged();
                                    break;
                                case "服务":
                                    arrayList_fuwu.add(resultList.get(0).getPhotoPath());
                                    arrayList_fuwu_id.add(id);
                                    gridPicAdapter_fuwu.notifyDataSetChanged();
                                    break;
                                case "协议":
                                    arrayList_xieyi.add(resultList.get(0).getPhotoPath());
                                    arrayList_xieyi_id.add(id);
                                    gridPicAdapter_xieyi.notifyDataSetChanged();
                                    break;
                                case "维修图":
                                    arrayList_par.add(resultList.get(0).getPhotoPath());
                                    arrayList_par_id.add(id);
                                    gridPicAdapter_par.notifyDataSetChanged();
                                    break;
                            }
                            hideProgressDialog();
                        } else {
                            showToastError("图片上传失败");
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void fail(String failMsg) {
                        showToastError(failMsg);
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the first open popup in this order (select, photo, payment) and consumes the
        // key; with none open, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow_select.isShowing()) {
                popupWindow_select.dismiss();
                return true;
            } else if (PopUtils.popupWindow.isShowing()) {
                PopUtils.popupWindow.dismiss();
                return true;
            } else if (popupWindow_payway.isShowing()) {
                popupWindow_payway.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 删除指定类别中的图片
     */
    public void removeArrayList(String str, int position) {
        // Removes the same index from the path list and the id list so they stay aligned; a
        // position outside the list throws IndexOutOfBoundsException. No adapter is notified here,
        // and an unknown key does nothing.
        switch (str) {
            case "协议":
                arrayList_xieyi.remove(position);
                arrayList_xieyi_id.remove(position);
                break;
            case "服务":
                arrayList_fuwu.remove(position);
                arrayList_fuwu_id.remove(position);
                break;
            case "报价":
                arrayList_baojia_id.remove(position);
                arrayList_baojia.remove(position);
                break;
            case "维修图":
                arrayList_par.remove(position);
                arrayList_par_id.remove(position);
                break;
        }
    }

    private void openSavePopWindos() {
        // Two steps: PopupWindowSave returns a status and text. Its OK opens a confirm popup
        // showing orderBean.getSuctips(), and that popup's OK stores checkNum and reson and calls
        // saveOrder.
        popSave = new PopupWindowSave(this, ll_root_box, new PopupWindowSave.OnItemListener() {
            @Override
            public void result(int which, String status, String content) {
                switch (which) {
                    case PopupWindowSave.CANCEL:
                        popSave.closePop();
                        break;
                    case PopupWindowSave.OK:
                        mPopComm = new PopupWindowAlertCommon(ActivityOrderDetailAll.this, ll_root_box, new PopupWindowAlertCommon.OnItemListener() {
                            @Override
                            public void result(int which) {
                                switch (which) {
                                    case PopupWindowAlertCommon.CANCEL:
                                        mPopComm.closePop();
                                        break;
                                    case PopupWindowAlertCommon.OK:
                                        // Integer.valueOf throws NumberFormatException if the
                                        // status is not numeric.
                                        checkNum = Integer.valueOf(status);
                                        reson = content;
                                        saveOrder();
                                        break;
                                }
                            }
                        });
                        mPopComm.setItemData(getString(R.string.save_tips_title), orderBean.getSuctips(), "不想保存", "确定");
                        break;
                }
            }
        });
        popSave.setItemData(getString(R.string.order_save_poptitle), getString(R.string.order_save_popcontent));
    }

    private void saveOrder() {
        // Stops with a toast while no payment ways are loaded or while checkNum is 0. Otherwise it
        // posts the edited fields, the picture ids and the coordinates to API_ORDER_EDIT, then
        // reloads with getHttp on success.
        if (arrayList_payway.size() == 0) {
            showToastInfo("正在获取支付方式,请稍后");
        } else {
            if (Constants.lat == 0 || Constants.lng == 0) {
                popcom = new PopupWindowAlertCommon(this, ll_root_box, new PopupWindowAlertCommon.OnItemListener() {
                    @Override
                    public void result(int which) {
                    }
                });
                popcom.setItemData("获取位置失败,", "请打开GPS 或者 连接WIFI 之后再次尝试", "取消", "重试");
            }

            if (checkNum == 0) {
                showToastInfo("请选择操作步骤");
            } else {
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("code", Constants.TOKEN);
                params.put("order_id", id);
                params.put("jgxq", et_prise.getText().toString() + "");
                params.put("order_status", checkNum + "");
                params.put("best_time", ctti_time.getText());
                params.put("cgyf", ctti_isdone.getText());

                //没有审核或审核没有通过的，才传值
                if (!TextUtils.isEmpty(orderBean.getDjje_statusname()) && !orderBean.getDjje_status().equals("2")) {
                    // A stage's amount and way are sent only if its status name is non-empty and
                    // its status is not "2". The trailing "元" added for display is removed, so
                    // "150元" is sent as "150".
                    String dj = et_dingjin.getText().toString();
                    if (dj.endsWith("元")) {
                        params.put("djje", dj.substring(0, dj.length() - 1));
                    } else {
                        params.put("djje", dj);
                    }
                    // An unmatched or unpicked way has an empty id and is sent as "0".
                    params.put("djje_way", TextUtils.isEmpty(payWayBean_dj.getId()) ? "0" : payWayBean_dj.getId());
                }

                if (!TextUtils.isEmpty(orderBean.getZqdje_statusname()) && !orderBean.getZqdje_status().equals("2")) {
                    String centerJin = et_centerjin.getText().toString();
                    if (centerJin.endsWith("元")) {
                        params.put("zqdje", centerJin.substring(0, centerJin.length() - 1));
                    } else {
                        params.put("zqdje", centerJin);
                    }
                    params.put("zqdje_way", TextUtils.isEmpty(payWayBean_zq.getId()) ? "0" : payWayBean_zq.getId());
                }

                if (!TextUtils.isEmpty(orderBean.getWkje_statusname()) && !orderBean.getWkje_status().equals("2")) {
                    String wk = et_endjin.getText().toString();
                    if (wk.endsWith("元")) {
                        params.put("wkje", wk.substring(0, wk.length() - 1));
                    } else {
                        params.put("wkje", wk);
                    }
                    params.put("wkje_way", TextUtils.isEmpty(payWayBean_wk.getId()) ? "0" : payWayBean_wk.getId());
                }

                // Only the ids go to the server, joined by getIds; the local paths are used for
                // display only.
                params.put("agreement", getIds(arrayList_xieyi_id));
                params.put("sheet", getIds(arrayList_baojia_id));
                params.put("service", getIds(arrayList_fuwu_id));
                params.put("parimg", getIds(arrayList_par_id));
                params.put("note", reson);
                // Constants.lng and Constants.lat are sent as they are, including 0.
                params.put("longitude", Constants.lng + "");
                params.put("latitude", Constants.lat + "");
                HttpUtils.post(thisAct, Constants.API_ORDER_EDIT, params, null, 2, new HttpUtils.HttpCallback() {
                    @Override
                    public void success(String msg, Object json) {
                        showToastSuccess("保存成功");
                        // Status 13 locks the form right away, before the reload returns.
                        if (checkNum == 13) {
                            overOrder();
                        }
                        getHttp();
                    }

                    @Override
                    public void fail(String failMsg) {
                        showToastError("保存失败" + failMsg);
                    }
                });
            }
        }
    }

    /**
     * Joins the entries with commas and drops the final comma: ["12","34"] gives "12,34", and an
     * empty list gives "".
     */
    private String getIds(ArrayList<String> arrayList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : arrayList) {
            stringBuilder.append(str + ",");
        }
        String str = stringBuilder.toString();
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 1, the storage request from checkPer, resumes the picture pick; other
        // codes do nothing.
        switch (requestCode) {
            case 0:
                break;
            case 1:
                chooseImg();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
