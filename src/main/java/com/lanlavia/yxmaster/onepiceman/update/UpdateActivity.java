/*
 * Shows the update notes from the UpdateBean passed as "data", downloads the APK into app-private
 * storage on request, checks its signature against the installed app, and hands it to the system
 * installer. "Update now" starts MyDownloadTask, whose onPreExecute swaps the buttons for a
 * progress bar. download runs on a pool thread and sends percentages through publishProgress to
 * onProgressUpdate. That method draws in-screen progress, or a notification once "download in
 * background" sets isTongzhi. Whatever the outcome, the task clears notifications and finishes the
 * activity, and onKeyDown consumes every key, including back.
 */
package com.lanlavia.yxmaster.onepiceman.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.pop_update)
public class UpdateActivity extends BaseActivity {

    @ViewInject(R.id.tv_update_content)
    TextView tv_update_content;//更新内容
    @ViewInject(R.id.btn_update_now)
    TextView btn_update_now;//立即更新
    @ViewInject(R.id.btn_update_after)
    TextView btn_update_after;//以后再说
    @ViewInject(R.id.btn_after_now)
    Button btn_after_now;//后台下载更新
    UpdateBean updateBean;
    @ViewInject(R.id.ll_tongzhi_btn)
    LinearLayout ll_tongzhi_btn;
    @ViewInject(R.id.ll_progress)
    LinearLayout ll_progress;
    @ViewInject(R.id.ll_update_btn)
    LinearLayout ll_update_btn;
    @ViewInject(R.id.pb_update)
    ProgressBar pb_update;
    @ViewInject(R.id.tv_update_progress)
    TextView tv_update_progress;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Needs the "data" extra that CheckUpdate puts on the intent.
        updateBean = (UpdateBean) getIntent().getExtras().getSerializable("data");
        // The message carries literal backslash-n sequences; they become real line breaks here.
        tv_update_content.setText(updateBean.getMsg().replace("\\n", "\n"));
        // A top value of "1" hides the "later" button, leaving only the download choices. getTop
        // must be non-null for equals to run.
        if (updateBean != null && updateBean.getTop().equals("1"))
            btn_update_after.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_update_after.setOnClickListener(this);
        btn_update_now.setOnClickListener(this);
        btn_after_now.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_update_after:

                finish();
                break;
            case R.id.btn_update_now:
                myDownloadTask = new MyDownloadTask();
                // THREAD_POOL_EXECUTOR runs the download in parallel instead of queuing behind
                // other tasks on the default serial executor.
                myDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.btn_after_now:
                // Requires that "update now" was pressed first, so the task exists. From here on,
                // progress goes to the notification, and the task keeps running after finish().
                myDownloadTask.setIsTongzhi(true);

                showToastInfo("更新已在后台下载");
                finish();
                break;
        }
    }

    class MyDownloadTask extends AsyncTask<Void, Integer, Void> {

        String filePath = "";
        /**
         * Written by the click handler and read in onProgressUpdate, both on the UI thread.
         */
        Boolean isTongzhi = false;

        public void setIsTongzhi(boolean is) {
            this.isTongzhi = is;
        }

        /**
         * Accepts the archive only if it parses, has at least one signature, declares this app's
         * package name, and has a signature set equal to the installed package's set. Both sides
         * become HashSets, so order and duplicates don't matter. A NameNotFoundException returns
         * false.
         */
        private boolean isSignedLikeThisApp(String path) {
            PackageManager pm = mContext.getPackageManager();
            try {
                PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
                if (archive == null || archive.signatures == null || archive.signatures.length == 0
                        || !mContext.getPackageName().equals(archive.packageName)) {
                    return false;
                }
                PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
                return new HashSet<>(Arrays.asList(installed.signatures))
                        .equals(new HashSet<>(Arrays.asList(archive.signatures)));
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        private void download() {
            // Publishing 0 first shows an empty bar and "0%" before any bytes arrive.
            publishProgress(0);
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;

            try {
                // Every download writes the same path under getFilesDir, replacing the earlier
                // file.
                filePath = mContext.getFilesDir() + "/newapk.apk";
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }

                URL url = new URL(updateBean.getApkurl());
                conn = (HttpURLConnection) url.openConnection();
                // getContentLength is -1 when the server sends no length. Every computed
                // percentage is then negative, so nothing is published after the initial 0. It is
                // a double so the division below is floating point.
                double count = conn.getContentLength();

                fos = new FileOutputStream(filePath);
                is = conn.getInputStream();


                // Reads up to 1 MiB at a time.
                byte[] buf = new byte[1024 * 1024];
                int len = 0;
                int current = 0;

                while ((len = is.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                    current += len;
                    // For example, 2,500,000 bytes read of 10,000,000 gives 25.
                    int progress_cache = (int) (current * 100.0 / count);
                    // progress rises by one per read, while the real percentage is published, so
                    // updates are throttled to one per read. Trace: progress 0 with cache 25
                    // publishes 25 and sets progress to 1; a next read at 30 publishes 30 and sets
                    // it to 2.
                    if (progress_cache > progress) {
                        progress++;
                        publishProgress((int) (current * 100.0 / count));
                    }
                }

                fos.flush();

                // On a mismatch the file is deleted and no toast appears. The finally block still
                // clears notifications and finishes.
                if (!isSignedLikeThisApp(filePath)) {
                    Log.i("updater", "apk signature mismatch");
                    file.delete();
                    return;
                }

                try {
                    String command = "chmod 644 " + filePath;
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec(command);
                } catch (IOException e) {
                    Log.i("updater", "chmod fail!!!!");
                    e.printStackTrace();
                }


                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The APK MIME type routes this ACTION_VIEW to the package installer.
                installIntent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                mContext.startActivity(installIntent);


            } catch (Exception e) {
                // download runs on a worker thread, so the toast is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToastError("更新包下载失败，请检查网络后再次尝试");
                    }
                });
                Log.e("123", e + e.getMessage());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
                // Runs after success, mismatch or failure alike. It removes this app's
                // notifications, including the progress one with id 0, and closes the screen.
                manager.cancelAll();
                finish();
            }
        }

        Notification notification;
        NotificationManager manager;
        /**
         * Counts percentage steps already passed; it is compared against each newly computed
         * percentage.
         */
        int progress = 0;

        @Override
        protected void onPreExecute() {
            ll_progress.setVisibility(View.VISIBLE);
            ll_update_btn.setVisibility(View.GONE);
            pb_update.setMax(100);
            manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Built through public fields. Only the icon and ticker are set here; the content view
            // is added by each background progress update.
            notification = new Notification();
            notification.icon = R.mipmap.ic_launcher;//设置通知的icon
            notification.tickerText = "开始下载";//这里写状态栏的信息文字
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


            int precent = values[0];
            if (!isTongzhi) {

                tv_update_progress.setText(precent + "%");
                pb_update.setProgress(precent);

            } else {
                // A new RemoteViews is built on every update. Notifying with the same id 0
                // replaces the earlier notification rather than stacking a new one.
                notification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.tongzhi_download);
                notification.contentView.setTextViewText(
                        R.id.content_view_text1, "正在下载更新包: " + precent + "%");
                notification.contentView.setProgressBar(R.id.content_view_progress,
                        100, precent, false);

                manager.notify(0, notification);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            download();
            return null;
        }
    }

    MyDownloadTask myDownloadTask;


    //重载此方法使得返回键无效
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back as well, so the screen closes only through its buttons or
        // the task.
        return true;
    }
}
