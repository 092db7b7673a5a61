/*
 * Connects GroupDetailActivity's annotated fields to views in its layout and sends four views'
 * clicks to its single onClick method. The constructor looks up each view by id, casts it and
 * assigns it, and keeps every clickable view in a field. It also loads the two bound strings from
 * the layout's resources. unbind clears the fields and click listeners and can run only once.
 */
package com.alrera.ouyu;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  /**
   * Each of these fields holds a view that was given a click listener, so unbind can detach it
   * later.
   */
  private View view2131296311;

  private View view2131296677;

  private View view2131296675;

  private View view2131296331;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // With no root view given, lookups search the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method it was needed for.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296311 = view;
    // The debouncing listener passes the click to the activity's shared onClick, which branches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_group_name, "field 'rl_group_name' and method 'onClick'");
    target.rl_group_name = Utils.castView(view, R.id.rl_group_name, "field 'rl_group_name'", RelativeLayout.class);
    view2131296677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_complaint, "field 'rl_complaint' and method 'onClick'");
    target.rl_complaint = Utils.castView(view, R.id.rl_complaint, "field 'rl_complaint'", RelativeLayout.class);
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The delete button is bound only for its click, so the activity has no field for it and only
    // this class keeps the reference.
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Both strings come from the resources of the source view's context.
    Resources res = source.getContext().getResources();
    target.titleValue = res.getString(R.string.title_group_detail);
    target.group_unnamed = res.getString(R.string.group_unnamed);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    // A second unbind throws, because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbar = null;
    target.title = null;
    target.recyclerView = null;
    target.rl_group_name = null;
    target.rl_complaint = null;
    target.tv_name = null;

    // Clearing each listener removes the link from the view back to the activity; the stored view
    // is then dropped.
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
  }
}
