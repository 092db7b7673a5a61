/*
 * Binds FriendSetActivity's views and title string, and routes taps on the back, delete_btn,
 * remark_rl and remark_r4 views to onViewClick through debouncing listeners. The one-argument
 * constructor searches the window's decor view, and each lookup throws if its id is missing from
 * the layout. The four clickable views are kept in fields so unbind can detach their listeners
 * after clearing the target's view fields. A second unbind throws.
 */
package com.alrera.ouyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FriendSetActivity_ViewBinding implements Unbinder {
  private FriendSetActivity target;

  /**
   * These four fields hold the click-wired views so unbind can remove their listeners; only the
   * back view is also stored on the target.
   */
  private View view2131296311;

  private View view2131296419;

  private View view2131296660;

  private View view2131296659;

  @UiThread
  public FriendSetActivity_ViewBinding(FriendSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSetActivity_ViewBinding(final FriendSetActivity target, View source) {
    this.target = target;

    View view;
    target.remark_name = Utils.findRequiredViewAsType(source, R.id.remark_name, "field 'remark_name'", TextView.class);
    target.show_city_sw = Utils.findRequiredViewAsType(source, R.id.show_city_sw, "field 'show_city_sw'", Switch.class);
    target.add_black_sw = Utils.findRequiredViewAsType(source, R.id.add_black_sw, "field 'add_black_sw'", Switch.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The back view is looked up generically and then cast to ImageView for the field, while the
    // listener is attached to the uncast view.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // delete_btn, remark_rl and remark_r4 get listeners but no target field, so these views are
    // held only here.
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onViewClick'");
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remark_rl, "method 'onViewClick'");
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remark_r4, "method 'onViewClick'");
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The title string is resolved once, at bind time, from the source view's resources.
    target.titleValue = source.getContext().getResources().getString(R.string.data_set);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSetActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remark_name = null;
    target.show_city_sw = null;
    target.add_black_sw = null;
    target.toolbar = null;
    target.title = null;
    target.back = null;

    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
  }
}
