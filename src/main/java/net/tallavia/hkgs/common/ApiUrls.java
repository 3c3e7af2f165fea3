/*
 * Endpoint URLs built by appending paths to the ServerUrls base addresses. Paths ending in .json
 * or .jhtml sit under apiBaseUrl and .html pages under webBaseUrl, except THIRD_PARTY_LOGIN_URL,
 * which has no extension and uses apiBaseUrl. Each constant is computed once, when this class is
 * first initialised, from the base values at that moment.
 */
package net.tallavia.hkgs.common;

/**
 * ServerUrls must be filled in, as AppInitializer does, before anything touches this class; a null
 * base turns into the literal text null at the front of every URL, and later base changes are not
 * picked up.
 */
public class ApiUrls {

    //第三方认证
    public static final String THIRD_PARTY_LOGIN_URL = ServerUrls.apiBaseUrl+"api/users/third_party_login";
    //移动端查询接口
    public static final String MOBILE_QUERY_URL = ServerUrls.apiBaseUrl+"app/content/mobileQueryInterface.json";
    //详情页 需拼接url
    public static final String PAGE_DETAIL_URL = ServerUrls.webBaseUrl+"hkgs/api/pageDetail.html?";
    /**
     * A fixed page path with no query part, unlike PAGE_DETAIL_URL above.
     */
    public static final String TAX_TIME_URL = ServerUrls.webBaseUrl+"hkgs/taxtime.html";
    //一次性告知
    public static final String ONE_TIME_URL = ServerUrls.webBaseUrl+"hkgs/onetime.html";
    //实时等候人数
    public static final String HALL_QUEUE_URL = ServerUrls.webBaseUrl+"hkgs/hallQueueInfo.html";
    //注册
    public static final String REGISTER_URL = ServerUrls.webBaseUrl+"hkgs/common/register.html";
    //登陆
    public static final String LOGIN_URL = ServerUrls.webBaseUrl+"hkgs/common/loginApi.html";
    //是否收藏
    public static final String IS_COLLECTION_URL = ServerUrls.webBaseUrl+"hkgs/common/iscollection.html";
    //收藏
    public static final String COLLECTION_URL = ServerUrls.webBaseUrl+"hkgs/common/collection.html";
    //收藏列表接口
    public static final String COLLECTION_LIST_URL = ServerUrls.webBaseUrl+"hkgs/common/collectionlist.html";
    //我要咨询
    public static final String SUGGESTION_URL = ServerUrls.webBaseUrl+"hkgs/common/suggestion.html";
    //修改密码
    public static final String UPDATE_PASSWORD_URL = ServerUrls.webBaseUrl+"hkgs/common/updatePassword.html";
    //版本
    public static final String VERSION_URL = ServerUrls.webBaseUrl+"hkgs/common/version.html";
    //预约页面主页数据，即获取预约,区局分局和事项类型字典
    public static final String APPOINTMENT_AREA_BIZ_URL = ServerUrls.webBaseUrl + "hkgs/appointment/areaAndBiz.html";
    //预约详情
    public static final String APPOINTMENT_DETAIL_URL = ServerUrls.webBaseUrl + "hkgs/appointment/appointmentDetail.html";
    //预约日期
    public static final String APPOINTMENT_DATE_URL = ServerUrls.webBaseUrl + "hkgs/appointment/appointmentDate.html";
    //提交预约
    public static final String COMMIT_APPOINTMENT_URL = ServerUrls.webBaseUrl + "hkgs/appointment/commitAppointment.html";
    //预约列表
    public static final String APPOINTMENT_LIST_URL = ServerUrls.webBaseUrl + "hkgs/appointment/getAppointmentList.html";
    //删除或取消预约
    public static final String DELETE_APPOINTMENT_URL = ServerUrls.webBaseUrl + "hkgs/appointment/deleteAppointment.html";

    //办税服务
    public static final String BSFW_URL = ServerUrls.apiBaseUrl+"app/bsfw/getbsfw_5_1.json";
    //提交Jzxx
    public static final String SUBMIT_JZXX_URL = ServerUrls.apiBaseUrl+"app/interaction/submitMobileJzxx.jhtml";
    //查看Jzxx详情
    public static final String DETAIL_JZXX_URL = ServerUrls.apiBaseUrl+"app/interaction/getDetailJzxx.jhtml";

}
