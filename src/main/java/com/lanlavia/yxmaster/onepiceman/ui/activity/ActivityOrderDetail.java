/*
 * Shows one order fetched from the server by id, and lets a non-boss user accept it, refuse it
 * with a reason, open its location on a map, or copy shown fields by long press. initData reads
 * the order id and dispatch type from the Intent and binds an empty picture list to the grid. Each
 * onResume makes sure Constants.userBean is loaded, then either forwards boss users to
 * ActivityOrderDetailAll or calls getHttp to fill the rows. The accept and refuse buttons open
 * popups that lead to grabOrder or cancleOrder, and both of these finish the activity on success.
 * The back key behaves differently depending on the dispatch type.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.GridPicShowAdapter;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.OrderBean;
import com.lanlavia.yxmaster.onepiceman.bean.PicBean;
import com.lanlavia.yxmaster.onepiceman.utils.CommonUtil;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.Popshow;
import com.lanlavia.yxmaster.onepiceman.utils.PopupWindowAlert;
import com.lanlavia.yxmaster.onepiceman.utils.PopupWindowRefund;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.lanlavia.yxmaster.onepiceman.utils.UserBeanUtil;
import com.lanlavia.yxmaster.onepiceman.view.Custom_tv_tv_icon;
import com.lanlavia.yxmaster.onepiceman.view.IconView;
import com.lanlavia.yxmaster.onepiceman.view.ImagPagerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_detail)
public class ActivityOrderDetail extends BaseActivity {

    @ViewInject(R.id.iv_par)
    IconView iv_par;
    ImagPagerUtil imagPagerUtil_par;

    @ViewInject(R.id.gv_par)
    GridView gv_par;
    GridPicShowAdapter gridPicAdapter_par;
    /**
     * arrayList_par and arrayList_par_id are parallel: index i in both comes from the same
     * PicBean, so they must be cleared and filled together.
     */
    ArrayList<String> arrayList_par;
    ArrayList<String> arrayList_par_id;

    @ViewInject(R.id.ll_wx_box)
    LinearLayout ll_wx_box;

    @Override
    protected void initView() {
        // Closes an ActivityDialog that is still open, through its static instance, when this
        // screen is built.
        if (ActivityDialog.instance != null) {
            ActivityDialog.instance.finish();
        }
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitle("订单详情");
        setTitleColors(getResources().getColor(R.color.gray_dark));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For PAI_ONETOONE the back key is consumed and nothing happens, so the user cannot leave
        // this way. For PAI_EVERYONE a confirmation popup appears and the activity finishes only
        // on confirm. A null or any other type falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type!=null&&type.equals(Constants.PAI_ONETOONE)) {
                //点对点
            }else if(type!=null&&type.equals(Constants.PAI_EVERYONE)){
                //抢单
                Popshow.showPop(mContext, "系统提示", "您确定不处理该订单么?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }else{
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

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
    @ViewInject(R.id.ctti_prise)
    Custom_tv_tv_icon ctti_prise;
    @ViewInject(R.id.ctti_money)
    Custom_tv_tv_icon ctti_money;
    @ViewInject(R.id.ctti_isdone)
    Custom_tv_tv_icon ctti_isdone;

    @ViewInject(R.id.sr_flush)
    SwipeRefreshLayout sr_flush;

    @ViewInject(R.id.btnNo)
    Button btnno;
    @ViewInject(R.id.btn_yes)
    Button btnyes;

    /**
     * Replaced in initData by the "id" Intent extra, which is null if the extra is absent.
     */
    String id = "";
    String type;
    /**
     * Requests the order by token and id, and xUtils parses the reply into OrderBean. Both the
     * success and fail paths hide the progress dialog and stop the swipe spinner; skipping either
     * would leave them showing.
     */
    void getHttp() {
        showProgressDialog("正在获取订单,请稍后...");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("code", Constants.TOKEN);
        map.put("id", id);
        HttpUtils.get(thisAct, Constants.API_ORDER_DETAIL, map, OrderBean.class, 1, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {

                // A null parsed result ends the load early, leaving whatever is on screen.
                if (json == null) {
                    hideProgressDialog();
                    sr_flush.setRefreshing(false);
                    return;
                }
                orderBean = (OrderBean) json;
                if (orderBean != null) {
                    // Each row is set only when its field is non-empty, so on a refresh an empty
                    // field keeps the previous text instead of clearing it.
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
                        ctti_prise.setText(orderBean.getJgxq());
                    }
                    if (!TextUtils.isEmpty(orderBean.getCgyf())) {
                        ctti_isdone.setText(orderBean.getCgyf());
                    }
                    if (!TextUtils.isEmpty(orderBean.getYbjg())) {
                        ctti_money.setText(orderBean.getYbjg());
                    }
                    List<PicBean> list_par = orderBean.getPar();
                    // The lists are cleared and refilled in place because the adapter holds a
                    // reference to arrayList_par itself.
                    arrayList_par.clear();
                    arrayList_par_id.clear();
                    for (PicBean pb : list_par) {
                        arrayList_par.add(pb.getPath());
                        arrayList_par_id.add(pb.getId());
                    }

                    // Pictures only ever switch the grid and its box to visible here; initData is
                    // what hides them.
                    if (arrayList_par.size() >= 1) {
                        gv_par.setVisibility(View.VISIBLE);
                        ll_wx_box.setVisibility(View.VISIBLE);
                    }
                    gridPicAdapter_par.notifyDataSetChanged();
                }
                // Masks the last five characters of the phone number, overwriting the plain text
                // set above. Example: "13812345678" (11 chars) keeps substring(0, 6) "138123" and
                // shows "138123*****". A five-character number becomes "*****", and a shorter or
                // null one is shown as it is.
                if(orderBean.getTel() != null && orderBean.getTel().length()>=5){
                    ctti_phone.setText(orderBean.getTel().substring(0, orderBean.getTel().length() - 5) + "*****");
                }else{
                    ctti_phone.setText(orderBean.getTel());
                }
                if (!TextUtils.isEmpty(orderBean.getAddress())) {
                    // Builds "province省 city市 district区 street". "区" is appended only when the
                    // district lacks it, so "朝阳" becomes "朝阳区 ". A street longer than 6 chars
                    // keeps its first 6 plus "*****".
                    ctti_location.setText(orderBean.getProvince() + "省 " + orderBean.getCity() + "市 " + (orderBean.getDistrict().endsWith("区") ? orderBean.getDistrict() +" " : orderBean.getDistrict() + "区 ") + (orderBean.getAddress().length() > 6 ?orderBean.getAddress().substring(0,6)+"*****":orderBean.getAddress() ));
                }
                // The listener is reattached on every successful load and reads orderBean when
                // clicked, so the map opens at the latest loaded coordinates.
                ctti_location.setOnclickListener_right(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivityMap.class);
                        intent.putExtra("lat", orderBean.getLatitude());
                        intent.putExtra("lng", orderBean.getLongitude());
                        mContext.startActivity(intent);
                    }
                });
                hideProgressDialog();
                sr_flush.setRefreshing(false);
            }

            @Override
            public void fail(String failMsg) {
                // Failure keeps the old contents and tells the user to pull down to retry, which
                // calls getHttp again.
                showToastError("获取订单详情失败，请检查网络后下拉刷新再次尝试");
                hideProgressDialog();
                sr_flush.setRefreshing(false);
            }
        });
    }

    OrderBean orderBean;

    @Override
    protected void initData() {
        // type decides the back-key behaviour in onKeyDown.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        arrayList_par = new ArrayList<>();
        arrayList_par_id = new ArrayList<>();
        // The adapter receives arrayList_par, which getHttp later mutates in place.
        gridPicAdapter_par = new GridPicShowAdapter(this, arrayList_par, "维修图", imagPagerUtil_par);
        gv_par.setAdapter(gridPicAdapter_par);

        // The list was just created and is empty, so the grid and its box always start hidden
        // until a load brings pictures.
        if (arrayList_par.size() < 1) {
            gv_par.setVisibility(View.GONE);
            ll_wx_box.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the order is reloaded each time the screen returns. If the
        // user bean is not yet loaded, it is fetched first and the same choice is made in the
        // callback.
        if (Constants.userBean == null) {
            UserBeanUtil.getUserBean(thisAct, new UserBeanUtil.DoSome() {
                @Override
                public void doSome() {
                    // Boss users are forwarded with the same id to ActivityOrderDetailAll, and
                    // this activity finishes without loading anything.
                    if (Constants.userBean.getIsboss().equals(Constants.BOSS)) {
                        Intent intent = new Intent(mContext, ActivityOrderDetailAll.class);
                        intent.putExtra("id", id);
                        mContext.startActivity(intent);
                        hideProgressDialog();
                        finish();
                    } else {
                        getHttp();
                    }
                }
            });
        } else {
            if (Constants.userBean.getIsboss().equals(Constants.BOSS)) {
                Intent intent = new Intent(mContext, ActivityOrderDetailAll.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
                hideProgressDialog();
                finish();
            } else {
                getHttp();
            }
        }
    }

    @Override
    protected void initListener() {
        // Both buttons use this activity as their click listener and are told apart by view id in
        // onBaseClick.
        btnno.setOnClickListener(this);
        btnyes.setOnClickListener(this);
        sr_flush.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHttp();
            }
        });
        // Each long press copies the view's current text. For the phone and location rows that is
        // the masked text. Returning false leaves the long press unconsumed.
        ctti_num.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("sn", ctti_num.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetail.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });
        ctti_phone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("phone", ctti_phone.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetail.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });
        ctti_time.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("time", ctti_time.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetail.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });
        ctti_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("detail", ctti_detail.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetail.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });
        ctti_location.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("ctti_location", ctti_location.getText());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(ActivityOrderDetail.this, "复制成功，可以发给朋友们了");
                return false;
            }
        });
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.btnNo:
                // The refuse popup stores the entered reason in reson and then calls cancleOrder,
                // which checks that it is not empty.
                popupWindow_no = new PopupWindowRefund(this, rel_box, new PopupWindowRefund.OnItemListener() {
                    @Override
                    public void result(int which, String content) {
                        reson = content;
                        cancleOrder(0);
                    }
                });
                break;
            case R.id.btn_yes:
                // Confirmation before accepting: cancel only closes the popup, and OK closes it
                // and starts grabOrder.
                mPopupWindow = new PopupWindowAlert(this, rel_box, new PopupWindowAlert.OnItemListener() {
                    @Override
                    public void result(int which) {
                        switch (which) {
                            case PopupWindowAlert.CANCEL:
                                mPopupWindow.closePop();
                                break;
                            case PopupWindowAlert.OK:
                                mPopupWindow.closePop();
                                grabOrder();
                                break;
                        }

                    }
                });
                // Title, message and the two button labels come from string resources and are set
                // after the popup is built.
                mPopupWindow.setItemData(getString(R.string.ordergrab_tips_title), getString(R.string.ordergrab_tips_content), getString(R.string.ordergrab_tips_no), getString(R.string.ordergrab_tips_yes));
                break;
        }
    }

    @ViewInject(R.id.rel_box)
    RelativeLayout rel_box;
    /**
     * Reassigned for each popup, so the handlers close whichever popup is current.
     */
    PopupWindowAlert mPopupWindow;
    PopupWindowRefund popupWindow_no;

    /**
     * Written by the refuse popup and read by cancleOrder; an empty string means no reason was
     * given.
     */
    public String reson = "";

    /**
     * 抢单
     */
    private void grabOrder() {
        // Posts the token and order_id with no bean class to parse into. On success a second popup
        // follows, and both of its buttons finish the activity.
        showProgressDialog("正在接单,请稍后...");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("code", Constants.TOKEN);
        map.put("order_id", id);
        HttpUtils.post(
                thisAct,
                Constants.API_ORDER_GET,
                map, null, 2, new HttpUtils.HttpCallback() {

                    @Override
                    public void success(String msg, Object json) {
                        hideProgressDialog();

                        // After a successful accept, OK dials the customer's number from orderBean
                        // when an order has been loaded, then finishes. Cancel just finishes.
                        mPopupWindow = new PopupWindowAlert(ActivityOrderDetail.this, rel_box, new PopupWindowAlert.OnItemListener() {
                            @Override
                            public void result(int which) {
                                switch (which) {
                                    case PopupWindowAlert.CANCEL:
                                        mPopupWindow.closePop();
                                        finish();
                                        break;
                                    case PopupWindowAlert.OK:
                                        //打电话
                                        if (orderBean != null) {
                                            CommonUtil.skipToCall(ActivityOrderDetail.this, orderBean.getTel(), true);
                                        }
                                        mPopupWindow.closePop();
                                        finish();
                                        break;
                                }
                            }
                        });
                        mPopupWindow.setItemData(getString(R.string.order_tips_title), getString(R.string.order_tips_content), getString(R.string.order_tips_no), getString(R.string.order_tips_yes));
                    }

                    @Override
                    public void fail(String failMsg) {
                        hideProgressDialog();
                        // Shows the server's failure message in a popup that is closed through the
                        // static Popshow.popwindow. The activity stays open so the user can try
                        // again.
                        Popshow.showPop(mContext, "系统提示", "" + failMsg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Popshow.popwindow.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * 取消订单
     */
    private void cancleOrder(int code) {
        // An empty reason shows a prompt and sends no request.
        if (reson.equals("")) {
            showToastInfo("请填写原因");
        } else {

            showProgressDialog("正在取消订单,请稍后...");
            //取消订单
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("code", Constants.TOKEN);
            params.put("order_id", id);
            params.put("reason", reson);
            HttpUtils.post(
                    thisAct,
                    Constants.API_ORDER_NO,
                    params, null, 2, new HttpUtils.HttpCallback() {

                        @Override
                        public void success(String msg, Object json) {

                            // On success the activity finishes. On failure it stays open and shows
                            // the server message.
                            showToastSuccess("拒绝订单成功");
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


}
