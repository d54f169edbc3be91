/*
 * Declares the app's HTTP endpoints for Retrofit, each method binding one server path to a call
 * whose reply is decoded into a typed response class. Every method except downloadFile is a POST
 * whose single fastjson JSONObject parameter becomes the request body. Nothing here checks which
 * keys a path expects; the caller builds that object. Calls return RxJava Observables, so no
 * request is sent until something subscribes, and each new subscription sends the request again.
 */
package com.jaltevio.lcc.net;

import com.alibaba.fastjson.JSONObject;
import com.jaltevio.lcc.activity.address_list.AddressListResponse;
import com.jaltevio.lcc.activity.choose_create_person.FacesResponse;
import com.jaltevio.lcc.activity.circle_detail.response.CircleDetailResponse;
import com.jaltevio.lcc.activity.circle_info.CircleInfoResponse;
import com.jaltevio.lcc.activity.circle_info.PersonListResponse;
import com.jaltevio.lcc.activity.circle_info.ResourceResponse;
import com.jaltevio.lcc.activity.circle_message.CircleMessageResponse;
import com.jaltevio.lcc.activity.coupon.CouponResponse;
import com.jaltevio.lcc.activity.creat_circle.CircleTypeResponse;
import com.jaltevio.lcc.activity.creat_circle.ScaleListResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicCommentsResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicHeaderResponse;
import com.jaltevio.lcc.activity.dynamic_detail.response.DynamicStateResponse;
import com.jaltevio.lcc.activity.dynamic_info.FloatResponse;
import com.jaltevio.lcc.activity.dynamic_info.InteractionResponse;
import com.jaltevio.lcc.activity.home.PublishResponse;
import com.jaltevio.lcc.activity.home.UploadedResponse;
import com.jaltevio.lcc.activity.media.BindResponse;
import com.jaltevio.lcc.activity.order.OrderResponse;
import com.jaltevio.lcc.activity.order_submit.PrepayResponse;
import com.jaltevio.lcc.activity.order_submit.ShippingResponse;
import com.jaltevio.lcc.activity.pay_state.OrderInfoResponse;
import com.jaltevio.lcc.activity.person_detail.IsDuplicateResponse;
import com.jaltevio.lcc.activity.person_detail.SubjectResponse;
import com.jaltevio.lcc.activity.person_detail.SubjectsResponse;
import com.jaltevio.lcc.activity.point_detail.PointCenterResponse;
import com.jaltevio.lcc.activity.point_detail.PointRecordResponse;
import com.jaltevio.lcc.activity.product_details.ProductDetailsResponse;
import com.jaltevio.lcc.activity.product_list.ChannalResponse;
import com.jaltevio.lcc.activity.product_list.ProductListResponse;
import com.jaltevio.lcc.activity.publish.PublishPromoteResponse;
import com.jaltevio.lcc.activity.scan.ScanResponse;
import com.jaltevio.lcc.activity.set_lookauth.UsersResponse;
import com.jaltevio.lcc.activity.splash.AppVersionResponse;
import com.jaltevio.lcc.activity.splash.SplashResponse;
import com.jaltevio.lcc.activity.subject_detail.response.SubjectDetailResponse;
import com.jaltevio.lcc.activity.user_edit.AvatarResponse;
import com.jaltevio.lcc.activity.vcode.UserResponse;
import com.jaltevio.lcc.entity.Auth;
import com.jaltevio.lcc.entity.H5CardResponse;
import com.jaltevio.lcc.entity.H5Response;
import com.jaltevio.lcc.fragment.circle.CircleListResponse;
import com.jaltevio.lcc.fragment.circle.CreateCircleResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicInfoResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicListResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.DynamicResponse;
import com.jaltevio.lcc.fragment.dynamic.respons.RecommendCircleResponse;
import com.jaltevio.lcc.fragment.message.MessageResponse;
import com.jaltevio.lcc.fragment.mine.MinePageResponse;
import com.jaltevio.lcc.fragment.mine.YearResponse;
import com.jaltevio.lcc.rule.UserType;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation from these annotations at runtime. Every path begins with
 * a slash, so it resolves against the host of the configured base URL and drops any path segment
 * the base URL carries.
 */
public interface ApiService {

    /**
     * The captcha request and its validation both decode into the shared ApiResponse type rather
     * than a screen-specific class.
     */
    @POST("/api/user/captcha/get")
    Observable<ApiResponse> getVCode(@Body JSONObject params);

    @POST("/api/user/captcha/validate")
    Observable<ApiResponse> verifyCode(@Body JSONObject params);

    /**
     * Only the login call wraps its result in Retrofit's Response, so the caller also sees the
     * HTTP status code and headers next to the decoded UserResponse. With this wrapper a non-2xx
     * status arrives through onNext instead of as an error, so the caller must check it.
     */
    @POST("/api/user/login")
    Observable<Response<UserResponse>> userLogin(@Body JSONObject params);

    @POST("/api/version/check")
    Observable<AppVersionResponse> getAppSversion(@Body JSONObject params);

    @POST("/api/person/list")
    Observable<PersonListResponse> getPersonList(@Body JSONObject params);

    @POST("/api/circle/list")
    Observable<CircleListResponse> getCircleList(@Body JSONObject params);

    /**
     * fetchMessageList posts to the /v2 path and getMessageList to the unversioned one. Both
     * decode into CircleMessageResponse, so moving a caller between them needs no parsing change.
     */
    @POST("/api/message/list/v2")
    Observable<CircleMessageResponse> fetchMessageList(@Body JSONObject params);

    @POST("/api/message/list")
    Observable<CircleMessageResponse> getMessageList(@Body JSONObject params);

    /**
     * As with the message list, the group request exists in a /v2 form and an unversioned form,
     * and both share MessageResponse.
     */
    @POST("/api/message/group/v2")
    Observable<MessageResponse> fetchMessageGroup(@Body JSONObject params);

    @POST("/api/message/group")
    Observable<MessageResponse> getMessageContentNew(@Body JSONObject params);

    /**
     * getFloatNew and getSplash post to this same path but decode the reply into different
     * classes. The server route is identical; only the body the caller sends and the class chosen
     * for decoding differ.
     */
    @POST("/api/recommend/positions/get/new")
    Observable<FloatResponse> getFloatNew(@Body JSONObject params);

    @POST("/api/device/push")
    Observable<ApiResponse> uploadPushToken(@Body JSONObject params);

    @POST("/api/hearbeat")
    Observable<ApiResponse> hearBeat(@Body JSONObject params);

    @POST("/api/recommend/positions/get/new")
    Observable<SplashResponse> getSplash(@Body JSONObject params);

    @POST("/api/circle/user/remove")
    Observable<ApiResponse> removeMember(@Body JSONObject params);

    @POST("/api/person/create")
    Observable<ApiResponse> createCirclePerson(@Body JSONObject params);

    @POST("/api/family/child/avatar/set")
    Observable<ApiResponse> setChildAvatar(@Body JSONObject params);

    @POST("/api/activity/event/add")
    Observable<ApiResponse> shareEvent(@Body JSONObject params);

    @POST("/api/circle/modify/relation")
    Observable<ApiResponse> modifySupCircle(@Body JSONObject params);

    @POST("/api/circle/modify")
    Observable<ApiResponse> modifyCircle(@Body JSONObject params);

    @POST("/api/circle/modify/threshold")
    Observable<ApiResponse> modifyThreshold(@Body JSONObject params);

    @POST("/api/circle/modify/userRole")
    Observable<ApiResponse> modifyUserRole(@Body JSONObject params);

    @POST("/api/person/modify")
    Observable<ApiResponse> modifyPersonName(@Body JSONObject params);

    @POST("/api/circle/modifyNickName")
    Observable<ApiResponse> modifyNickName(@Body JSONObject params);

    /**
     * The batch list and the plain list use different paths but both decode into DynamicResponse.
     */
    @POST("/api/dynamic/listBatch")
    Observable<DynamicResponse> getHomeBatchList(@Body JSONObject params);

    @POST("/api/dynamic/list")
    Observable<DynamicResponse> getHomeDynamicList(@Body JSONObject params);

    @POST("/api/circle/recommend/banner")
    Observable<RecommendCircleResponse> getRecommendCircle(@Body JSONObject params);

    @POST("/api/circle/quit")
    Observable<ApiResponse> quitCircle(@Body JSONObject params);

    @POST("/api/circle/scale/list")
    Observable<ScaleListResponse> getCircleScaleList(@Body JSONObject params);

    @POST("/api/circle/create")
    Observable<CreateCircleResponse> createCircle(@Body JSONObject params);

    /**
     * Four methods decode into PersonListResponse: getPersonList, getPersons, listPersonByResource
     * and getPersonSubject. A change to that class affects the parsing of all four paths.
     */
    @POST("/api/iv/listPerson")
    Observable<PersonListResponse> getPersons(@Body JSONObject params);

    @POST("/api/iv/listUser")
    Observable<UsersResponse> getUserList(@Body JSONObject params);

    /**
     * getCircleInfo and getCircleState (the /get/v1 path) both fill CircleInfoResponse, so the two
     * replies must stay compatible with one class.
     */
    @POST("/api/circle/get")
    Observable<CircleInfoResponse> getCircleInfo(@Body JSONObject params);

    /**
     * Five methods decode into DynamicInfoResponse: getBatch, getDynamicInfo, getBATCHDynamicInfo,
     * modifyDynamic and modifyBatch. So the two modify calls hand back the same shape that the
     * read calls return.
     */
    @POST("/api/dynamic/getBatch")
    Observable<DynamicInfoResponse> getBatch(@Body JSONObject params);

    @POST("/api/comment/query")
    Observable<DynamicCommentsResponse> getDynamicDetailComments(@Body JSONObject params);

    /**
     * Adding and cancelling a like both decode into DynamicStateResponse, so a caller can handle
     * either reply with the same code.
     */
    @POST("/api/like/add")
    Observable<DynamicStateResponse> praise(@Body JSONObject params);

    @POST("/api/like/cancel")
    Observable<DynamicStateResponse> praiseCancel(@Body JSONObject params);

    @POST("/api/dynamic/backup")
    Observable<ApiResponse> copyResource(@Body JSONObject params);

    @POST("/api/person/blacklist")
    Observable<ApiResponse> blacklist(@Body JSONObject params);

    /**
     * getDynamicState posts to getDetail and getDynamicDetailHeader posts to get under
     * dynamicBatch. Both return DynamicHeaderResponse.
     */
    @POST("/api/dynamicBatch/getDetail")
    Observable<DynamicHeaderResponse> getDynamicState(@Body JSONObject params);

    @POST("/api/dynamicBatch/get")
    Observable<DynamicHeaderResponse> getDynamicDetailHeader(@Body JSONObject params);

    @POST("/api/dynamic/getDynamicInfo")
    Observable<DynamicInfoResponse> getDynamicInfo(@Body JSONObject params);

    @POST("/api/dynamic/getBatchDetail")
    Observable<DynamicInfoResponse> getBATCHDynamicInfo(@Body JSONObject params);

    @POST("/api/circle/joinCircle")
    Observable<ApiResponse> joinCircle(@Body JSONObject params);

    /**
     * The reply is decoded straight into the Auth entity rather than into one of the activity
     * response classes.
     */
    @POST("/api/resource/auth")
    Observable<Auth> authUpload(@Body JSONObject params);


    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);


    /**
     * Returns BindResponse for the resource-binding check. The path is under person although the
     * reply type lives in the media package.
     */
    @POST("/api/person/getResourceIsBind")
    Observable<BindResponse> getResourceIsBind(@Body JSONObject params);

    @POST("/api/face/createPerson")
    Observable<ApiResponse> createPerson(@Body JSONObject params);

    //查询媒体的关联人员

    @POST("/api/person/listPersonByResource")
    Observable<PersonListResponse> listPersonByResource(@Body JSONObject params);

    @POST("/api/person/deletePerson")
    Observable<ApiResponse> deletePerson(@Body JSONObject params);

    @POST("/api/user/modify/profile")
    Observable<ApiResponse> editUserInfo(@Body JSONObject params);

    /**
     * Adding and deleting a comment both decode into DynamicCommentsResponse, the same class
     * getDynamicDetailComments returns.
     */
    @POST("/api/comment/add")
    Observable<DynamicCommentsResponse> reply(@Body JSONObject params);

    @POST("/api/comment/delete")
    Observable<DynamicCommentsResponse> deleteComment(@Body JSONObject params);

    /**
     * delResource and deleteResource post to the same path with the same reply type; callers can
     * use either.
     */
    @POST("/api/resource/delete")
    Observable<ApiResponse> delResource(@Body JSONObject params);

    @POST("/api/iv/relationByPersonage")
    Observable<ApiResponse> relationByPersonage(@Body JSONObject params);

    @POST("/api/circle/modify/liveStatus")
    Observable<ApiResponse> modifyLiveStatus(@Body JSONObject params);

    @POST("/api/circle/cancel")
    Observable<ApiResponse> cancelCircle(@Body JSONObject params);

    @POST("/api/circle//modify/ivStatus")
    Observable<ApiResponse> modifyIvStatus(@Body JSONObject params);

    @POST("/api/face/getResourceFaceMata")
    Observable<FacesResponse> getResourceFaceMata(@Body JSONObject params);

    @POST("/api/person/get")
    Observable<ResourceResponse> getPersonResources(@Body JSONObject params);

    /**
     * The reply is read as UploadedResponse from the home package.
     */
    @POST("/api/resource/identifiers")
    Observable<UploadedResponse> getUploadedResource(@Body JSONObject params);

    @POST("/api/group/face/move")
    Observable<ApiResponse> faceMove(@Body JSONObject params);

    /**
     * getDynamicList, getSubjectDynamicList and getTabDynamic reach three different paths but all
     * decode into DynamicListResponse.
     */
    @POST("/api/dynamicBatch/list")
    Observable<DynamicListResponse> getDynamicList(@Body JSONObject params);

    @POST("/api/dynamicBatch/bubble-prompt")
    Observable<PublishPromoteResponse> getPromoteInfo(@Body JSONObject params);

    @POST("/api/resource/list")
    Observable<ResourceResponse> getResourceList(@Body JSONObject params);

    /**
     * Both modify calls return DynamicInfoResponse, while modifyDynamicCircle below returns only
     * ApiResponse.
     */
    @POST("/api/dynamic/modify")
    Observable<DynamicInfoResponse> modifyDynamic(@Body JSONObject params);

    @POST("/api/dynamic/modifyBatch")
    Observable<DynamicInfoResponse> modifyBatch(@Body JSONObject params);

    @POST("/api/dynamic/modifyCircle")
    Observable<ApiResponse> modifyDynamicCircle(@Body JSONObject params);

    @POST("/api/person/listPersonSubject")
    Observable<PersonListResponse> getPersonSubject(@Body JSONObject params);

    @POST("/api/subject/modify")
    Observable<ApiResponse> modifySubject(@Body JSONObject params);

    @POST("/api/person/personResourceBind")
    Observable<ApiResponse> personResourceBind(@Body JSONObject params);

    @POST("/api/subject/create")
    Observable<SubjectResponse> createSubject(@Body JSONObject params);

    @POST("/api/subject/modifyResourcesSubject")
    Observable<ApiResponse> modifyResourcesSubject(@Body JSONObject params);

    @POST("/api/dynamic/publish")
    Observable<PublishResponse> publishDynamic(@Body JSONObject params);

    /**
     * deleteSubject and deleteSubjectForce differ only by the /confirm suffix. Both replies go
     * through ApiResponse.
     */
    @POST("/api/subject/delete")
    Observable<ApiResponse> deleteSubject(@Body JSONObject params);

    @POST("/api/subject/delete/confirm")
    Observable<ApiResponse> deleteSubjectForce(@Body JSONObject params);

    @POST("/api/resource/delete")
    Observable<ApiResponse> deleteResource(@Body JSONObject params);

    @POST("/api/vas/openService")
    Observable<ApiResponse> openService(@Body JSONObject params);

    /**
     * getSubjects and getSubjectsWithResNum hit different paths but share SubjectsResponse.
     */
    @POST("/api/subject/getSubjects")
    Observable<SubjectsResponse> getSubjects(@Body JSONObject params);

    @POST("/api/subject/getPersonSubjects")
    Observable<SubjectsResponse> getSubjectsWithResNum(@Body JSONObject params);

    @POST("/api/subject/statistics/get")
    Observable<SubjectDetailResponse> getSubjectDetail(@Body JSONObject params);

    @POST("/api/subject/dynamicBatch/list")
    Observable<DynamicListResponse> getSubjectDynamicList(@Body JSONObject params);

    @POST("/api/person/isDuplicate")
    Observable<IsDuplicateResponse> checkNameIsDuplicate(@Body JSONObject params);

    @POST("/api/resource/get")
    Observable<AvatarResponse> getAvatarUrl(@Body JSONObject params);

    @POST("/api/interaction/publish")
    Observable<InteractionResponse> publishInteraction(@Body JSONObject params);

    @POST("/api/interaction/delete")
    Observable<ApiResponse> deleteInteraction(@Body JSONObject params);

    /**
     * getScan and getAppPopup use different paths yet both decode into ScanResponse.
     */
    @POST("/api/app/scan")
    Observable<ScanResponse> getScan(@Body JSONObject params);

    /**
     * Shares DynamicStateResponse with the like calls above.
     */
    @POST("/api/dynamicBatch/share/push")
    Observable<DynamicStateResponse> shareDynamic(@Body JSONObject params);

    @POST("/api/dynamic/delete")
    Observable<ApiResponse> deleteDynamic(@Body JSONObject params);

    @POST("/api/share/create")
    Observable<H5CardResponse> creatShare(@Body JSONObject params);

    @POST("/api/user/get")
    Observable<UserResponse> getUser(@Body JSONObject params);

    @POST("/api/point/first-start")
    Observable<ApiResponse> refreshInviteEvent(@Body JSONObject params);

    /**
     * Decodes into the nested PointSignResponse class of MinePageResponse, not into a standalone
     * response type.
     */
    @POST("/api/point/sign-in")
    Observable<MinePageResponse.PointSignResponse> signIn(@Body JSONObject params);

    @POST("/api/user/mine/tab")
    Observable<MinePageResponse> getMinePage(@Body JSONObject params);

    @POST("/api/point/record")
    Observable<PointRecordResponse> pointRecord(@Body JSONObject params);

    @POST("/api/point/center")
    Observable<PointCenterResponse> pointCenter(@Body JSONObject params);

    @POST("/api/coupon/list")
    Observable<CouponResponse> getCouponList(@Body JSONObject params);

    @POST("/api/address/list")
    Observable<AddressListResponse> getAddressList(@Body JSONObject params);

    @POST("/api/address/create")
    Observable<ApiResponse> createAddress(@Body JSONObject params);

    @POST("/api/address/modify")
    Observable<ApiResponse> modifyAddress(@Body JSONObject params);

    @POST("/api/address/delete")
    Observable<ApiResponse> deleteAddress(@Body JSONObject params);

    @POST("/api/circle/get/v1")
    Observable<CircleInfoResponse> getCircleState(@Body JSONObject params);

    @POST("/api/circle/type/list")
    Observable<CircleTypeResponse> getCircleTypeList(@Body JSONObject params);


    /**
     * getCircleList, getChildCircleList, getParentCircleList and getAllCircleList all decode into
     * CircleListResponse.
     */
    @POST("/api/circle/list/child")
    Observable<CircleListResponse> getChildCircleList(@Body JSONObject params);

    @POST("/api/circle/list/parentCircles")
    Observable<CircleListResponse> getParentCircleList(@Body JSONObject params);

    @POST("/api/circle/list/all")
    Observable<CircleListResponse> getAllCircleList(@Body JSONObject params);

    @POST("/api/activity/event")
    Observable<ApiResponse> traceEvent(@Body JSONObject params);

    @POST("/api/h5/get")
    Observable<H5Response> getH5Page(@Body JSONObject params);

    @POST("/api/class/getyear")
    Observable<YearResponse> getyear(@Body JSONObject params);

    @POST("/api/user/bind")
    Observable<ApiResponse> bindUser(@Body JSONObject params);

    /**
     * Fetching and updating the user type both decode into the UserType class from the rule
     * package.
     */
    @POST("/api/user/type")
    Observable<UserType> getUserType(@Body JSONObject params);

    @POST("/api/user/type/update")
    Observable<UserType> updateUserType(@Body JSONObject params);

    @POST("/api/spu/tags")
    Observable<ProductListResponse> getProductList(@Body JSONObject params);

    @POST("/api/spu/get")
    Observable<ProductDetailsResponse> getProductDetails(@Body JSONObject params);

    @POST("/api/order/list")
    Observable<OrderResponse> getOrderList(@Body JSONObject params);

    /**
     * Returns PrepayResponse from the order_submit package, the same package as ShippingResponse
     * used by getSpuShipping.
     */
    @POST("/api/pay/prepay")
    Observable<PrepayResponse> prepayPay(@Body JSONObject params);

    @POST("/api/spu/shipping")
    Observable<ShippingResponse> getSpuShipping(@Body JSONObject params);

    @POST("/api/spu/channel")
    Observable<ChannalResponse> getChannalId(@Body JSONObject params);

    @POST("/api/order/get")
    Observable<OrderInfoResponse> getOrderInfo(@Body JSONObject params);

    @POST("/api/circle/detail")
    Observable<CircleDetailResponse> getCircleDetail(@Body JSONObject params);

    @POST("/api/user/mine/dynamic")
    Observable<DynamicListResponse> getTabDynamic(@Body JSONObject params);

    @POST("/api/app/popup")
    Observable<ScanResponse> getAppPopup(@Body JSONObject params);
}
