/*
 * Button text that sends a verification-code request and then counts down for 60 seconds before
 * another request is allowed. startCountdown locks further requests, starts the timer and calls
 * the API. When the timer finishes, or the request fails, resetCountdown unlocks the view and
 * restores the label.
 */
package com.business.reader.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.business.reader.R;
import com.business.reader.bean.NullBean;
import com.business.reader.net.ApiCallback;
import com.business.reader.net.ApiClient;

import util.ToastUtils;

import java.util.HashMap;

public class ValidateCodeView extends AppCompatTextView {

    /**
     * Set false by startCountdown and back to true only by resetCountdown.
     */
    private boolean canRequest = true;//是否可以发送验证码
    /**
     * Runs 60000 ms and ticks every second; for example, 42500 ms left shows "42秒后重新获取" in gray.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            setText((millisUntilFinished / 1000) + "秒后重新获取");
            setTextColor(getResources().getColor(R.color.project_gray));
        }

        @Override
        public void onFinish() {
            resetCountdown();
        }
    };

    public ValidateCodeView(Context context) {
        super(context, null);
    }

    public ValidateCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ValidateCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void requestCode(int type, String phone) {
        // Request body: the phone number and the request type under "source".
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("phone", phone);
        map.put("source", type);
        ApiClient.getInstance().sendValidationCode(map, new ApiCallback<NullBean>() {
            @Override
            public void onSuccess(NullBean result) {
            }

            @Override
            public void onError(String errMsg) {
                // On failure the error is shown and the countdown stops, so the user can retry at
                // once.
                ToastUtils.showToast(errMsg);
                resetCountdown();
            }
        });
    }

    public void startCountdown(int type, String phone) {
        // Repeated taps while a countdown runs are ignored. The timer starts before the request,
        // so taps during the request are blocked too.
        if (canRequest && countDownTimer != null) {
            canRequest = false;
            countDownTimer.start();
            requestCode(type, phone);
        }
    }


    public void resetCountdown() {
        // The timer is cancelled only while a countdown is running. The label and blue color are
        // restored in every case, including from onFinish.
        if (!canRequest && countDownTimer != null) {
            countDownTimer.cancel();
        }
        canRequest = true;
        setText("获取验证码");
        setTextColor(getResources().getColor(R.color.project_blue));
    }
}
