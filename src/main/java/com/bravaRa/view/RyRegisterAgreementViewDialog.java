/*
 * Shows the registration agreement and reports acceptance through the listener; onSuccess always
 * gets a new empty Bundle, so the listener receives no data from this dialog.
 */
package com.bravaRa.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mayisdk.means.OutilTool;
import com.mayisdk.msdk.api.InitBeanmayi;
import com.mayisdk.msdk.api.listener.ZSResultListener;

/**
 * 用户注册协议，点“同意”回调 onSuccess 并关闭
 */
public class RyRegisterAgreementViewDialog extends Dialog {
	private final ZSResultListener listener;

	public RyRegisterAgreementViewDialog(Context context, ZSResultListener listener, InitBeanmayi init) {
		super(context, OutilTool.getIdByName("zs_style_dialog", "style", context.getPackageName(), context));
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		setContentView(OutilTool.getIdByName("ry_register_agreement_dialog", "layout", context.getPackageName(), context));
		findViewById(OutilTool.getIdByName("tv_agree", "id", context.getPackageName(), context))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener runs before dismiss, so it sees the dialog still showing.
						listener.onSuccess(new Bundle());
						dismiss();
					}
				});
	}
}
