/*
 * Shows a web page, with JavaScript on, whose title and address come from the launching intent's
 * "title" and "url" extras. The WebViewClient drives the swipe-refresh spinner from page start to
 * page finish. A swipe reloads the current page, and the back key steps through the web history
 * before leaving the screen.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
public class ActivityWeb extends BaseActivity {

    @ViewInject(R.id.webview)
    WebView webView;
    @ViewInject(R.id.sr_flush)
    SwipeRefreshLayout sr_flush;
    @Override
    protected void onBaseClick(View v) {
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        webView.getSettings().setJavaScriptEnabled(true);//启用JavaScript
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every navigation, not just the first load, so the spinner also shows
                // while followed links load.
                sr_flush.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                sr_flush.setRefreshing(false);
            }
        });
        sr_flush.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whatever page is current, which after navigation may differ from the
                // "url" extra.
                webView.reload();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键先在网页历史中后退
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            // The back key is consumed only while there is history; on the first page it falls
            // through to the default handling.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
