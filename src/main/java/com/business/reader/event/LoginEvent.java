/*
 * Event that wraps the LoginBean given at construction; the bean is stored as passed and can only
 * be read through the getter.
 */
package com.business.reader.event;

import com.business.reader.bean.LoginBean;

public class LoginEvent {
    private LoginBean loginBean;

    public LoginEvent(LoginBean loginBean) {
        this.loginBean = loginBean;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }
}
