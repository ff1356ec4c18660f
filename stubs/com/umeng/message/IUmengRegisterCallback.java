// Stand-in for Umeng push (com.umeng.message.IUmengRegisterCallback), which is not served in a release with these members.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
