/*
 * Binds SettingActivity's back button, toolbar, title and notification switch from a root view,
 * and its title string from resources. Only back gets a click listener, sent through debouncing to
 * the activity's onClick, so only backView is kept for unbind. unbind nulls the four view fields
 * and may run only once.
 */
package com.alrera.ouyu;

import android.content.Context;
import android.content.res.Resources;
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View backView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Debounced: a second click that comes before the main thread has run the first is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The switch's change listener is set by SettingActivity, not here.
    target.notificationShowTextSw = Utils.findRequiredViewAsType(source, R.id.notification_show_text_sw, "field 'notificationShowTextSw'", Switch.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleValue = res.getString(R.string.title_setting);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Throws on a second call, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbar = null;
    target.title = null;
    target.notificationShowTextSw = null;

    // Removing the listener lets the view drop the anonymous listener, which holds the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
