/*
 * Connects GroupUpdateNameActivity to its layout. It finds back, action, toolbar, title and
 * edit_text, casts each into its field on the activity, and reads the title_group_unname and done
 * strings. The back and action views are also kept in view2131296311 and view2131296263, so unbind
 * can detach their listeners after clearing the activity's view fields. unbind nulls target first,
 * so it runs once and a second call throws.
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

/**
 * Binds GroupUpdateNameActivity's views and strings. back and action both call onClick(), which
 * switches on the view id.
 */
public class GroupUpdateNameActivity_ViewBinding implements Unbinder {
  private GroupUpdateNameActivity target;

  /**
   * Holds the back view, kept only so unbind can remove its listener.
   */
  private View view2131296311;

  /**
   * Holds the action view, kept only so unbind can remove its listener.
   */
  private View view2131296263;

  @UiThread
  public GroupUpdateNameActivity_ViewBinding(GroupUpdateNameActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupUpdateNameActivity_ViewBinding(final GroupUpdateNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing; the description string names the field and
    // method that needed it, for the error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
    view2131296263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; it is used for views that are fields but
    // not click targets.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);

    // Both strings come from the source view's context once, at bind time.
    Resources res = source.getContext().getResources();
    target.titleValue = res.getString(R.string.title_group_unname);
    target.done = res.getString(R.string.done);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupUpdateNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.action = null;
    target.toolbar = null;
    target.title = null;
    target.editText = null;

    // The listeners hold the target, so they are removed before the view references are dropped.
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296263.setOnClickListener(null);
    view2131296263 = null;
  }
}
