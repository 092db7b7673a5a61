/*
 * Wires LoginActivity's views by id. Three fields are looked up with type checks, the login button
 * both fills btnLogin and gets a listener, and six other ids get listeners only, all forwarding
 * the tapped view to target.click. Each listener is a DebouncingOnClickListener, so taps repeated
 * too quickly are dropped before click runs. unbind reverses all of this: it nulls the five
 * activity fields, detaches every listener and drops the held views.
 */
package com.alrera.ouyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private LoginActivity target;

  /**
   * Each held view is kept only so unbind can remove its listener.
   */
  private View viewBtnLogin;

  private View viewTvReg;

  private View viewTvForgot;

  private View viewCountryRl;

  private View viewHideOrShowRl;

  private View viewIconRl;

  private View viewLlInput;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // This form binds against the window's decor view, so every id must be in the activity's
    // current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    // btn_login is looked up once and used for both the field and the listener, with the cast to
    // Button done separately.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'click'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.hideOrShowIv = Utils.findRequiredViewAsType(source, R.id.hide_or_show_iv, "field 'hideOrShowIv'", ImageView.class);
    // The remaining ids get only a listener, with no field set on the activity.
    view = Utils.findRequiredView(source, R.id.tv_reg, "method 'click'");
    viewTvReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot, "method 'click'");
    viewTvForgot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.country_rl, "method 'click'");
    viewCountryRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_or_show_rl, "method 'click'");
    viewHideOrShowRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_rl, "method 'click'");
    viewIconRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_input, "method 'click'");
    viewLlInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here rather than calling setOnClickListener on views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the guard above trips on any later call.
    this.target = null;

    target.country = null;
    target.mobile = null;
    target.password = null;
    target.btnLogin = null;
    target.hideOrShowIv = null;

    // Removing each listener drops the reference from the view back to the activity.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvReg.setOnClickListener(null);
    viewTvReg = null;
    viewTvForgot.setOnClickListener(null);
    viewTvForgot = null;
    viewCountryRl.setOnClickListener(null);
    viewCountryRl = null;
    viewHideOrShowRl.setOnClickListener(null);
    viewHideOrShowRl = null;
    viewIconRl.setOnClickListener(null);
    viewIconRl = null;
    viewLlInput.setOnClickListener(null);
    viewLlInput = null;
  }
}
