/*
 * Connects a CodeActivity to its country and mobile fields, its toolbar views and two title
 * strings. The country and btn_get views forward their clicks to target.click, which switches on
 * the view id. Both clickable views are kept in fields so that unbind can remove their listeners,
 * and unbind clears every bound field on the target.
 */
package com.alrera.ouyu;

import android.content.res.Resources;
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

public class CodeActivity_ViewBinding implements Unbinder {
  private CodeActivity target;

  private View view2131296403;

  private View view2131296333;

  @UiThread
  public CodeActivity_ViewBinding(CodeActivity target) {
    // Looks up views in the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeActivity_ViewBinding(final CodeActivity target, View source) {
    this.target = target;

    View view;
    // country is stored on the target and also receives clicks, so a single lookup serves both
    // purposes.
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'click'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    view2131296403 = view;
    // The listener forwards to click, which tells this view apart from btn_get by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // btn_get only delivers clicks and has no field on the target.
    view = Utils.findRequiredView(source, R.id.btn_get, "method 'click'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    Resources res = source.getContext().getResources();
    // Both titles are read at bind time; setBar later picks one of them according to type.
    target.titleReg = res.getString(R.string.txt_code_reg);
    target.titleForgot = res.getString(R.string.txt_forgot);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeActivity target = this.target;
    // target is nulled straight after this check, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country = null;
    target.mobile = null;
    target.toolbar = null;
    target.title = null;
    target.back = null;

    // Listeners are detached before the holders are cleared, so the views stop calling into the
    // activity.
    view2131296403.setOnClickListener(null);
    view2131296403 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
