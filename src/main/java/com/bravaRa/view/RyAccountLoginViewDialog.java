/*
 * Account-and-password login dialog. onCreate inflates its layout by resource name, fills both
 * fields from the first entry of the saved user list and wires the login button to the presenter.
 * The presenter reports back through the RyLoginView methods; only loginOnsuccess and
 * setOnfailture act here, and the rest are empty.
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

import org.json.JSONObject;

/**
 * 账号登录，账号密码默认填上次登录的
 */
public class RyAccountLoginViewDialog extends RyBaseDialog<RyLoginView, RyLoginPresenter> implements RyLoginView {
	private final TgPlatFormListener loginListener;
	private final InitBeanmayi init;
	private final RequestManager rManager;
	private final RealNameSingleListener realNameListener;
	private EditText etAccount, etPwd;

	public RyAccountLoginViewDialog(Context context, TgPlatFormListener loginListener, InitBeanmayi init,
			RequestManager rManager, RealNameSingleListener realNameListener) {
		super(context);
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
		setContentView(OutilTool.getIdByName("ry_account_login_dialog", "layout", context.getPackageName(), context));
		etAccount = findView("et_account");
		etPwd = findView("et_pwd");
		// putUserToList keeps the newest account at index 0; with an empty list, optJSONObject(0)
		// gives null and both fields stay blank.
		JSONObject last = SPUtils.getUserList(context).optJSONObject(0);
		if (last != null) {
			etAccount.setText(last.optString("account"));
			etPwd.setText(last.optString("pwd"));
		}
		findView("tv_login").setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are trimmed at click time, and init and loginListener are passed
				// through unchanged.
				mPresenter.loginAccount(context, rManager, etAccount.getText().toString().trim(),
						etPwd.getText().toString().trim(), init, loginListener);
			}
		});
	}

	@Override
	public void loginOnsuccess(TgPlatFormListener listener, Bundle bundle) {
		dismiss();
		// The fields are read again here, after the reply, and saved with isPhone false. This
		// moves the account to the front of the list and drops any older entry with the same name.
		SPUtils.putUserToList(getContext(), etAccount.getText().toString().trim(), etPwd.getText().toString().trim(), false);
		// Always reports code 2 to the real-name listener.
		realNameListener.onCallback_sucees(2, bundle);
	}

	@Override
	public void registOnsuccess(TgPlatFormListener listener, Bundle bundle) {

	}

	@Override
	public void findTempAccountSuccess(Bundle bundle) {

	}

	@Override
	public void setAutoAccount(TgPlatFormListener listener, Bundle bundle, String name, String pass) {

	}

	@Override
	public void setOnfailture(int type, String error) {
		// The type argument is ignored; only the error text is shown.
		showAction(error);
	}
}
