/*
 * Six callbacks through which the SDK reports results to the game, one for each operation, each
 * with an int code and a Bundle of details.
 */
package com.mayisdk.msdk.api.listener;

import android.os.Bundle;

/**
 * SDK 回调游戏的监听，code 为 1 表示成功
 */
public interface TgPlatFormListener {
    void InitCallback(int code, Bundle bundle);

    void LoginCallback(int code, Bundle bundle);

    void payCallback(int code, Bundle bundle);

    void ChangeAccountCallback(int code, Bundle bundle);

    void ExitCallback(int code, Bundle bundle);

    void LoginOutCallback(int code, Bundle bundle);
}
