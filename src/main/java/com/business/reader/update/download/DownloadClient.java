/*
 * Downloads from a full URL through a dedicated OkHttp client whose network interceptor wraps each
 * response body so that reading it reports progress. The client and its Retrofit service are built
 * once, inside the lazily created singleton. progressListener is one field shared by all downloads
 * and read when each response arrives, so set it before calling download. Changing it later
 * affects only responses that arrive afterwards.
 */
package com.business.reader.update.download;

import com.business.reader.net.ApiService;
import com.business.reader.update.UpdateService;

import net.RetrofitHelper;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 升级包下载：读取响应体时通过 ProgressListener 报告进度。
 * 不使用 ApiClient 的缓存和公共头，下载地址是完整的 url。
 */
public class DownloadClient extends RetrofitHelper {

    private static volatile DownloadClient instance;
    private ApiService api;
    private UpdateService.ProgressListener progressListener;

    private DownloadClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    // Each network response takes the listener current at that moment; a null
                    // listener just turns reporting off.
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder()
                            .body(new ProgressResponseBody(response.body(), progressListener))
                            .build();
                })
                .build();
        // downloadFile 使用 @Url 完整地址，这里的 baseUrl 只是 Retrofit 必需的占位
        api = createService(ApiService.class, client, "https://api.reader.example/");
    }

    public static DownloadClient getInstance() {
        if (instance == null) {
            synchronized (DownloadClient.class) {
                if (instance == null) {
                    instance = new DownloadClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so the call can be chained straight into download.
     */
    public DownloadClient setProgressListener(UpdateService.ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public Observable<ResponseBody> download(String url) {
        return api.downloadFile(url);
    }

    /**
     * 包装响应体，每次读取后回调已读字节数、总长度以及是否读完
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final UpdateService.ProgressListener listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, UpdateService.ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and reused, so every source() call shares one running byte count; a
            // fresh wrapper would restart the count at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // super.read returns -1 at end of stream. That is not added to the total,
                        // and the same call reports done as true. Example: reads of 8192, 8192 and
                        // then -1 on a 16384-byte body report 8192, 16384, then 16384 with done.
                        // contentLength is -1 when the length is unknown, so any percentage must
                        // handle that.
                        long bytesRead = super.read(sink, byteCount);
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        if (listener != null) {
                            listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                        }
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }
}
