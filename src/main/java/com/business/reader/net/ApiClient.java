/*
 * Wraps each backend call in one method that enqueues the matching ApiService call with a
 * BaseCallback, so callers only deal with an ApiCallback that receives parsed data or an error
 * message. One lazily created instance owns one OkHttpClient, which has a 10 MiB disk cache and a
 * header interceptor, and owns the Retrofit service built on that client. Requests to the app's
 * own API carry the signed common header from CommonHeaderManager and the user's bearer token. The
 * two WeChat calls build absolute URLs and are parsed without the BaseBean envelope. Callers must
 * go through getInstance, since the constructor is private.
 */
package com.business.reader.net;

import com.business.reader.bean.BannerBean;
import com.business.reader.bean.BookBean;
import com.business.reader.bean.BookChapterBean;
import com.business.reader.bean.BookChapterDetailBean;
import com.business.reader.bean.BookDetailBean;
import com.business.reader.bean.BookshelfBean;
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
import com.business.reader.utils.UserUtils;
import com.common.library.base.BaseApplication;

import net.RetrofitHelper;
import app.util.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds its Retrofit service through createService from RetrofitHelper.
 */
public class ApiClient extends RetrofitHelper {
  /**
   * volatile so that the double-checked lock in getInstance never hands another thread a reference
   * to a half-built client.
   */
  private static volatile ApiClient instance;
  /**
   * Built once by initClient and shared by every request, so all calls share one connection pool
   * and one response cache.
   */
  private OkHttpClient httpClient;
  /**
   * Retrofit proxy for ApiService; each public method below delegates to it.
   */
  private ApiService api;
  /**
   * Read once, when the instance is created; the header interceptor compares request URLs against
   * this same string, so setting the property later has no effect on the running client.
   */
  private String baseUrl = System.getProperty("reader.api.url", "https://api.reader.example/");

  /**
   * initClient must run before createApi, because createService receives httpClient and would
   * otherwise get null.
   */
  private ApiClient() {
    initClient();
    api = createApi();
  }

  private ApiService createApi() {
    // Relative ApiService paths such as "v1/books" resolve against this base URL. Retrofit
    // requires the trailing slash. The system property reader.api.url can point it elsewhere.
    return createService(ApiService.class, httpClient, baseUrl);
  }

  /**
   * The unsynchronized check keeps later calls cheap, and the second check inside the lock stops
   * two threads that both saw null from each building a client.
   */
  public static ApiClient getInstance() {
    if (instance == null) {
      synchronized (ApiClient.class) {
        if (instance == null) {
          instance = new ApiClient();
        }
      }
    }
    return instance;
  }

  /**
   * This and every other method below return at once, and the result arrives later through the
   * listener. Entries of the params map are sent as form fields under their own keys.
   */
  public void sendValidationCode(HashMap<String,Object> params,ApiCallback<NullBean> listener) {
    api.sendValidationCode(params).enqueue(new BaseCallback<>(listener));
  }

  public void getSplash(ApiCallback<SplashBean> listener) {
    api.getSplash().enqueue(new BaseCallback<>(listener));
  }

  public void quickLogin(HashMap<String,Object> params, ApiCallback<LoginBean> listener) {
    api.quickLogin(params).enqueue(new BaseCallback<>(listener));
  }

  public void register(HashMap<String,Object> params, ApiCallback<LoginBean> listener) {
    api.register(params).enqueue(new BaseCallback<>(listener));
  }

  public void bindMobile(HashMap<String,Object> params,ApiCallback<LoginBean> listener) {
    api.bindMobile(params).enqueue(new BaseCallback<>(listener));
  }


  /**
   * bookId fills the path segment, so 42 requests v1/book/42/chapters.
   */
  public void getBookChapters(long bookId, ApiCallback<List<BookChapterBean>> listener) {
    api.getBookChapters(bookId).enqueue(new BaseCallback<>(listener));
  }

  public void login(HashMap<String,Object> params, ApiCallback<LoginBean> listener) {
    api.login(params).enqueue(new BaseCallback<>(listener));
  }

  /**
   * orderId is sent as the orderId form field of POST v1/pay/wechat.
   */
  public void prepayWeChat(long orderId,ApiCallback<WxPrepayBean> listener) {
    api.prepayWeChat(orderId).enqueue(new BaseCallback<>(listener));
  }

  public void removeFromBookshelf(long id,ApiCallback<NullBean> listener) {
    api.removeFromBookshelf(id).enqueue(new BaseCallback<>(listener));
  }

  /**
   * page becomes a path segment, so page 2 requests v1/bookshelf/2.
   */
  public void getBookshelf(int page,ApiCallback<List<BookshelfBean>> listener) {
    api.getBookshelf(page).enqueue(new BaseCallback<>(listener));
  }

  public void getRechargeLog(int page, ApiCallback<List<RecordBean>> listener) {
    api.getRechargeLog(page).enqueue(new BaseCallback<>(listener));
  }

  public void getBookDetail(long bookId,ApiCallback<BookDetailBean> listener) {
    api.getBookDetail(bookId).enqueue(new BaseCallback<>(listener));
  }

  public void getUserCenter(ApiCallback<UserBean> listener) {
    api.getUserCenter().enqueue(new BaseCallback<>(listener));
  }

  /**
   * The response carries no typed payload; see BaseCallback for how a null data field reaches a
   * NullBean listener.
   */
  public void addToBookshelf(long bookId,ApiCallback<NullBean> listener) {
    api.addToBookshelf(bookId).enqueue(new BaseCallback<>(listener));
  }

  public void getRechargeList(ApiCallback< RechargeListBean> listener) {
    api.getRechargeList().enqueue(new BaseCallback<>(listener));
  }

  /**
   * rechargeId is sent as the rechargeId form field of POST v1/recharge.
   */
  public void createRecharge(int rechargeId, ApiCallback<RechargeBean> listener) {
    api.createRecharge(rechargeId).enqueue(new BaseCallback<>(listener));
  }

  /** 初始化httpClient，全局一个即可 */
  private void initClient() {
    // The constructor is the only caller, so the client is built once per instance.
    if (httpClient == null) {
      // Responses are cached in a "response" folder under the app's external cache directory.
      File httpCachefile = new File(BaseApplication.getContext().getExternalCacheDir(), "response");
      // The cap is 1024 * 1024 * 10 = 10,485,760 bytes; OkHttp evicts least recently used entries
      // beyond it.
      Cache cache = new Cache(httpCachefile, 1024 * 1024 * 10);
      // Online, every request to the app's own API gets a freshly signed common header and a
      // bearer token; other hosts, such as WeChat's, get neither. Offline, only the cache is used
      // and neither header is sent.
      Interceptor headerInterceptor =
          chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // Connectivity is checked for each request, so the choice between network and cache
            // follows the connection state at the moment each call runs.
            if (NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
              // Rewrites Cache-Control from the request's own cache directives.
              builder.header("Cache-Control", request.cacheControl().toString());
              // Prefix match on the full base URL, so the WeChat URLs built in getWxUserInfo and
              // getWxToken get neither the common header nor the token.
              if (request.url().toString().startsWith(baseUrl)) {
                builder
                      .header("common", CommonHeaderManager.getInstance().buildCommonHeader())
                      .header("Authorization","Bearer " + UserUtils.getAuthToken()); /*接口权限, 发送到服务器*/
              }
              request = builder.build();
            } else {
              // FORCE_CACHE answers from the cache alone; with no cached copy OkHttp returns a 504
              // with no body, which BaseCallback reports as a server error.
              request =
                  builder
                      .header("Cache-Control", "only-if-cached, max-stale=" + 86400 * 1)
                      .cacheControl(CacheControl.FORCE_CACHE)
                      .build();
            }
            return chain.proceed(request);
          };
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
      // headerInterceptor runs both as an application interceptor, before the cache lookup so FORCE_CACHE
      // applies offline, and as a network interceptor. header() replaces values, so nothing is
      // duplicated, but the common header is rebuilt with a new timestamp and sign. BASIC logging
      // prints only request and response lines.
      httpClient = new OkHttpClient.Builder()
              .connectTimeout(10, TimeUnit.SECONDS)
              .readTimeout(10, TimeUnit.SECONDS)
              .addNetworkInterceptor(headerInterceptor)
              .addInterceptor(logging)
              .retryOnConnectionFailure(true)
              .addInterceptor(headerInterceptor)
              .cache(cache)
              .build();
    }
  }


  /**
   * Both ids fill path segments, so bookId 7 and chapterId 3 request v1/book/7/chapter/3.
   */
  public void getChapterDetail(long bookId, long chapterId, ApiCallback<BookChapterDetailBean> listener) {
    api.getChapterDetail(bookId, chapterId).enqueue(new BaseCallback<>(listener));
  }

  /**
   * keyword, lastId and pageSize go out as query parameters of GET v1/books, and Retrofit
   * URL-encodes the keyword.
   */
  public void searchBooks(String keyword, long lastId, int pageSize, ApiCallback<List<BookBean>> listener) {
    api.searchBooks(keyword, lastId, pageSize).enqueue(new BaseCallback<>(listener));
  }

  public void checkUpdate( ApiCallback<UpdateBean> listener) {
    api.checkUpdate().enqueue(new BaseCallback<>(listener));
  }

  public void resetPassword(HashMap<String,Object> params,ApiCallback<NullBean> listener) {
    api.resetPassword(params).enqueue(new BaseCallback<>(listener));
  }

  public void sendFeedback(String content,ApiCallback<NullBean> listener) {
    api.sendFeedback(content).enqueue(new BaseCallback<>(listener));
  }

  public void getBanners(ApiCallback<List<BannerBean>> listener) {
    api.getBanners().enqueue(new BaseCallback<>(listener));
  }

  /**
   * The listener gets the envelope's Integer data field.
   */
  public void finishTask(String taskId, boolean rewardVerify,ApiCallback<Integer> listener) {
    api.finishTask(taskId, rewardVerify).enqueue(new BaseCallback<>(listener));
  }

  /**
   * id fills the path of v1/home/module/{id}.
   */
  public void getLibrary(int id, ApiCallback<LibraryBean> listener) {
    api.getLibrary(id).enqueue(new BaseCallback<>(listener));
  }

  /**
   * The WeChat response has no BaseBean envelope, so the callback is built with wrapped set to
   * false and the body itself becomes the result.
   */
  public void getWxUserInfo(String accessToken, String openId,ApiCallback<WxUserInfoBean> listener) {
    // The reader.weixin.url property can replace the host, and its value must end in a slash,
    // because the path is appended directly to it.
    String url = System.getProperty("reader.weixin.url", "https://api.weixin.qq.com/") + "sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
    api.getWxUserInfo(url).enqueue(new BaseCallback<>(listener, false));
  }

  /**
   * Maps to queryWxPay; the listener gets the Integer data field from v1/pay/wechat/{orderId}.
   */
  public void getPayStatus(long orderId,ApiCallback<Integer> listener) {
    api.queryWxPay(orderId).enqueue(new BaseCallback<>(listener));
  }

  /**
   * The result is parsed as a bare WxTokenBean with wrapped set to false, and no app headers are
   * attached, since the URL does not start with baseUrl.
   */
  public void getWxToken(String code, ApiCallback<WxTokenBean> listener) {
    String url = System.getProperty("reader.weixin.url", "https://api.weixin.qq.com/") + "sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
        + code + "&grant_type=authorization_code";
    //用微信授权码换取access token
    api.getWxToken(url).enqueue(new BaseCallback<>(listener, false));
  }
}
