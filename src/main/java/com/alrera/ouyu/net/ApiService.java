/*
 * Declares the app's server endpoints as a Retrofit interface, with paths relative to the base URL
 * the Retrofit instance is built with. Each call returns a cold RxJava Observable, so nothing is
 * sent until it is subscribed. JSON endpoints wrap their payload in a BaseEntity envelope, typed
 * by the data field. Write calls take a caller-built RequestBody, and simple arguments go into the
 * query string or into a path segment.
 */
package com.alrera.ouyu.net;

import com.alrera.ouyu.bean.Chatgroup;
import com.alrera.ouyu.bean.Country;
import com.alrera.ouyu.bean.FindFriend;
import com.alrera.ouyu.bean.Friend;
import com.alrera.ouyu.bean.FriendInfo;
import com.alrera.ouyu.bean.ReqFriendBean;
import com.alrera.ouyu.net.reponse.AddressRes;
import com.alrera.ouyu.net.reponse.FriendInfoRes;
import com.alrera.ouyu.net.reponse.GetUserRes;
import com.alrera.ouyu.net.reponse.GroupRes;
import com.alrera.ouyu.net.reponse.HeadRes;
import com.alrera.ouyu.net.reponse.LoginRes;
import com.alrera.ouyu.net.reponse.TokenRes;
import com.alrera.ouyu.net.reponse.UserInfoRes;
import com.alrera.ouyu.net.request.FriendPolicyReq;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Query arguments are appended to the URL even on POST, and Path values replace the braced
 * segment, so an empty id yields an empty segment. Retrofit rejects a Body on a method declared
 * with DELETE, which is why delMember uses the generic HTTP annotation with hasBody set. A raw
 * BaseEntity leaves the data field untyped. downloadFile takes an absolute address that replaces
 * the base URL, and with Streaming the body is not buffered in memory, so the caller must read and
 * close it.
 */
public interface ApiService {


    /*-----------------------------------------------------------------------------------------
  * -----------------------------------------Account API-------------------------------------------
  * -----------------------------------------------------------------------------------------*/



    /**
     * 1 获取手机验证码
     *
     * @param requestBody
     * @return
     */
    @POST("sys/getVerifyCode")
    Observable<BaseEntity<String>> getVerifyCode(@Body RequestBody requestBody);






    /**
     * 2-1 登录
     *
     * @param requestBody
     * @return
     */
    @POST("sys/login")
    Observable<BaseEntity<LoginRes>> login(@Body RequestBody requestBody);



    /**
     * 2-2 忘记密码
     *
     * @param requestBody
     * @return
     */
    @POST("sys/findPassword")
    Observable<BaseEntity<LoginRes>> findPassword(@Body RequestBody requestBody);




    /**
     * 3 注册
     *
     * @param requestBody
     * @return
     */
    @POST("sys/register")
    Observable<BaseEntity<LoginRes>> register(@Body RequestBody requestBody);





    /**
     * 4-1 获取国家列表
     *
     * @return
     */
    @GET("sys/getCountryCodeList")
    Observable<BaseEntity<List<Country>>> getCountryList();




    /**
     * 4-2 重新登录
     *
     * @return
     */
    @POST("sys/reLogin")
    Observable<BaseEntity<TokenRes>> reLogin();


    /**
     * 4-3 登出
     *
     * @return
     */
    @POST("sys/logout")
    Observable<BaseEntity<String>> logout();






    /**
     * 5 获取个人信息
     *
     * @return
     */
    @GET("users/getUserInfo")
    Observable<BaseEntity<UserInfoRes>> getUserInfo();


    /**
     * 5-1 更新个人信息
     *
     * @param requestBody
     * @return
     */
    @PUT("users/update")
    Observable<BaseEntity<String>> update(@Body RequestBody requestBody);


    /**
     * 5-2 上传头像
     *
     * @param requestBody
     * @return
     */
    @POST("users/uploadAvatar")
    Observable<BaseEntity<HeadRes>> uploadAvatar(@Body RequestBody requestBody);



    /**
     * 5-3 修改账号
     *
     * @param username
     * @return
     */
    @POST("users/updateUsername")
    Observable<BaseEntity<String>> updateUsername(@Query("username") String username);


    /**
     * 5-4 地址上报
     *
     * @param requestBody
     * @return
     */
    @POST("users/updateLocation")
    Observable<BaseEntity<AddressRes>> updateLocation(@Body RequestBody requestBody);



    /**
     * 5-5 隐藏位置
     *
     * @param hide
     * @return
     */
    @POST("users/hideLocation")
    Observable<BaseEntity<String>> hideLocation(@Query("hide") String hide);


    /**
     * 5-6 获取目标用户信息
     *
     * @param userid
     * @return
     */
    @GET("users/{userid}")
    Observable<BaseEntity<GetUserRes>> getUser(@Path("userid") String userid);





    /**
     * 5-7 提交用户投诉
     *
     * @param requestBody
     * @return
     */
    @POST("users/complain")
    Observable<BaseEntity<String>> complaints(@Body RequestBody requestBody);


    /**
     * 5-8 意见反馈
     *
     * @param content
     * @return
     */
    @POST("users/feedback")
    Observable<BaseEntity<String>> feedback(@Query("content") String content);


    /**
     * 5-9 搜索
     *
     * @param content
     * @return
     */
    @GET("users/search")
    Observable<BaseEntity<List<FindFriend>>> search(@Query("content") String content);




    /**
     * 6-1 申请好友
     *
     * @param requestBody
     * @return
     */
    @POST("friends/apply")
    Observable<BaseEntity<String>> apply(@Body RequestBody requestBody);

    /**
     * 6-2 回复好友
     *
     * @param requestBody
     * @return
     */
    @POST("friends/reply")
    Observable<BaseEntity<String>> reply(@Body RequestBody requestBody);



    /**
     * 6-3 申请好友列表
     *
     * @return
     */
    @GET("friends/applyList")
    Observable<BaseEntity<List<ReqFriendBean>>> requestList();




    /**
     * 6-4 删除好友
     *
     * @param uid
     * @return
     */
    @POST("friends/deleteFriend")
    Observable<BaseEntity<String>> deleteFriend(@Query("uid") String uid);




    /**
     * 6-5 更新备注
     *
     * @param requestBody
     * @return
     */
    @POST("friends/updateRemark")
    Observable<BaseEntity<String>> updateRemark(@Body RequestBody requestBody);




    /**
     * 6-6 获取好友列表
     *
     * @return
     */
    @GET("friends/getFriendList")
    Observable<BaseEntity<List<Friend>>> getFriendList();


    /**
     * 6-7 获取好友资料
     *
     * @param hxId
     * @return
     */
    @GET("users/getUserInfoByHxId")
    Observable<BaseEntity<FriendInfoRes>> getUserInfoByHxId(@Query("hxId") String hxId);


    /**
     * 6-8 好友 免打扰/置顶/预警日期设置
     *
     * @param requestBody
     * @return
     */
    @POST("friends/setFriendRemind")
    Observable<BaseEntity<String>> setFriendRemind(@Body RequestBody requestBody);


    /**
     * 6-9 设置好友特权
     *
     * @param requestBody
     * @return
     */
    @POST("friends/setFriendPolicy")
    Observable<BaseEntity<FriendPolicyReq>> setFriendPolicy(@Body RequestBody requestBody);



    /**
     * 6-10 通讯录是否加好友
     *
     * @param requestBody
     * @return
     */
    @POST("friends/uploadLinkman")
    Observable<BaseEntity> uploadLinkman(@Body RequestBody requestBody);




    /**
     * 6-11 拉黑好友
     *
     * @param uid
     * @return
     */
    @POST("friends/black")
    Observable<BaseEntity<String>> blackFriend(@Query("uid") String uid);


    /**
     * 6-12 解除拉黑
     *
     * @param uid
     * @return
     */
    @POST("friends/resume")
    Observable<BaseEntity<String>> resumeFriend(@Query("uid") String uid);



    /**
     * 6-13 通讯录黑名单---已拉黑好友列表
     *
     * @return
     */
    @GET("friends/blacklist")
    Observable<BaseEntity<List<FriendInfo>>> getBlackList();






    /*-----------------------------------------------------------------------------------------
  * -----------------------------------------ChatGroup API-------------------------------------------
  * -----------------------------------------------------------------------------------------*/


    /**
     * 7-1 根据用户获取群
     *
     * @return
     */
    @GET("chatgroups/byUser")
    Observable<BaseEntity<List<Chatgroup>>> groups();




    /**
     * 7-2 群成员列表
     *
     * @param groupid
     * @return
     */
    @GET("chatgroups/{groupid}")
    Observable<BaseEntity<GroupRes>> getGroup(@Path("groupid") String groupid);



    /**
     * 7-3 新建群组
     *
     * @param requestBody
     * @return
     */
    @POST("chatgroups")
    Observable<BaseEntity<GroupRes>> createGroup(@Body RequestBody requestBody);


    /**
     * 7-4 添加群成员
     *
     * @param requestBody
     * @return
     */
    @POST("chatgroups/{groupid}/addUsers")
    Observable<BaseEntity> addMember(@Path("groupid") String groupid, @Body RequestBody requestBody);



    /**
     * 7-5 踢出群成员
     *
     * @param requestBody
     * @return
     */
    @HTTP(method = "DELETE", path = "chatgroups/{groupid}/delUsers", hasBody = true)
    Observable<BaseEntity> delMember(@Path("groupid") String groupid, @Body RequestBody requestBody);



    /**
     * 7-6 更新群信息
     *
     * @param requestBody
     * @return
     */
    @PUT("chatgroups/{groupid}")
    Observable<BaseEntity<GroupRes>> updateGroup(@Path("groupid") String groupid, @Body RequestBody requestBody);



    /**
     * 7-7 主动退群
     *
     * @return
     */
    @DELETE("chatgroups/{groupid}/quit")
    Observable<BaseEntity> quitGroup(@Path("groupid") String groupid);




    /**
     * 7-8 解散群
     *
     * @return
     */
    @DELETE("chatgroups/{groupid}")
    Observable<BaseEntity> deleteGroup(@Path("groupid") String groupid);



    /**
     * 7-9 群头像上传
     *
     * @param requestBody
     * @return
     */
    @POST("chatgroups/uploadCover")
    Observable<BaseEntity<HeadRes>> uploadCover(@Body RequestBody requestBody);


    //7-10 群投诉
    @POST("chatgroups/{groupid}/complain")
    Observable<BaseEntity<String>> complainGroup(@Path("groupid") String groupid, @Body RequestBody requestBody);


    /*-----------------------------------------------------------------------------------------
      * -----------------------------------------检查更新 API-------------------------------------------
      * -----------------------------------------------------------------------------------------*/


    /**
     * 8-1 检测是否需要更新
     *
     * @param version
     * @return
     */
    @GET("sys/checkVersion")
    Observable<BaseEntity<String>> checkVersion(@Query("version") String version);


    /**
     * 以文件流的形式下载
     *
     * @param fileUrl
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);














}
