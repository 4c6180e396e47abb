/*
 * Builds signed requests to a set of remote shop endpoints and hands them to an HttpClient. Each
 * public wrapper packs its arguments into a fresh HashMap through CreatParamMap. Every wrapper
 * except savePhotoKey then calls addTsAndSign, which adds a timestamp and an MD5 signature
 * computed by createIntnetSign, and passes the map to Request with a fixed URL constant and a GET
 * or POST choice. Request falls back to HttpClientManager.getInstance() when no client is given
 * and forwards the caller's sign string and callback unchanged. No state is shared between calls
 * beyond the constants. Order matters: signing must come after all business keys are added and
 * before Request.
 */
package com.vellatix.haiyitong.http;

import com.vellatix.haiyitong.util.CommonUtil;
import com.vellatix.haiyitong.util.MD5Util;

import java.util.HashMap;

/**
 * Holds only static members, so callers use it without creating an instance. Wrappers keep no
 * state between calls: each one builds its own map, signs it and dispatches it, so concurrent
 * calls do not share a map.
 */
public class HttpServiceOther {
	
	/**
	 * Mixed into every signature by createIntnetSign, once before the parameters and once after
	 * them, so changing it changes the sign value of every wrapper that calls addTsAndSign.
	 */
	public static final String KeyCode = "YOUR_KEY_CODE";

	//编码
	public static final String ENCODING_UTF8 = "UTF-8";

	/**
	 * Endpoint constants are spread over two hosts, both on port 446. One set of paths follows an
	 * /api/Area/Action shape and the other a lowercase controller/action shape. Each wrapper names
	 * its constant directly, so changing a value here retargets only the wrappers that reference
	 * it.
	 */
	public static final String ACUTALTAXFEE = "https://mobile.shopapp.example:446/order/getOrderAcutalTransferAndTaxFee";
	public static final String CANCEL_BILL = "https://net.shopapp.example:446/api/Order/CancelOrder";
	public static final String CHECKISTRANSACTIONPASSWORDRIGHT = "https://net.shopapp.example:446/api/Account/CheckIsTransactionPasswordRight";
	public static final String CHECKLSHASTRANSACTIONPASSWORD = "https://net.shopapp.example:446/api/Account/ChecklsHasTransactionPassword";
	public static final String DELORDER = "https://mobile.shopapp.example:446/order/delOrder";
	public static final String GETDICTLIST = "https://mobile.shopapp.example:446/common/getDictList";
	public static final String GETLEAVEMESSAGE = "https://mobile.shopapp.example:446/orderLeavingMessage/selectByOrderID";
	public static final String GETORDERDETAILS = "https://mobile.shopapp.example:446/order/getOrderDetails";
	public static final String GETPRODUCTBASETAXINFO = "https://net.shopapp.example:446/api/Order/GetProductBaseTaxInfo";
	public static final String GETSYSTEMNOTIFICATION = "https://net.shopapp.example:446/api/Account/GetSystemNotification";
	public static final String LEAVEMESSAGE = "https://mobile.shopapp.example:446/orderLeavingMessage/addMessage";
	public static final String ORDER_CHILDTRACKING = "https://mobile.shopapp.example:446/order/selectChildLogisticsNoByOrderID";
	public static final String ORDER_CHILDTRACKINGBYLOGISTICSNO = "https://mobile.shopapp.example:446/order/selectOrderTrackingByLogisticsNo";
	public static final String ORDER_TRACKING = "https://net.shopapp.example:446/api/Order/GetOrderTracking";
	public static final String SENDLABELTOEMAIL = "https://net.shopapp.example:446/api/Order/SendLabelToEmail";
	public static final String SENDORDER = "https://mobile.shopapp.example:446/order/sendOrder";
	public static final String SIGNORDER = "https://net.shopapp.example:446/api/Order/SignOrder";
	public static final String UPDATEORDERSTATUS = "https://net.shopapp.example:446/api/Order/UpdateOrderStatus";
	public static final String VIEW_BALANCE = "https://net.shopapp.example:446/api/Account/GetMyFinanceAccountInfo";
	public static final String VIEW_BILLSV2 = "https://net.shopapp.example:446/api/Order/GetClientMyOrderListV2";
	public static final String VIEW_BUYER_BILLSV2 = "https://net.shopapp.example:446/api/Order/GetBuyerMyOrderListV2";
	public static final String addUploadFileRecord_url = "https://net.shopapp.example:446/api/Utility/AddUploadFileRecord";
	public static final String calcFreightAndTariff_url = "https://mobile.shopapp.example:446/transport/calcFreightAndTariff";
	public static final String cancelAppeal_url = "https://net.shopapp.example:446/api/Order/CancelAppeal";
	public static final String checklsHasPassword_url = "https://net.shopapp.example:446/api/Account/ChecklsHasPassword";
	public static final String closeGroup_url = "https://mobile.shopapp.example:446/groupbuy/close";
	public static final String delProductActivity_url = "https://mobile.shopapp.example:446/productActivity/delProductActivity";
	public static final String delProduct_url = "https://net.shopapp.example:446/api/Product/DelProduct";
	public static final String deletePhoto_url = "https://mobile.shopapp.example:446/photo/deletePhoto";
	public static final String deleteTransportMode_url = "https://mobile.shopapp.example:446/transport/deleteTransportMode";
	public static final String getAliyunVodPlay_url = "https://mobile.shopapp.example:446/common/getAliyunVodPlayUrl";
	public static final String getBuyerCountryList_url = "https://net.shopapp.example:446/api/Utility/GetBuyerCountryList";
	public static final String getBuyerInfo_url = "https://net.shopapp.example:446/api/Buyer/GetBuyerInfo";
	public static final String getCityListByStateCode_url = "https://net.shopapp.example:446/api/Utility/GetCityListByStateCode";
	public static final String getCrossBorderTransportMode_url = "https://net.shopapp.example:446/api/Utility/GetCrossBorderTransportMode";
	public static final String getGroupBuyList_url = "https://mobile.shopapp.example:446/groupbuy/getGroupBuyList";
	public static final String getMyProductList_url = "https://mobile.shopapp.example:446/product/getMyProductList";
	public static final String getOrderAppealInfo_url = "https://net.shopapp.example:446/api/Order/GetOrderAppealInfo";
	public static final String getOrderPic_url = "https://net.shopapp.example:446/api/Order/GetOrderPic";
	public static final String getProductNumByStatus_url = "https://mobile.shopapp.example:446/product/selectProductNumByStatus";
	public static final String getStateByCountry_url = "https://net.shopapp.example:446/api/Utility/GetStateByCountry";
	public static final String getTransportModeInfo_url = "https://mobile.shopapp.example:446/transport/getTransportModeInfo";
	public static final String selectAllTransportModesExcludePockets_url = "https://mobile.shopapp.example:446/transport/selectAllTransportModesExcludePockets";
	public static final String selectCommonProductInfoList_url = "https://mobile.shopapp.example:446/product/selectCommonProductInfoList";
	public static final String selectUndoneMemberTaskCount_url = "https://mobile.shopapp.example:446/memberTask/selectUndoneMemberTaskCount";
	public static final String sendGoodsByOrderID_url = "https://mobile.shopapp.example:446/order/sendGoodsByOrderID";
	public static final String sendGroupBuy_url = "https://net.shopapp.example:446/api/GroupBuy/SendGroupBuy";
	public static final String setProductInActive_url = "https://net.shopapp.example:446/api/Product/SetProductInActive";
	public static final String setTopProductActivity_url = "https://mobile.shopapp.example:446/productActivity/setTopProductActivity";
	public static final String setTopProduct_url = "https://net.shopapp.example:446/api/Product/SetTopProduct";
	public static final String submitRequestToCustomerManager_url = "https://net.shopapp.example:446/api/Account/SubmitRequestToCustomerManager";
	public static final String updateGroupBuyStatus_url = "https://net.shopapp.example:446/api/GroupBuy/UpdateGroupBuyStatus";
	public static final String updateProductActivity_url = "https://mobile.shopapp.example:446/productActivity/updateProductActivity";

	//返回产品活动信息，按照发布时间排序
	public static final String getProductActivityListByProductID_url ="https://mobile.shopapp.example:446/productActivity/getProductActivityListByProductID";
	//根据国家代码返回仓库信息列表
	public static final String getWarehouseByCountryCode_url ="https://net.shopapp.example:446/api/Utility/GetWarehouseByCountryCode" ;
	//返回系统配置信息
	public static final String getSystemConfig_url ="https://net.shopapp.example:446/api/Utility/GetSystemConfig" ;
	//添加转换产品
	public static final String addActivityAsProduct_url ="https://mobile.shopapp.example:446/productActivity/addActivityAsProduct" ;
	//返回活动分享所需的信息（文本和图片等信息）
	public static final String getActivityShareContentInfo_url ="https://mobile.shopapp.example:446/activityShare/getActivityShareContentInfo" ;
	//返回产品分享所需的信息
	public static final String getProductShareContentInfo_url ="https://mobile.shopapp.example:446/product/getProductShareContentInfo" ;
	//添加新的产品活动信息
	public static final String addProductActivity_url ="https://mobile.shopapp.example:446/productActivity/addProductActivity" ;
	//返回用户最新的产品活动图片
	public static final String getNewActivityPic_url ="https://mobile.shopapp.example:446/activityShare/getNewActivityPic" ;
	//搜索可分销的供应商
	public static final String searchSupplierForDistribution_url ="https://net.shopapp.example:446/api/Distributor/SearchSupplierForDistribution" ;
	//添加产品分享图片
	public static final String addProductShareContentPic_url ="https://mobile.shopapp.example:446/product/addProductShareContentPic" ;
	//返回用户最新的产品图片
	public static final String getNewProductPic_url ="https://mobile.shopapp.example:446/product/getNewProductPic" ;
	//添加活动相关图片与活动链接
	public static final String addActivityShareContentPic_url ="https://mobile.shopapp.example:446/activityShare/addActivityShareContentPic" ;
	//申请分销
	public static final String applyDistribution_url ="https://net.shopapp.example:446/api/Distributor/ApplyDistribution" ;
	//批量删除产品相关联的图片
	public static final String deleteRelativeProduct_url ="https://mobile.shopapp.example:446/product/deleteRelativeProduct" ;
	//返回当前会员信息
	public static final String getClientInfo_url ="https://mobile.shopapp.example:446/member/getClientInfo" ;
	//添加首页分类设置
	public static final String addHomeClassificationSetting_url ="https://mobile.shopapp.example:446/home/addHomeClassificationSetting" ;
	//根据参数更改产品状态
	public static final String updateProductStatusByCondition_url ="https://mobile.shopapp.example:446/product/updateProductStatusByCondition" ;
	//添加或更新运送方式
	public static final String addUpdTransportMode_url ="https://mobile.shopapp.example:446/transport/addUpdTransportMode" ;
	//返回产品活动信息
	public static final String getProductActivityInfo_url ="https://mobile.shopapp.example:446/productActivity/getProductActivityInfo" ;
	//返回卖家产品活动列表
	public static final String getMyProductActivityList_url ="https://mobile.shopapp.example:446/productActivity/getMyProductActivityList" ;
	//获取过滤编辑后的中文品名及申报要素
	public static final String getMemberHSCode_url ="https://mobile.shopapp.example:446/memberHSCodeToApp/getMemberHSCode" ;
	//返回供应商信息
	public static final String getSupplierState_url ="https://mobile.shopapp.example:446/member/getSupplierInfoByMemberID" ;
	//返回我的运送方式信息
	public static final String getMyTransportModes_url ="https://mobile.shopapp.example:446/transport/getMyTransportModes" ;
	//根据动态ID返回动态信息
	public static final String getPhotoByID_url ="https://mobile.shopapp.example:446/photo/getPhotoByID" ;
	//取消产品活动
	public static final String cancelProductActivity_url ="https://mobile.shopapp.example:446/productActivity/cancelProductActivity" ;
	//获取会员是否已经开通分销功能
	public static final String checkIsWxMallOpened_url ="https://mobile.shopapp.example:446/wx/CheckIsWxMallOpened" ;
	//根据动态ID返回图片URL路径
	public static final String selectMyPhotoURLs_url ="https://mobile.shopapp.example:446/photo/selectMyPhotoURLs" ;
	//根据条件删除添加我的照片
	public static final String savePhoto_url ="https://mobile.shopapp.example:446/photo/savePhoto" ;
	//返回会员交易记录
	public static final String MONETRANSACTION="https://mobile.shopapp.example:446/rechargeRecord/monetaryTransaction";
	//返回会员的任务信息
	public static final String selectMemberTask_url="https://mobile.shopapp.example:446/memberTask/selectMemberTask";
	//返回所有动态列表
	public static final String selectPhotosByCondition_url="https://mobile.shopapp.example:446/photo/selectPhotosByCondition";
	//针对动态赞进行记录
	public static final String savePhotoPraise_url="https://mobile.shopapp.example:446/photo/savePhotoPraise";
	//针对动态收藏进行记录
	public static final String savePhotoFavorite_url="https://mobile.shopapp.example:446/photo/savePhotoFavorite";
	//返回所有关键词所有分类及主要词汇
	public static final String selectKeyWords_url="https://mobile.shopapp.example:446/photo/selectKeyWords";
	//返回我所有动态信息列表
	public static final String selectMyPhotos_url="https://mobile.shopapp.example:446/photo/selectMyPhotos";
	//返回产品所有图片列表（包括首图、、视频）
	public static final String selectProductPicURL_url="https://mobile.shopapp.example:446/photo/selectProductPicURL";
	//根据条件删除添加我的照片作者记录
	public static final String savePhotoAuthor_url="https://mobile.shopapp.example:446/photo/savePhotoAuthor";
	//根据条件删除添加我的照片加入组关系
	public static final String savePhotoBuildGroup_url="https://mobile.shopapp.example:446/photo/savePhotoBuildGroup";
	//返回会员关注动态信息
	public static final String selectPersonalTagsComments_url="https://mobile.shopapp.example:446/photo/selectPersonalTagsComments";
	//返回各种类型的优惠券信息
	public static final String selectCouponByCondition_url="https://mobile.shopapp.example:446/coupon/selectCouponByCondition";
	//返回动态是否发布的信息
	public static final String selectMySalePhotos_url = "https://mobile.shopapp.example:446/photo/selectMySalePhotos";
	//返回最有关联的推荐动态
	public static final String getRecommendInLabel_url = "https://mobile.shopapp.example:446/photo/getRecommendInLabel";
	//返回最有关联的推荐照片组
	public static final String getRecommendPhotoBuildGroup_url = "https://mobile.shopapp.example:446/photo/getRecommendPhotoBuildGroup";
	
	/**
	 * Referenced by this exact name, ending in _rul, from GetRedPacketlist, so a rename must
	 * update that call as well.
	 */
	public static final String redPacketlist_rul	="https://mobile.shopapp.example:446/redPacket/list"; //获取商客、会员，品牌方的 红包列表
	public static final String redPacketCreate_url = "https://mobile.shopapp.example:446/redPacket/create";
	public static final String getRedPacketsNumByType_url = "https://mobile.shopapp.example:446/redPacket/getRedPacketsNumByType";
	//获取 我收到的红包（商家，用户）
	public static final String getReceivedRedPackets_url = "https://mobile.shopapp.example:446/redPacket/getReceivedRedPackets";
	//获取 红包详情
	public static final String getRedPacketsInfo_url = "https://mobile.shopapp.example:446/redPacket/getRedPacketsInfo";
	//红包活动
	public static final String getRedPacketActivity_url = "https://mobile.shopapp.example:446/redPacket/getRedPacketActivity";

	/**
	 * Adds the ts and sign keys that the signed wrappers share. The signature is computed from the
	 * map before either key is put, so neither ts nor sign is hashed as an ordinary parameter; ts
	 * enters the hash only through the fixed ts prefix in createIntnetSign. Calling this twice on
	 * one map would hash the first ts and sign as ordinary keys and give a different value.
	 */
	private static void addTsAndSign(HashMap<String, Object> params) {
	    // The timestamp is read once and used for both the hash and the ts entry, so the two
	    // always agree. Reading getTimestamp again for the put could make them differ.
	    String ts = CommonUtil.getTimestamp();
	    String sign = createIntnetSign(params, ts);
	    // The puts come after signing. If the map already held a key named ts or sign, HashMap.put
	    // overwrites it here, after its old value was hashed.
	    params.put("ts", ts);
	    params.put("sign", sign);
	}
	
	/**
	 * GET is fixed here, unlike ChecklshastransactionPassword and most of the order wrappers,
	 * which take isGet from the caller.
	 */
	public static void ChecklsHasPassword(HttpClient httpClient, String memberID, HttpCallBack httpCallBack,String sign) {
		// Sent as MemberID with a capital M. Key spelling is part of both the request and the
		// signature string, so it has to be changed in both or not at all.
		HashMap<String, Object> params = new CreatParamMap().add("MemberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, checklsHasPassword_url, params, httpCallBack, true, sign);
	}

	/**
	 * memberTaskJson is passed through as one string value. It is neither parsed nor validated
	 * here and is hashed as text.
	 */
	public static void SelectMemberTask(HttpClient httpClient, String memberTaskJson, HttpCallBack httpCallBack,String sign) {
		HashMap<String, Object> params = new CreatParamMap().add("memberTaskJson", memberTaskJson).getParams();
		addTsAndSign(params);
		Request(httpClient, selectMemberTask_url, params, httpCallBack, true, sign);
	}

	/**
	 * POST, with productID and picInfos as two separate entries. AddActivityShareContentPic has
	 * the same shape, with activityID as the first key.
	 */
	public static void AddProductShareContentPic(HttpClient httpClient, String productID, String picInfos,HttpCallBack httpCallBack,String sign) {
		HashMap<String, Object> params = new CreatParamMap()
				.add("productID", productID)
				.add("picInfos", picInfos)				
				.getParams();
		addTsAndSign(params);
		Request(httpClient, addProductShareContentPic_url, params, httpCallBack, false, sign);
	}

	public static void AddActivityShareContentPic(HttpClient httpClient, String activityID, String picInfos,HttpCallBack httpCallBack,String sign) {
		HashMap<String, Object> params = new CreatParamMap()
				.add("activityID", activityID)
				.add("picInfos", picInfos)				
				.getParams();
		addTsAndSign(params);
		Request(httpClient, addActivityShareContentPic_url, params, httpCallBack, false, sign);
	}

	/**
	 * GET with two ids. They are hashed in HashMap iteration order, which need not match the order
	 * of the add calls.
	 */
	public static void GetProductShareContentInfo(HttpClient httpClient, String productID, String memberID,HttpCallBack httpCallBack,String sign) {
		HashMap<String, Object> params = new CreatParamMap()
				.add("productID", productID)	
				.add("memberID", memberID)	
				.getParams();
		addTsAndSign(params);
		Request(httpClient, getProductShareContentInfo_url, params, httpCallBack, true, sign);
	}

	public static void GetActivityShareContentInfo(HttpClient httpClient, String activityID, String memberID,HttpCallBack httpCallBack,String sign) {
		HashMap<String, Object> params = new CreatParamMap()
				.add("activityID", activityID)	
				.add("memberID", memberID)	
				.getParams();
		addTsAndSign(params);
		Request(httpClient, getActivityShareContentInfo_url, params, httpCallBack, true, sign);
	}

	/**
	 * POST with a single productID key. GetNewActivityPic mirrors it with activityID.
	 */
	public static void GetNewProductPic(HttpClient httpClient, String productID,HttpCallBack httpCallBack,String sign) {
		HashMap<String, Object> params = new CreatParamMap()
				.add("productID", productID)				
				.getParams();
		addTsAndSign(params);
		Request(httpClient, getNewProductPic_url, params, httpCallBack, false, sign);
	}

	public static void GetNewActivityPic(HttpClient httpClient, String activityID,HttpCallBack httpCallBack,String sign) {
		HashMap<String, Object> params = new CreatParamMap()
				.add("activityID", activityID)				
				.getParams();
		addTsAndSign(params);
		Request(httpClient, getNewActivityPic_url, params, httpCallBack, false, sign);
	}
	
	/**
	 * GET with one opaque condition string, which is hashed as a single value.
	 */
	public static void GetMemberHSCode(HttpClient httpClient, String condition,HttpCallBack httpCallBack,String sign) {
		HashMap<String, Object> params = new CreatParamMap()
				.add("condition", condition)				
				.getParams();
		addTsAndSign(params);
		Request(httpClient, getMemberHSCode_url, params, httpCallBack, true, sign);
	}
	//提交请求给客户经理
	public static void SubmitRequestToCustomerManager(HttpClient httpClient, String requestInfo, HttpCallBack httpCallBack,String sign) {
		// POST, with the argument sent under the capitalised key RequestInfo.
		HashMap<String, Object> params = new CreatParamMap().add("RequestInfo", requestInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, submitRequestToCustomerManager_url, params, httpCallBack, false,sign);
	}
	//记录上传文件
	public static void AddUploadFileRecord(HttpClient httpClient, String uploadFileRecordInfo, HttpCallBack httpCallBack,String sign) {
		// POST, with the argument under the key UploadFileRecordInfo.
		HashMap<String, Object> params = new CreatParamMap().add("UploadFileRecordInfo", uploadFileRecordInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, addUploadFileRecord_url, params, httpCallBack, false, sign);
	}

	public static void GetBuyerInfo(HttpClient httpClient,String buyerID, HttpCallBack httpCallBack,String sign) {
		// GET with a lowercase buyerID key, although this endpoint is on the /api host, where
		// other wrappers use capitalised keys such as MemberID.
		HashMap<String, Object> params = new CreatParamMap().add("buyerID", buyerID).getParams();
		addTsAndSign(params);
		Request(httpClient, getBuyerInfo_url, params, httpCallBack, true, sign);
	}

	public static void GetClientInfo(HttpClient httpClient, String memberID, HttpCallBack httpCallBack,String sign) {
		// Two-level packing: memberID and the int 1 for appType go into a JSON string built by
		// CreatParamJson. Callers cannot change appType.
		String condition = new CreatParamJson().add("memberID", memberID).add("appType",1).toString();
		// The JSON text becomes the single condition entry, so the signature covers condition
		// followed by the whole JSON string, not memberID and appType as separate keys.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, getClientInfo_url, params, httpCallBack, true, sign);
	}

	public static void CancelAppeal(HttpClient httpClient, String orderID, HttpCallBack httpCallBack,String sign) {
		// POST with OrderID. GetOrderAppealInfo sends the same key, also by POST, and differs only
		// in URL.
		HashMap<String, Object> params = new CreatParamMap().add("OrderID", orderID).getParams();
		addTsAndSign(params);
		Request(httpClient, cancelAppeal_url, params, httpCallBack, false, sign);
	}

	public static void GetOrderAppealInfo(HttpClient httpClient, String orderID, HttpCallBack httpCallBack,String sign) {
		HashMap<String, Object> params = new CreatParamMap().add("OrderID", orderID).getParams();
		addTsAndSign(params);
		Request(httpClient, getOrderAppealInfo_url, params, httpCallBack, false, sign);
	}

	public static void AddHomeClassificationSetting(HttpClient httpClient, String condition, HttpCallBack httpCallBack,String sign) {
		// POST with one condition string.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, addHomeClassificationSetting_url, params, httpCallBack, false, sign);
	}

	public static void GetOrderPic(HttpClient httpClient, String orderID, String picType, HttpCallBack httpCallBack, String sign) {
		// GET with two capitalised keys, OrderID and PicType. picType is sent as a string, exactly
		// as passed.
		HashMap<String, Object> params = new CreatParamMap().add("OrderID", orderID).add("PicType", picType).getParams();
		addTsAndSign(params);
		Request(httpClient, getOrderPic_url, params, httpCallBack, true, sign);
	}
	
	public static void GetCrossBorderTransportMode(HttpClient httpClient, HttpCallBack httpCallBack, String sign) {
		// No business keys are added, so the signature covers only KeyCode and ts, and the request
		// carries just ts and sign. GetBuyerCountryList works the same way.
		HashMap<String, Object> params = new CreatParamMap().getParams();
		addTsAndSign(params);
		Request(httpClient, getCrossBorderTransportMode_url, params, httpCallBack, true, sign);
	}

	public static void GetSystemConfig(HttpClient httpClient, String memberID, HttpCallBack httpCallBack, String sign) {
		// GET with MemberID.
		HashMap<String, Object> params = new CreatParamMap().add("MemberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, getSystemConfig_url, params, httpCallBack, true, sign);
	}

	public static void AddActivityAsProduct(HttpClient httpClient, String activityID, String productID, HttpCallBack httpCallBack,String sign) {
		// POST carrying both the activityID and the productID it is paired with.
		HashMap<String, Object> params = new CreatParamMap().add("activityID", activityID).add("productID", productID).getParams();
		addTsAndSign(params);
		Request(httpClient, addActivityAsProduct_url, params, httpCallBack, false, sign);
	}

	public static void GetProductActivityListByProductID(HttpClient httpClient, String buyerID, String productID, String requestType, HttpCallBack httpCallBack, String sign) {
		// GET with three keys. requestType is forwarded as a string, without any check here.
		HashMap<String, Object> params = new CreatParamMap().add("buyerID", buyerID).add("productID", productID).add("requestType", requestType).getParams();
		addTsAndSign(params);
		Request(httpClient, getProductActivityListByProductID_url, params, httpCallBack, true, sign);
	}

	public static void GetWarehouseByCountryCode(HttpClient httpClient,String countryCode, HttpCallBack httpCallBack, String sign) {
		// GET with the capitalised CountryCode key, the same key GetStateByCountry uses.
		HashMap<String, Object> params = new CreatParamMap().add("CountryCode", countryCode).getParams();
		addTsAndSign(params);
		Request(httpClient, getWarehouseByCountryCode_url, params, httpCallBack, true, sign);
	}

	public static void SearchSupplierForDistribution(HttpClient httpClient, String keyWords, String memberID, HttpCallBack httpCallBack, String sign) {
		// GET with keyWords and memberID, both lowercase, on an /api endpoint.
		HashMap<String, Object> params = new CreatParamMap().add("keyWords", keyWords).add("memberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, searchSupplierForDistribution_url, params, httpCallBack, true, sign);
	}
	
	public static void ApplyDistribution(HttpClient httpClient, String buyerID, String distributorID, String remarks, HttpCallBack httpCallBack, String sign) {
		// POST with buyerID, distributorID and remarks. Every value is hashed as passed.
		HashMap<String, Object> params = new CreatParamMap().add("buyerID", buyerID).add("distributorID", distributorID).add("remarks", remarks).getParams();
		addTsAndSign(params);
		Request(httpClient, applyDistribution_url, params, httpCallBack, false, sign);
	}
	
	public static void getSupplierState(HttpClient httpClient,String memberID,HttpCallBack httpCallBack,String sign) {
		// Lowercase method name, unlike its neighbours. It sends memberID by GET.
		HashMap<String, Object> params = new CreatParamMap()
				.add("memberID", memberID)
				.getParams();
		addTsAndSign(params);
		Request(httpClient, getSupplierState_url, params, httpCallBack, true, sign);
	}
	public static void GetBuyerCountryList(HttpClient httpClient, HttpCallBack httpCallBack, String sign) {
		// Like GetCrossBorderTransportMode, this sends an empty business map, so only ts and sign
		// reach the endpoint.
		HashMap<String, Object> params = new CreatParamMap().getParams();
		addTsAndSign(params);
		Request(httpClient, getBuyerCountryList_url, params, httpCallBack, true, sign);
	}

	public static void GetStateByCountry(HttpClient httpClient, String countryCode, HttpCallBack httpCallBack, String sign) {
		// GET with CountryCode.
		HashMap<String, Object> params = new CreatParamMap().add("CountryCode", countryCode).getParams();
		addTsAndSign(params);
		Request(httpClient, getStateByCountry_url, params, httpCallBack, true, sign);
	}

	public static void GetCityListByStateCode(HttpClient httpClient, String stateCode, HttpCallBack httpCallBack, String sign) {
		// GET with StateCode, the level below GetStateByCountry.
		HashMap<String, Object> params = new CreatParamMap().add("StateCode", stateCode).getParams();
		addTsAndSign(params);
		Request(httpClient, getCityListByStateCode_url, params, httpCallBack, true, sign);
	}

	public static void GetSystemNotification(HttpClient httpClient, String memberID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// isGet is passed through, so the same call can go out as GET or POST. The signature does
		// not depend on that choice.
		HashMap<String, Object> params = new CreatParamMap().add("MemberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, GETSYSTEMNOTIFICATION, params, httpCallBack, isGet, sign);
	}

	public static void GetSellerBill(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// Sends Condition to VIEW_BUYER_BILLSV2. GetBuyerBill sends the same key to VIEW_BILLSV2,
		// so the two differ only in endpoint.
		HashMap<String, Object> params = new CreatParamMap().add("Condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, VIEW_BUYER_BILLSV2, params, httpCallBack, isGet, sign);
	}

	public static void DeletBill(HttpClient httpClient, String memberID, String orderId, String statusCode, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// Sends memberID, orderId and statusCode to UPDATEORDERSTATUS. DeletOrder targets DELORDER
		// with orderID alone.
		HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).add("orderId", orderId).add("statusCode", statusCode).getParams();
		addTsAndSign(params);
		Request(httpClient, UPDATEORDERSTATUS, params, httpCallBack, isGet, sign);
	}
	
	public static void DeletOrder(HttpClient httpClient, String orderId, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// The orderId parameter goes out as orderID with a capital D. No member id is sent.
		HashMap<String, Object> params = new CreatParamMap().add("orderID", orderId).getParams();
		addTsAndSign(params);
		Request(httpClient, DELORDER, params, httpCallBack, isGet, sign);
	}
	
	public static void SignOrder(HttpClient httpClient, String memberID, String orderId, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// OrderID and MemberID, capitalised. The order of these add calls does not affect the
		// hash, which follows HashMap iteration order.
		HashMap<String, Object> params = new CreatParamMap().add("OrderID", orderId).add("MemberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, SIGNORDER, params, httpCallBack, isGet, sign);
	}
	/**
	 * @describe:取消订单
	 */
	public static void cancelBill(HttpClient httpClient, String memberID, String orderId, String type, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// OrderID, MemberID and Type, with type forwarded as a string exactly as given.
		HashMap<String, Object> params = new CreatParamMap().add("OrderID", orderId).add("MemberID", memberID).add("Type", type).getParams();
		addTsAndSign(params);
		Request(httpClient, CANCEL_BILL, params, httpCallBack, isGet, sign);
	}
	
	/**
	 * 发送标签至邮箱
	 */
	public static void sendLabelEmail(HttpClient httpClient, String orderId, String email, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// OrderID and Email. The address is hashed into the signature like any other value.
		HashMap<String, Object> params = new CreatParamMap().add("OrderID", orderId).add("Email", email).getParams();
		addTsAndSign(params);
		Request(httpClient, SENDLABELTOEMAIL, params, httpCallBack, isGet, sign);
	}

	public static void GetBuyerBill(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// Same Condition key as GetSellerBill, sent to VIEW_BILLSV2.
		HashMap<String, Object> params = new CreatParamMap().add("Condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, VIEW_BILLSV2, params, httpCallBack, isGet, sign);
	}

	/**
	 * 根据订单号发货
	 */
	public static void sendGoodsByOrderID(HttpClient httpClient, String orderID, String memberID, HttpCallBack httpCallBack, String sign) {
		HashMap<String, Object> params = new CreatParamMap().add("orderID", orderID).getParams();
		addTsAndSign(params);
		Request(httpClient, sendGoodsByOrderID_url, params, httpCallBack, false, sign);
	}

	public static void sendOrder(HttpClient httpClient, String sendInfo, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// The sendInfo argument is sent under the key sendOrderInfo, and the caller picks GET or
		// POST.
		HashMap<String, Object> params = new CreatParamMap().add("sendOrderInfo", sendInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, SENDORDER, params, httpCallBack, isGet, sign);
	}

	public static void GetProductBaseTaxInfo(HttpClient httpClient, String orderID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// OrderID is wrapped in JSON by CreatParamJson and sent as the single ProductInfo value,
		// the same two-level pattern as GetClientInfo.
		String productInfo = new CreatParamJson().add("OrderID", orderID).toString();
		HashMap<String, Object> params = new CreatParamMap().add("ProductInfo", productInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, GETPRODUCTBASETAXINFO, params, httpCallBack, isGet, sign);
	}
	
	public static void GetDictList(HttpClient httpClient, String type, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// The type argument is sent under the key dictType.
		HashMap<String, Object> params = new CreatParamMap().add("dictType", type).getParams();
		addTsAndSign(params);
		Request(httpClient, GETDICTLIST, params, httpCallBack, isGet, sign);
	}

	public static void GetAliyunVodPlayUrl(HttpClient httpClient, String videoID, HttpCallBack httpCallBack, String sign) {
		// POST is fixed even though only a videoID is sent.
		HashMap<String, Object> params = new CreatParamMap().add("videoID", videoID).getParams();
		addTsAndSign(params);
		Request(httpClient, getAliyunVodPlay_url, params, httpCallBack, false, sign);
	}
	
	public static void GetOrderTracking(HttpClient httpClient, String orderID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// Uses capitalised OrderID. GetOrderChildLogisticsNo and GetOrderDetails use lowercase
		// orderID on the mobile host.
		HashMap<String, Object> params = new CreatParamMap().add("OrderID", orderID).getParams();
		addTsAndSign(params);
		Request(httpClient, ORDER_TRACKING, params, httpCallBack, isGet, sign);
	}

	/**
	 * 根据订单号返回子单号
	 */
	public static void GetOrderChildLogisticsNo(HttpClient httpClient, String orderID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// Lowercase orderID. The child numbers returned can feed GetOrderTrackingByLogisticsNo.
		HashMap<String, Object> params = new CreatParamMap().add("orderID", orderID).getParams();
		addTsAndSign(params);
		Request(httpClient, ORDER_CHILDTRACKING, params, httpCallBack, isGet, sign);
	}

	/**
	 * 根据子单号返回子单号物流详细跟踪
	 */
	public static void GetOrderTrackingByLogisticsNo(HttpClient httpClient, String logisticsNoCn, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// The argument keeps its own name, logisticsNoCn, as the key.
		HashMap<String, Object> params = new CreatParamMap().add("logisticsNoCn", logisticsNoCn).getParams();
		addTsAndSign(params);
		Request(httpClient, ORDER_CHILDTRACKINGBYLOGISTICSNO, params, httpCallBack, isGet, sign);
	}

	/**
	 * 返回指定订单的详情
	 */
	public static void GetOrderDetails(HttpClient httpClient, String orderID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// Lowercase orderID, with the method chosen by the caller.
		HashMap<String, Object> params = new CreatParamMap().add("orderID", orderID).getParams();
		addTsAndSign(params);
		Request(httpClient, GETORDERDETAILS, params, httpCallBack, isGet, sign);
	}

	/**
	 * 订单备注
	 */
	public static void SetLeaveMessage(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, String sign) {
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		// Sends condition to LEAVEMESSAGE. GetLeaveMessage uses the same key and differs only in
		// URL.
		addTsAndSign(params);
		Request(httpClient, LEAVEMESSAGE, params, httpCallBack, isGet, sign);
	}

	/**
	 * 获取所有订单备注
	 */
	public static void GetLeaveMessage(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, String sign) {
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		// Same condition key as SetLeaveMessage, sent to GETLEAVEMESSAGE.
		addTsAndSign(params);
		Request(httpClient, GETLEAVEMESSAGE, params, httpCallBack, isGet, sign);
	}

	/**
	 * 返回指定订单的需支付的实际税费
	 */
	public static void GetPayAacutalTaxFee(HttpClient httpClient, String orderId, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// The orderId parameter goes out as orderID.
		HashMap<String, Object> params = new CreatParamMap().add("orderID", orderId).getParams();
		addTsAndSign(params);
		Request(httpClient, ACUTALTAXFEE, params, httpCallBack, isGet, sign);
	}

	public static void ChecklshastransactionPassword(HttpClient httpClient, String memberID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// MemberID, with the caller choosing GET or POST.
		HashMap<String, Object> params = new CreatParamMap().add("MemberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, CHECKLSHASTRANSACTIONPASSWORD, params, httpCallBack, isGet, sign);
	}

	public static void CheckistransactionPasswordRight(HttpClient httpClient, String memberID, String passWord, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// passWord becomes the Password entry, so it is sent with the request and is also part of
		// the text fed to MD5 in createIntnetSign.
		HashMap<String, Object> params = new CreatParamMap().add("MemberID", memberID).add("Password", passWord).getParams();
		addTsAndSign(params);
		Request(httpClient, CHECKISTRANSACTIONPASSWORDRIGHT, params, httpCallBack, isGet, sign);
	}

	public static void GetBalance(HttpClient httpClient, String memberID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// MemberID, with the caller choosing the method.
		HashMap<String, Object> params = new CreatParamMap().add("MemberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, VIEW_BALANCE, params, httpCallBack, isGet, sign);
	}

	public static void MonetaryTransaction(HttpClient httpClient, String transactionInfo, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// transactionInfo is sent as one string and hashed as text.
		HashMap<String, Object> params = new CreatParamMap().add("transactionInfo", transactionInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, MONETRANSACTION, params, httpCallBack, isGet, sign);
	}

	public static void GetMyProductActivityList(HttpClient httpClient, String buyerID, String requestType, String isLive, String searchWords, String userType, int loadmorePage, int pageSize, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// Seven keys, two of them renamed: isLive is sent as ifLive and loadmorePage as page. page
		// and pageSize are ints, so they are hashed as decimal text; a loadmorePage of 3
		// contributes page3.
		HashMap<String, Object> params = new CreatParamMap().add("buyerID", buyerID).add("requestType", requestType).add("ifLive", isLive).add("userType", userType).add("page", loadmorePage).add("pageSize", pageSize).add("searchWords", searchWords).getParams();
		addTsAndSign(params);
		Request(httpClient, getMyProductActivityList_url, params, httpCallBack, isGet, sign);
	}

	public static void DelProductActivity(HttpClient httpClient, String activityID, String buyerID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// The buyerID argument is sent under the key memberID. CancelProductActivity and
		// GetProductActivityInfo do the same.
		HashMap<String, Object> params = new CreatParamMap().add("activityID", activityID).add("memberID", buyerID).getParams();
		addTsAndSign(params);
		Request(httpClient, delProductActivity_url, params, httpCallBack, isGet, sign);
	}

	public static void SetTopProductActivity(HttpClient httpClient, String activityID, String requestType, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// activityID and requestType, with requestType forwarded as a string.
		HashMap<String, Object> params = new CreatParamMap().add("activityID", activityID).add("requestType", requestType).getParams();
		addTsAndSign(params);
		Request(httpClient, setTopProductActivity_url, params, httpCallBack, isGet, sign);
	}

	public static void CancelProductActivity(HttpClient httpClient, String activityID, String buyerID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// Same key mapping as DelProductActivity: buyerID goes out as memberID.
		HashMap<String, Object> params = new CreatParamMap().add("activityID", activityID).add("memberID", buyerID).getParams();
		addTsAndSign(params);
		Request(httpClient, cancelProductActivity_url, params, httpCallBack, isGet, sign);
	}

	public static void GetProductActivityInfo(HttpClient httpClient, String activityID, String buyerID, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// buyerID again goes out as memberID, alongside activityID.
		HashMap<String, Object> params = new CreatParamMap().add("activityID", activityID).add("memberID", buyerID).getParams();
		addTsAndSign(params);
		Request(httpClient, getProductActivityInfo_url, params, httpCallBack, isGet, sign);
	}

	public static void UpdateProductActivity(HttpClient httpClient, String activityInfo, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// activityInfo is sent as one string. AddProductActivity sends the same key to a different
		// URL.
		HashMap<String, Object> params = new CreatParamMap().add("activityInfo", activityInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, updateProductActivity_url, params, httpCallBack, isGet, sign);
	}

	public static void AddProductActivity(HttpClient httpClient, String activityInfo, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// Same activityInfo key as UpdateProductActivity, sent to the add endpoint.
		HashMap<String, Object> params = new CreatParamMap().add("activityInfo", activityInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, addProductActivity_url, params, httpCallBack, isGet, sign);
	}
	
	
	public static void SelectCommonProductInfoList(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// One condition string, with the method chosen by the caller.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, selectCommonProductInfoList_url, params, httpCallBack, isGet, sign);
	}

	public static void DeleteRelativeProduct(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// One condition string, sent to deleteRelativeProduct_url.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, deleteRelativeProduct_url, params, httpCallBack, isGet, sign);
	}

	public static void GetMyProductList(HttpClient httpClient, String condition, HttpCallBack httpCallBack,String sign) {
		// GET is fixed, with one condition string.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, getMyProductList_url, params, httpCallBack, true, sign);
	}

	public static void GetProductNumByStatus(HttpClient httpClient, String condition, HttpCallBack httpCallBack,String sign) {
		// GET is fixed, with condition as the only key.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, getProductNumByStatus_url, params, httpCallBack,  true, sign);
	}

	public static void UpdateProductStatusByCondition(HttpClient httpClient, String productParam, HttpCallBack httpCallBack,String sign) {
		// POST with lowercase productParam. SetProductInActive uses ProductParam with a capital P,
		// and the two spellings hash differently.
		HashMap<String, Object> params = new CreatParamMap().add("productParam", productParam).getParams();
		addTsAndSign(params);
		Request(httpClient, updateProductStatusByCondition_url, params, httpCallBack,  false, sign);
	}

	public static void SetTopProduct(HttpClient httpClient, String productID, String requestType, HttpCallBack httpCallBack,String sign) {
		// POST with productID and requestType.
		HashMap<String, Object> params = new CreatParamMap().add("productID", productID).add("requestType", requestType).getParams();
		addTsAndSign(params);
		Request(httpClient, setTopProduct_url, params, httpCallBack, false, sign);
	}

	public static void DelProduct(HttpClient httpClient, String delProductParam, HttpCallBack httpCallBack,String sign) {
		// POST with the key DelProductParam.
		HashMap<String, Object> params = new CreatParamMap().add("DelProductParam", delProductParam).getParams();
		addTsAndSign(params);
		Request(httpClient, delProduct_url, params, httpCallBack, false, sign);
	}

	public static void SetProductInActive(HttpClient httpClient, String productParam, HttpCallBack httpCallBack,String sign) {
		// Capitalised ProductParam, POST.
		HashMap<String, Object> params = new CreatParamMap().add("ProductParam", productParam).getParams();
		addTsAndSign(params);
		Request(httpClient, setProductInActive_url, params, httpCallBack, false, sign);
	}

	public static void SelectUndoneMemberTaskCount(HttpClient httpClient, String memberID, HttpCallBack httpCallBack, boolean isGet,String sign) {
		// memberID, with the caller choosing the method.
		HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, selectUndoneMemberTaskCount_url, params, httpCallBack, isGet, sign);
	}

	public static void SelectPhotosByCondition(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// Declaring sign final only stops it from being reassigned inside this method. It has no
		// effect on callers.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, selectPhotosByCondition_url, params, httpCallBack, isGet, sign);
	}

	public static void SavePhotoPraise(HttpClient httpClient, String memberID, String photoID, String ifPraise, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// ifPraise is a String, sent and hashed as given.
		HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).add("photoID", photoID).add("ifPraise", ifPraise).getParams();
		addTsAndSign(params);
		Request(httpClient, savePhotoPraise_url, params, httpCallBack, isGet, sign);
	}

	public static void SavePhotoFavorite(HttpClient httpClient, String memberID, String photoID, String ifFavorite, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// Same layout as SavePhotoPraise, with ifFavorite in place of ifPraise.
		HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).add("photoID", photoID).add("ifFavorite", ifFavorite).getParams();
		addTsAndSign(params);
		Request(httpClient, savePhotoFavorite_url, params, httpCallBack, isGet, sign);
	}

	/**
	 * 获取动态详情
	 */
	public static void GetPhotoByIDInfo(HttpClient httpClient, String photoID, String memberID, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// photoID and memberID, with the method chosen by the caller.
		HashMap<String, Object> params = new CreatParamMap().add("photoID", photoID).add("memberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, getPhotoByID_url, params, httpCallBack, isGet, sign);
	}


	public static void SelectKeyWords(HttpClient httpClient, String keyWords, String keyWordType, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// keyWords and keyWordType.
		HashMap<String, Object> params = new CreatParamMap().add("keyWords", keyWords).add("keyWordType", keyWordType).getParams();
		addTsAndSign(params);
		Request(httpClient, selectKeyWords_url, params, httpCallBack, isGet, sign);
	}

	public static void SelectMyPhotos(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// One condition string. SelectMySalePhotos has the same shape.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, selectMyPhotos_url, params, httpCallBack, isGet, sign);
	}
	/**
	 *刷新动态是否发布 select MySale Photos
	 */
	public static void SelectMySalePhotos(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// Same condition key as SelectMyPhotos, sent to selectMySalePhotos_url.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, selectMySalePhotos_url, params, httpCallBack, isGet, sign);
	}

	//返回产品所有图片列表（包括首图、、视频）
	public static void SelectProductPicURL(HttpClient httpClient, String condition,  HttpCallBack httpCallBack,final String sign) {
		// GET is fixed, with one condition string.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, selectProductPicURL_url, params, httpCallBack, true, sign);
	}
	//根据动态ID返回图片URL路径
	public static void SelectMyPhotoURLs(HttpClient httpClient, String condition,  HttpCallBack httpCallBack,final String sign) {
		// GET is fixed.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, selectMyPhotoURLs_url, params, httpCallBack, true, sign);
	}
	//根据条件删除添加我的照片
	public static void SavePhoto(HttpClient httpClient, String condition,  HttpCallBack httpCallBack,final String sign) {
		// POST is fixed, with one condition string.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, savePhoto_url, params, httpCallBack, false, sign);
	}
	//删除照片
	public static void DeletePhoto(HttpClient httpClient, String photoID,  HttpCallBack httpCallBack,final String sign) {
		// GET is fixed here, while SavePhoto uses POST. photoID is the only business key.
		HashMap<String, Object> params = new CreatParamMap().add("photoID", photoID).getParams();
		addTsAndSign(params);
		Request(httpClient, deletePhoto_url, params, httpCallBack, true, sign);
	}
	//根据条件删除添加我的照片作者记录
	public static void SavePhotoAuthor(HttpClient httpClient, String type, String condition,  HttpCallBack httpCallBack,final String sign) {
		// POST with type and condition.
		HashMap<String, Object> params = new CreatParamMap().add("type", type).add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, savePhotoAuthor_url, params, httpCallBack, false, sign);
	}
	//根据条件删除添加我的照片加入组关系
	public static void SavePhotoBuildGroup(HttpClient httpClient, String type, String condition,  HttpCallBack httpCallBack,final String sign) {
		// Same keys as SavePhotoAuthor, sent to the group endpoint.
		HashMap<String, Object> params = new CreatParamMap().add("type", type).add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, savePhotoBuildGroup_url, params, httpCallBack, false, sign);
	}
	//返回最有关联的推荐动态
	public static void GetRecommendInLabel(HttpClient httpClient, String memberID,  HttpCallBack httpCallBack, final String sign) {
		// GET with memberID alone.
		HashMap<String, Object> params = new CreatParamMap()
				.add("memberID", memberID)
				.getParams();
		addTsAndSign(params);
		Request(httpClient, getRecommendInLabel_url, params, httpCallBack, true, sign);
	}
	//返回最有关联的推荐照片组
	public static void GetRecommendPhotoBuildGroup(HttpClient httpClient, String memberID,  HttpCallBack httpCallBack, final String sign) {
		// GET with memberID alone, sent to the group recommendation endpoint.
		HashMap<String, Object> params = new CreatParamMap()
				.add("memberID", memberID)
				.getParams();
		addTsAndSign(params);
		Request(httpClient, getRecommendPhotoBuildGroup_url, params, httpCallBack, true, sign);
	}
	//（获取关注动态）返回会员关注动态信息
	public static void SelectPersonalTagsComments(HttpClient httpClient, String condition,  HttpCallBack httpCallBack, final String sign) {
		// GET with a single condition string.
		HashMap<String, Object> params = new CreatParamMap()
				.add("condition", condition)
				.getParams();
		addTsAndSign(params);
		Request(httpClient, selectPersonalTagsComments_url, params, httpCallBack, true, sign);
	}
	/**
	 * 根据条件返回优惠券信息
	 */
	public static void SelectCouponByCondition(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// One condition string, with the method chosen by the caller.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, selectCouponByCondition_url, params, httpCallBack, isGet, sign);
	}
	/**
	 * 获取用户是否创建分销店铺
	 */
	public static void CheckIsWxMallOpened(HttpClient httpClient, String memberID, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// memberID, with the method chosen by the caller.
		HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, checkIsWxMallOpened_url, params, httpCallBack, isGet, sign);
	}
	/**
	 * 创建红包
	 */
	public static void RedPacketCreate(HttpClient httpClient, String redPacketsJson, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// redPacketsJson is passed through as one string and hashed as text.
		HashMap<String, Object> params = new CreatParamMap().add("redPacketsJson", redPacketsJson).getParams();
		addTsAndSign(params);
		Request(httpClient, redPacketCreate_url, params, httpCallBack, isGet, sign);
	}

	public static void GetRedPacketsNumByType(HttpClient httpClient, String memberID, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// memberID only.
		HashMap<String, Object> params = new CreatParamMap().add("memberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, getRedPacketsNumByType_url, params, httpCallBack, isGet, sign);
	}
	
	public static void GetRedPacketlist(HttpClient httpClient,String memberID, String redPacketType,int page,int pageSize,HttpCallBack httpCallBack,boolean isGet,String sign){
		// page and pageSize are ints. They are boxed into the map and appended as decimal text
		// when signing, so page 2 with pageSize 20 contributes page2 and pageSize20, in HashMap
		// order.
		HashMap<String, Object> params= new CreatParamMap()
				.add("memberID",memberID)
				.add("redPacketType",redPacketType)
				.add("page",page)
				.add("pageSize",pageSize)
				.getParams();
		addTsAndSign(params);
		Request(httpClient, redPacketlist_rul, params, httpCallBack, isGet, sign);
	}

	public static void GetReceivedRedPackets(HttpClient httpClient, String condition, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// One condition string.
		HashMap<String, Object> params = new CreatParamMap().add("condition", condition).getParams();
		addTsAndSign(params);
		Request(httpClient, getReceivedRedPackets_url, params, httpCallBack, isGet, sign);
	}

	public static void GetRedPacketsInfo(HttpClient httpClient, String redPacketID, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// redPacketID. GetRedPacketActivity sends the same key to a different URL.
		HashMap<String, Object> params = new CreatParamMap().add("redPacketID", redPacketID).getParams();
		addTsAndSign(params);
		Request(httpClient, getRedPacketsInfo_url, params, httpCallBack, isGet, sign);
	}

	public static void GetRedPacketActivity(HttpClient httpClient, String redPacketID, HttpCallBack httpCallBack, boolean isGet, final String sign) {
		// Same redPacketID key as GetRedPacketsInfo.
		HashMap<String, Object> params = new CreatParamMap().add("redPacketID", redPacketID).getParams();
		addTsAndSign(params);
		Request(httpClient, getRedPacketActivity_url, params, httpCallBack, isGet, sign);
	}




	public static void GetMyTransportModes(HttpClient httpClient, String transportInfo, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// transportInfo, with the caller choosing the method.
		// SelectAllTransportModesExcludePockets uses the same key with GET fixed.
		HashMap<String, Object> params = new CreatParamMap().add("transportInfo", transportInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, getMyTransportModes_url, params, httpCallBack, isGet, sign);
	}

	public static void GetTransportModeInfo(HttpClient httpClient, String transportModeCode, HttpCallBack httpCallBack, String sign) {
		// GET is fixed, with transportModeCode.
		HashMap<String, Object> params = new CreatParamMap().add("transportModeCode", transportModeCode).getParams();
		addTsAndSign(params);
		Request(httpClient, getTransportModeInfo_url, params, httpCallBack, true, sign);
	}

	public static void DeleteTransportMode(HttpClient httpClient, String transportModeCode, String memberID, HttpCallBack httpCallBack, String sign) {
		// POST with transportModeCode and memberID.
		HashMap<String, Object> params = new CreatParamMap().add("transportModeCode", transportModeCode).add("memberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, deleteTransportMode_url, params, httpCallBack, false, sign);
	}

	public static void AddUpdTransportMode(HttpClient httpClient, String lineInfo, HttpCallBack httpCallBack, String sign) {
		// The lineInfo string is sent by POST.
		HashMap<String, Object> params = new CreatParamMap().add("lineInfo", lineInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, addUpdTransportMode_url, params, httpCallBack, false, sign);
	}

	public static void SelectAllTransportModesExcludePockets(HttpClient httpClient, String transportInfo, HttpCallBack httpCallBack, String sign) {
		// GET is fixed, with the same transportInfo key as GetMyTransportModes.
		HashMap<String, Object> params = new CreatParamMap().add("transportInfo", transportInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, selectAllTransportModesExcludePockets_url, params, httpCallBack, true, sign);
	}

	/**
	 * @describe:返回运费税费及相关计算值
	 */
	public static void GetCalcFreightAndTariff(HttpClient httpClient, String paramsJsonInfo, HttpCallBack httpCallBack, String sign) {
		// One paramsJsonInfo string by GET.
		HashMap<String, Object> params = new CreatParamMap().add("paramsJsonInfo", paramsJsonInfo).getParams();
		addTsAndSign(params);
		Request(httpClient, calcFreightAndTariff_url, params, httpCallBack, true, sign);
	}
	/**
	 *
	 * @describe:获取团列表
	 */
	public static void GetGroupBuyList(HttpClient httpClient, String queryCondition, HttpCallBack httpCallBack, String sign) {
		// The queryCondition argument is sent under the key condition.
		HashMap<String, Object> params = new CreatParamMap().add("condition", queryCondition).getParams();
		addTsAndSign(params);
		Request(httpClient, getGroupBuyList_url, params, httpCallBack, true, sign);
	}
	/**
	 *
	 * @describe:关团
	 */
	public static void CloseGroup(HttpClient httpClient, String groupBuyID, HttpCallBack httpCallBack, String sign) {
		// POST with groupBuyID.
		HashMap<String, Object> params = new CreatParamMap().add("groupBuyID", groupBuyID).getParams();
		addTsAndSign(params);
		Request(httpClient, closeGroup_url, params, httpCallBack, false, sign);
	}
	public static void SendGroupBuy(HttpClient httpClient, String groupBuyID,String memberID, HttpCallBack httpCallBack, String sign) {
		// POST with groupBuyID and memberID. UpdateGroupBuyStatus sends the same keys to a
		// different URL.
		HashMap<String, Object> params = new CreatParamMap().add("groupBuyID", groupBuyID).add("memberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, sendGroupBuy_url, params, httpCallBack, false, sign);
	}
	/**
	 *
	 * @describe:更新团状态
	 */
	public static void UpdateGroupBuyStatus(HttpClient httpClient, String groupBuyID,String memberID, HttpCallBack httpCallBack, String sign) {
		// Same two keys as SendGroupBuy, sent to updateGroupBuyStatus_url.
		HashMap<String, Object> params = new CreatParamMap().add("groupBuyID", groupBuyID).add("memberID", memberID).getParams();
		addTsAndSign(params);
		Request(httpClient, updateGroupBuyStatus_url, params, httpCallBack, false, sign);
	}

	public static void savePhotoKey(HttpClient httpClient, String url, String saveKey,  HttpCallBack httpCallBack) {
		// The caller supplies the URL instead of a constant. The map never goes through
		// addTsAndSign, so no ts or sign keys are added.
		HashMap<String, Object> params = new CreatParamMap()
				.add("saveKey", saveKey).getParams();
		// GET is fixed, and null is forwarded as Request's sign argument.
		Request(httpClient, url, params, httpCallBack, true, null);
	}
	
	// 签名：kc+KeyCode+ts+时间戳+各参数键值+kc+KeyCode，MD5后转大写
	public static String createIntnetSign(HashMap<String, Object> map, String ts) {
		// For example, with a map holding MemberID=42 and ts 123, the text hashed is kc, KeyCode,
		// ts123, MemberID42, kc, KeyCode joined with no separators. The MD5Util result for that
		// text is then upper-cased.
		StringBuilder sb = new StringBuilder();
		sb.append("kc");
		sb.append(KeyCode);
		sb.append("ts");
		sb.append(ts);
		// A null map is treated like an empty one, so only the two KeyCode parts and the ts part
		// are hashed.
		if (map != null) {
			// Keys are visited in HashMap iteration order, which depends on hashing and table size
			// rather than on insertion order, and the signed text follows that order. There are no
			// separators, so key a with value bc and key ab with value c both contribute abc.
			for (String key:map.keySet()) {
				// append(Object) goes through String.valueOf, so an Integer 20 becomes 20 and a
				// null value becomes the four letters null.
				sb.append(key).append(map.get(key));
			}
		}
		sb.append("kc");
		sb.append(KeyCode);
		// Upper-casing runs after encoding, so callers always receive the upper-case form of the
		// MD5Util result.
		return MD5Util.MD5Encode(sb.toString(), ENCODING_UTF8).toUpperCase();
	}

	/**
	 * Dispatches one prepared request. params reach the client exactly as built, with no keys
	 * added here, so signing must already be done.
	 */
	public static void Request(HttpClient httpClient, String url,
			HashMap<String, Object> params, HttpCallBack httpCallBack, boolean isGet, String sign) {
		// 为空的话，再创建
		if (httpClient == null) {
			// Reassigning the parameter affects only this call. The caller's variable stays null,
			// and each later call with null fetches the instance again.
			httpClient = HttpClientManager.getInstance();
		}
		// true sends through getRequest and false through postRequest. Both receive the same url,
		// params, callback and sign.
		if (isGet) {
			httpClient.getRequest(url, params, httpCallBack, sign);
		} else {
			httpClient.postRequest(url, params, httpCallBack, sign);
		}
	}
}
