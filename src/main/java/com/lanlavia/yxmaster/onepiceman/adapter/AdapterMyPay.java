/*
 * Lists saved payment accounts as rows of name and account, each with one action button whose
 * meaning depends on the adapter-wide state flag. In delete mode the button sends a delete request
 * for that row's id and, on success, asks the hosting ActivityPay to reload. Otherwise the button
 * opens a shared full-screen popup showing the row's QR image. The popup is built once in the
 * constructor, and popIsshow tracks whether it is open so the host can query it and close it with
 * dismisPop. The context passed in must be an Activity, and it must be an ActivityPay for deletes
 * to work.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.MyPayBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityPay;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xutils.x;

public class AdapterMyPay extends BaseAdapter {

    Context context;

    ArrayList<MyPayBean> arrayList;

    /**
     * True puts every row in delete mode and false makes the button open the QR popup. It is read
     * only inside getView, when a row is bound.
     */
    private boolean state = false;

    PopupWindow popupWindow;

    ImageView iv_scan;
    /**
     * Set to true right after the popup is shown and set back to false by the dismiss listener.
     */
    private boolean popIsshow;

    public AdapterMyPay(ArrayList<MyPayBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
        View pop_view = LinearLayout.inflate(context,R.layout.pop_twoscan,null);
        // A single full-screen popup is shared by all rows. Each QR click
        // rebinds its one image view before showing it.
        popupWindow = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing the flag in the dismiss listener covers every way the popup closes: a tap on
        // the popup, dismisPop, or the system.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopIsshow(false);
            }
        });

        // Tapping anywhere on the full-screen popup closes it.
        pop_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        iv_scan = (ImageView) pop_view.findViewById(R.id.iv_twoscan);
    }

    public boolean isPopIsshow() {
        return popIsshow;
    }

    public void setPopIsshow(boolean popIsshow) {
        this.popIsshow = popIsshow;
    }

    public void dismisPop(){
        popupWindow.dismiss();
    }
    public boolean getState() {
        return state;
    }

    /**
     * Rows pick up the new mode only when getView runs again, so the caller has to refresh the
     * list after changing it.
     */
    public void setState(boolean states) {
        this.state = states;
    }

    @Override
    public int getCount() {

        return arrayList.size();
    }

    /**
     * Returns the position itself, not the bean at that position.
     */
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
        final MyPayBean myPayBean = arrayList.get(position);
        final Holder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.list_pay, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_name.setText(myPayBean.getName());
        holder.tv_phone.setText(myPayBean.getAccount());
        // Listeners are reassigned on every bind because a recycled row still holds the listener
        // of the row it last showed.
        if (state) {
            holder.tv_del.setText("删除");
            holder.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the adapter to be hosted by ActivityPay. On success getHttp
                    // reloads the list, and the static hideProgressDialog closes the dialog on
                    // both outcomes.
                    final ActivityPay activity = (ActivityPay) context;
                    activity.showProgressDialog("正在删除");
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("id", myPayBean.getId());
                    HttpUtils.get((Activity) context, Constants.API_DELPAY, params, null, 1, new HttpUtils.HttpCallback() {
                        @Override
                        public void success(String msg, Object json) {
                            ToastUtil.show(context,"删除成功");
                            activity.getHttp();
                            ActivityPay.hideProgressDialog();
                        }

                        @Override
                        public void fail(String failMsg) {
                            ToastUtil.show(context,failMsg);
                            ActivityPay.hideProgressDialog();
                        }
                    });
                }
            });
        } else {
            holder.tv_del.setText("支付二维码");
            holder.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bare upload folder URL means no QR image was uploaded
                    if (myPayBean.getImg().equals(Constants.PAY_IMAGE_HOST)) {
                        ToastUtil.show(context, "未上传二维码图片");
                    } else {
                        // The one popup image view is rebound on each click, so the popup shows
                        // the image of the row tapped last.
                        x.image().bind(iv_scan, myPayBean.getImg());
                        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        setPopIsshow(true);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the three row views once per inflated row so recycled rows skip findViewById.
     */
    class Holder {
        final TextView tv_name;
        final TextView tv_phone;
        final TextView tv_del;

        public Holder(View root) {
            tv_name = (TextView) root.findViewById(R.id.tv_name);
            tv_phone = (TextView) root.findViewById(R.id.tv_phone);
            tv_del = (TextView) root.findViewById(R.id.tv_del);
        }
    }
}
