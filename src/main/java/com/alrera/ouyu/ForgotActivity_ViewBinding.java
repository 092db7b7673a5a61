/*
 * Connects ForgotActivity's annotated fields to views in its layout and sends clicks on five views
 * to its click method. The constructor looks up each required view, assigns it into the activity's
 * fields and installs a debouncing listener, keeping its own reference to each clicked view.
 * unbind reverses this: it nulls the activity's view fields and removes every listener it
 * installed. It may run only once per binding.
 */
package com.alrera.ouyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgotActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ForgotActivity target;

  /**
   * Clicked views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners after those fields are nulled.
   */
  private View getVerificationTvView;

  private View btnNextView;

  private View countryRlView;

  private View hideOrShowRlView;

  private View llInputView;

  @UiThread
  public ForgotActivity_ViewBinding(ForgotActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotActivity_ViewBinding(final ForgotActivity target, View source) {
    this.target = target;

    View view;
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.country, "field 'countryTv'", TextView.class);
    target.mobileEv = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileEv'", EditText.class);
    // This view is both a bound field and a click target, so it is found once and then cast,
    // instead of being found directly as a type.
    view = Utils.findRequiredView(source, R.id.get_verification_tv, "field 'getVerificationTv' and method 'click'");
    target.getVerificationTv = Utils.castView(view, R.id.get_verification_tv, "field 'getVerificationTv'", TextView.class);
    getVerificationTvView = view;
    // Each listener forwards to the single click method, which branches on the view's id. The
    // debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.hideOrShowIv = Utils.findRequiredViewAsType(source, R.id.hide_or_show_iv, "field 'hideOrShowIv'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'click'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_rl, "method 'click'");
    countryRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_or_show_rl, "method 'click'");
    hideOrShowRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_input, "method 'click'");
    llInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    // The title string is read from the context's resources rather than found as a view.
    target.titleValue = source.getContext().getResources().getString(R.string.title_forgot);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.password = null;
    target.countryTv = null;
    target.mobileEv = null;
    target.getVerificationTv = null;
    target.hideOrShowIv = null;
    target.toolbar = null;
    target.title = null;
    target.back = null;

    // Removing the listeners drops their references to the activity, which each one holds through
    // target.
    getVerificationTvView.setOnClickListener(null);
    getVerificationTvView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    countryRlView.setOnClickListener(null);
    countryRlView = null;
    hideOrShowRlView.setOnClickListener(null);
    hideOrShowRlView = null;
    llInputView.setOnClickListener(null);
    llInputView = null;
  }
}
