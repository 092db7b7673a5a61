/*
 * Connects FriendFragment to its inflated layout. The constructor looks up each required view in
 * the given root and stores it in the fragment's matching field. Four of the views also get a
 * debouncing click listener that forwards to the fragment's click method. unbind reverses this by
 * clearing the fragment's fields and the listeners, and it works only once per binding, because
 * the first call drops the target reference.
 */
package com.alrera.ouyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alrera.ouyu.recyclerview.RefreshRecyclerView;

public class FriendFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private FriendFragment target;

  /**
   * Each of the four view fields keeps one clickable view only so that unbind can remove its
   * listener later.
   */
  private View view7f08005e;

  private View view7f080064;

  private View view7f080400;

  private View view7f080355;

  @UiThread
  public FriendFragment_ViewBinding(final FriendFragment target, View source) {
    this.target = target;
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.city, "field 'city' and method 'click'");
    target.city = Utils.castView(view, R.id.city, "field 'city'", TextView.class);
    view7f08005e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'click'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    view7f080064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // recycler, mainLayout and new_friend_request get no listener, so unbind only nulls their
    // fields.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RefreshRecyclerView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.new_friend_request_fl, "field 'new_friend_request_fl' and method 'click'");
    target.new_friend_request_fl = Utils.castView(view, R.id.new_friend_request_fl, "field 'new_friend_request_fl'", FrameLayout.class);
    view7f080400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.new_friend_request = Utils.findRequiredViewAsType(source, R.id.new_friend_request, "field 'new_friend_request'", TextView.class);
    // This view is bound only for its click handler and the fragment has no field for it, so this
    // binding's own field is the only reference used to clear its listener.
    view = Utils.findRequiredView(source, R.id.city_unfold_iv, "method 'click'");
    view7f080355 = view;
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
    FriendFragment target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.city = null;
    target.add = null;
    target.recycler = null;
    target.mainLayout = null;
    target.new_friend_request_fl = null;
    target.new_friend_request = null;

    // Listeners are removed as well, because each anonymous listener captured the fragment as
    // target and would otherwise keep it referenced from the views.
    view7f08005e.setOnClickListener(null);
    view7f08005e = null;
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
    view7f080400.setOnClickListener(null);
    view7f080400 = null;
    view7f080355.setOnClickListener(null);
    view7f080355 = null;
  }
}
