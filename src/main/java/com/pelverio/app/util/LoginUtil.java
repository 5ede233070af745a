/*
 * Reports a login when the persisted holder has a user whose user ID is non-empty.
 */
package com.pelverio.app.util;

import android.text.TextUtils;

public class LoginUtil {

    /**
     * 返回用户是否登录
     *
     * @return true:登录 false:未登录
     */
    public static boolean isLogin() {
        return AppHolder.getInstance().user != null
                && !TextUtils.isEmpty(AppHolder.getInstance().user.getUser_id());
    }
}
