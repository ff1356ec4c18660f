/*
 * Same shape as LoginEvent: it wraps the LoginBean passed to the constructor and exposes it only
 * through a getter.
 */
package com.business.reader.event;

import com.business.reader.bean.LoginBean;

public class UserLoginEvent {

    private LoginBean loginBean;

    public UserLoginEvent(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }
}
