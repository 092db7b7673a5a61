/*
 * Binds FriendRequestActivity's views and title string, wires its back button, and undoes both on
 * unbind. The one-argument constructor searches the window's decor view, and each required lookup
 * throws if its id is missing from the layout. Clicks reach target.onClick through a debouncing
 * listener, and unbind may run only once.
 */
package com.alrera.ouyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FriendRequestActivity_ViewBinding implements Unbinder {
  private FriendRequestActivity target;

  /**
   * Keeps the back view so unbind can detach its click listener after the target's fields are
   * cleared.
   */
  private View view2131296311;

  @UiThread
  public FriendRequestActivity_ViewBinding(FriendRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendRequestActivity_ViewBinding(final FriendRequestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = view;
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The title string is resolved once, at bind time, from the source view's resources.
    target.titleValue = source.getContext().getResources().getString(R.string.new_friends);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbar = null;
    target.title = null;
    target.recycler = null;

    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
