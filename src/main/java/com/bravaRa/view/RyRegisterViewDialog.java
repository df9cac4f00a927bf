/*
 * A registration dialog that opens pre-filled with a generated account and password and hands
 * registration to RyLoginPresenter. The presenter reports back through registOnsuccess or
 * setOnfailture. The static BaseZHwanCore.isOnClick flag is set by every touch and key press.
 * While it stays false, a first-time user is registered automatically 30 seconds after show(). The
 * phone, account-login and back-key paths dismiss this dialog before showing the next one.
 */
package com.bravaRa.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mayisdk.core.RequestManager;
import com.mayisdk.means.OutilTool;
import com.mayisdk.means.SPUtils;
import com.mayisdk.means.ScreenShot;
import com.mayisdk.msdk.BaseZHwanCore;
import com.mayisdk.msdk.api.InitBeanmayi;
import com.mayisdk.msdk.api.LoginInfomayi;
import com.mayisdk.msdk.api.listener.RealNameSingleListener;
import com.mayisdk.msdk.api.listener.TgPlatFormListener;
import com.mayisdk.msdk.api.listener.ZSResultListener;
import com.bravaRa.view.com.RyLoginWelcomeDialog;
import com.bravaRa.view.com.TgShowActionDialog;
import com.bravaRa.view.imview.RyLoginView;
import com.bravaRa.view.presenter.RyLoginPresenter;

import java.io.File;
import java.sql.Date;

public class RyRegisterViewDialog extends RyBaseDialog<RyLoginView, RyLoginPresenter> implements RyLoginView {
	private Context context;
	private TgPlatFormListener loginListener;
	private InitBeanmayi init;
	private RequestManager rManager;
	private EditText etAccount, etPwd;
	private ImageView ivLogo, ivChecked;
	/**
	 * Set back to true when the agreement dialog closes; nothing in this class reads it.
	 */
	public boolean tg_is_show = true;
	private RelativeLayout ryPhone, ryAccount;
	private RyLoginPresenter presenter;
	private TextView tvSubmit, tvProtocol, tvMark;
	private RealNameSingleListener realNameListener;
	/**
	 * A fresh instance is built on every protocol click; the phone and login dialogs below are
	 * built once and reused.
	 */
	private RyRegisterAgreementViewDialog registerAgreementView;// 注冊協議界面
	private RyRegisterPhoneViewDialog registerPhoneView;// 电话登录注册界面
	private RyAccountLoginViewDialog loginView, loginViewDialog;// 账号登录界面
	private TgShowActionDialog tgShowActionDialog;// 玩家引导对话框
	private RyLoginWelcomeDialog sdkDialog;
	private String account, pwd;
	/**
	 * isSystemAccount stays true until the user first focuses the account field, and it is passed
	 * to the presenter as the system-account flag. isFrist comes from the "isFristRyUser"
	 * preference, which defaults to true and is set to false after a successful registration.
	 */
	private boolean isCheckedProtocol = true, isSystemAccount = true, isFrist, isChangePwd = false;
	private CountDownTimer countDownTimer;
	private View root;

	public RyRegisterViewDialog(Context context, TgPlatFormListener loginListener,
			InitBeanmayi init, RequestManager rManager, RealNameSingleListener realNameListener) {
		super(context);
		this.context = context;
		this.loginListener = loginListener;
		this.init = init;
		this.rManager = rManager;
		this.realNameListener = realNameListener;
		// Read once here, so show() and onKeyDown see the first-time state as it was when the
		// dialog was built.
		isFrist = (boolean) SPUtils.get(context, "isFristRyUser", true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Layouts, ids, styles and drawables are all resolved by name against the host package
		// through OutilTool.getIdByName instead of through R constants.
		getContext().setTheme(OutilTool.getIdByName("zs_style_dialog", "style", context.getPackageName(), context));
		root = View.inflate(context,
				OutilTool.getIdByName("ry_landport_register_dialog", "layout", context.getPackageName(), context),
				null);
		setContentView(root);

		initView();
	}

	@Override
	protected RyLoginPresenter createPresenter() {
		// Kept in a field because userRegister calls the presenter directly.
		presenter = new RyLoginPresenter(this);
		return presenter;
	}

	private void initView() {

		ivLogo = findViewById(OutilTool.getIdByName("iv_logo", "id", context.getPackageName(), context));

		ivChecked = findViewById(
				OutilTool.getIdByName("iv_checked", "id", context.getPackageName(), context));
		etAccount = findViewById(
				OutilTool.getIdByName("et_account", "id", context.getPackageName(), context));
		etPwd = findViewById(OutilTool.getIdByName("et_pwd", "id", context.getPackageName(), context));

		ryPhone = findViewById(
				OutilTool.getIdByName("rl_login_phone", "id", context.getPackageName(), context));
		ryAccount = findViewById(
				OutilTool.getIdByName("rl_login_account", "id", context.getPackageName(), context));
		tvMark = findViewById(OutilTool.getIdByName("tv_mark", "id", context.getPackageName(), context));
		tvSubmit = findViewById(
				OutilTool.getIdByName("tv_submit", "id", context.getPackageName(), context));
		tvProtocol = findViewById(
				OutilTool.getIdByName("tv_protocol", "id", context.getPackageName(), context));

		// The logo drawable is picked by the BaseZHwanCore.isSwitch flag.
		ivLogo.setImageResource(OutilTool.getIdByName(
				BaseZHwanCore.isSwitch ? "ry_cq_login_logo" : "ry_ry_login_logo", "drawable", context.getPackageName(),
				context));

		tvMark.setText(TextUtils.isEmpty(BaseZHwanCore.regTips) ? "" : BaseZHwanCore.regTips);

		ivChecked.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseZHwanCore.isOnClick = true;
				// Toggling off makes regist() stop at the agreement check until the box is ticked
				// again.
				isCheckedProtocol = !isCheckedProtocol;
				ivChecked.setImageResource(OutilTool.getIdByName(isCheckedProtocol ? "ry_ic_checked" : "ry_ic_unchecked",
						"drawable", context.getPackageName(), context));
			}
		});

		tvProtocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseZHwanCore.isOnClick = true;
				registerAgreementView = new RyRegisterAgreementViewDialog(context, new ZSResultListener() {

					@Override
					public void onSuccess(Bundle bundle) {
						// Accepting in the agreement dialog always leaves the box checked,
						// whatever its earlier state.
						isCheckedProtocol = true;
						ivChecked.setImageResource(OutilTool.getIdByName(
								isCheckedProtocol ? "ry_ic_checked" : "ry_ic_unchecked", "drawable",
								context.getPackageName(), context));
					}

					@Override
					public void onFailture(String msg) {

					}
				}, init);
				registerAgreementView.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						tg_is_show = true;
					}
				});
				if (registerAgreementView != null) {
					if (!registerAgreementView.isShowing()) {
						registerAgreementView.show();
					}
				}
			}
		});

		tvSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseZHwanCore.isOnClick = true;
				regist();
			}
		});

		etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				BaseZHwanCore.isOnClick = true;
				// The first focus on the account field, while the generated account is still
				// shown, wipes both fields for manual entry. It also clears isSystemAccount, so
				// this happens only once and later registrations are sent as non-system accounts.
				if (isSystemAccount) {
					if (hasFocus) {
						etAccount.setText("");
						etPwd.setText("");
						tvMark.setVisibility(View.INVISIBLE);
						isChangePwd = true;// 用户点击输入账号给密码赋值状态
						isSystemAccount = false;// 用户点击输入框，改变生成系统账号状态
					}
				}
			}
		});

		etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				BaseZHwanCore.isOnClick = true;
				// While the generated account is still in place, focusing the password field
				// clears only the password, so the user keeps the generated name but types their
				// own password.
				if (isSystemAccount) {// 是系统生成的账号
					if (hasFocus) {// 是否获取到焦点
						if (!isChangePwd) {// 不是changeAccount 改变函数重新改变密码
							isChangePwd = false;
							etPwd.setText("");
						}
					}
				}
			}
		});

		ryPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseZHwanCore.isOnClick = true;
				// Created lazily and reused; this dialog is dismissed before the other one is
				// shown, so only one is on screen.
				if (registerPhoneView == null) {
					registerPhoneView = new RyRegisterPhoneViewDialog(context, 1, loginListener, init, rManager,
							realNameListener);
				}
				if (registerPhoneView != null) {
					if (!registerPhoneView.isShowing()) {
						RyRegisterViewDialog.this.dismiss();
						registerPhoneView.show();
					}
				}
			}
		});

		ryAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseZHwanCore.isOnClick = true;
				if (loginView == null) {
					loginView = new RyAccountLoginViewDialog(context, loginListener, init, rManager, realNameListener);
				}
				if (loginView != null) {
					if (!loginView.isShowing()) {
						RyRegisterViewDialog.this.dismiss();
						loginView.show();
					}
				}
			}
		});

	}

	/**
	 * Checks run in order: empty account, empty password, account length, 11-digit numeric
	 * account, password length, agreement. The first failure shows its message in the shared
	 * action dialog and returns.
	 */
	private void regist() {
		if (tgShowActionDialog == null) {
			tgShowActionDialog = new TgShowActionDialog(context);
		}
		account = etAccount.getText().toString().trim();
		pwd = etPwd.getText().toString().trim();

		if (TextUtils.isEmpty(account)) {
			if (tgShowActionDialog != null) {
				if (!tgShowActionDialog.isShowing()) {
					tgShowActionDialog.show();
					tgShowActionDialog.setActionText("请输入账号");
					tgShowActionDialog.setCancelable(false);
					return;
				}
			}

		}
		if (TextUtils.isEmpty(pwd)) {
			if (tgShowActionDialog != null) {
				if (!tgShowActionDialog.isShowing()) {
					tgShowActionDialog.show();
					tgShowActionDialog.setActionText("请输入密码");
					tgShowActionDialog.setCancelable(false);
					return;
				}
			}
		}
		// Lengths are counted after trim(), so "  abc12  " counts as 5 characters and is rejected.
		if (account.length() < 6 || account.length() > 16) {
			if (tgShowActionDialog != null) {
				if (!tgShowActionDialog.isShowing()) {
					tgShowActionDialog.show();
					tgShowActionDialog.setActionText("账号需在6位到16位之间！");
					tgShowActionDialog.setCancelable(false);
					return;
				}
			}
		}
		// An all-digit account is rejected only at exactly 11 characters. For example,
		// "12345678901" is refused and cleared, while the 10-digit "1234567890" passes this check.
		if (account.length() == 11) {
			if (account.matches("[0-9]+") && tgShowActionDialog != null) {
				if (!tgShowActionDialog.isShowing()) {
					tgShowActionDialog.show();
					tgShowActionDialog.setActionText("账号不能为纯数字");
					tgShowActionDialog.setCancelable(false);
					etAccount.setText("");
					return;
				}
			}
		}
		if (pwd.length() < 6 || pwd.length() > 16) {
			if (tgShowActionDialog != null) {
				if (!tgShowActionDialog.isShowing()) {
					tgShowActionDialog.show();
					tgShowActionDialog.setActionText("密码长度为6到16位之间");
					tgShowActionDialog.setCancelable(false);
					return;
				}
			}
		}

		if (!isCheckedProtocol) {
			if (tgShowActionDialog != null) {
				if (!tgShowActionDialog.isShowing()) {
					tgShowActionDialog.show();
					tgShowActionDialog.setActionText("请先阅读并同意用户注册协议");
					tgShowActionDialog.setCancelable(false);
					return;
				}
			}
		}

		userRegister(account, pwd);

		// The timestamps and memory reading are stored in init as soon as the request is sent,
		// before any result arrives. setLogintime1 takes the millisecond value and setLogintime3
		// takes the same value as a string.
		Date curDate = new Date(System.currentTimeMillis());
		init.setLogintime1(curDate.getTime());
		init.setLogintime3(curDate.getTime() + "");
		init.setLoginmemory1(OutilTool.getMemory(context));
	}

	private void initAccount() {
		// Called on every show(), so reopening the dialog replaces whatever the fields held with a
		// newly generated pair.
		account = OutilTool.getSystemAccount();
		pwd = OutilTool.getSystemPwd();
		etAccount.setText(account);
		etPwd.setText(pwd);
	}

	public void userRegister(String userName, String userPass) {
		// The outcome comes back asynchronously through registOnsuccess or setOnfailture.
		presenter.registerAccount(context, rManager, loginListener, userName, userPass, isSystemAccount, init);
	}

	@Override
	public void loginOnsuccess(TgPlatFormListener listener, Bundle bundle) {

	}

	@Override
	public void registOnsuccess(final TgPlatFormListener listener, Bundle bundle) {
		if (sdkDialog != null) {
			sdkDialog.dismiss();
		}

		// For a generated account, the name the server returns is written back into the field. One
		// second later a Handler message saves a screenshot of this dialog to
		// DCIM/Camera/ry_<account>.png, so the credentials are kept as an image.
		if (isSystemAccount) {
			account = (String) bundle.get("account");
			etAccount.setText(account);
			etPwd.setText(pwd);
			new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					super.dispatchMessage(msg);
					ScreenShot.shoot(context, RyRegisterViewDialog.this,
							new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/ry_" + account + ".png"));
					BaseZHwanCore.sendLog("正在保存" + account + "的账号");
				}
			}.sendEmptyMessageDelayed(1, 1000);
		}

		RyRegisterViewDialog.this.dismiss();
		// The pair is saved to the local user list, and the first-time flag is cleared so later
		// openings skip the auto-register timer.
		SPUtils.putUserToList(context, account, pwd, false);
		SPUtils.put(context, "isFristRyUser", false);
		// A loginType of 1 reports code 1 to realNameListener; any other value reports 2.
		if (loginType == 1) {
			realNameListener.onCallback_sucees(1, bundle);
		} else {
			realNameListener.onCallback_sucees(2, bundle);
		}
	}

	@Override
	public void findTempAccountSuccess(Bundle bundle) {

	}

	@Override
	public void setAutoAccount(TgPlatFormListener listener, Bundle bundle, String name, String pass) {

	}

	@Override
	public void setOnfailture(int type, String error) {
		// Only register_fail is handled: its server message is shown and
		// LoginInfomayi.zhognshangToken is cleared. Other failure types are ignored.
		if (RyLoginPresenter.register_fail == type) {
			if (tgShowActionDialog == null) {
				tgShowActionDialog = new TgShowActionDialog(context);
			}
			if (tgShowActionDialog != null) {
				if (!tgShowActionDialog.isShowing()) {
					tgShowActionDialog.show();
					tgShowActionDialog.setActionText(error);
					tgShowActionDialog.setCancelable(false);
				}
			}

			LoginInfomayi.zhognshangToken = "";
		}
	}

	@Override
	public void show() {
		super.show();
		// The hint is shown again here because focusing the account field hides it.
		tvMark.setVisibility(View.VISIBLE);
		initAccount();// 先随机分配账号密码，然后在注册
		// The 30-second timer starts only for a first-time user who has not touched anything yet.
		// onTick does nothing, and onFinish checks isOnClick again, so any touch during the wait
		// cancels the automatic registration.
		if (isFrist && !BaseZHwanCore.isOnClick) {
			countDownTimer = new CountDownTimer(30000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					if (!BaseZHwanCore.isOnClick) {
						// Skipped when either field was cleared by an earlier focus change.
						if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
							userRegister(account, pwd);
							BaseZHwanCore.sendLog("30秒没有执行任何操作，自动注册开始");
						}
					}
				}
			}.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press counts as interaction and stops a pending auto-registration.
		BaseZHwanCore.isOnClick = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// A returning user's first back press swaps this dialog for the account login dialog
			// and consumes the event. A first-time user falls through to the default dialog
			// handling.
			if (!isFrist) {
				RyRegisterViewDialog.this.dismiss();
				if (loginViewDialog == null) {
					loginViewDialog = new RyAccountLoginViewDialog(context, loginListener, init, rManager,
							realNameListener);
				}
				if (loginViewDialog != null) {
					if (!loginViewDialog.isShowing()) {
						loginViewDialog.show();
					}
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
