/*
 * Connects SetGenderActivity to its layout and resources: it finds the toolbar, title and check
 * mark views, routes clicks on the back arrow, the action button and both gender rows to onClick,
 * and fills the two bound strings from resources. References to the four click targets are kept so
 * unbind can detach their listeners and null the activity's view fields.
 */
package com.alrera.ouyu;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetGenderActivity_ViewBinding implements Unbinder {
  private SetGenderActivity target;

  private View backView;

  private View actionView;

  private View manRlView;

  private View womanRlView;

  @UiThread
  public SetGenderActivity_ViewBinding(SetGenderActivity target) {
    // Lookups start from the window's decor view when no source view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetGenderActivity_ViewBinding(final SetGenderActivity target, View source) {
    this.target = target;

    View view;
    // back and action are both fields and click targets, so each is found once, cast, and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.manIv = Utils.findRequiredViewAsType(source, R.id.man_iv, "field 'manIv'", ImageView.class);
    target.womanIv = Utils.findRequiredViewAsType(source, R.id.woman_iv, "field 'womanIv'", ImageView.class);
    // The gender rows are only click targets, which onClick tells apart by id.
    view = Utils.findRequiredView(source, R.id.man_rl, "method 'onClick'");
    manRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.woman_rl, "method 'onClick'");
    womanRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Strings are read from the source view's context resources, giving the title caption and the
    // action label in the current locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleValue = res.getString(R.string.gender);
    target.done = res.getString(R.string.done);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetGenderActivity target = this.target;
    // Calling unbind again after the binding has been cleared throws, since target was already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The string fields are not cleared here, only the view fields.
    target.back = null;
    target.action = null;
    target.toolbar = null;
    target.title = null;
    target.manIv = null;
    target.womanIv = null;

    // Removing each listener drops the views' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    manRlView.setOnClickListener(null);
    manRlView = null;
    womanRlView.setOnClickListener(null);
    womanRlView = null;
  }
}
