/*
 * Message dialog with a single OK button that dismisses it; the message text is set from outside
 * through setActionText.
 */
package com.bravaRa.view.com;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mayisdk.means.OutilTool;

/**
 * 提示对话框，点“确定”关闭
 */
public class TgShowActionDialog extends Dialog {
	private TextView tvAction;

	public TgShowActionDialog(Context context) {
		super(context, OutilTool.getIdByName("zs_style_dialog", "style", context.getPackageName(), context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		setContentView(OutilTool.getIdByName("ry_show_action_dialog", "layout", context.getPackageName(), context));
		// tvAction exists only after onCreate, which runs on the first show(), so calling
		// setActionText before the dialog was first shown throws NullPointerException.
		tvAction = findViewById(OutilTool.getIdByName("tv_action", "id", context.getPackageName(), context));
		findViewById(OutilTool.getIdByName("tv_ok", "id", context.getPackageName(), context))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	public void setActionText(String text) {
		tvAction.setText(text);
	}
}
