/*
 * Lets the user add a payment account: a name, an account and an optional image, with the account
 * type taken from the launching intent's "type" extra. Tapping the pay icon checks storage
 * permissions and then opens a photo picker popup. The picked photo is uploaded, and the returned
 * path is kept in addr and shown in iv_show. Tapping the add button checks both fields, then posts
 * them, plus addr when present, to the add-pay API; success returns RESULT_OK to the caller and
 * closes the screen. Denied permissions show a dialog that leads to the app's system settings.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.utils.DialogUtil;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.PopUtils;
import com.lanlavia.yxmaster.onepiceman.view.IconView;

import java.util.LinkedHashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 添加支付方式的界面
 */
@ContentView(R.layout.activity_add_pay)
public class ActivityAddPay extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @ViewInject(R.id.icon_pay)
    IconView icon_pay;
    @ViewInject(R.id.iv_show)
    ImageView iv_show;
    @ViewInject(R.id.et_nickname)
    EditText et_nickname;
    @ViewInject(R.id.et_account)
    EditText et_account;
    @ViewInject(R.id.btn_add)
    Button btn_add;
    @ViewInject(R.id.iv_twoscan)
    IconView iv_twoscan;
    /**
     * Created on the first denial and reused after that, so repeated denials do not stack dialogs.
     */
    AlertDialog dialog_per;
    /**
     * Server path of the uploaded image. It is null until an upload succeeds, and only then is it
     * sent as img.
     */
    String addr;
    String type;
    String name;
    String account;

    @Override
    protected void initView() {
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);
        setTitle("账号添加");
        setTitleColors(getResources().getColor(R.color.gray_dark));
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean flag;
        // While the shared photo popup is showing, any key press only dismisses it and is
        // consumed, so Back closes the popup instead of the screen.
        if ((PopUtils.popupWindow!=null) &&(PopUtils.popupWindow).isShowing()) {
            (PopUtils.popupWindow).dismiss();
            flag = true;
        } else {
            flag = super.onKeyDown(keycode, event);
        }
        return flag;
    }
    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initListener() {
        icon_pay.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.icon_pay:
                // Both storage permissions must be held. If either is missing, EasyPermissions
                // asks with request code 0, and the answer comes back through onPermissionsGranted
                // or onPermissionsDenied.
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(this, perms)) {
                    takePhoto();
                } else {
                    EasyPermissions.requestPermissions(this, "师傅端正在请求储存权限,请允许", 0, perms);
                }
                break;
            case R.id.btn_add:
                name = et_nickname.getText().toString();
                account = et_account.getText().toString();
                // The name is checked before the account. For example, a name of "abc" with an
                // empty account shows the account prompt and sends nothing.
                if (TextUtils.isEmpty(name)) {
                    showToastInfo("请输入账户名");
                    break;
                }
                if (TextUtils.isEmpty(account)) {
                    showToastInfo("请输入账户");
                    break;
                }
                // The progress dialog shown here is hidden in both callbacks.
                showProgressDialog();
                LinkedHashMap<String,String> params=new LinkedHashMap<>();
                params.put("code", Constants.TOKEN);
                params.put("name",name);
                params.put("type",type);
                // img is sent only after a successful upload; otherwise the request leaves it out.
                if (!TextUtils.isEmpty(addr)) {
                    params.put("img",addr);
                }
                params.put("account",account);
                HttpUtils.post(thisAct, Constants.API_ADDPAY, params, null, 1, new HttpUtils.HttpCallback() {
                    @Override
                    public void success(String msg , Object json) {
                        showToastSuccess(msg);
                        // The result is set before finish so the launching screen receives
                        // RESULT_OK. On failure the screen stays open for another try.
                        setResult(RESULT_OK);
                        hideProgressDialog();
                        finish();
                    }

                    @Override
                    public void fail(String failMsg) {
                        showToastError("添加失败,请检查网络后再次尝试");
                        hideProgressDialog();
                    }
                });

                break;
        }
    }

    // 调用相机或获取相册图片
    private void takePhoto() {

        PopUtils.showPhotoPopwindow(mContext, true, 0, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                showProgressDialog();
                LinkedHashMap<String,String> params=new LinkedHashMap<>();
                // The upload sends an empty parameter map, and the success payload is the stored
                // path as a String.
                HttpUtils.uploadFiles(thisAct, Constants.API_UPLOAD_TWOSCAN, params, resultList, new HttpUtils.HttpCallback() {
                    @Override
                    public void success(String msg , Object json) {
                        addr= (String) json;
                        iv_show.setVisibility(View.VISIBLE);
                        icon_pay.setVisibility(View.GONE);
                        // The preview URL is PAY_IMAGE_HOST followed by the returned path. The
                        // picker icon is hidden so the preview takes its place.
                        String addrs=Constants.PAY_IMAGE_HOST+addr;
                        showToastSuccess("上传图像成功");
                        x.image().bind(iv_show,addrs,Constants.IMAGEOPTIONS_ARAC);
                        hideProgressDialog();
                    }

                    @Override
                    public void fail(String failMsg) {
                        // The catch still hides the progress dialog if showing the toast throws.
                        try {
                            showToastError("上传图像失败，请检查网络");
                            hideProgressDialog();
                        }catch (Exception e){
                            hideProgressDialog();
                        }
                    }
                });

            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers the granted or denied callbacks
        // below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    // 同意储存权限
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // After a grant, the photo picker opens right away, as if the icon had been tapped again.
        takePhoto();
    }

    // 拒绝储存权限
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (dialog_per == null) {
            dialog_per = DialogUtil.getMessageDialog(mContext, "您已经拒绝储存的权限，无法使用相机，请在设置界面进行允许").create();
            dialog_per.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // However the explanation dialog is dismissed, this app's system details page
                    // opens, where storage access can be allowed.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", thisAct.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                    dialog_per.dismiss();
                }
            });
        }

        // Shown only when not already visible, since the same dialog object is reused.
        if (!dialog_per.isShowing()) {
            dialog_per.show();
        }
    }
}
