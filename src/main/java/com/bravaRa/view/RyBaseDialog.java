/*
 * Base for the SDK dialogs: applies the shared dialog style, creates the presenter, looks up views
 * by resource name and shows errors in one reused prompt dialog.
 */
package com.bravaRa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bravaRa.view.com.TgShowActionDialog;
import com.bravaRa.view.presenter.RyBasePresenter;
import com.mayisdk.means.OutilTool;

/**
 * SDK 对话框的基类，presenter 由子类的 createPresenter() 创建
 */
public abstract class RyBaseDialog<V, P extends RyBasePresenter<V>> extends Dialog {
	/** 登录方式，1 为手机号注册 */
	protected int loginType;
	protected P mPresenter;
	private TgShowActionDialog actionDialog;

	public RyBaseDialog(Context context) {
		super(context, OutilTool.getIdByName("zs_style_dialog", "style", context.getPackageName(), context));
		// This runs inside the super constructor, before any subclass field is assigned, so
		// createPresenter must not read subclass fields.
		mPresenter = createPresenter();
	}

	protected abstract P createPresenter();

	/** 按名字找控件 */
	protected <T extends View> T findView(String name) {
		return findViewById(OutilTool.getIdByName(name, "id", getContext().getPackageName(), getContext()));
	}

	/** 提示框显示信息 */
	protected void showAction(String msg) {
		if (actionDialog == null) {
			actionDialog = new TgShowActionDialog(getContext());
		}
		// show() must come first: the first call triggers onCreate, which is where tvAction gets
		// assigned, so calling setActionText before it would throw.
		actionDialog.show();
		actionDialog.setActionText(msg);
		actionDialog.setCancelable(false);
	}
}
