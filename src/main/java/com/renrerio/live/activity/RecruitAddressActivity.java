/*
 * Lets the user type an address and return it to the caller. Tapping confirm with non-empty text
 * sets RESULT_OK with an "address" extra and finishes; empty text shows a toast and stays on the
 * screen.
 */
package com.renrerio.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerio.live.R;
import com.renrerio.live.base.activity.BaseActivity;
import com.renrerio.live.utils.common.ToastUtil;

public class RecruitAddressActivity extends BaseActivity implements View.OnClickListener {

	private EditText addressEt;

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruit_layout);

		TextView tv = (TextView) findViewById(R.id.confirm_tv);
		// The confirm view is made visible here and wired to this activity's onClick.
		tv.setVisibility(View.VISIBLE);
		tv.setOnClickListener(this);

		addressEt = (EditText) findViewById(R.id.et_address);

	}

	@Override public void onClick(View v) {
		// Only confirm_tv registers this listener, but the id is still checked.
		if (v.getId() == R.id.confirm_tv) {
			String address = addressEt.getText().toString();
			// isEmpty only rejects an empty string, so input made only of spaces is accepted and
			// returned as typed.
			if (TextUtils.isEmpty(address)) {
				ToastUtil.showShort("请输入地址");
			} else {
				Intent data = new Intent();
				data.putExtra("address", address);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}
}
