/*
 * Shows one message passed in the "bean" extra. initView fills in the title, the content and the
 * add_time, which SomeUtil formats as a short time string; the other hooks are empty.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.bean.MsgBean;
import com.lanlavia.yxmaster.onepiceman.utils.SomeUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_msg_detail)
public class ActivityMsgDetail extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_content)
    TextView tv_content;

    MsgBean msgBean;

    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        setTitle("消息详情");
        // The extra must be present, because the next lines read from the bean without a null
        // check.
        msgBean = (MsgBean) getIntent().getSerializableExtra("bean");
        tv_title.setText(msgBean.getTitle());
        tv_time.setText(SomeUtil.timespanTotimeStrShort(msgBean.getAdd_time()));
        tv_content.setText(msgBean.getContent());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onBaseClick(View v) {

    }
}
