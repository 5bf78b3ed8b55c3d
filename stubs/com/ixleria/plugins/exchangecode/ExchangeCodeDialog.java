// Stand-in for the maker's code-exchange dialog. Its server is not rebuilt, and a code unlocks paid
// content, so the stand-in accepts no code by itself: every code gets the server's answer for an
// unknown code, unless a test's own call sets another answer.
package com.ixleria.plugins.exchangecode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class ExchangeCodeDialog extends AlertDialog {

	public interface ExchangeCodeCallBack {
		void withReceiver(ExchangeCodeDialog dialog, String result);

		void withError(ExchangeCodeDialog dialog, String result);
	}

	private static String serverAnswer = "{\"code\":\"9607\"}";

	public static void setServerAnswer(String answer) {
		serverAnswer = answer;
	}

	private final EditText codeText;
	private final ExchangeCodeCallBack callBack;

	public ExchangeCodeDialog(Context context, String code, ExchangeCodeCallBack callBack) {
		super(context);
		this.callBack = callBack;
		codeText = new EditText(context);
		codeText.setText(code);
		setView(codeText);
		setButton(BUTTON_POSITIVE, "兑换", (DialogInterface.OnClickListener) null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on the button itself, so a click does not close the dialog.
		getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (codeText.getText().toString().trim().length() == 0) {
					callBack.withError(ExchangeCodeDialog.this, "请输入兑换码");
				} else {
					callBack.withReceiver(ExchangeCodeDialog.this, serverAnswer);
				}
			}
		});
	}
}
