/*
 * Callbacks through which the login presenter reports results to a dialog: a successful login or
 * registration, a found temporary account, an auto-assigned account, or a failure with its type
 * and message.
 */
package com.bravaRa.view.imview;

import android.os.Bundle;

import com.mayisdk.msdk.api.listener.TgPlatFormListener;

/**
 * 登录注册界面，RyLoginPresenter 的结果回到这里
 */
public interface RyLoginView {
	void loginOnsuccess(TgPlatFormListener listener, Bundle bundle);

	void registOnsuccess(TgPlatFormListener listener, Bundle bundle);

	void findTempAccountSuccess(Bundle bundle);

	void setAutoAccount(TgPlatFormListener listener, Bundle bundle, String name, String pass);

	void setOnfailture(int type, String error);
}
