/*
 * Turns each Retrofit response into at most one ApiCallback call: onSuccess with the payload, or
 * onError with a display message. Enveloped responses are read as BaseBean: code 0 passes data on,
 * and any other code is mapped by mapErrorMessage to a fixed message or kept as the server's msg.
 * Unwrapped responses pass the body itself on. A cancelled call or a null listener gets no
 * callback. Each envelope's reqId is stored in AppConfig, where CommonHeaderManager reads it for
 * the next signed header.
 */
package com.business.reader.net;

import com.business.reader.bean.BaseBean;
import com.business.reader.bean.NullBean;
import com.business.reader.analytics.ReaderLog;
import com.business.reader.config.AppConfig;
import com.business.reader.utils.GenericTypeUtils;
import com.business.reader.utils.CastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback 基类
 * 统一处理网络请求返回结果
 * @param <T> 响应体类型，通常为 {@link com.business.reader.bean.BaseBean}
 * @param <V> 回调的数据实体类型
 */
public class BaseCallback<T, V> implements Callback<T> {

    /**
     * The 11000-range codes are the ones this class passes itself for local failures; the rest are
     * compared with the server's code field.
     */
    private final static int CODE_SUCCESS = 0;
    private final static int CODE_TOO_FREQUENT = 1000;
    private final static int CODE_ERROR_1001 = 1001;
    private final static int CODE_ERROR_1002 = 1002;
    private final static int CODE_ERROR_1003 = 1003;
    private final static int CODE_ERROR_1004 = 1004;
    private final static int CODE_ERROR_1005 = 1005;
    private final static int CODE_ERROR_1006 = 1006;
    private final static int CODE_ERROR_1007 = 1007;
    private final static int CODE_ERROR_1008 = 1008;
    private final static int CODE_NOT_LOGGED_IN = 1009; //未登录
    private final static int CODE_LOGIN_TIMEOUT = 1010; //登录超时
    private final static int CODE_ERROR_1999 = 1999;
    private final static int CODE_PASSWORD_MISMATCH = 2001; //密码不匹配
    private final static int CODE_ERROR_2004 = 2004;
    private final static int CODE_ERROR_2005 = 2005;
    private final static int CODE_OPERATION_FAILED = 5000;
    private final static int CODE_SERVER_ERROR = 11000;
    private final static int CODE_DATA_ERROR = 11001;
    private final static int CODE_DATA_MISSING = 11002;
    private final static int CODE_PARSE_ERROR = 11003;
    private final static int CODE_NETWORK_ERROR = 11004;
    /**
     * Public; it equals the message onError receives for code 1009.
     */
    public final static String NOT_LOGGED_IN_MESSAGE = "您尚未登录，请先登录";
    /**
     * Set to false for responses that are the payload itself, as ApiClient's WeChat calls use.
     */
    private boolean wrapped = true; //默认被baseBean包裹，否则不是
    /**
     * A null listener makes both callbacks return without doing anything.
     */
    private ApiCallback<V> listener;

    public BaseCallback(ApiCallback<V> listener) {
        this.listener = listener;
    }

    public BaseCallback(ApiCallback<V> listener, boolean wrapped) {
        this.listener = listener;
        this.wrapped = wrapped;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Cancellation is silent: no onError is sent.
        if (call.isCanceled()) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Any transport failure, such as a timeout or no connection, becomes the network error
        // code and its generic message.
        t.printStackTrace();
        listener.onError(mapErrorMessage(CODE_NETWORK_ERROR, "服务器异常"));
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call.isCanceled()) {
            return;
        }
        if (listener == null) {
            return;
        }
        // Retrofit leaves body() null for non-2xx status codes, so an HTTP 500, or the 504 from an
        // offline cache miss, lands here as a server error.
        if (response == null || response.body() == null) {
            listener.onError(mapErrorMessage(CODE_SERVER_ERROR, "服务器异常"));
            return;
        }
        boolean succeeded = false;
        try {
            if (!wrapped) { //如果返回结果没有被baseBean包裹，则直接强转为实体V
                // The body is handed over as V without inspection.
                V dataBean = CastUtils.cast(response.body());
                if (dataBean != null) {
                    succeeded = true;
                    listener.onSuccess(dataBean);
                } else {
                    listener.onError(mapErrorMessage(CODE_DATA_ERROR, "数据异常"));
                }
                return;
            }

            // Wrapped responses are expected to be BaseBean; any other body type throws
            // ClassCastException here, and the catch reports it as a parse error.
            BaseBean baseBean = (BaseBean) response.body();
            // Stored before the code is checked, so error responses also update the reqId sent as
            // gid in the next common header.
            AppConfig.reqId = baseBean.reqId;//记录一下请求Id

            if (baseBean.code == CODE_SUCCESS) {
                V dataBean = CastUtils.cast(baseBean.data);
                if (dataBean != null) {
                    succeeded = true;
                    listener.onSuccess(dataBean);
                } else {
                    // When code is 0 but data is null, the listener's declared type decides the
                    // result. That type is instantiated by reflection: a NullBean means success
                    // with a fresh NullBean, and anything else means missing data (11002). A type
                    // without a public no-argument constructor throws, and the catch reports a
                    // parse error.
                    Class<?> typeArgument = GenericTypeUtils.getInterfaceTypeArgument(listener.getClass(), 0);
                    Object newInstance = typeArgument.newInstance();
                    if (newInstance instanceof NullBean) {
                        succeeded = true;
                        listener.onSuccess(CastUtils.cast(new NullBean()));
                    } else {
                        listener.onError(mapErrorMessage(CODE_DATA_MISSING, "数据异常"));
                    }
                }
            } else {
                // For example, code 1003 becomes the shared retry message, while an unlisted code
                // such as 3000 passes the server's msg through unchanged.
                listener.onError(mapErrorMessage(baseBean.code, baseBean.msg));
            }
        } catch (Exception e) {
            // This also catches exceptions thrown inside listener.onSuccess, which get no second
            // callback through onError.
            e.printStackTrace();
            if (!succeeded) {
                listener.onError(mapErrorMessage(CODE_PARSE_ERROR, "解析异常"));
            }
        }
    }

    /**
     * 根据错误代码提供默认的错误信息
     * @param failCode 错误代码
     * @param failMsg  错误信息
     * @return 用户可见的错误信息
     */
    private String mapErrorMessage(int failCode, String failMsg) {
        // Logs every code and raw message, including server messages that are replaced below.
        ReaderLog.debugWithTag("BaseCallback", "failCode=" + failCode +" failMsg=" + failMsg);
        String errorMsg = failMsg;
        // Codes not listed keep failMsg, which for server errors is baseBean.msg.
        switch (failCode) {
            case CODE_LOGIN_TIMEOUT:
                errorMsg = "登录超时了，请重新登录";
                break;
            case CODE_PASSWORD_MISMATCH:
                errorMsg = "账号与密码不匹配，请确认后再试";
                break;
            case CODE_TOO_FREQUENT:
                errorMsg = "操作太快了，请稍后再试";
                break;
            case CODE_OPERATION_FAILED:
            case CODE_ERROR_1008:
            case CODE_ERROR_1007:
            case CODE_ERROR_1006:
            case CODE_ERROR_1005:
            case CODE_ERROR_1004:
            case CODE_ERROR_1003:
            case CODE_ERROR_1002:
            case CODE_ERROR_1001:
                errorMsg = "操作失败了，请稍后重试";
                break;
            case CODE_ERROR_2004:
            case CODE_ERROR_2005:
            case CODE_ERROR_1999:
                // These three codes return the code itself as text, so 2004 gives "2004", leaving
                // callers to react to the number.
                errorMsg = String.valueOf(failCode);
                break;
            // All five local codes share one generic message, so the fallback texts passed in by
            // onFailure and onResponse are never shown.
            case CODE_SERVER_ERROR:
            case CODE_DATA_ERROR:
            case CODE_DATA_MISSING:
            case CODE_PARSE_ERROR:
            case CODE_NETWORK_ERROR:
                errorMsg = "操作失败了，请稍后重试";
                break;
            case CODE_NOT_LOGGED_IN:
                errorMsg = NOT_LOGGED_IN_MESSAGE;
                break;
        }
        return errorMsg;
    }
}
