/*
 * A dialog that shows a device key in a monospace font, as "BEAR" followed by five groups
 * separated by hyphens. Each group is the text returned by ThemeHelper.colorizeDigits, with prefix
 * and hyphens in theme colours. A null or empty key leaves the body unchanged, and a key too short
 * to split is shown as plain text.
 */
package com.beltatec.android.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;

import javax.inject.Inject;

public class NewDeviceKeyDialog extends Dialog {

	@Inject ThemeHelper codeFormatter;

	private TextView bodyText;
	private TextView doneButton;

	public NewDeviceKeyDialog(Context context) {
		super(context);

		// Injection must come before showKey, which reads codeFormatter for every colour.
		BaseApplication.getComponent().inject(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_device_key_dialog);
		setCancelable(true);

		bodyText = findViewById(R.id.enlarged_new_device_key_dialog_body);
		bodyText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/RobotoMono-Medium.ttf"));
		doneButton = findViewById(R.id.new_device_key_dialog_done);

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void showKey(String key) {
		// Null or empty keys leave the existing text in place.
		if (!StringUtils.isNullOrEmpty(key)) {
			try {
				SpannableString prefix = new SpannableString("BEAR");
				prefix.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(codeFormatter.getTitleColorRes())),
						0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				SpannableString[] divs = new SpannableString[5];
				for (int i = 0; i < divs.length; i++) {
					divs[i] = new SpannableString("-");
					divs[i].setSpan(new ForegroundColorSpan(getContext().getResources().getColor(codeFormatter.getHintColorRes())),
							0, divs[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				// Groups take characters 0–5, 5–10, 10–15, 15–20, and the rest. A 23-character key
				// ends with a 3-character group; a 20-character key ends with an empty group after
				// the last hyphen.
				SpannableStringBuilder keyPart1 = codeFormatter.colorizeDigits(key.substring(0, 5));
				SpannableStringBuilder keyPart2 = codeFormatter.colorizeDigits(key.substring(5, 10));
				SpannableStringBuilder keyPart3 = codeFormatter.colorizeDigits(key.substring(10, 15));
				SpannableStringBuilder keyPart4 = codeFormatter.colorizeDigits(key.substring(15, 20));
				SpannableStringBuilder keyPart5 = codeFormatter.colorizeDigits(key.substring(20));

				SpannableStringBuilder display = new SpannableStringBuilder();
				display.append(prefix);
				display.append(divs[0]);
				display.append(keyPart1);
				display.append(divs[1]);
				display.append(keyPart2);
				display.append(divs[2]);
				display.append(keyPart3);
				display.append(divs[3]);
				display.append(keyPart4);
				display.append(divs[4]);
				display.append(keyPart5);

				bodyText.setText(display);
			} catch (IndexOutOfBoundsException e) {
				bodyText.setText(key);
			}
		}
	}
}
