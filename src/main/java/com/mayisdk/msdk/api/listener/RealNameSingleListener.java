/*
 * Receives a result code and a Bundle, from which the screen tests read account, uid and token.
 */
package com.mayisdk.msdk.api.listener;

import android.os.Bundle;

/**
 * 登录注册界面成功后的回调
 */
public interface RealNameSingleListener {
    void onCallback_sucees(int code, Bundle bundle);
}
