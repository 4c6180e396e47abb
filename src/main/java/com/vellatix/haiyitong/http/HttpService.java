/*
 * Wraps a set of backend HTTPS endpoints as static methods. Each method fills a parameter map,
 * signs it and hands it to an HttpClient. A typical call starts in a public method, which builds a
 * HashMap through CreatParamMap, sometimes after first packing fields into one JSON string with
 * CreatParamJson. It then goes to addTsAndSign, which adds a timestamp and a signature built from
 * KeyCode and the existing entries. Last comes Request, which picks GET or POST and falls back to
 * the HttpClientManager instance when no client is given. The trailing url argument of the public
 * methods travels on as the request tag, while the endpoint usually comes from the URL constants.
 */
package com.vellatix.haiyitong.http;

import android.util.Log;

import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.MD5Util;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * All members are static and every public method returns void, so callers supply their own
 * HttpClient and HttpCallBack and receive any result only through the callback; no instance state
 * exists, and the only shared values are the constants below.
 */
public class HttpService {

    /**
     * Charset name handed to MD5Util.MD5Encode along with the assembled signature string in
     * createIntnetSign.
     */
    private static final String ENCODING_UTF8 = "UTF-8";

    /**
     * Appears twice in each signature string, once after a leading "kc" and again after a trailing
     * "kc", so changing it changes every sign value this class produces.
     */
    private static final String KeyCode = "YOUR_SIGN_KEY";// 生成sign需要的字符串

    // /////////////////////////////////////url接口//////////////////////////////

    // 第三方登录
    public static final String ThirdPartLogin_Url = "https://net.shopapi.example:446/api/Account/LoginByThirdPart";
    // 供应商登录
    public static final String AccountLogin_Url = "https://net.shopapi.example:446/api/Account/Login";
    // 检测登录信息是否有效
    public static final String checkLoginToken_Url = "https://mobile.shopapi.example:446/login/checkLoginToken";

    public static final String GetToken_Url = "https://net.shopapi.example:446/api/Utility/GetRongCloudToken"; // 融云token

    public static final String CheckMobileIsAvailable_Url = "https://net.shopapi.example:446/api/Account/CheckMobileIsAvailable";// 注册前检测手机号码是否可用。

    // 更新会员配置
    public static final String UpdateMemberConfig_URL = "https://mobile.shopapi.example:446/memberConfig/updateMemberConfig";
    public static final String UpdateIsSupportShopCart_URL = "https://mobile.shopapi.example:446/member/updateIsSupportShopCart";
    public static final String UpdateIsDomesticBusiness_URL = "https://mobile.shopapi.example:446/member/updateIsDomesticBusiness";
    public static final String UpateIsSetTransferAndTaxFeeSeparately_URL = "https://mobile.shopapi.example:446/member/upateIsSetTransferAndTaxFeeSeparately";
    public static final String UpdateIsCanSetSalesPrice_URL = "https://mobile.shopapi.example:446/member/updateIsCanSetSalesPrice";
    // 添加、修改商品
    public static final String AddUpdProduct_URL = "https://mobile.shopapi.example:446/product/addUpdProduct";
    // 我的商铺列表
    public static final String GetMyMalllist_URL = "https://net.shopapi.example:446/api/Mall/GetMyMalllist";
    // 获取员工列表
    public static final String GetSupplierListForDistribution_Url = "https://net.shopapi.example:446/api/Distributor/GetSupplierListForDistribution";
    // 达人、品牌商供货商记录
    public static final String GetSupplierMarketHistoryProducts_Url = "https://mobile.shopapi.example:446/product/getSupplierMarketHistoryProducts";
    // 优品营销记录
    public static final String GetGoodsMarketingRecord_Url = "https://mobile.shopapi.example:446/product/getMarketHistoryProducts";
    // 供应商商品数据。
    public static final String GetProductList_Url = "https://mobile.shopapi.example:446/product/getProductList";
    // 新建、修改 商铺
    public static final String AddMall_URL = "https://net.shopapi.example:446/api/Mall/AddMall";
    // 删除商铺
    public static final String DelMall_URL = "https://net.shopapi.example:446/api/Mall/DelMall";
    // 移交管理权
    public static final String CHANGE_DISTRIBUTION_URL = "https://net.shopapi.example:446/api/Distributor/ChangeDistribution";
    // 获取用户供应商利润，口号
    public static final String SELECTSLOGANANDPROFIT_URL = "https://mobile.shopapi.example:446/member/selectSloganAndProfit";
    // 转账
    public static final String TRANSFER_MONEY_URL = "https://net.shopapi.example:446/api/Account/TransferMoney";
    // 获取常用收货地址列表
    public static final String GET_COLLECT_GOODS_ADDRESS_LIST_URL = "https://net.shopapi.example:446/api/Account/GetAddressList";
    // 更新订单收货地址
    public static final String UPDATE_COLLECT_GOODS_ADDRESS_URL = "https://net.shopapi.example:446/api/Order/UpdateOrderAddress";
    // 删除收货地址
    public static final String DEL_COLLECT_GOODS_ADDRESS_URL = "https://net.shopapi.example:446/api/Account/DeleteAddress";
    //添加或修改商品营销记录
    public static final String ADD_HISTORY_PRODUCT_URL = "https://mobile.shopapi.example:446/product/addUpdProductMarketHistory";
    //轮播图片
    public static final String GetBroadcastPicture_Url = "https://net.shopapi.example:446/api/Utility/GetBanner";
    //获取会员营销统计
    public static final String GetSalerGoodsMarketingRecord_Url = "https://mobile.shopapi.example:446/product/getMemberMarketStatistics";
    //热销商品列表
    public static final String GetHotSaleGoods_Url = "https://mobile.shopapi.example:446/product/getTopSaledProductList";
    // 热门供应商营销记录
    public static final String GetSupplierGoodsMarketingRecord_Url = "https://mobile.shopapi.example:446/product/getHotSupplierMarketHistoryProducts";

    //获取用户总数
    public static final String GetUserTotal_Url = "https://mobile.shopapi.example:446/member/getUserNumber";

    // 切换到供应商账号
    public static final String SwitchLogin_Url = "https://net.shopapi.example:446/api/Account/SwitchLogin";
    //事件类型
    public static final String SelectCategory_Url = "https://mobile.shopapi.example:446/common/selectCategory";
    //帖子查询接口
    public static final String SelectPost_Url = "https://mobile.shopapi.example:446/post/selectPost";
    //获取帖子详情接口
    public static final String GetPostInfo_Url = "https://mobile.shopapi.example:446/post/getPostByID";
    //保存、更新帖子接口
    public static final String SavePost_url = "https://mobile.shopapi.example:446/post/savePost";
    //更新帖子状态接口
    public static final String UpdatePostStatus_url = "https://mobile.shopapi.example:446/post/updatePostStatus";
    // 保存帖子点赞记录接口
    public static final String SavePostPraise_Url = "https://mobile.shopapi.example:446/post/savePostPraise";
    // 保存首页模块接口
    public static final String SaveHomeSetting_Url = "https://mobile.shopapi.example:446/home/saveHomeSetting";
    // 获取首页模块接口
    public static final String GetHomeSettingByMemberID_Url = "https://mobile.shopapi.example:446/home/getHomeSettingByMemberID";
    // 判断用户是否有已上传的商品接口
    public static final String CheckIsHasProduct_Url = "https://net.shopapi.example:446/api/Product/CheckIsHasProduct";
    // 帖子附属商品列表接口
    public static final String SelectPostToProductList_Url = "https://mobile.shopapi.example:446/post/selectPostToProductList";
    //帖子详情评论列表接口
    public static final String SelectPostComments_Url = "https://mobile.shopapi.example:446/post/selectPostComments";
    //添加评论
    public static final String InsertPostComments_Url = "https://mobile.shopapi.example:446/post/insertPostComments";
    //添加采购链接
    public static final String AddPurchaseLink_url = "https://mobile.shopapi.example:446/post/addPurchaseLink";
    //删除评论
    public static final String DeletePostComments_Url = "https://mobile.shopapi.example:446/post/deletePostComments";
    //供应商向哪些商家下发了商品
    public static final String AddRelativeProduct_Url = "https://mobile.shopapi.example:446/product/addRelativeProduct";
    //查询商品详情
    public static final String GetProductDetailsInfo_Url = "https://mobile.shopapi.example:446/product/getProductDetailsInfo";
    // 修改营销活动状态
    public static final String UpdateProductActivityStatus_Url = "https://mobile.shopapi.example:446/productActivity/updateProductActivityStatusCode";
    //根据商品ID查询商品库存信息
    public static final String SelectWarehouseInfoByProductID_Url = "https://mobile.shopapi.example:446/product/selectWarehouseInfoByProductID";
    //查询会员下默认仓库
    public static final String GetDefaultWarehouseByMemberID_Url = "https://mobile.shopapi.example:446/member/getDefaultWarehouseByMemberID";
    //查询商品库存
    public static final String GetInventoriesList_URL = "https://mobile.shopapi.example:446/product/getInventoriesList";
    //查询会员下默认运输方式
    public static final String GetDefaultTransportModeCode_URL = "https://mobile.shopapi.example:446/transport/getDefaultTransportModeCode";

    //查询商品营销
    public static final String GetProductActivityList_Url = "https://mobile.shopapi.example:446/productActivity/getProductActivityList";
    //查询营销活动与分类关系
    public static final String GetFirstClassificatioActivity_Url = "https://mobile.shopapi.example:446/home/selectActivityAndClassificationSetting";
    //花式查询接口
    public static final String GetSubClassificatioActivity_Url = "https://mobile.shopapi.example:446/productActivity/getSubsetProductActivityList";
    //营销活动绑定商品顺序
    public static final String UpdateSubsetProductActivityListBySort_Url = "https://mobile.shopapi.example:446/productActivity/updateSubsetProductActivityListBySort";
    //我发布的营销活动
    public static final String GetMyProductActivityList_Url = "https://mobile.shopapi.example:446/productActivity/getMyProductActivityList";
    //防伪码接口--相册字段调用
    public static final String InsertPhotoPurchaseDO_URL = "https://mobile.shopapi.example:446/photo/insertPhotoPurchaseDO";

    //获取阿里通用账户（上传图片视频等）
    public static final String GetALIYUNSTSTOKEN_Url = "https://mobile.shopapi.example:446/common/getAliyunSTSTokenV1";

    //获取国家列表信息
    public static final String GetCountryInfo_Url = "https://mobile.shopapi.example:446/common/getCountryInfo";

    //获取OSS国家列表
    public static final String GetOssCountryList_Url = "https://mobile.shopapi.example:446/common/getOssCountryList";

    //根据国家code获取OSS的Bucket信息
    public static final String GET_OSSBUCKET_INFO_URL = "https://mobile.shopapi.example:446/common/getOssBucketInfo";

    //邀请新买家用户时查询该手机号是否已注册
    public static final String IfTheMobileExists_URL = "https://mobile.shopapi.example:446/member/ifTheMobileExists";

    //获取采购商品规格
    public static final String GET_SPEC_TEMPLATE_LIST_URL = "https://net.shopapi.example:446/api/Product/GetSpecTemplateList";

    //升级为供应商时判断用户是否可用及用户服务费
    public static final String Deduct_Service_Fee_Url = "https://net.shopapi.example:446/api/Order/DeductServiceFee";

    //获取我的代金券列表（一次性返回所有值）
    public static final String CASH_COUPON_List_Url = "https://net.shopapi.example:446/api/Account/GetMyCouponList";

    //获取运维公告
    public static final String GET_MESSAGE_LIST_URL = "https://net.shopapi.example:446/api/Utility/GetMessageList";

    //获取订单申诉列表
    public static final String GetMyOrderAppealList_URL = "https://net.shopapi.example:446/api/Order/GetMyOrderAppealList";

    //获取版本
    public static final String CheckVersion_URL = "https://net.shopapi.example:446/api/Utility/CheckVersion";

    //获取每天提现次数
    public static final String GET_ONEDAY_PUT_fORWARD_COUNT_URL = "https://net.shopapi.example:446/api/Account/GetWithDrawAccountInfo";

    //检测是否能实时提现
    public static final String CHECK_IS_CAN_WITH_DRAWAL_REAL_TIME_URL = "https://net.shopapi.example:446/api/Account/CheckIsCanWithDrawalRealTime";

    //获取供应商口号、利润
    public static final String SelectSloganAndProfit_URL = "https://mobile.shopapi.example:446/member/selectSloganAndProfit";
    //保存供应商设置币种
    public static final String UpdataCurrencySetting_URL = "https://mobile.shopapi.example:446/member/updateIsOpenCurrencyShow";
    //全局获取可用币种
    public static final String GetCurrencyListURL = "https://mobile.shopapi.example:446/currency/getCurrencyList";
    //采购商添加买家
    public static final String AddBuyer_URL = "https://mobile.shopapi.example:446/member/addBuyer";

    /**
     * Sends the whole product payload as one productInfo entry, always by POST since isGet is
     * fixed to false here; the caller must serialise the product beforehand, and the url argument
     * only becomes the request tag.
     */
    public static void AddUpdProduct(final HttpClient httpClient, String productInfo, final HttpCallBack httpCallBack, final String url) {
        HashMap<String, Object> params = new CreatParamMap()
                .add("productInfo", productInfo).getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, AddUpdProduct_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：防伪码接口--相册字段调用
     * @方法名称：InsertPhotoPurchaseDO
     */
    public static void InsertPhotoPurchaseDO(final HttpClient httpClient, String memberID, String photoID, final HttpCallBack httpCallBack, final String url) {
        // Two plain string entries, memberID and photoID, are signed and posted; the method is
        // fixed to POST regardless of the caller.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberID)
                .add("photoID", photoID).getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, InsertPhotoPurchaseDO_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：查询商铺列表接口
     * @方法名称：GetMyMalllist
     */
    public static void GetMyMalllist(final HttpClient httpClient, String buyerID, final HttpCallBack httpCallBack, final String url) {
        // Fixed to GET, unlike most methods in this block that let the caller choose; buyerID is
        // the only caller-supplied entry, so the signature covers buyerID plus the timestamp.
        HashMap<String, Object> params = new CreatParamMap()
                .add("buyerID", buyerID).getParams();
        addTsAndSign(params);
        Request(httpClient, GetMyMalllist_URL, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：添加商铺接口
     * @方法名称：AddMall
     */
    public static void AddMall(final HttpClient httpClient, String mallName, String memberId, final HttpCallBack httpCallBack, final String url) {
        // The memberId argument is stored under the key "memberID"; map keys are case-sensitive
        // and are written into the signed string exactly as spelled, so renaming a key changes the
        // sign.
        HashMap<String, Object> params = new CreatParamMap()
                .add("mallName", mallName)
                .add("memberID", memberId).getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, AddMall_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：删除商铺接口
     * @方法名称：DelMall
     */
    public static void DelMall(final HttpClient httpClient, String mallID, String memberId, final HttpCallBack httpCallBack, final String url) {
        // Mirrors AddMall but posts mallID instead of mallName to DelMall_URL; both entries go
        // into the signature.
        HashMap<String, Object> params = new CreatParamMap()
                .add("mallID", mallID)
                .add("memberID", memberId).getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, DelMall_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：供应商登录
     * @方法名称：UserLogin
     */
    public static void UserLogin(final HttpClient httpClient, String mobile, String loginPassWord, String device, final HttpCallBack httpCallBack, boolean isGet, String url) {
        // Packs the credentials into one JSON string first, with UserType fixed at 2, AppType at 1
        // and the mobile number under LoginName, so the server receives them nested in a single
        // loginInfo value rather than as separate top-level parameters.
        String LoginParam = new CreatParamJson()
                .add("LoginName", mobile)
                .add("Password", loginPassWord)
                .add("UserType", 2)
                .add("AppType", 1)
                .add("DeviceID", device)
                .toString();
        // The signature treats the whole JSON text as one value, so any change in the field order
        // or formatting that CreatParamJson produces changes the sign even when the login data are
        // the same.
        HashMap<String, Object> params = new CreatParamMap()
                .add("loginInfo", LoginParam)
                .getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, AccountLogin_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取融云Token
     * @方法名称：GetToken
     */
    public static void GetToken(final HttpClient httpClient, String userId, String name, String portraUri, final HttpCallBack httpCallBack, boolean isGet, String url) {
        // Three string entries with capitalised keys; the caller decides GET or POST through
        // isGet, and a null name or portrait would be written into the signed string as the text
        // "null".
        HashMap<String, Object> params = new CreatParamMap()
                .add("UserId", userId)
                .add("Name", name)
                .add("PortraitUri", portraUri).getParams();// params的省略方式

        addTsAndSign(params);
        Request(httpClient, GetToken_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：第三方登录
     * @方法名称：ThirdPartLogin
     */
    public static void ThirdPartLogin(final HttpClient httpClient, String loginInfo, final HttpCallBack httpCallBack, boolean isGet, String url) {
        // Unlike UserLogin, the loginInfo string arrives already serialised from the caller and is
        // signed and sent as is.
        HashMap<String, Object> params = new CreatParamMap().add("loginInfo", loginInfo).getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, ThirdPartLogin_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取用户总数
     * @方法名称：GetUserTotal
     */
    public static void GetUserTotal(final HttpClient httpClient, final HttpCallBack httpCallBack, boolean isGet, String url) {
        // Starts from an empty map, so after addTsAndSign it holds only ts and sign; the signed
        // string then reduces to "kc" + KeyCode + "ts" + timestamp + "kc" + KeyCode.
        HashMap<String, Object> params = new CreatParamMap().getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, GetUserTotal_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：切换到供应商账号
     * @方法名称：SwitchLogin
     */
    public static void SwitchLogin(final HttpClient httpClient, String memberId, final HttpCallBack httpCallBack, boolean isGet, String url) {
        // Single memberID entry; the request method follows the isGet flag passed in.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberId).getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, SwitchLogin_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：注册前检测手机号码是否可用
     * @方法名称：CheckMobileIsAvailable
     */
    public static void CheckMobileIsAvailable(final HttpClient httpClient, String mobileParam, final HttpCallBack httpCallBack, String url) {
        // Fixed to GET; the caller passes mobileParam as one prepared string, which is signed
        // exactly as given.
        HashMap<String, Object> params = new CreatParamMap()
                .add("mobileParam", mobileParam).getParams();
        addTsAndSign(params);
        Request(httpClient, CheckMobileIsAvailable_Url, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：获取热门供应商营销记录
     * @方法名称：GetSupplierGoodsMarketingRecord
     */
    public static void GetSupplierGoodsMarketingRecord(final HttpClient httpClient, String memberId, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Sends only memberID; the signature is built from that entry plus the timestamp before ts
        // and sign are added.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberId).getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, GetSupplierGoodsMarketingRecord_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取会员营销统计
     * @方法名称：GetSalerGoodsMarketingRecord
     */
    public static void GetSalerGoodsMarketingRecord(final HttpClient httpClient, String memberID, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Same shape as GetSupplierGoodsMarketingRecord but aimed at the member statistics
        // endpoint.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberID).getParams();
        addTsAndSign(params);
        Request(httpClient, GetSalerGoodsMarketingRecord_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取热销商品列表
     * @方法名称：GetHotSaleGoods
     */
    public static void GetHotSaleGoods(final HttpClient httpClient, String memberID, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Another memberID-only query; GET or POST is left to the caller.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberID).getParams();
        addTsAndSign(params);
        Request(httpClient, GetHotSaleGoods_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取优品营销记录
     * @方法名称：GetGoodsMarketingRecord
     */
    public static void GetGoodsMarketingRecord(final HttpClient httpClient, String conlition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // The argument spelled conlition is sent under the key "condition", which is the key that
        // enters the signature.
        HashMap<String, Object> params = new CreatParamMap()
                .add("condition", conlition).getParams();// params的省略方式
        addTsAndSign(params);
        Request(httpClient, GetGoodsMarketingRecord_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取轮播图片接口
     * @方法名称：GetBroadcastPicture
     */
    public static void GetBroadcastPicture(final HttpClient httpClient, String annerType, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // The annerType argument travels under the key "BannerType"; with an empty map otherwise,
        // the signed pairs are just BannerType and its value.
        HashMap<String, Object> params = new CreatParamMap().add("BannerType", annerType).getParams();
        addTsAndSign(params);
        Request(httpClient, GetBroadcastPicture_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：请求事件类型
     * @方法名称：SelectCategory
     */
    public static void SelectCategory(final HttpClient httpClient, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // No caller data at all; only the timestamp and KeyCode shape the signature.
        HashMap<String, Object> params = new CreatParamMap().getParams();
        addTsAndSign(params);
        Request(httpClient, SelectCategory_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：请求帖子查询接口
     * @方法名称：SelectPost
     */
    public static void SelectPost(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // One prepared condition string carries the whole query and is signed as a single value.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, SelectPost_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：保存帖子点赞记录接口
     * @方法名称：SavePostPraise
     */
    public static void SavePostPraise(final HttpClient httpClient, String memberID, String postID, int type, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // The int type is boxed into the map; in the signature StringBuilder writes its decimal
        // text, so type 1 adds "type1" to the signed string.
        HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).add("postID", postID).add("type", type).getParams();
        addTsAndSign(params);
        Request(httpClient, SavePostPraise_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：保存首页模块接口
     * @方法名称：SaveHomeSetting
     */
    public static void SaveHomeSetting(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // The module layout travels as one condition string; isGet chooses the HTTP method.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, SaveHomeSetting_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取首页模块接口
     * @方法名称：GetHomeSettingByMemberID
     */
    public static void GetHomeSettingByMemberID(final HttpClient httpClient, String memberID, int appType, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // appType is an int entry, so appType 2 appears in the signed string as "appType2".
        HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).add("appType", appType).getParams();
        addTsAndSign(params);
        Request(httpClient, GetHomeSettingByMemberID_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：判断用户是否有已上传的商品接口
     * @方法名称：CheckIsHasProduct
     */
    public static void CheckIsHasProduct(final HttpClient httpClient, String memberID, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // The key is spelled "MemberID" here, while most mobile-host methods use "memberID"; the
        // two spellings are distinct map keys and give different signatures.
        HashMap<String, Object> params = new CreatParamMap().add("MemberID", memberID).getParams();
        addTsAndSign(params);
        Request(httpClient, CheckIsHasProduct_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取员工列表
     * @方法名称：GetSupplierListForDistribution
     */
    public static void GetSupplierListForDistribution(final HttpClient httpClient, String searchCondition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Sends the caller's searchCondition string unchanged as one signed entry.
        HashMap<String, Object> params = new CreatParamMap().add("searchCondition", searchCondition).getParams();
        addTsAndSign(params);
        Request(httpClient, GetSupplierListForDistribution_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：达人、品牌商供货商记录
     * @方法名称：GetSupplierMarketHistoryProducts_Url
     */
    public static void GetSupplierMarketHistoryProducts(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Condition-only query against the supplier market-history endpoint.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, GetSupplierMarketHistoryProducts_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：供应商商品数据
     * @方法名称：GetProductList_Url
     */
    public static void GetProductList(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Condition-only query against the product list endpoint; paging or filters, if any, live
        // inside the condition string.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, GetProductList_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取供应商给哪些商家下发过商品
     * @方法名称：AddRelativeProduct_Url
     */
    public static void AddRelativeProduct(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Posts or gets the single condition string to AddRelativeProduct_Url as the caller
        // chooses.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, AddRelativeProduct_Url, params, httpCallBack, isGet, url);
    }

    /**
     * 获取帖子详情
     */
    public static void GetPostInfo(final HttpClient httpClient, String postID, String isView, String membertID, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // isView is passed as a string, and the argument membertID is stored under "memberID"; all
        // three values are added even when null.
        HashMap<String, Object> params = new CreatParamMap().add("postID", postID).add("isView", isView).add("memberID", membertID).getParams();
        addTsAndSign(params);
        Request(httpClient, GetPostInfo_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：获取帖子附属商品列表
     * @方法名称：SelectPostToProductList_Url
     */
    public static void SelectPostToProductList(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Condition-only query for the products attached to a post.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, SelectPostToProductList_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明 ：查询帖子评论列表接口
     * @方法名称：SelectPostComments_Url
     */
    public static void SelectPostComments(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Condition-only query for a post's comments.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, SelectPostComments_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：增加评论
     * @方法名称：InsertPostComments_Url
     */
    public static void InsertPostComments(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Inserts a comment through the same condition-string pattern; isGet is still left to the
        // caller.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, InsertPostComments_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：删除操作帖子评论
     * @方法名称：DeletePostComments_Url
     */
    public static void DeletePostComments(final HttpClient httpClient, String commentsID, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Only commentsID is sent; the map carries no member identifier.
        HashMap<String, Object> params = new CreatParamMap().add("commentsID", commentsID).getParams();
        addTsAndSign(params);
        Request(httpClient, DeletePostComments_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：添加采购链接
     * @方法名称：AddPurchaseLink_url
     */
    public static void AddPurchaseLink(final HttpClient httpClient, String linkInfo, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // The link data arrive as one linkInfo string and are signed as a whole.
        HashMap<String, Object> params = new CreatParamMap().add("linkInfo", linkInfo).getParams();
        addTsAndSign(params);
        Request(httpClient, AddPurchaseLink_url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：保存、更新帖子接口
     * @方法名称：SavePost
     */
    public static void SavePost(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, final String url) {
        // Fixed to POST, unlike UpdatePostStatus and most other post methods that take an isGet
        // flag.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, SavePost_url, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：更新帖子状态接口
     * @方法名称：UpdatePostStatus
     */
    public static void UpdatePostStatus(final HttpClient httpClient, String postID, String statusCode, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Two string entries, postID and statusCode, are signed together.
        HashMap<String, Object> params = new CreatParamMap().add("postID", postID).add("statusCode", statusCode).getParams();
        addTsAndSign(params);
        Request(httpClient, UpdatePostStatus_url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：我发布的营销活动
     * @参数：@param enqueryCode
     * @方法名称：GetMyProductActivityList_Url
     */
    public static void GetMyProductActivityList(final HttpClient httpClient, HashMap<String, Object> enqueryCode, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Uses the caller's own map without copying it, so after this call that map also holds ts
        // and sign. A map reused from an earlier call would already contain ts and sign, and those
        // old values would be folded into the new signature before being overwritten. A null map
        // throws NullPointerException at params.put inside addTsAndSign.
        addTsAndSign(enqueryCode);
        Request(httpClient, GetMyProductActivityList_Url, enqueryCode, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：查询营销活动接口
     * @方法名称：GetProductActivityList_Url
     */
    public static void GetProductActivityList(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Condition-only query for marketing activities.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, GetProductActivityList_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：根据商品ID查询商品库存信息
     * @方法名称：SelectWarehouseInfoByProductID_Url
     */
    public static void SelectWarehouseInfoByProductID(final HttpClient httpClient, String productID, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Sends just productID to look up warehouse stock.
        HashMap<String, Object> params = new CreatParamMap().add("productID", productID).getParams();
        addTsAndSign(params);
        Request(httpClient, SelectWarehouseInfoByProductID_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：查询会员下默认仓库
     * @参数：@param memberID
     * @方法名称：GetDefaultWarehouseByMemberID_Url
     */
    public static void GetDefaultWarehouseByMemberID(final HttpClient httpClient, String memberID, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        // Sends just memberID to read the member's default warehouse.
        HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).getParams();
        addTsAndSign(params);
        Request(httpClient, GetDefaultWarehouseByMemberID_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：查询商品信息
     * @参数：@param productID
     * @参数：@param memberID
     * @方法名称：GetProductDetailsInfo_Url
     */
    public static void GetProductDetailsInfo(final HttpClient httpClient, String productID, String memberID, String ifGroupBuyLimiteType, String warehouseID, final HttpCallBack httpCallBack, boolean isGet, final String url) {
        HashMap<String, Object> params;
        // StringUtils.isEmpty is true for both null and "", so in either case warehouseID is left
        // out entirely and the map has three entries; with "W1" it has four. The other three
        // entries are added even when their values are null.
        if (StringUtils.isEmpty(warehouseID)) {
            params = new CreatParamMap()
                    .add("productID", productID)
                    .add("memberID", memberID)
                    .add("ifGroupBuyLimiteType", ifGroupBuyLimiteType)
                    .getParams();
        } else {
            params = new CreatParamMap()
                    .add("productID", productID)
                    .add("memberID", memberID)
                    .add("ifGroupBuyLimiteType", ifGroupBuyLimiteType)
                    .add("warehouseID", warehouseID)
                    .getParams();
        }
        // Signing happens after the branch, so whichever key set was chosen is the one covered by
        // the signature.
        addTsAndSign(params);
        Request(httpClient, GetProductDetailsInfo_Url, params, httpCallBack, isGet, url);
    }

    /**
     * @方法说明：查询商品库存
     * @参数：@param productID
     * @参数：@param memberID
     * @参数：@param warehouseID
     * @方法名称：GetInventoriesList_URL
     */
    public static void GetInventoriesList(final HttpClient httpClient, String productID, String memberID,
                                          String warehouseID, final HttpCallBack httpCallBack, String url) {
        // Unlike GetProductDetailsInfo, warehouseID is added even when null or empty, and a null
        // value becomes the text "null" in the signed string; fixed to GET.
        HashMap<String, Object> params = new CreatParamMap()
                .add("productID", productID)
                .add("memberID", memberID)
                .add("warehouseID", warehouseID)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, GetInventoriesList_URL, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：查询会员下默认运输方式
     * @参数：@param memberID
     * @参数：@param warehouseID
     * @方法名称：GetDefaultTransportModeCode_URL
     */
    public static void GetDefaultTransportModeCode(final HttpClient httpClient, String memberID, String warehouseID, final HttpCallBack httpCallBack, String url) {
        // Fixed to GET; both memberID and warehouseID are added unconditionally.
        HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).add("warehouseID", warehouseID).getParams();
        addTsAndSign(params);
        Request(httpClient, GetDefaultTransportModeCode_URL, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：查询营销活动和分类关系
     * @参数：@param memberID
     * @参数：@param classificationLevel
     * @方法名称：GetFirstClassificatioActivity_Url
     */
    public static void GetFirstClassificatioActivity(final HttpClient httpClient, String memberID, String classificationLevel, final HttpCallBack httpCallBack, String url) {
        // classificationLevel is passed as a string, so the caller decides its exact text, and
        // that text is what gets signed.
        HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).add("classificationLevel", classificationLevel).getParams();
        addTsAndSign(params);
        Request(httpClient, GetFirstClassificatioActivity_Url, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：拆开查询接口
     * @参数：@param userID
     * @参数：@param activityID
     * @参数：@param currentPage
     * @参数：@param pageSize
     * @方法名称：GetSubClassificatioActivity_Url
     */
    public static void GetSubClassificatioActivity(final HttpClient httpClient, String userID, String activityID,
                                                   int currentPage, int pageSize, final HttpCallBack httpCallBack, String url) {
        // Builds the query as a JSON string, with userID under memberID and the two int paging
        // values, before it is wrapped; for example currentPage 1 and pageSize 20 go inside the
        // JSON rather than as separate request parameters.
        String condition = new CreatParamJson()
                .add("memberID", userID)
                .add("activityID", activityID)
                .add("currentPage", currentPage)
                .add("pageSize", pageSize)
                .toString();
        // Only the wrapped condition string, ts and sign reach the request; the paging fields are
        // signed as part of that one value.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, GetSubClassificatioActivity_Url, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：营销活动绑定商品顺序
     * @参数：@param condition
     * @方法名称：UpdateSubsetProductActivityListBySort_Url
     */
    public static void UpdateSubsetProductActivityListBySort(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, String url) {
        // The new sort order travels inside condition, and the request is fixed to GET.
        HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, UpdateSubsetProductActivityListBySort_Url, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：获取阿里STS认证token 上传视频使用
     * @参数：@param deviceID
     * @参数：@param type
     * @方法名称：GetALIYUNSTSTOKEN_Url
     */
    public static void GetAlytoken(final HttpClient httpClient, String deviceID, int type, final HttpCallBack httpCallBack, String url) {
        // type is an int entry next to deviceID; the resulting token request is fixed to GET.
        HashMap<String, Object> params = new CreatParamMap().add("deviceID", deviceID).add("type", type).getParams();
        addTsAndSign(params);
        Request(httpClient, GetALIYUNSTSTOKEN_Url, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：获取OSS国家列表
     * @方法名称：GetOssCountryList_Url
     */
    public static void GetOssCountryList(final HttpClient httpClient, final HttpCallBack httpCallBack, String url) {
        // No-argument overload: an empty map is signed and sent to GetOssCountryList_Url by GET.
        HashMap<String, Object> params = new CreatParamMap().getParams();
        addTsAndSign(params);
        Request(httpClient, GetOssCountryList_Url, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：获取国家列表信息
     * @方法名称：GetCountryInfo_Url
     */
    public static void GetCountryInfo(final HttpClient httpClient, final HttpCallBack httpCallBack, String url) {
        // Empty-map GET, signed with only the timestamp and KeyCode.
        HashMap<String, Object> params = new CreatParamMap().getParams();
        addTsAndSign(params);
        Request(httpClient, GetCountryInfo_Url, params, httpCallBack, true, url);
    }


    /**
     * @方法说明：检测登录信息是否有效
     * @方法名称：checkLoginToken_Url
     */
    public static void checkLoginToken(final HttpClient httpClient, final HttpCallBack httpCallBack, String memberId, String deviceId, String token, String url) {
        // appType is fixed at 1 for this check; note that the callback comes before the
        // identifiers in this method's argument list, unlike most methods here.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberId)
                .add("deviceID", deviceId)
                .add("appType", 1)
                .add("token", token)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, checkLoginToken_Url, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：根据国家code获取OSS的Bucket信息
     * @参数：@param municipality
     * @方法名称：GET_OSSBUCKET_INFO_URL
     */
    public static void GetOssCountryList(final HttpClient httpClient, String municipality, final HttpCallBack httpCallBack, String url) {
        // Shares the name GetOssCountryList with the no-argument overload but targets
        // GET_OSSBUCKET_INFO_URL; Java picks this one when a String is passed, and that string is
        // sent under the key "countryCode".
        HashMap<String, Object> params = new CreatParamMap().add("countryCode", municipality).getParams();
        addTsAndSign(params);
        Request(httpClient, GET_OSSBUCKET_INFO_URL, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：获取商品的规格
     * @方法名称：GetSpecTemplateList
     */
    public static void GetSpecTemplateList(final HttpClient httpClient, String memberID, final HttpCallBack httpCallBack, String url) {
        // Sends the capitalised "MemberID" key to the spec template endpoint by GET.
        HashMap<String, Object> params = new CreatParamMap().add("MemberID", memberID).getParams();
        addTsAndSign(params);
        Request(httpClient, GET_SPEC_TEMPLATE_LIST_URL, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：判断用户是否可以升级为供应商
     * @方法名称：Deduct_Service_Fee_Url
     */
    public static void GetDeductServiceFee(final HttpClient httpClient, String memberID, String typeID, String version, final HttpCallBack httpCallBack, String url) {
        // The arguments are renamed on the way out: memberID becomes BuyerID, typeID becomes
        // OrderID and version becomes Amount, so the value passed as version is the one the server
        // reads as Amount.
        HashMap<String, Object> params = new CreatParamMap().add("BuyerID", memberID).add("OrderID", typeID).add("Amount", version).getParams();
        addTsAndSign(params);
        Request(httpClient, Deduct_Service_Fee_Url, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：获取我的代金券列表
     * @方法名称：CASH_COUPON_List_Url
     */
    public static void GetCashCouponList(final HttpClient httpClient, String couponInfo, final HttpCallBack httpCallBack, String url) {
        // The coupon query arrives as one CouponInfo string; fixed to GET.
        HashMap<String, Object> params = new CreatParamMap().add("CouponInfo", couponInfo).getParams();
        addTsAndSign(params);
        Request(httpClient, CASH_COUPON_List_Url, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：我的转账
     * @方法名称：TRANSFER_MONEY_URL
     */
    public static void TransferMoney(final HttpClient httpClient, String transactionInfo, final HttpCallBack httpCallBack, String url) {
        // The whole transfer description is one TransactionInfo string, signed as a unit and sent
        // by POST.
        HashMap<String, Object> params = new CreatParamMap().add("TransactionInfo", transactionInfo).getParams();
        addTsAndSign(params);
        Request(httpClient, TRANSFER_MONEY_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：获取常用收货地址列表
     * @方法名称：GET_COLLECT_GOODS_ADDRESS_LIST_URL
     */
    public static void GetCollectGoodsAddressList(final HttpClient httpClient, String MemberID, final HttpCallBack httpCallBack, String url) {
        // Single MemberID entry, GET.
        HashMap<String, Object> params = new CreatParamMap()
                .add("MemberID", MemberID)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, GET_COLLECT_GOODS_ADDRESS_LIST_URL, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：删除常用地址
     * @方法名称：DEL_COLLECT_GOODS_ADDRESS_URL
     */
    public static void DelCollectGoodsAddress(final HttpClient httpClient, String AddressID, final HttpCallBack httpCallBack, String url) {
        // Single AddressID entry, sent by POST.
        HashMap<String, Object> params = new CreatParamMap()
                .add("AddressID", AddressID)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, DEL_COLLECT_GOODS_ADDRESS_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：更新订单收货地址
     * @方法名称：UPDATE_COLLECT_GOODS_ADDRESS_URL
     */
    public static void UpdateCollectGoodsAddress(final HttpClient httpClient, String memberId, String typeID, String orderAddressInfo, final HttpCallBack httpCallBack, String url) {
        // The typeID argument is sent under "orderId"; the three entries are signed together and
        // posted.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberId)
                .add("orderId", typeID)
                .add("orderAddressInfo", orderAddressInfo)
                .getParams();
        addTsAndSign(params);
        // Logs the map after signing, so the output includes ts and sign along with the address
        // data.
        Log.i("HttpService", params.toString());
        Request(httpClient, UPDATE_COLLECT_GOODS_ADDRESS_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：移交管理权
     * @方法名称：CHANGE_DISTRIBUTION_URL
     */
    public static void ChangeDistrbution(final HttpClient httpClient, String buyerID, String BTDID, String actionType, final HttpCallBack httpCallBack, String url) {
        // Three capitalised keys, BuyerID, BTDID and ActionType, are posted; actionType is a
        // string chosen by the caller.
        HashMap<String, Object> params = new CreatParamMap()
                .add("BuyerID", buyerID)
                .add("BTDID", BTDID)
                .add("ActionType", actionType)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, CHANGE_DISTRIBUTION_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：上传优品营销记录
     * @参数：@param condition
     * @方法名称：AddHistroyProduct
     */
    public static void AddHistroyProduct(final HttpClient httpClient, String condition, final HttpCallBack httpCallBack, String url) {
        // The condition argument is stored under "productMarketInfo", not "condition", before
        // being posted.
        HashMap<String, Object> params = new CreatParamMap()
                .add("productMarketInfo", condition).getParams();
        addTsAndSign(params);
        Request(httpClient, ADD_HISTORY_PRODUCT_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：判断版本是否有所更新
     * @方法名称：CheckVersion_URL
     */
    public static void CheckVersion(final HttpClient httpClient, String version, String appType, final HttpCallBack httpCallBack, String url) {
        // Sends version and appType as strings by POST.
        HashMap<String, Object> params = new CreatParamMap()
                .add("version", version)
                .add("appType", appType)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, CheckVersion_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：获取订单申诉列表
     * @方法名称：GetMyOrderAppealList
     */
    public static void GetMyOrderAppealList(final HttpClient httpClient, String MemberID, final HttpCallBack httpCallBack, String url) {
        // MemberID-only GET for the caller's order appeals.
        HashMap<String, Object> params = new CreatParamMap().add("MemberID", MemberID).getParams();// params的省略方式
        addTsAndSign(params);

        Request(httpClient, GetMyOrderAppealList_URL, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：获取运维公告
     * @方法名称：GetSystemMessageList
     */
    public static void GetSystemMessageList(final HttpClient httpClient, String memberId, int page, int pageSize, final HttpCallBack httpCallBack, String url) {
        // Page and PageSize are int entries; page 2 with size 10 appear in the signed string as
        // "Page2" and "PageSize10", in HashMap order.
        HashMap<String, Object> params = new CreatParamMap()
                .add("MemberID", memberId)
                .add("Page", page)
                .add("PageSize", pageSize)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, GET_MESSAGE_LIST_URL, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：获取每天可以提现次数和已经提现次数
     * @方法名称：GetOnedayPutFrowardCount
     */
    public static void GetOnedayPutFrowardCount(final HttpClient httpClient, String memberID, final HttpCallBack httpCallBack, String url) {
        // Lower-case memberID key, fixed to GET.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberID)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, GET_ONEDAY_PUT_fORWARD_COUNT_URL, params, httpCallBack, true, url);
    }

    /**
     * @方法说明：检测是否可实时提现
     * @方法名称：CheckIsCanWithDrawalRealTime
     */
    public static void CheckIsCanWithDrawalRealTime(final HttpClient httpClient, final HttpCallBack httpCallBack, String url) {
        // Empty map sent by POST; the signature depends only on the timestamp and KeyCode.
        HashMap<String, Object> params = new CreatParamMap().getParams();
        addTsAndSign(params);
        Request(httpClient, CHECK_IS_CAN_WITH_DRAWAL_REAL_TIME_URL, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：营销活动修改营销状态
     * @方法名称：UpdateProductActivityStatus
     */
    public static void UpdateProductActivityStatus(final HttpClient httpClient, String activityID, String memberID, String statusCode, final HttpCallBack httpCallBack, String url) {
        // Three string entries identify the activity, the member and the new status; fixed to
        // POST.
        HashMap<String, Object> params = new CreatParamMap().add("activityID", activityID).add("memberID", memberID).add("statusCode", statusCode).getParams();
        addTsAndSign(params);
        Request(httpClient, UpdateProductActivityStatus_Url, params, httpCallBack, false, url);
    }

    /**
     * @方法说明：获取可用币种列表
     * @方法名称：GetCurrencyList
     */
    public static void GetCurrencyList(final HttpClient httpClient, final HttpCallBack callBack, String url) {

        // Adds a fixed showCode of "1" as a string, which GetCurrencyListOther leaves out although
        // both hit the same URL.
        HashMap<String, Object> params = new CreatParamMap()
                .add("showCode", "1")
                .getParams();
        addTsAndSign(params);
        Request(httpClient, GetCurrencyListURL, params, callBack, true, url);
    }

    /**
     * @方法说明：获取可用币种列表
     * @方法名称：GetCurrencyListOther
     */
    public static void GetCurrencyListOther(final HttpClient httpClient, final HttpCallBack callBack, String url) {

        // Same endpoint as GetCurrencyList but with an empty map, so the server receives no
        // showCode value at all.
        HashMap<String, Object> params = new CreatParamMap()
                .getParams();
        addTsAndSign(params);
        Request(httpClient, GetCurrencyListURL, params, callBack, true, url);
    }

    /**
     * @方法说明：采购商添加买家
     * @方法名称：AddBuyer
     */
    public static void AddBuyer(final HttpClient httpClient, String condition, final HttpCallBack callBack, String url) {
        // Condition-only POST for adding a buyer.
        HashMap<String, Object> params = new CreatParamMap()
                .add("condition", condition)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, AddBuyer_URL, params, callBack, false, url);
    }


    /**
     * @方法说明：获取供应商口号，利润
     * @方法名称：SelectSloganAndProfit
     */
    public static void SelectSloganAndProfit(final HttpClient httpClient, String memberID, final HttpCallBack callBack, String url) {

        // Sends memberID by GET to SELECTSLOGANANDPROFIT_URL, whose text matches
        // SelectSloganAndProfit_URL used by SelectSLOGANANDPROFIT.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberID)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, SELECTSLOGANANDPROFIT_URL, params, callBack, true, url);
    }

    /**
     * @方法说明：供应商系统设置
     * @方法名称：ParameterConfiguration
     */
    public static void ParameterConfiguration(final HttpClient httpClient, String condition, final HttpCallBack callBack, String url) {

        // The settings string is sent under "setInfo".
        HashMap<String, Object> params = new CreatParamMap()
                .add("setInfo", condition)
                .getParams();
        addTsAndSign(params);
        // Here the url argument serves as both the endpoint and the tag, so callers must pass a
        // full endpoint address, such as one of the member update constants.
        Request(httpClient, url, params, callBack, false, url);
    }


    /**
     * @方法说明：保存供应商设置币种
     * @方法名称：UpdataCurrencySetting
     */
    public static void UpdataCurrencySetting(final HttpClient httpClient, String infoSet, final HttpCallBack callBack, String url) {

        // Also uses the "setInfo" key, but posts to the fixed UpdataCurrencySetting_URL instead of
        // the caller's url.
        HashMap<String, Object> params = new CreatParamMap()
                .add("setInfo", infoSet)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, UpdataCurrencySetting_URL, params, callBack, false, url);
    }

    /**
     * @方法说明：供应商系统设置
     * @方法名称：SetSpecialSupplyMember
     */
    public static void SetSpecialSupplyMember(final HttpClient httpClient, String condition, final HttpCallBack callBack, String url) {

        // The condition argument is stored as "memberConfigInfo" and posted to
        // UpdateMemberConfig_URL.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberConfigInfo", condition)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, UpdateMemberConfig_URL, params, callBack, false, url);
    }


    /**
     * @方法说明：获取供应商口号，利润
     * @方法名称：SelectSLOGANANDPROFIT
     */
    public static void SelectSLOGANANDPROFIT(final HttpClient httpClient, String memberID, final HttpCallBack callBack, String url) {

        // Same URL text, key and GET method as SelectSloganAndProfit, so the two produce identical
        // requests apart from the timestamp.
        HashMap<String, Object> params = new CreatParamMap()
                .add("memberID", memberID)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, SelectSloganAndProfit_URL, params, callBack, true, url);
    }

    /**
     * @方法说明：邀请新买家用户时查询该手机号是否已注册
     * @方法名称：IfTheMobileExists_URL
     */
    public static void IfTheMobileExists(final HttpClient httpClient, String condition, final HttpCallBack callBack, String url) {

        // Condition-only GET checking whether a mobile number is already registered.
        HashMap<String, Object> params = new CreatParamMap()
                .add("condition", condition)
                .getParams();
        addTsAndSign(params);
        Request(httpClient, IfTheMobileExists_URL, params, callBack, true, url);
    }

    /**
     * 拍照上传
     */
    public static void PhotoUpload(HttpClient mHttpClient, List<String> filePath, HttpCallBack videoUploadCallBack, String version) {


    }

    /**
     * Must run after every caller entry is in the map and before Request, because entries added
     * later are sent but not covered by the signature.
     */
    private static void addTsAndSign(HashMap<String, Object> params) {
        // The one timestamp value is both signed and sent as ts, so the two cannot differ within a
        // request.
        String timestamp = CommonUtil.getTimestamp();
        // The sign is computed before ts and sign are put into the map; in the reverse order those
        // two keys would also be walked by the key loop and folded into the signed text.
        String sign = createIntnetSign(params, timestamp);
        params.put("ts", timestamp);
        params.put("sign", sign);
    }

    /**
     * 生成发送网络请求用的签名
     */
    private static String createIntnetSign(HashMap<String, Object> params, String timestamp) {
        // Builds "kc" + KeyCode + "ts" + timestamp, then each key and value with no separator,
        // then "kc" + KeyCode. For a map {memberID=42} the middle part is "memberID42".
        StringBuilder sb = new StringBuilder();
        sb.append("kc").append(KeyCode).append("ts").append(timestamp);
        // Skips the loop for a null map, yet addTsAndSign would still fail afterwards when it puts
        // ts into that null map.
        if (params != null) {
            // HashMap iteration order, not insertion order, decides the order of pairs, so it can
            // differ from the order of the add calls.
            for (String key : params.keySet()) {
                // StringBuilder.append writes a null value as the text "null" and numbers as their
                // decimal text.
                sb.append(key).append(params.get(key));
            }
        }
        sb.append("kc").append(KeyCode);
        String md5 = MD5Util.MD5Encode(sb.toString(), ENCODING_UTF8);
        // The digest from MD5Util.MD5Encode is upper-cased before it becomes the sign entry.
        return md5.toUpperCase();
    }

    /**
     * The tag parameter receives the public methods' trailing url argument, while url here is the
     * endpoint actually requested.
     */
    private static void Request(final HttpClient httpClient, final String url,
            final HashMap<String, Object> params, final HttpCallBack httpCallBack,
            final boolean isGet, final String tag) {
        HttpClient request = httpClient;
        // A null client falls back to HttpClientManager.getInstance(), so callers may pass null to
        // use that instance.
        if (request == null) {
            request = HttpClientManager.getInstance();
        }
        // isGet alone picks getRequest or postRequest; the signed map is handed over unchanged
        // either way.
        if (isGet) {
            request.getRequest(url, params, httpCallBack, tag);
        } else {
            request.postRequest(url, params, httpCallBack, tag);
        }
    }
}
