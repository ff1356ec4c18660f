/*
 * Sends a ShareContent to WeChat as a webpage or image message, to a chat or the timeline. share
 * picks a local image from one of three sources: the bundled icon when there is no URL, a cached
 * file when a thumbnail is already held, or a download through ImageDownloadTask whose callback
 * resumes here. Every path ends in dispatch, which chooses the send method from shareType.
 */
package com.business.reader.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.business.reader.AppApplication;
import com.business.reader.R;
import com.business.reader.utils.BitmapUtils;
import com.business.reader.utils.FileCacheUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

public class ShareSender implements ImageDownloadTask.ImageDownloadListener {
    private boolean isTimeline;
    private Context context;
    private ShareContent content;
    /**
     * Copied from content once, at construction. share tests this copy while content.imageUrl is
     * rewritten to a local path, so repeated calls still branch on the original URL.
     */
    private String imageUrl;

    public ShareSender(Context context, ShareContent content) {
        this.context = context;
        this.content = content;
        imageUrl = content.imageUrl;
    }

    private void sendImage() {
        Bitmap thumb = content.thumbnail;
        if (thumb == null) {
            // A missing thumbnail, never downloaded or returned null, falls back to the bundled
            // share_icon.
            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
        }
        WXImageObject imgObj = new WXImageObject();
        // By now imageUrl holds a local file path set in share or onImageDownloaded, not the
        // remote URL.
        imgObj.imagePath = content.imageUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = BitmapUtils.compressToBytes(thumb, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        AppApplication.wxApi.sendReq(req);
    }

    private void sendWebpage() {
        Bitmap thumb = content.thumbnail;
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_icon);
        }
        WXWebpageObject wp = new WXWebpageObject();
        wp.webpageUrl = content.actionUrl;
        WXMediaMessage msg = new WXMediaMessage(wp);
        msg.title = content.title;
        msg.description = content.content;
        msg.thumbData = BitmapUtils.compressToBytes(thumb, 32);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        AppApplication.wxApi.sendReq(req);
    }

    public void share(boolean shareToTimeline) {
        // context must be an Activity, or the cast throws. A finishing Activity makes the call
        // return silently.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // Kept in a field because the download path sends later, from onImageDownloaded, where the
        // send methods read it.
        isTimeline = shareToTimeline;
        File file = FileCacheUtils.getExternalFile(imageUrl, "image");
        if (TextUtils.isEmpty(imageUrl)) { // 需要分享的图片url为空
            Log.e("DownloadUtil", "WX url为空");
            content.imageUrl = BitmapUtils.saveResourceAsFile(context, R.drawable.share_icon);
            dispatch();
        } else if (file.exists() && content.thumbnail != null) { // 分享的图片已存在本地
            Log.e("DownloadUtil", "WX 文件存在");
            content.imageUrl = file.getAbsolutePath();
            dispatch();
        } else { // 分享的图片在本地不存在，下载
            Log.e("DownloadUtil", "WX 文件不存在");
            new ImageDownloadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    content.imageUrl);
        }
    }

    @Override
    public void onImageDownloaded(Bitmap bitmap, String filePath) {
        Log.e("DownloadUtil", "WX downloadFinish filePath = " + filePath);
        content.thumbnail = bitmap;
        content.imageUrl = filePath;
        dispatch();
    }

    private void dispatch() {
        switch (content.shareType) {
            case 0:
                sendWebpage();
                break;
            case 1:
                sendImage();
                break;
            // Any other shareType sends nothing and reports nothing.
            default:
                break;
        }
    }

    private String buildTransaction(String type) {
        // Gives a transaction such as "webpage" followed by the current millis, or the millis
        // alone when type is null.
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }
}
