/*
 * Base for screens that require a signed-in user: alreadyLogin checks for a non-blank
 * MyApplication token and otherwise opens LoginActivity for a result, and onActivityResult closes
 * this screen when that login comes back with any code other than OK.
 */
package com.dalnelin.user.base;

import android.content.Intent;

import com.dalnelin.user.LoginActivity;
import com.dalnelin.user.MyApplication;
import com.dalnelin.user.codes.RequestCode;
import com.dalnelin.user.utils.StringUtils;

/**
 * 需要用户信息，未登录跳转到login
 */
public class BaseActUser extends BaseAct {

    protected boolean alreadyLogin() {
        if (!StringUtils.isBlank(MyApplication.token)) {
            return true;
        } else {
            openActForResult(new Intent(getContext(), LoginActivity.class),
                    RequestCode.LOGIN);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != resultOk()) {
            // Only the login request triggers the close; results of other requests pass through
            // untouched.
            if (requestCode == RequestCode.LOGIN.ordinal()) {
                closeAct();
            }
        }
    }
}
