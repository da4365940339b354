/*
 * Holds the login form's two inputs as observable fields that start as "", so bound inputs never
 * begin as null; two-way binding reads and writes these same field instances.
 */
package com.zenverio.goms.kmg.common.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

/**
 * 登录页的输入：账号和密码。LoginBindingImpl 把两个输入框双向绑定到这两个字段。
 */
public class AcdmLoginViewModel extends ViewModel {

    /** 账号（用户名或手机号） */
    private final ObservableField<String> mobile = new ObservableField<>("");

    /** 密码 */
    private final ObservableField<String> password = new ObservableField<>("");

    public ObservableField<String> getMobile() {
        return mobile;
    }

    public ObservableField<String> getPassword() {
        return password;
    }
}
