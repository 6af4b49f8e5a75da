/*
 * Entry menu for the study area, with three tiles and a back button. The guide tile opens Guide,
 * the teaching tile opens Category with the study-center title as its "type" extra, and the notice
 * tile opens Notice. All wiring happens in initListener, and initData has nothing to load.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity.news;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.view.IconView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_index)
public class Index extends BaseActivity {

    @ViewInject(R.id.ll_guide)
    LinearLayout ll_guide;

    @ViewInject(R.id.ll_teach)
    LinearLayout ll_teach;

    @ViewInject(R.id.ll_notice)
    LinearLayout ll_notice;

    @ViewInject(R.id.iv_go_back)
    IconView iv_go_back;

    @Override
    protected void initView() {
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        setTitle(getString(R.string.study_center));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        ll_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Index.this,Guide.class));
            }
        });
        // Drawable alpha runs from 0 to 255, so 100 leaves the tile background about 39 percent
        // opaque; the same value is applied to all three tiles.
        ll_guide.getBackground().setAlpha(100);
        ll_teach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Category shows this "type" extra as its screen title.
                startActivity(new Intent(Index.this,Category.class)
                        .putExtra("type",getString(R.string.study_center)));
            }
        });
        ll_teach.getBackground().setAlpha(100);
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Index.this,Notice.class)
                        .putExtra("type",getString(R.string.notice_center)));
            }
        });
        ll_notice.getBackground().setAlpha(100);
        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this menu and returns to the previous screen.
                finish();
            }
        });
    }
}
