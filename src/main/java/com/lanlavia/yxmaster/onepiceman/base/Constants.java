/*
 * Holds the app's shared configuration and global state as static fields. These are endpoint URLs
 * built by appending paths to BASE_HOST, separate host prefixes for images and pages, the current
 * user and token, role and mode codes, photo request codes and two xUtils ImageOptions presets.
 * The mutable fields are process-wide state: BaseActivity reloads userBean on every onCreate, and
 * clearAlias sends TOKEN.
 */
package com.lanlavia.yxmaster.onepiceman.base;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.LocationBean;
import com.lanlavia.yxmaster.onepiceman.bean.UserBean;
import com.lanlavia.yxmaster.onepiceman.update.UpdateBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;

public class Constants {
    /**
     * Each API_ constant is this prefix plus a path with no leading slash, so changing it moves
     * all of them. The host constants further down spell the host out on their own and must be
     * changed separately.
     */
    public final static String BASE_HOST = "http://www.repair.example/server//index.php/";

    public final static String API_VERSON = BASE_HOST + "index/version";
    public final static String API_LOGIN = BASE_HOST + "home/user/login";
    public final static String API_USERINFO = BASE_HOST + "order/userinfo";
    public final static String API_USER_GROUPCATEGORY = BASE_HOST + "home/user/groupcategory";
    public final static String API_GET_GROUP = BASE_HOST + "home/user/getGroupList";
    public final static String API_GET_GROUP_Member = BASE_HOST + "home/user/getTeamMember";
    public final static String API_GET_GROUP_Member_V2 = BASE_HOST + "home/user/getTeamMemberList";
    public final static String API_GET_PAY = BASE_HOST + "home/user/settleMsg";

    public final static String API_COUNT = BASE_HOST + "order/totalorder";
    public final static String API_UPLOAD_IMAGE = BASE_HOST + "home/user/uploadPhoto";
    public final static String API_MSG = BASE_HOST + "home/user/message";
    public final static String API_UNREAD = BASE_HOST + "order/usermes";

    public final static String API_ORDER_LIST = BASE_HOST + "order/index";
    public final static String API_ORDER_GET = BASE_HOST + "order/acceptorder";
    public final static String API_ORDER_NO = BASE_HOST + "order/refuse";
    public final static String API_ORDER_TRUN = BASE_HOST + "order/arrangeorder";
    public final static String API_ORDER_DEL = BASE_HOST + "order/cancleorder";
    public final static String API_ORDER_DETAIL = BASE_HOST + "order/orderinfo";
    public final static String API_ORDER_AFTER = BASE_HOST + "order/cuserver";
    public final static String API_ORDER_HISTORY = BASE_HOST + "order/operationlist";
    public final static String API_ORDER_EDIT = BASE_HOST + "order/editorder";
    public final static String API_ORDER_ORDERCOUNT = BASE_HOST + "home/order/ordercount";

    public final static String API_CHANGEPWD = BASE_HOST + "home/user/editPassword";
    public final static String API_CHANGE_STATE = BASE_HOST + "home/user/editStatus";
    public final static String API_CHANGE_USERMSG = BASE_HOST + "home/user/editperg";

    public final static String API_GET_TRAIN_WORK = BASE_HOST + "home/user/masterAttend";

    public final static String API_GET_TRAIN = BASE_HOST +"home/user/train";
    public final static String API_GET_TRAIN_INFO = BASE_HOST+"home/user/traininfo";

    public final static String API_GET_PHONE_CODE=BASE_HOST+"home/user/getPassword";
    //shop代码明细接口
    public final static String API_GUIDE_CATEGORY=BASE_HOST+"home/guide/category";
    public final static String API_GUIDE_LIST=BASE_HOST+"home/guide/guidelist";
    public final static String API_GUIDE_DETAIL=BASE_HOST+"home/guide/guidedetail";

    //教程明细
    public final static String API_GUIDE_TEACH_CATEGORY=BASE_HOST+"home/guide/teachcategory";
    public final static String API_GUIDE_TEACH_LIST=BASE_HOST+"home/guide/teachlist";
    public final static String API_GUIDE_TEACH_DETAIL=BASE_HOST+"home/guide/teachdetail";

    //公告管理
    public final static String API_GUIDE_NOTICE_CATEGORY=BASE_HOST+"home/guide/noticegory";
    public final static String API_GUIDE_NOTICE_LIST=BASE_HOST+"home/guide/noticelist";
    public final static String API_GUIDE_NOTICE_DETAIL=BASE_HOST+"home/guide/noticedetail";



    public final static String API_UPLOAD_REGISTERid = BASE_HOST + "order/upregister";

    public final static String API_GETLOCATION = BASE_HOST + "home/user/attendInfo";
    public final static String API_UPLOAD_ORDERIMG = BASE_HOST + "order/uploadimage";
    public final static String API_UPLOAD_TWOSCAN = BASE_HOST + "home/user/updateImg";
    public final static String API_LOCATION = BASE_HOST + "order/addwzhi";

    public final static String API_SET_REGIST = BASE_HOST + "home/user/setPushId";
    public final static String API_GETPAYWAY = BASE_HOST + "order/paylist";
    public final static String API_ADDPAY = BASE_HOST + "home/user/addAccountMent";
    public final static String API_DELPAY = BASE_HOST + "home/user/deleteAccountMent";


    /**
     * Ends with article_id=, so the article id is appended directly to form the page URL.
     */
    public final static  String TRAIN_HOST="http://www.repair.example/server/index.php/home/user/traininfo?article_id=";


    /**
     * Each of these prefixes ends in a slash, so a relative file path can be appended directly.
     */
    public final static String HEAD_HOST = "http://www.repair.example/data/brandlogo/";//头像地址
    public final static String TRAIN_PIC_HOST="http://www.repair.example/";//培训图片地址
    public final static String PAY_IMAGE_HOST = "http://www.repair.example/server/Uploads/";
    /**
     * Null until the first BaseActivity is created, which then replaces it from LocalDataUtil on
     * every onCreate.
     */
    public static UserBean userBean;

    public static Intent intentLocation;
    public static Intent intentProtected;

    public static UpdateBean updateBean;
    public static double lat = 0, lng = 0;

    /**
     * Empty until assigned; clearAlias sends whatever it holds as the code parameter.
     */
    public static String TOKEN = "";
    /**
     * Role codes kept as strings. As non-final static fields they can be reassigned at run time,
     * unlike the final URLs.
     */
    public static String USER = "0";
    public static String GROUP = "1";
    public static String BOSS = "2";

    /**
     * Distinct request codes, so onActivityResult can tell a camera result from a gallery result.
     */
    public static int CAMERAGETPHOTO = 888;
    public static int MOBILEGETPHOTO = 889;

    public static String PAI_ONETOONE = "1";
    public static String PAI_EVERYONE = "0";

    public static String TongzhiClick = "";


    /**
     * Same settings as IMAGEOPTIONS except rounded corners of radius 60 instead of a circular
     * crop. Both presets crop to 500×500 in RGB_565 at 2 bytes per pixel, so one bitmap takes
     * 500,000 bytes instead of 1,000,000 in ARGB_8888. They also share fade-in, EXIF auto-rotation
     * and the nopic drawable on failure.
     */
    public static final ImageOptions IMAGEOPTIONS_ARAC = new ImageOptions.Builder()
            .setConfig(Bitmap.Config.RGB_565)
            .setFadeIn(true)
            .setCrop(true)
            .setSize(500,500)
            .setAutoRotate(true)
            .setFailureDrawableId(R.mipmap.nopic)
            .setForceLoadingDrawable(true)
            .setParamsBuilder(new ImageOptions.ParamsBuilder() {
                // Adds the same fixed body parameter to every image request made with this preset
                // and returns the same RequestParams object.
                @Override
                public RequestParams buildParams(RequestParams requestParams, ImageOptions imageOptions) {
                    requestParams.addBodyParameter("key", "value");
                    return requestParams;
                }
            })
            .setRadius(60)
            .build();
    /**
     * Circular crop; every other setting matches IMAGEOPTIONS_ARAC, so a change to one must be
     * copied to keep them alike.
     */
    public static final ImageOptions IMAGEOPTIONS = new ImageOptions.Builder()
            .setConfig(Bitmap.Config.RGB_565)
            .setFadeIn(true)
            .setCrop(true)
            .setSize(500,500)
            .setAutoRotate(true)
            .setCircular(true)
            .setFailureDrawableId(R.mipmap.nopic)
            .setForceLoadingDrawable(true)
            .setParamsBuilder(new ImageOptions.ParamsBuilder() {
                @Override
                public RequestParams buildParams(RequestParams requestParams, ImageOptions imageOptions) {
                    requestParams.addBodyParameter("key", "value");
                    return requestParams;
                }
            }).build();


    /**
     * A LinkedHashMap keeps keys in insertion order, so iteration yields days in the order they
     * were added. It is a shared mutable map with no synchronization.
     */
    public static LinkedHashMap<String, ArrayList<LocationBean>> LOCATIONS_BY_DAY = new LinkedHashMap<>();
}
