/*
 * Holds the app's compile-time constants: debug flag, third-party ids, server and web page base
 * addresses, file directories, list paging and view types, shared-preference keys, intent extra
 * keys, request and result codes, and keys for passing data between screens. Each field is static
 * final and initialised with a constant expression. Callers therefore inline the values when they
 * are compiled, and changing one requires rebuilding every class that uses it.
 */
package com.jaltevio.lcc;

public class AppConfig {

    /**
     * As a constant false, blocks guarded by if (IS_DEBUG) are left out of the compiled code.
     */
    public static final boolean IS_DEBUG = false;
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";             //BuglyID
    /**
     * An Android package name, not a URL.
     */
    public static final String PKG_WX = "com.tencent.mm";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";        //微信appId
    /**
     * Single log tag shared across the app.
     */
    public static final String TAG = "**-**";                           //全局TAG
    public static final String SERVER_URL = "https://api.app.example";
    /**
     * The base addresses have no trailing slash, so the page paths appended below begin with one.
     */
    public static final String H5_BASE_URL = "https://h5.app.example";
    public static final String H5_AMIAO_URL = "http://amiao.ai.app.example";

    /**
     * Both directory paths begin and end with a slash, and the image directory lies under
     * FILE_ROOT_DIR.
     */
    public static final String FILE_IMAGE_DIR = "/mhi/image/";
    public static final String FILE_ROOT_DIR = "/mhi/";

    /**
     * Number of items requested per page of a list.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Three distinct view-type values for list items. They only need to differ from each other and
     * from any other view type used in the same adapter.
     */
    public static final int TYPE_NORMAL = 8000;
    public static final int TYPE_HEADER = 8001;
    public static final int TYPE_FOOTER = 8002;

    /**
     * Both page addresses are built from H5_BASE_URL at compile time, so changing the base moves
     * both pages.
     */
    public static final String WEB_YONG_HU_XIE_YI = H5_BASE_URL + "/h5/hybrid/html/app/common/service-agreement.html";
    public static final String WEB_YIN_SI_XIE_YI = H5_BASE_URL + "/h5/hybrid/html/app/common/privacy-policy.html";

    /**
     * Each preference key must stay unique, because two constants with the same string would read
     * and write the same stored value.
     */
    public static final String SP = "mhi";
    public static final String SP_AUTH = "mhi_auth";
    public static final String SP_USER = "mhi_user";
    public static final String SP_TOKEN = "mhi_token";
    public static final String SP_IS_LOGIN = "mhi_is_login";
    public static final String SP_HASCHOOSED = "mhi_has_choosed";           //是否选择过圈子
    public static final String SP_SHAREURL = "mhi_shareurl";
    public static final String SP_HOME_ID = "mhi_home_id";
    public static final String SP_DEVICEID = "mhi_deviceID";

    /**
     * Keys are case-sensitive, so mhi_PERSON_NAME and a lowercase variant would be separate
     * entries.
     */
    public static final String SP_PERSON_NAME = "mhi_PERSON_NAME";        //用户姓名
    public static final String SP_PERSON_AGE = "mhi_AGE";                  //用户年龄
    public static final String SP_PERSON_SEX = "mhi_SEX";                  //用户性别
    public static final String SP_UNCLASSIFIED = "mhi_unclassified";        //未分组标识
    public static final String SP_PERSON_GROUP = "mhi_group";               //个人小组
    public static final String SP_PERSON_AVATAR = "mhi_avatar";             //个人头像
    public static final String SP_PERSON_CIRCLEID = "mhi_PERSON_CIRCLEID";
    public static final String SP_PERSONID = "mhi_PERSONID";               //个体/用户ID
    public static final String SP_PERSON_ISCOVER = "mhi_ISCOVER";         //是否管理者
    public static final String SP_USER_PHONE = "mhi_user_phone";          //用户手机号
    public static final String SP_USER_TYPE = "mhi_userType";              //用户类别
    public static final String SP_SAMENAME = "mhi_samename";
    public static final String SP_CANSHARE = "mhi_canshare";

    public static final String SP_CIRCLE_LIST = "mhi_circle_list";
    public static final String SP_CIRCLE = "mhi_circle";
    public static final String SP_ALL_CIRCLE_LIST = "mhi_all_circle_list";
    public static final String SP_DEFAULT_CIRCLE = "mhi_default_circle";
    public static final String SP_COUPON = "mhi_coupon";
    public static final String SP_PUBLISH = "mhi_publish";
    public static final String SP_LASTSELECT_CIRCLE = "mhi_lastselect_circle";
    public static final String SP_ISMANAGER = "mhi_ISMANAGER";
    public static final String SP_SUBJECTID = "mhi_subjectId";
    public static final String SP_QUERYTYPE = "mhi_queryType";
    public static final String SP_SCHOOL = "mhi_school";   //学校
    public static final String SP_SCHOOLYEAR = "mhi_school_year";  //学年
    public static final String SP_LAST_TIME = "mhi_last_time";  //上次时间

    //跟我发布相关sp
    public static final String SP_PUBLISH_RESOURCE = "mhi_publish_resource";
    /**
     * These publish keys are stored separately from SP_PUBLISH and SP_PUBLISH_BEAN_LIST, even
     * though they share the prefix.
     */
    public static final String SP_PUBLISH_WRAPPER = "mhi_publish_wrapper";
    public static final String SP_PUBLISH_TYPE = "mhi_publish_type";
    public static final String SP_PUBLISH_LENGTH_TOTAL = "mhi_publish_length_total";

    public static final String SP_ADDRESS = "mhi_address";
    public static final String SP_CHECK_VERSION = "mhi_check_version";

    public static final String SP_PUBLISH_BEAN_LIST = "mhi_publish_bean_list";
    /**
     * The stored key ends in _map, which the constant's name does not show.
     */
    public static final String SP_UPLOADED_RESOURCE = "mhi_uploaded_resource_map";

    /**
     * Intent extra keys: the sending and receiving screens must use the same constant for a value
     * to be found. PERSON lacks the INTENT_ prefix in its name, but its value follows the same
     * intent pattern.
     */
    public static final String INTENT = "intent";
    public static final String INTENT_ORDERBT = "intentORDERBY";
    public static final String INTENT_LOADMORE = "intentLOADMORE";
    public static final String INTENT_LASTID = "intentlastid";
    public static final String INTENT_POSITION = "intentPOSITION";
    public static final String PERSON = "intentPERSON";
    public static final String INTENT_WEB_URL = "intent_WEB_URL";
    public static final String INTENT_WEB_TITLE = "intent_WEB_TITLE";
    public static final String INTENT_WX_CODE = "intent_wx_code";
    public static final String INTENT_PREVIEW_TYPE = "intent_preview_type";
    public static final String INTENT_PHONE_NUM = "intent_phone_num";
    public static final String INTENT_PUBLISH = "intent_publish";
    public static final String INTENT_MODIFY_DYNAMIC = "intent_MODIFY_DYNAMIC";
    public static final String INTENT_resourceType = "intentresourceType";
    public static final String INTENT_queryType = "intentqueryType";
    public static final String INTENT_GROUP_ID = "intent_group_id";
    public static final String INTENT_M_TYPE = "intent_m_type";


    /**
     * Request codes are in the 1000s and result codes in the 2000s. They must not clash with other
     * codes handled by the same activity.
     */
    public static final int REQUEST = 1000;
    public static final int RESULT = 2000;
    public static final int REQUEST_CODE_CHOOSE = 1001;
    public static final int REQUEST_CODE_CHOOSE_SUBJECT = 1002;
    public static final int RESULT_CODE_CHOOSE = 2002;
    public static final int REQUEST_CODE_5 = 1005;
    public static final int RESULT_CODE_5 = 2005;

    /**
     * Paired markers for invalid (0) and valid (1) data.
     */
    public static final int DATA_ERROR = 0;
    public static final int DATA_CORRECT = 1;
    /**
     * Bundle keys for passing booking details between screens. Their values only need to be unique
     * among the extras of one intent.
     */
    public static final String DATA_PREPAY = "data_prepay";//预约单选中的打印份数
    public static final String DATA_PREPAY_COUPONS = "data_prepay_coupons";//预约单选中的优惠券
    public static final String DATA_PREPAY_ALBUM_ID = "data_prepay_album_id";//预约单打印的相册ID
    public static final String DATA_PREPAY_ORDER_ID = "data_prepay_order_id";//预约单需要占位的订单ID
    public static final String DATA_PREPAY_ORDER_TIPS = "data_prepay_order_tips";//预约单式样备注
    public static final String DATA_PREPAY_TIPS = "data_prepay_tips";//预约单备注

    public static final String DATA_WX_CODE = "data_wx_code";//微信code
    public static final String DATA_SELECTED_UPLOAD = "data_selected_upload";//跟我传已选中的相片
    public static final String DATA_PRODUCT_BEAN = "data_product_bean";
    public static final String DATA_SELECTED_PRINT = "data_selected_print";//已选图片信息
    /**
     * Circle and resource keys. Each value is the constant's name in lower case, a pattern that
     * keeps new keys unique.
     */
    public static final String DATA_CIRCLE = "data_circle";
    public static final String DATA_PARENT_CIRCLE = "data_parent_circle";
    public static final String DATA_CLOUD_CIRCLERESOURCES = "data_cloud_circleresources";
    /**
     * PUBLISH_CIRCLE has no DATA_ prefix in either its name or its value, so it does not match the
     * keys around it by prefix.
     */
    public static final String PUBLISH_CIRCLE = "publish_circle";
    public static final String DATA_RESOURCE_LIST = "data_resource_list";
    /**
     * Last of the data keys. Any key added after it must use a value not already taken by the keys
     * above.
     */
    public static final String DATA_DYNAMIC_LIST = "data_dynamic_list";
}
