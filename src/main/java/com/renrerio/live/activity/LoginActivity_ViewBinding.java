/*
 * Connects LoginActivity to its inflated layout. The constructor looks up five views by id, stores
 * them in the activity's fields and routes clicks on the login, register and forgot-password views
 * to onViewClicked. unbind reverses this by nulling the fields and detaching the listeners, and it
 * may run only once per binding.
 */
package com.renrerio.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrerio.live.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	/**
	 * The clickable views are kept here, apart from the activity fields, so unbind can remove
	 * their listeners after those fields are nulled.
	 */
	private View viewBtnLogin;
	private View viewBtnRegister;
	private View viewForgetPwdTv;

	@UiThread
	public LoginActivity_ViewBinding(final LoginActivity target, final View view) {
		this.target = target;



		// findRequiredView fails with the given description when the id is missing from the
		// layout, so a renamed view breaks at bind time instead of surfacing later as a null
		// field.
		viewBtnLogin = Utils.findRequiredView(view, R.id.btn_login, "field 'btnLogin' and " +
				"method 'onViewClicked'");
		target.btnLogin = Utils.castView(viewBtnLogin, R.id.btn_login, "field 'btnLogin'", Button.class);
		// DebouncingOnClickListener drops a click that arrives before the previous one has
		// finished dispatching, so rapid taps don't reach onViewClicked twice.
		viewBtnLogin.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		viewBtnRegister = Utils.findRequiredView(view, R.id.btn_register, "field 'btnRegister' and" +
				" method 'onViewClicked'");
		target.btnRegister = Utils.castView(viewBtnRegister, R.id.btn_register, "field " +
				"'btnRegister'", Button.class);
		viewBtnRegister.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});

		// The two edit texts get no listener, so no view reference is kept for them.
		target.accountInputEditText = Utils.findRequiredViewAsType(view, R.id.account_input_edit_text, "field 'accountInputEditText'", TextInputEditText.class);
		target.pwdInputEditText = Utils.findRequiredViewAsType(view, R.id.pwd_input_edit_text, "field 'pwdInputEditText'", TextInputEditText.class);
		viewForgetPwdTv = Utils.findRequiredView(view, R.id.forget_pwd_tv, "field 'forgetPwdTv' and method 'onViewClicked'");
		target.forgetPwdTv = Utils.castView(viewForgetPwdTv, R.id.forget_pwd_tv, "field 'forgetPwdTv'", TextView.class);
		viewForgetPwdTv.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		LoginActivity target = this.target;
		// target doubles as the bound marker: a second unbind finds it null and throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
			}
		this.target = null;

		target.btnLogin = null;
		target.btnRegister = null;
		target.accountInputEditText = null;
		target.pwdInputEditText = null;
		target.forgetPwdTv = null;

		// Listeners are detached so the views no longer call into the activity after unbinding.
		viewBtnLogin.setOnClickListener(null);
		viewBtnLogin = null;
		viewBtnRegister.setOnClickListener(null);
		viewBtnRegister = null;
		viewForgetPwdTv.setOnClickListener(null);
		viewForgetPwdTv = null;
		}
}
