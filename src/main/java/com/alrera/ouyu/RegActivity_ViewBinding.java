/*
 * Connects RegActivity to its layout: each bound field is found in the view tree, and each of the
 * seven tappable views gets a listener that forwards to RegActivity.click, which tells them apart
 * by view id. References to the tappable views are kept so unbind can remove their listeners and
 * clear the activity's fields, and a second unbind throws.
 */
package com.alrera.ouyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * One instance binds one activity; the stored view references exist only so unbind can detach
 * listeners.
 */
public class RegActivity_ViewBinding implements Unbinder {
  private RegActivity target;

  private View getVerificationTvView;

  private View regBtnView;

  private View countryRlView;

  private View hideOrShowRlView;

  private View llInputView;

  private View iconRlView;

  private View tvLoginView;

  @UiThread
  public RegActivity_ViewBinding(RegActivity target) {
    // With no source view given, the window's decor view is the root used for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegActivity_ViewBinding(final RegActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type, so the
    // layout must contain every bound id.
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.mobileEv = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileEv'", EditText.class);
    // This view is both a bound field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.get_verification_tv, "field 'getVerificationTv' and method 'click'");
    target.getVerificationTv = Utils.castView(view, R.id.get_verification_tv, "field 'getVerificationTv'", TextView.class);
    getVerificationTvView = view;
    // Clicks pass through a debouncing listener before reaching click(p0), which dispatches on the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.hideOrShowIv = Utils.findRequiredViewAsType(source, R.id.hide_or_show_iv, "field 'hideOrShowIv'", ImageView.class);
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.country, "field 'countryTv'", TextView.class);
    // The remaining click targets are not fields of the activity; they are only kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.reg_btn, "method 'click'");
    regBtnView = view;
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
    view = Utils.findRequiredView(source, R.id.icon_rl, "method 'click'");
    iconRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'click'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegActivity target = this.target;
    // target is cleared first, so unbind can run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.password = null;
    target.mobileEv = null;
    target.getVerificationTv = null;
    target.hideOrShowIv = null;
    target.countryTv = null;

    // Listeners are removed so the views no longer refer to the activity.
    getVerificationTvView.setOnClickListener(null);
    getVerificationTvView = null;
    regBtnView.setOnClickListener(null);
    regBtnView = null;
    countryRlView.setOnClickListener(null);
    countryRlView = null;
    hideOrShowRlView.setOnClickListener(null);
    hideOrShowRlView = null;
    llInputView.setOnClickListener(null);
    llInputView = null;
    iconRlView.setOnClickListener(null);
    iconRlView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
