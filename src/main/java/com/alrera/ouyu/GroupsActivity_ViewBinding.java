/*
 * Connects GroupsActivity's annotated fields to views and string resources, and undoes that in
 * unbind. The constructor finds each required view in source, stores it in the activity field and
 * wires back to the activity's onClick. unbind then clears those fields and the listener, and may
 * run only once.
 */
package com.alrera.ouyu;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GroupsActivity_ViewBinding implements Unbinder {
  private GroupsActivity target;

  private View backView;

  @UiThread
  public GroupsActivity_ViewBinding(GroupsActivity target) {
    // With no source given, the window's decor view, which holds the whole activity layout, is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupsActivity_ViewBinding(final GroupsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops any click that comes before the main thread has run the
    // re-enable step posted by the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleValue = res.getString(R.string.my_group_itme);
    target.group_unnamed = res.getString(R.string.group_unnamed);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupsActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbar = null;
    target.title = null;
    target.recycler = null;

    // backView is kept only so this listener can be removed here. The two string fields are left
    // set.
    backView.setOnClickListener(null);
    backView = null;
  }
}
