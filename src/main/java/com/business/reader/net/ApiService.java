/*
 * Declares the backend endpoints for Retrofit: each method maps to one HTTP request, and its
 * relative path resolves against ApiClient's base URL. Most methods return a Call of BaseBean
 * wrapping the typed payload, which BaseCallback unwraps. The two WeChat methods and downloadFile
 * take an absolute @Url and return bodies without that envelope. Form endpoints use
 * @FormUrlEncoded with @Field or @FieldMap, and @Path arguments fill the placeholders in braces.
 */
package com.business.reader.net;

import com.business.reader.bean.BannerBean;
import com.business.reader.bean.BaseBean;
import com.business.reader.bean.BookBean;
import com.business.reader.bean.BookChapterBean;
import com.business.reader.bean.BookChapterDetailBean;
import com.business.reader.bean.BookDetailBean;
import com.business.reader.bean.BookshelfBean;
import com.business.reader.bean.ConfigBean;
import com.business.reader.bean.LibraryBean;
import com.business.reader.bean.LoginBean;
import com.business.reader.bean.NullBean;
import com.business.reader.bean.RechargeBean;
import com.business.reader.bean.RechargeListBean;
import com.business.reader.bean.RecordBean;
import com.business.reader.bean.SplashBean;
import com.business.reader.bean.UpdateBean;
import com.business.reader.bean.UserBean;
import com.business.reader.bean.WxPrepayBean;
import com.business.reader.bean.wx.WxTokenBean;
import com.business.reader.bean.wx.WxUserInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

  @GET
  @Streaming
  Observable<ResponseBody> downloadFile(@Url String fileUrl);

  /**
   * A POST with no fields or body.
   */
  @POST("reader/splash")
  Call<BaseBean<SplashBean>> getSplash();

  /**
   * page fills the path, so 3 requests v1/recharge/log/3.
   */
  @GET("v1/recharge/log/{page}") //充值记录
  Call<BaseBean<List<RecordBean>>> getRechargeLog(@Path("page") int page);

  @GET("v1/pay/wechat/{orderId}") //查询支付状态
  Call<BaseBean<Integer>> queryWxPay(@Path("orderId") long orderId);

  @HTTP(method = "GET", path = "v1/book/{bookId}/chapter/{chapterId}")
  Call<BaseBean<BookChapterDetailBean>> getChapterDetail(
      @Path("bookId") long bookId, @Path("chapterId") long chapterId);

  @GET("v1/books")
  Call<BaseBean<List<BookBean>>> searchBooks( //搜索
      @Query("keyword") String keyword, @Query("lastId") long lastId, @Query("pageSize") int pageSize);

  @FormUrlEncoded
  @POST("v1/task/finish") //完成任务
  Call<BaseBean<Integer>> finishTask(
      @Field("taskId") String taskId, @Field("rewardVerify") boolean rewardVerify);

  @FormUrlEncoded
  @POST("v1/quicklogin")
  Call<BaseBean<LoginBean>> quickLogin(@FieldMap Map<String, Object> params);

  @GET("v1/recharge") //充值列表
  Call<BaseBean<RechargeListBean>> getRechargeList();

  @FormUrlEncoded
  @POST("v1/recharge") //创建充值
  Call<BaseBean<RechargeBean>> createRecharge(@Field("rechargeId") int rechargeId);

  /**
   * Returns a raw BaseBean with no payload type, as addToBookshelf does.
   */
  @DELETE("v1/bookshelf/{id}") //从书架移除
  Call<BaseBean> removeFromBookshelf(@Path("id") long id);

  /**
   * Takes the absolute URL built by ApiClient, and the response JSON is parsed straight into
   * WxTokenBean.
   */
  @GET
  Call<WxTokenBean> getWxToken(@Url String url);

  @FormUrlEncoded //发送验证码
  @POST("v1/validationCode")
  Call<BaseBean<NullBean>> sendValidationCode(@FieldMap Map<String, Object> params);

  @GET("v1/user/center") //用户中心
  Call<BaseBean<UserBean>> getUserCenter();

  /**
   * page fills the path, so 2 requests v1/bookshelf/2.
   */
  @HTTP(method = "GET", path = "v1/bookshelf/{page}")
  Call<BaseBean<List<BookshelfBean>>> getBookshelf(@Path("page") int page);

  @FormUrlEncoded //添加到书架
  @POST("v1/bookshelf")
  Call<BaseBean> addToBookshelf(@Field("bookId") long bookId);

  /**
   * Sends the version string as a form field.
   */
  @FormUrlEncoded //检查获取app配置
  @POST("v1/app/config")
  Call<BaseBean<ConfigBean>> getAppConfig(@Field("version") String version);

  @FormUrlEncoded //重置密码
  @POST("v1/findPassword")
  Call<BaseBean<NullBean>> resetPassword(@FieldMap Map<String, Object> params);

  @GET("v1/home/banner") //获取首页banner
  Call<BaseBean<List<BannerBean>>> getBanners();

  @HTTP(method = "GET", path = "v1/home/module/{id}")
  Call<BaseBean<LibraryBean>> getLibrary(@Path("id") int id);

  @FormUrlEncoded //创建微信支付预订单
  @POST("v1/pay/wechat")
  Call<BaseBean<WxPrepayBean>> prepayWeChat(@Field("orderId") long orderId);

  /**
   * Like getWxToken, the response has no envelope and is parsed directly into WxUserInfoBean.
   */
  @GET
  Call<WxUserInfoBean> getWxUserInfo(@Url String url);

  @FormUrlEncoded //登录
  @POST("v1/login")
  Call<BaseBean<LoginBean>> login(@FieldMap Map<String, Object> params);

  @GET("v1/app/upgrade") //检查升级
  Call<BaseBean<UpdateBean>> checkUpdate();

  /**
   * id fills the path, so 5 requests v1/book/5/chapters.
   */
  @HTTP(method = "GET", path = "v1/book/{id}/chapters")
  Call<BaseBean<List<BookChapterBean>>> getBookChapters(@Path("id") long id);

  @FormUrlEncoded //发送反馈信息
  @POST("v1/app/feedback")
  Call<BaseBean<NullBean>> sendFeedback(@Field("content") String content);

  @FormUrlEncoded //注册
  @POST("v1/reg")
  Call<BaseBean<LoginBean>> register(@FieldMap Map<String, Object> params);

  /**
   * id fills the path, so 5 requests v1/book/5.
   */
  @HTTP(method = "GET", path = "v1/book/{id}")
  Call<BaseBean<BookDetailBean>> getBookDetail(@Path("id") long id);

  @FormUrlEncoded
  @POST("v1/bindmobile") //绑定手机
  Call<BaseBean<LoginBean>> bindMobile(@FieldMap Map<String, Object> params);

}
