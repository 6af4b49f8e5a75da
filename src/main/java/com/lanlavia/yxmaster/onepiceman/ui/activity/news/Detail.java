/*
 * Loads one article and renders it as a title, time, click count, an HTML body in a WebView and,
 * when the article has an attachment, a download link. initView configures the WebView first, so
 * the settings apply before any content is loaded. initData picks an endpoint from the "type"
 * extra, posts the "article_id" extra, and fills the views when the parsed ArticleDetailBean
 * arrives. The bean is kept in a field so the download click handler can read its file path later.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity.news;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.ArticleDetailBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;

import java.util.LinkedHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_detail)
public class Detail extends BaseActivity {

    /**
     * Both are read from the intent extras in initData; type chooses which detail endpoint is
     * called.
     */
    String article_id,type;

    @ViewInject(R.id.tv_news_title)
    TextView tv_news_title;

    @ViewInject(R.id.tv_news_addtime)
    TextView tv_news_addtime;

    @ViewInject(R.id.tv_news_author)
    TextView tv_news_author;

    @ViewInject(R.id.tv_news_detail_body)
    WebView tv_news_detail_body;

    @ViewInject(R.id.tv_guide_load)
    TextView tv_guide_load;

    /**
     * Set in the success callback and read again when the download link is tapped.
     */
    ArticleDetailBean mBean;

    @Override
    protected void initView() {
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        setTitle("",true);
        // JavaScript and zoom are enabled, and the text size is set to the largest preset for the
        // article body.
        WebSettings webSettings = tv_news_detail_body.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false); // 隐藏WebView自己的缩放工具栏
        webSettings.setJavaScriptEnabled(true); // 设置WebView是否支持执行Javascript脚本
        webSettings.setAllowFileAccess(true); // 支持WebView加载本地文件
        webSettings.setBuiltInZoomControls(true); // 设置是否支持缩放
        webSettings.setSupportZoom(true); // 设定是否支持缩放功能。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.LARGEST); //设置文字大小
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // Maps screen density to a default zoom: high, extra-high and TV densities get FAR, medium
        // gets MEDIUM, low gets CLOSE, and any other value, such as a 480 dpi screen, falls
        // through to MEDIUM.
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV){
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // This runs after the SINGLE_COLUMN call above, so NARROW_COLUMNS is the layout the
        // WebView ends up with.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    /**
     * Endpoint chosen by initData for the current type.
     */
    String url;
    @Override
    protected void initData() {
        article_id = getIntent().getStringExtra("article_id");
        type = getIntent().getStringExtra("type");

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // "notice", "guide" and "teach" each pick their own detail endpoint, and any other value
        // uses the guide endpoint; List passes "teach", so its rows reach the teach detail API.
        if (type.equals("notice")) {
            url = Constants.API_GUIDE_NOTICE_DETAIL;
        } else if (type.equals("guide")) {
            url = Constants.API_GUIDE_DETAIL;
        } else if (type.equals("teach")) {
            url = Constants.API_GUIDE_TEACH_DETAIL;
        } else {
            url = Constants.API_GUIDE_DETAIL;
        }
        params.put("article_id", article_id);
        // Mode 1 makes the callback receive an already parsed ArticleDetailBean instead of a JSON
        // array.
        HttpUtils.post(thisAct,url, params, ArticleDetailBean.class, 1, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                mBean = (ArticleDetailBean) json;
                if (mBean != null) {
                    tv_news_title.setText(mBean.getTitle());
                    tv_news_addtime.setText(mBean.getAdd_time());
                    tv_news_author.setText("点击次数：" + mBean.getClick_count());
                    // The body is HTML text, not a URL, so it is loaded as data with UTF-8
                    // encoding and no base URL.
                    tv_news_detail_body.loadDataWithBaseURL(null, mBean.getContent(), "text/html", "utf-8", null);
                    // The download link is made visible only for a non-empty file path; the full
                    // address is the TRAIN_PIC_HOST prefix followed by that path.
                    if (!mBean.getFile_url().isEmpty()) {
                        tv_guide_load.setVisibility(View.VISIBLE);
                        tv_guide_load.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // ACTION_VIEW with CATEGORY_BROWSABLE lets a browser or another
                                // viewer handle the file link.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setData(Uri.parse(Constants.TRAIN_PIC_HOST+mBean.getFile_url()));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void fail(String failMsg) {
                showToastError(failMsg);
            }
        });


    }
}
