/*
 * Wires the four views of a sort-option row into a FriendSortAdapter.ViewHolder and clears them on
 * unbind. The constructor finds each view by id in the row view and stores it on the holder.
 * unbind works once per binding and then throws, because it nulls its stored target.
 */
package com.alrera.ouyu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrera.ouyu.R;

public class FriendSortAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendSortAdapter.ViewHolder target;

  @UiThread
  public FriendSortAdapter$ViewHolder_ViewBinding(FriendSortAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.sort_rl = Utils.findRequiredViewAsType(source, R.id.sort_rl, "field 'sort_rl'", RelativeLayout.class);
    target.checked_iv = Utils.findRequiredViewAsType(source, R.id.checked_iv, "field 'checked_iv'", ImageView.class);
    target.sort_name = Utils.findRequiredViewAsType(source, R.id.sort_name, "field 'sort_name'", TextView.class);
    // underline is found as a plain View, so no type check or cast takes place.
    target.underline = Utils.findRequiredView(source, R.id.underline, "field 'underline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSortAdapter.ViewHolder target = this.target;
    // A second unbind ends up here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sort_rl = null;
    target.checked_iv = null;
    target.sort_name = null;
    target.underline = null;
  }
}
