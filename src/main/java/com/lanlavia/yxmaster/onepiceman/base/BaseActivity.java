/*
 * Base for the app's FragmentActivity screens. onCreate binds the annotated title-bar views
 * through xUtils, makes the status bar translucent with a white tint, loads the stored user into
 * Constants.userBean and builds the exit dialog. It then calls the initView, initData and
 * initListener hooks in that order. Subclasses fill and wire the shared title bar with the helper
 * methods; back-icon clicks reach onClick, which finishes the activity and then passes every click
 * to onBaseClick. The exit dialog's confirm button runs clearAlias, which posts to the server and,
 * on success, deletes the local user data and finishes.
 */
package com.lanlavia.yxmaster.onepiceman.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityLogin;
import com.lanlavia.yxmaster.onepiceman.utils.DialogUtil;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.LocalDataUtil;
import com.lanlavia.yxmaster.onepiceman.utils.PorgressUtil;
import com.lanlavia.yxmaster.onepiceman.utils.SomeUtil;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.lanlavia.yxmaster.onepiceman.view.IconView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,AMapLocationListener {
    private static final String INDEX = "1";
    protected Context mContext;
    /**
     * Bound by x.view().inject(this) in onCreate, as are the other annotated views below.
     */
    @ViewInject(R.id.ll_root)
    RelativeLayout ll_root;
    @ViewInject(R.id.iv_ycshop_back)
    public IconView ivBack;
    @ViewInject(R.id.tv_ycshop_title)
    public TextView tvTitle;
    @ViewInject(R.id.tv_left_1)
    TextView tv_left_1;
    @ViewInject(R.id.tv_right)
    protected TextView tv_right;
    @ViewInject(R.id.icon_right)
    public IconView icon_right;

    /**
     * Same object as mContext, assigned in onCreate.
     */
    public Activity thisAct;
    /**
     * True for one second after the first back press on the personal center screen; a second press
     * inside that window sends the app home.
     */
    boolean canClose = false;
    /**
     * 沉浸状态栏（4.4以上系统生效）
     */
    SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the init hooks, so subclasses can use the injected fields inside
        // them.
        x.view().inject(this);
        mContext = this;
        thisAct = this;
        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);// 透明状态栏
        }
        Drawable drawable = getResources().getDrawable(R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(drawable);
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);// 使用系统状态栏染色
        tintManager.setStatusBarTintResource(R.color.white);// 设置状态栏颜色

        // Reloaded each time an activity is created, so the shared Constants.userBean holds
        // whatever LocalDataUtil last stored.
        Constants.userBean = LocalDataUtil.getUserData(this);
        // Built once per activity; setTv_left_1 shows it, and the confirm button calls clearAlias.
        alertDialog_exit = DialogUtil.getConfirmDialog(mContext, "是否退出师傅端？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAlias();
            }
        }).create();

        // Hooks run last, after the window, the status bar and the user data are set up.
        initView();
        initData();
        initListener();
    }

    /**
     * Moves the task to the back and opens the home screen instead of finishing, so the activity
     * stack survives; the double back press calls it.
     */
    private void goBack() {
        moveTaskToBack(false);
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }



    AlertDialog alertDialog_exit;
    AMapLocationClientOption mLocationOption = null;

    /**
     * Each call creates a new client with continuous high-accuracy updates every 1000 ms, address
     * lookup, active WiFi scan and mock locations disabled. It registers this activity as the
     * listener, but this method does not start the client.
     */
    public void location() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setOnceLocationLatest(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(1000);
        mLocationClient.setLocationOption(mLocationOption);

    }

    /**
     * Does nothing in the base class, so an override is needed to use the fixes.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    public AMapLocationClient mLocationClient = null;

    PowerManager.WakeLock wakeLock = null;

    /**
     * Handles the back key only when the running activity's name contains ActivityPerCenter. The
     * first press sets canClose and shows a hint; a second press within 1000 ms calls goBack.
     * Either way it returns true to consume the event. Other keys and other screens get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 个人中心页连按两次返回键回到桌面
        if (keyCode == KeyEvent.KEYCODE_BACK && SomeUtil.getRunningActivityName().indexOf("ActivityPerCenter") > -1) {
            if (canClose) {
                goBack();
            } else {
                canClose = true;
                ToastUtil.show(mContext, "再按一次退出程序");
                // Clears the flag after 1000 ms. For example, presses at 0 ms and 600 ms exit the
                // app, while presses at 0 ms and 1200 ms show the hint twice.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        canClose = false;
                    }
                }, 1000);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sets or clears only the translucent-status bit, with OR or AND-NOT on the window flags, so
     * other flags stay as they are. It then reapplies the attributes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Compares resource ids, not color values. Any id other than R.color.white turns the title
     * textColorGray_deep, and white leaves the title color unchanged. The back icon always becomes
     * rgb(160,160,160) whenever the title view exists.
     */
    protected void setTitleColors(int color) {
        if (tvTitle != null) {
            if (color != R.color.white) {
                tvTitle.setTextColor(getResources().getColor(R.color.textColorGray_deep));
            }
            ivBack.setTextColor(Color.rgb(160,160,160));
        }
    }

    /**
     * Posts the token and a fixed register_id to the register-id endpoint. On success it removes
     * the stored user data and finishes this activity. On failure it shows an error toast and
     * keeps the local data. The progress dialog is hidden on both paths. The cast to Activity
     * holds because mContext is this activity.
     */
    private void clearAlias() {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", Constants.TOKEN);
        map.put("register_id", "110");
        showProgressDialog();
        HttpUtils.post(((Activity) mContext), Constants.API_UPLOAD_REGISTERid, map, null, 2, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                PorgressUtil.hideProgress();
                LocalDataUtil.delUserData(mContext);
                finish();
            }

            @Override
            public void fail(String failMsg) {
                PorgressUtil.hideProgress();
                BaseActivity.this.showToastError("退出失败,请再次尝试");

            }
        });
    }

    /**
     * Shows the left text and makes both it and the back icon open the exit dialog. This replaces
     * any back listener that setTitle set, so call it after setTitle when using both.
     */
    protected void setTv_left_1() {
        tv_left_1.setVisibility(View.VISIBLE);
        tv_left_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog_exit.show();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog_exit.show();
            }
        });
    }

    /**
     * Sizes are in scaled pixels, as TextView.setTextSize(float) takes them; both views must be
     * non-null.
     */
    protected void setTitleSize(int size) {
        tv_left_1.setTextSize(size);
        tvTitle.setTextSize(size);
    }

    protected void setAllBackground(int colorResId) {
        ll_root.setBackgroundResource(colorResId);
    }

    /**
     * Takes a Color.parseColor string such as #RRGGBB; an unparsable string throws
     * IllegalArgumentException.
     */
    protected void setAllBackgroundstr(String colorResId) {
        ll_root.setBackgroundColor(Color.parseColor(colorResId));
    }

    protected void setSteteBarColor(int colorRescId) {
        tintManager.setStatusBarTintResource(colorRescId);
    }

    protected void setSteteBarColor(String colorstr) {
        tintManager.setStatusBarTintColor(Color.parseColor(colorstr));
    }

    /**
     * Routes back-icon clicks to this activity's onClick, which finishes the activity; the null
     * checks allow layouts without a title bar.
     */
    protected void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(this);
        }

    }

    protected void setRightIco(String txt, View.OnClickListener lis) {
        icon_right.setText(txt);
        icon_right.setVisibility(View.VISIBLE);
        icon_right.setOnClickListener(lis);
    }

    /**
     * Looks both views up again with findViewById and overwrites the injected fields. With
     * backShow false the back icon is GONE. With true, its click calls finish() directly,
     * bypassing onClick and onBaseClick.
     */
    protected void setTitle(String title, boolean backShow) {
        tvTitle = (TextView) findViewById(R.id.tv_ycshop_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        ivBack = (IconView) findViewById(R.id.iv_ycshop_back);
        if (backShow) {
            if (ivBack != null) {
                ivBack.setVisibility(View.VISIBLE);
                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        } else {
            if (ivBack != null) {
                ivBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only shows the view; passing false does not hide a tv_right that is already visible.
     */
    protected void setTitleRight(boolean rightShow) {
        if (rightShow) {
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null listener is ignored, so any existing listener stays.
     */
    protected void setTitleRightOnclickLis(View.OnClickListener lis) {
        if (lis != null) {
            tv_right.setOnClickListener(lis);
        }
    }

    protected void setTitleRightStr(String str) {
        tv_right.setText(str);
    }

    /**
     * Empty hooks that onCreate calls once each, in the order initView, initData, initListener, so
     * overrides need not call super.
     */
    protected void initView() {

    }

    protected void initData() {

    }

    protected void initListener() {

    }

    /**
     * Receives every click that onClick gets, including the back icon after finish() has been
     * called.
     */
    protected void onBaseClick(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ycshop_back:
                this.finish();
                break;
        }

        onBaseClick(view);
    }

    /**
     * Clears the stored user data before opening login. CLEAR_TOP closes the activities above an
     * ActivityLogin already in the task instead of stacking a new one; this call itself does not
     * finish the current activity.
     */
    protected  void toLoginPage(){
        LocalDataUtil.delUserData(this);
        Intent loginIntent = new Intent(this, ActivityLogin.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
    }


    /**
     * Static because hiding needs no activity, unlike the show methods.
     */
    public static void hideProgressDialog() {
        PorgressUtil.hideProgress();
    }

    public void showProgressDialog() {
        PorgressUtil.showProgress(this);
    }

    public void showProgressDialog(String msg) {
        PorgressUtil.showProgress(this, msg);
    }

    /**
     * BOTH allows pulling down and pulling up. The arguments (false, true) pick only the end
     * (bottom) loading layout, so only it gets the custom labels.
     */
    protected  void setPullToRefreshListView(PullToRefreshListView pullToRefreshListView){
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_up_loading_msg));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_up_releasing_msg));

    }
    /**
     * These Toasty helpers use mContext, so they need onCreate to have run first.
     */
    protected void showToastError(String text){
        Toasty.error(mContext, text).show();
    }

    protected void showToastInfo(String text){
        Toasty.info(mContext, text).show();
    }

    protected void showToastWarning(String text){
        Toasty.warning(mContext, text).show();
    }

    protected void showToastNothing(String text){
        Toasty.normal(mContext, text).show();
    }

    protected void showToastSuccess(String text){
        Toasty.success(mContext, text).show();
    }


}
