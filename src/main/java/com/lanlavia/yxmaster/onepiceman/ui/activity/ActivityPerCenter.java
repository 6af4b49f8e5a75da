package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.services.ServiceGod;
import com.lanlavia.yxmaster.onepiceman.services.ServicesLocation;
import com.lanlavia.yxmaster.onepiceman.ui.activity.group.CatList;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Index;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Train;
import com.lanlavia.yxmaster.onepiceman.update.CheckUpdate;
import com.lanlavia.yxmaster.onepiceman.utils.LocalDataUtil;
import com.lanlavia.yxmaster.onepiceman.view.CustomFunctionView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人中心, the home screen: one row per section of the app. Without a saved token it gives way to
 * the login screen. Otherwise it starts the location and guardian services and checks for an
 * update.
 */
@ContentView(R.layout.activity_per_center)
public class ActivityPerCenter extends BaseActivity {
    @ViewInject(R.id.cf_order)
    CustomFunctionView cf_order;
    @ViewInject(R.id.cf_msg)
    CustomFunctionView cf_msg;
    @ViewInject(R.id.cf_usermsg)
    CustomFunctionView cf_usermsg;
    @ViewInject(R.id.cf_pay)
    CustomFunctionView cf_pay;
    @ViewInject(R.id.cf_count)
    CustomFunctionView cf_count;
    @ViewInject(R.id.cf_group)
    CustomFunctionView cf_group;
    @ViewInject(R.id.cf_group_order)
    CustomFunctionView cf_group_order;
    @ViewInject(R.id.cf_group_leader)
    CustomFunctionView cf_group_leader;
    @ViewInject(R.id.cf_train)
    CustomFunctionView cf_train;
    @ViewInject(R.id.cf_study)
    CustomFunctionView cf_study;

    @Override
    protected void initView() {
        // Loads the saved token into Constants.TOKEN; without one it has already opened the login
        // screen, so this screen only closes.
        LocalDataUtil.getToken(this);
        if (TextUtils.isEmpty(Constants.TOKEN)) {
            finish();
            return;
        }
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitle("个人中心");
        setTitleColors(getResources().getColor(R.color.gray_dark));
        // Back and the exit button both ask before logging out.
        setTv_left_1();
    }

    @Override
    protected void initData() {
        if (isFinishing()) {
            return;
        }
        startService(new Intent(this, ServicesLocation.class));
        startService(new Intent(this, ServiceGod.class));
        new CheckUpdate(this, this).Check();
    }

    @Override
    protected void initListener() {
        cf_order.setOnClickListener(this);
        cf_msg.setOnClickListener(this);
        cf_usermsg.setOnClickListener(this);
        cf_pay.setOnClickListener(this);
        cf_count.setOnClickListener(this);
        cf_group.setOnClickListener(this);
        cf_group_order.setOnClickListener(this);
        cf_group_leader.setOnClickListener(this);
        cf_train.setOnClickListener(this);
        cf_study.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.cf_order:
                startActivity(new Intent(mContext, ActivityMyOrder.class));
                break;
            case R.id.cf_msg:
                startActivity(new Intent(mContext, ActivityMsg.class));
                break;
            case R.id.cf_usermsg:
                startActivity(new Intent(mContext, ActivityUserMsg.class));
                break;
            case R.id.cf_pay:
                startActivity(new Intent(mContext, ActivityPay.class));
                break;
            case R.id.cf_count:
                startActivity(new Intent(mContext, ActivityChanzhiCount.class));
                break;
            case R.id.cf_group:
                startActivity(new Intent(mContext, ActivityGroup.class));
                break;
            case R.id.cf_group_order:
                // A worker row of the chosen group then opens that worker's orders.
                startActivity(new Intent(mContext, CatList.class).putExtra("isorder", true));
                break;
            case R.id.cf_group_leader:
                // Group members through GroupDetails; a worker row opens the work map.
                startActivity(new Intent(mContext, CatList.class).putExtra("type", "groupleader"));
                break;
            case R.id.cf_train:
                startActivity(new Intent(mContext, Train.class));
                break;
            case R.id.cf_study:
                startActivity(new Intent(mContext, Index.class));
                break;
        }
    }
}
