/*
 * Builds, signs and sends a WeChat payment request from a JSON order string. startWeChatPay reads
 * the prepay id, takes a nonce from randomNonce and a timestamp in seconds, and fills a PayReq. It
 * then puts the same six values into a map and signs it through buildSign, which hashes with
 * md5Hex. The signature covers the map, not the PayReq, so every value in params must match its
 * req field exactly.
 */
package com.business.reader.pay;

import com.business.reader.AppApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

import util.HashUtils;
import util.StringUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySigner {
    public void startWeChatPay(String orderId) {
        try {
            // The argument is parsed as JSON. A missing orderId field leaves the prepay id empty.
            // Malformed JSON is only logged, and no request is sent.
            JSONObject order = new JSONObject(orderId);
            String orderId2 = order.has("orderId") ? order.getString("orderId") : "";
            String nonceStr = randomNonce(32);
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.prepayId = orderId2;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;

            HashMap<String, String> params = new HashMap<>(6);
            params.put("appid", "YOUR_WECHAT_APP_ID");
            params.put("noncestr", nonceStr);
            params.put("package", "Sign=WXPay");
            params.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
            params.put("prepayid", orderId2);
            params.put("timestamp", timeStamp);
            // Signing comes after nonceStr and timeStamp are fixed, because the same two strings
            // must appear in both req and params.
            req.sign = buildSign(params);

            AppApplication.wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String randomNonce(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(alphabet.length());
            sb.append(alphabet.charAt(number));
        }
        // The 32 random characters go through HashUtils.hash, so the returned nonce has whatever
        // form that method produces.
        return HashUtils.hash(sb.toString());
    }

    // Sorted non-empty key=value pairs, API key appended, MD5 in upper case
    private String buildSign(HashMap<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            // A null value, or one that is empty after trimming, drops its whole "key=" pair. An
            // empty prepayid therefore leaves "prepayid=" out of the signed string.
            if (params.get(key) == null) continue;
            String value = params.get(key).trim();
            if (StringUtils.isEmpty(value)) continue;
            sb.append(key).append("=");
            sb.append(value);
            sb.append("&");
        }
        // With sorted keys the string reads
        // appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&key= followed
        // by the key.
        sb.append("key=").append("YOUR_WECHAT_API_KEY");
        String rs = md5Hex(sb.toString().getBytes());
        return rs == null ? "" : rs.toUpperCase();
    }

    private String md5Hex(byte[] source) {
        byte[] md5 = null;
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                                          '6', '7', '8', '9', 'a', 'b',
                                          'c', 'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source);
            md5 = messageDigest.digest();
            int len = md5.length;
            char str[] = new char[len * 2];
            int k = 0;
            for (byte byte0 : md5) {
                // The byte is sign-extended to an int, so the mask is needed. For 0xAB (-85), >>>4
                // & 0xf gives 0xA and & 0xf gives 0xB, writing "ab". The 16 digest bytes become 32
                // hex chars.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure returns null, which buildSign turns into an empty sign.
            return null;
        }
    }
}
