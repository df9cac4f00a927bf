/*
 * Phone registration dialog. One button asks the presenter to send an SMS code for the typed phone
 * number, and the other submits phone, password and code to register. On success it saves the new
 * account, clears the first-user flag and tells the real-name listener, choosing the code from
 * loginType.
 */
package com.bravaRa.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bravaRa.view.imview.RyLoginView;
import com.bravaRa.view.presenter.RyLoginPresenter;
import com.mayisdk.core.RequestManager;
import com.mayisdk.means.OutilTool;
import com.mayisdk.means.SPUtils;
import com.mayisdk.msdk.api.InitBeanmayi;
import com.mayisdk.msdk.api.listener.RealNameSingleListener;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;

/**
 * 手机号注册：获取短信验证码，设置密码后注册
 */
public class RyRegisterPhoneViewDialog extends RyBaseDialog<RyLoginView, RyLoginPresenter> implements RyLoginView {
	private final TgPlatFormListener loginListener;
	private final InitBeanmayi init;
	private final RequestManager rManager;
	private final RealNameSingleListener realNameListener;
	private EditText etPhone, etCode, etPwd;

	public RyRegisterPhoneViewDialog(Context context, int loginType, TgPlatFormListener loginListener,
			InitBeanmayi init, RequestManager rManager, RealNameSingleListener realNameListener) {
		super(context);
		// loginType is set after the base constructor returns, so it is not yet available when
		// createPresenter runs.
		this.loginType = loginType;
		this.loginListener = loginListener;
		this.init = init;
		this.rManager = rManager;
		this.realNameListener = realNameListener;
	}

	@Override
	protected RyLoginPresenter createPresenter() {
		return new RyLoginPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Context context = getContext();
		setContentView(OutilTool.getIdByName("ry_register_phone_dialog", "layout", context.getPackageName(), context));
		etPhone = findView("et_phone");
		etCode = findView("et_code");
		etPwd = findView("et_pwd");
		findView("tv_get_code").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPresenter.getComfirmCode("1", rManager, etPhone.getText().toString(), context);
			}
		});
		findView("tv_submit").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Phone, password and code are all trimmed; note that the argument order puts the
				// password before the code.
				mPresenter.registerAccount(context, rManager, loginListener, etPhone.getText().toString().trim(),
						etPwd.getText().toString().trim(), etCode.getText().toString().trim(), init);
			}
		});
	}

	@Override
	public void loginOnsuccess(TgPlatFormListener listener, Bundle bundle) {

	}

	@Override
	public void registOnsuccess(TgPlatFormListener listener, Bundle bundle) {
		dismiss();
		// The account name comes from the "name" entry of the reply bundle, not from the phone
		// field, and is saved with isPhone true at the front of the user list.
		SPUtils.putUserToList(getContext(), bundle.getString("name"), etPwd.getText().toString().trim(), true);
		// Once this flag is false, later calls to ZSwanCore.login open the account login dialog
		// instead of registration.
		SPUtils.put(getContext(), "isFristRyUser", false);
		// loginType 1 gives code 1 and every other value gives code 2; for example, the default 0
		// gives 2.
		realNameListener.onCallback_sucees(loginType == 1 ? 1 : 2, bundle);
	}

	@Override
	public void findTempAccountSuccess(Bundle bundle) {

	}

	@Override
	public void setAutoAccount(TgPlatFormListener listener, Bundle bundle, String name, String pass) {

	}

	@Override
	public void setOnfailture(int type, String error) {
		// The error text goes into the shared prompt dialog, and type is ignored.
		showAction(error);
	}
}
