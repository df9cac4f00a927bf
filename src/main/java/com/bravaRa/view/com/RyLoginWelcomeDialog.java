/*
 * Welcome dialog that shows the given text and closes itself two seconds after it is created.
 */
package com.bravaRa.view.com;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.mayisdk.means.OutilTool;

/**
 * 登录成功的欢迎框，两秒后自动关闭
 */
public class RyLoginWelcomeDialog extends Dialog {
	private final String text;

	public RyLoginWelcomeDialog(Context context, String text) {
		super(context, OutilTool.getIdByName("zs_style_dialog", "style", context.getPackageName(), context));
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		setContentView(OutilTool.getIdByName("ry_login_welcome_dialog", "layout", context.getPackageName(), context));
		((TextView) findViewById(OutilTool.getIdByName("tv_welcome", "id", context.getPackageName(), context)))
				.setText(text);
		// The no-argument Handler binds to the looper of the thread running onCreate, normally the
		// main thread, so the delayed dismiss runs there 2000 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				dismiss();
			}
		}, 2000);
	}
}
