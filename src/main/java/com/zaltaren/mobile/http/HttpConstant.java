/*
 * Collects the app's server endpoints, response codes and base paths as constants. Most endpoints
 * are built as Config.ROOT_PATH plus a path plus Config.END_PATH, so they all change together when
 * the root or the suffix changes. A few end in a literal ".html" instead, and some name absolute
 * addresses on a second host. Every field is a constant expression, so the concatenations are
 * folded at compile time and each URL becomes one fixed string.
 */
package com.zaltaren.mobile.http;

/**
 * Serves only as a holder with no methods; fields in it and its nested interfaces are implicitly
 * public static final.
 */
public interface HttpConstant {
    /**
     * Endpoint addresses are grouped loosely by the feature headings in the comments. Several
     * names share one address: LOCATION_PLOT and LOCATION_SEACH both hit the community info index,
     * LOCATION_TYPE and MEMBER_RELATION both hit appversion/selectdict, and GET_TGT and
     * USER_MANAGE both hit user/getTicket. API_MYPRIVI carries a %1$s placeholder that
     * String.format must fill with one argument before use. LOCATION_PROTOCOL adds a fixed
     * protocolFlag query after END_PATH.
     */
    interface API_Url {

        //易贷
        // 检查修改产品 是否已经申请
        String CHECK_PRODUCT_IS_APPLIED = Config.ROOT_PATH + "/hundredsLoan/checkApplyProduct" + Config.END_PATH;
        //检查用户是不是信贷经理
        String CHECK_IS_CREDIT_CLERK = Config.ROOT_PATH + "/hundredsLoan/checkCreditOfficer" + Config.END_PATH;
        // 获取信贷经理姓名和公司名
        String GET_NAME_AND_COMPANYNAME = Config.ROOT_PATH + "/hundredsLoan/getOfficerInfo" + Config.END_PATH;
        // 获取易代筛选数据
        String GET_FILTER_DATA = Config.ROOT_PATH + "/hundredsLoan/getFilterData" + Config.END_PATH;
        // 贷款申请
        String CREDIT_APPLY = Config.ROOT_PATH + "/hundredsLoan/creditApply" + Config.END_PATH;
        //筛选易代产品列表
        String GET_LOAN_PRODUCT = Config.ROOT_PATH + "/hundredsLoan/creditProductList" + Config.END_PATH;
        //根据公司获取产品列表
        String GET_LOAN_PRODUCT_BY_COMPANYID = Config.ROOT_PATH + "/hundredsLoan/listCreditProductByCompanyId" + Config.END_PATH;
        //易代公司列表
        String GET_LOAN_COMPANY = Config.ROOT_PATH + "/hundredsLoan/creditCompanyList" + Config.END_PATH;
        // 获取易代产品详情
        String GET_LOAN_PRODUCT_DETAIL = Config.ROOT_PATH + "/hundredsLoan/getCreditProductDetail" + Config.END_PATH;


        // 查询易代产品
        String GET_IOANLIST_YIDAI = Config.ROOT_PATH + "/hundredsLoan/getCreditProductByName" + Config.END_PATH;

        // 易贷被信贷经理申请之后列表（根据职务id得到贷款列表）
        String GET_CREDITAPPLYINFO_BYPROFESSIONID = Config.ROOT_PATH + "/hundredsLoan/getCreditApplyInfoByProfessionId" + Config.END_PATH;

        // 获取易代首页
        String API_LOAN_PRODUCT = "https://www.invest-portal.example/api/v2/loans/getLoanWithPageR2";
        // 获取我的特权卡
        String API_MYPRIVI = "https://www.invest-portal.example/api/v2/loans/getTagProduct/%1$s";
        // 获取检查更新版本信息
        String GET_VERSION_INFO = Config.ROOT_PATH + "/appversion/appVersionInfo" + ".html";

        //易贷  根据信贷经理id得到产品列表
        String GET_CREDITPRODUCT_BYPROFESSIONID = Config.ROOT_PATH + "/hundredsLoan/getCreditProductByProfessionId" + Config.END_PATH;
        // 登录
        String USER_LOGIN = Config.ROOT_PATH + "/app/user/doLogin" + Config.END_PATH;

        //校验验证码
        String USER_VERIFY_CODE = Config.ROOT_PATH + "/app/user/checkAuthCode" + Config.END_PATH;


        //获取手机验证码
        String USER_CODE_PHONE = Config.ROOT_PATH + "/app/user/getAuthCode" + Config.END_PATH;
        //注册
        String USER_REGISTER = Config.ROOT_PATH + "/app/user/register" + Config.END_PATH;
        //更新密码
        String USER_UPDATE_PASSWORD = Config.ROOT_PATH + "/app/user/updpassword" + Config.END_PATH;
        //更新密码(新)
        String USER_UPDATE_PASSWORDS = Config.ROOT_PATH + "/app/user/updatepassword" + Config.END_PATH;
        // 更新手势密码
        String UPD_GESTURE_LOCK = Config.ROOT_PATH + "/app/user/updgestureciphe" + Config.END_PATH;
        // 检查会话
        String checkSessionId = Config.ROOT_PATH + "/app/user/checkSessionId" + Config.END_PATH;
        //注销
        String USER_LOGIN_OUT = Config.ROOT_PATH + "/app/user/logout" + Config.END_PATH;

        //查询绑卡列表
        String GET_BANK_CARD_INFO = Config.ROOT_PATH + "/bankcard/bindCardQuery" + Config.END_PATH;
        // 查询可添加的的银行卡列表
        String coreBankCode = Config.ROOT_PATH + "/bankcard/coreBankCode" + Config.END_PATH;
        //获取省市信息
        String getProvinceCityAll = Config.ROOT_PATH + "/bankcard/getProvinceCityAll" + Config.END_PATH;
        //绑定
        String bindCard = Config.ROOT_PATH + "/bankcard/bindCard" + Config.END_PATH;
        //验证绑定
        String certificationQuery = Config.ROOT_PATH + "/bankcard/certificationQuery" + Config.END_PATH;


        //获取手机验证码密码
        String USER_CODE_PHONE_PASSWORD = Config.ROOT_PATH + "/app/user/getMobileCode" + Config.END_PATH;
        //验证手机验证码(忘记密码（新一界面）)
        String USER_VERIFY_CODE_PASSWORD = Config.ROOT_PATH + "/app/user/checkMobileCode" + Config.END_PATH;

        //栏目列表
        String columnList = Config.ROOT_PATH + "/app/column/columnList" + Config.END_PATH;

        //轮播图
        String HOME_BANNER = Config.ROOT_PATH + "/carouselFigure/carouselFigureList" + ".html";
        //首页产品列表
        String HOME_ITOU_LIST = Config.ROOT_PATH + "/protocolh5/productList" + Config.END_PATH;
        //本月榜单
        String THIS_MONTH = Config.ROOT_PATH + "/api/kyd/inviteFriendController/getCurrentMonInvitedCharts" + ".html";
        //我的朋友接口
        String MY_FRIENDS_LIST = Config.ROOT_PATH + "/api/kyd/inviteFriendController/getMyInviteUsers" + ".html";
        //上个月榜单
        String LAST_MONTH = Config.ROOT_PATH + "/api/kyd/inviteFriendController/getLastMonInvitedCharts" + ".html";
        //分享第三方获取数量
        String SHARE_NUB = Config.ROOT_PATH + "/api/kyd/inviteFriendController/queryRecommentUsers" + ".html";
        // 用户指定专属理财经理接口
        String BIND = Config.ROOT_PATH + "/app/user/bindSales" + Config.END_PATH;
        // 用户解绑理财经理接口
        String UNBIND = Config.ROOT_PATH + "/app/sales/unBindSales" + Config.END_PATH;
        // 获取理财经理详情
        String GETMANAGE = Config.ROOT_PATH + "/app/sales/getDetailSalePerson" + Config.END_PATH;
        // 用户绑定理财经理的信息接口
        String getUserSalesInfo = Config.ROOT_PATH + "/app/user/getUserSalesInfo" + Config.END_PATH;;
        //优代 创建申请贷款接口
        String APPLY_IOANINSERT = Config.ROOT_PATH + "/applyLoan/insertApplyLoan.html";
        //获取资金来源列表
        String GET_IOANLIST = Config.ROOT_PATH + "/applyLoan/loanProductList" + Config.END_PATH;
        //获取申请状态
        String GET_APPLY = Config.ROOT_PATH + "/applyLoan/productApplyStatus" + ".html";
        // 代申请贷款
        String OTHERIOANAPPLY = Config.ROOT_PATH + "/applyLoan/insertOthersApply" + ".html";
        //查询被指定的购买人
        String OTHERIOAN = Config.ROOT_PATH + "/applyLoan/othersApplyStatus" + ".html";
        // 修改申请贷款接口
        String APPLY_IOANUPDATE = Config.ROOT_PATH + "/applyLoan/updateApplyLoan" + ".html";




        //验证小区是否存在
        String IS_EXIST = Config.ROOT_PATH + "/owner/isExist" + Config.END_PATH;

        //创建用户第一步
        String LOCATION_PLOT = Config.ROOT_PATH + "/community/info/index" + Config.END_PATH;
        //创建用户信息第二步
        String LOCATION_SUBMITUSER = Config.ROOT_PATH + "/owner/towStep" + Config.END_PATH;
        //创建用户信息第最后一步
        String LOCATION_GETPROPERTY = Config.ROOT_PATH + "/owner/oneStep" + Config.END_PATH;

        //协议页面
        String LOCATION_PROTOCOL = Config.ROOT_PATH + "/protocolh5/protocolH5Html" + Config.END_PATH + "?protocolFlag=4";

        //查询城市
        String HAVE_CITY = Config.ROOT_PATH + "/village/city" + Config.END_PATH;

        //查询城区
        String LOCATION_DISTRICT = Config.ROOT_PATH + "/community/info/district" + Config.END_PATH;

        //查询开通小区
        String HAVE_PLOT = Config.ROOT_PATH + "/village/communityprojects" + Config.END_PATH;

        //查询管家
        String HAVE_PROPERTY = Config.ROOT_PATH + "/village/property" + Config.END_PATH;

        //专属管家
        String ONMANAGE = Config.ROOT_PATH + "/village/exclusive" + Config.END_PATH;

        //搜索小区
        String LOCATION_SEACH = Config.ROOT_PATH + "/community/info/index" + Config.END_PATH;

        //查询水费金额
        String LOCATION_BILLINFO = Config.ROOT_PATH + "/app/getBillInfo" + Config.END_PATH;
        //水费更新
        String LOCATION_BILLINFOUP = Config.ROOT_PATH + "/app/updPaymentInfo" + Config.END_PATH;

        //查询已缴费
        String COMMUNITY_ALREADY_PAY = Config.ROOT_PATH + "/app/getPaidBill" + Config.END_PATH;

        //第一步获取房屋信息
        String LOCATION_TYPE = Config.ROOT_PATH + "/appversion/selectdict" + Config.END_PATH;

        //获取家人授信
        String LOCATION_FIMLE = Config.ROOT_PATH + "/familycredit/getfamilycredit" + Config.END_PATH;

        //新增修改访客
        String ADD_MEMBER = Config.ROOT_PATH + "/creditinfo/addCreditMember" + Config.END_PATH;
        //删除访客
        String DELETE_MEMBER = Config.ROOT_PATH + "/creditinfo/deleteCreditMember" + Config.END_PATH;
        //调剂访客额度
        String ADJUSTMENT_lIMT = Config.ROOT_PATH + "/adjustquota/adjustQuota" + Config.END_PATH;
        //查询额度
        String CREDIT_LIMIT = Config.ROOT_PATH + "/adjustquota/getQuota" + Config.END_PATH;
        //查询访客信息
        String CREDIT_INFO = Config.ROOT_PATH + "/creditinfo/getCreditInfo" + Config.END_PATH;



        //设置额度
        String CREDITEND = Config.ROOT_PATH + "/familycredit/setfamilycredit" + Config.END_PATH;

        //业主申请授信
        String APPLY_CREDIT = Config.ROOT_PATH + "/familycredit/ownerApplyCredit" + Config.END_PATH;

        //判断是否有家人授信
        String HASCREDIT = Config.ROOT_PATH + "/familycredit/isFamilyCredit" + Config.END_PATH;

        //授信成员信息
        String MEMBER_MESSAGE = Config.ROOT_PATH + "/familycredit/nonOwnerCreditStatus" + Config.END_PATH;

        //查询有多少未绑定为确定的
        String UNDETERMINED_CREDIT = Config.ROOT_PATH + "/familycredit/nonOwnerCreditList" + Config.END_PATH;

        //授信信息确认
        String MEMBER_CREDIT_CONFIRM = Config.ROOT_PATH + "/familycredit/nonOwnerCreditConfirm" + Config.END_PATH;

        //查询成员关系
        String MEMBER_RELATION = Config.ROOT_PATH + "/appversion/selectdict" + Config.END_PATH;

        //优代 服务管理
        //报修菜单
        String LOCATION_REPAIRS = Config.ROOT_PATH + "/community/repair/save" + Config.END_PATH;

        //新增保修页面
        String LOCATION_SERVICE = Config.ROOT_PATH + "/community/service/save" + Config.END_PATH;

        //获取服务和报修信息
        String LOCATION_SERVICE_GET = Config.ROOT_PATH + "/community/service/index" + Config.END_PATH;

        /**
         * This resolves to the ROOT_PATH address followed by /app/h5/getUserBaseInfo.ajax, the
         * same shape as the other h5 endpoints nearby.
         */
        String GET_USER_BASE_INFO = Config.ROOT_PATH + "/app/h5/getUserBaseInfo" + Config.END_PATH;
        //保险   获取关于
        String USER_ABOUT = Config.ROOT_PATH + "/protocolh5/protocolH5Html" + ".html";
        // 获取签到数据
        String GET_SIGN_IN = Config.ROOT_PATH + "/app/checkIn/getData" + Config.END_PATH;
        //签到
        String GET_SIGN_IN_SUCCESS = Config.ROOT_PATH + "/app/checkIn/signIn" + Config.END_PATH;
        // 获取酷币明细
        String GET_KUBI = Config.ROOT_PATH + "/app/checkIn/getCoolBiDetail" + Config.END_PATH;
        // 酷币兑换
        String GET_GIFT = Config.ROOT_PATH + "/app/giftManage/exchangeAward" + Config.END_PATH;
        // 金米特
        String GET_TGT = Config.ROOT_PATH + "/app/user/getTicket" + Config.END_PATH;
        // 获取收货地址
        String GET_SHIPPING_ADDRESS = Config.ROOT_PATH + "/app/user/queryUserReceiver" + Config.END_PATH;
        // 金米特
        String USER_MANAGE = Config.ROOT_PATH + "/app/user/getTicket" + Config.END_PATH;

        //正通宝，跳转sq页面
        String zhengTongBao=Config.ROOT_PATH + "/app/h5/zhengTongBao" + Config.END_PATH;

        //正通宝，跳转it页面
        String findZTId=Config.ROOT_PATH + "/app/h5/findZTId" + Config.END_PATH;

        //签订电子合同
        String  getConfig=Config.ROOT_PATH + "/protocolh5/getConfig" + Config.END_PATH;


        //易贷
        //获取授信公司
        String getCreditCompanyListByUser=Config.ROOT_PATH + "/hundredsLoan/getCreditCompanyListByUser" + Config.END_PATH;
        //礼品管理列表
        String GET_SIGN_IN_GIFTMANAGE = Config.ROOT_PATH + "/app/giftManage/queryList" + Config.END_PATH;
       //获取用户的金米特和
        String GET_SIGN_IN_PROPERY_H = "https://m.invest-portal.example/sso.jsp?TGT=";
        /**
         * GET_SIGN_IN_PROPERY_H ends with "TGT=" and expects a ticket value appended to it, and
         * one of these two suffixes follows, starting with "&". For example, H plus a ticket plus
         * GET_SIGN_IN_PROPERY_F gives a query with TGT, targetType and channel parameters, in that
         * order.
         */
        String GET_SIGN_IN_PROPERY_F="&targetType=userFund&channel=kuYaoDai";
        /**
         * A variant suffix that carries only the channel parameter and leaves out targetType.
         */
        String GET_SIGN_IN_MANAGE_F="&channel=kuYaoDai";
    }

    // 返回状态码
    interface ResultCode {
        /**
         * The codes come in two types: SESSION_LOSE and SUCCESS_INT are ints, and the rest are
         * Strings. SUCCESS_INT and SUCCESS hold the same value, 10000, so a check must use the
         * constant whose type matches how the response code was parsed. A String code compared
         * with an int constant through equals never matches.
         */
        int SESSION_LOSE = 9999;
        int SUCCESS_INT = 10000;
        String SUCCESS = "10000";
        /**
         * The String codes must be compared with equals, because == on Strings tests identity, not
         * content.
         */
        String REPETITION = "3000";
        // 注册成功状态
        String REGISTER_ED = "10002";
        String FAILED = "20000";
    }

    // 配置
    interface Config {
        /**
         * This is the prefix of nearly every endpoint above and of the share link in
         * TurnplatePopupWindow. It has no trailing slash, so every path appended to it here starts
         * with "/". Because the endpoints are compile-time constants, classes that use them inline
         * the folded strings and must be recompiled after a change here.
         */
        String ROOT_PATH = "https://app1.lending-app.example/kyd_api";
        /**
         * This suffix follows the path and comes before any query string, as LOCATION_PROTOCOL
         * shows.
         */
        String END_PATH = ".ajax";
        /**
         * This shares its host and /api prefix with API_LOAN_PRODUCT and API_MYPRIVI, which spell
         * their addresses out in full rather than building on this constant.
         */
        String ITOU_URL_BASE = "https://www.invest-portal.example/api";
    }
}
