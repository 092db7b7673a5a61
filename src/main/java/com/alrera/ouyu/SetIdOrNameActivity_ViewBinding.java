/*
 * Connects SetIdOrNameActivity to its layout. The constructor finds each required view under a
 * root view, stores it in the activity's field, and fills three strings from resources. Clicks on
 * back and action both go through a debouncing listener to the activity's one onClick method,
 * which must tell them apart by view id. backView and actionView are kept only so unbind can
 * remove those listeners; unbind nulls the view fields and may run only once.
 */
package com.alrera.ouyu;

import android.content.Context;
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

public class SetIdOrNameActivity_ViewBinding implements Unbinder {
  private SetIdOrNameActivity target;

  private View backView;

  private View actionView;

  @UiThread
  public SetIdOrNameActivity_ViewBinding(SetIdOrNameActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetIdOrNameActivity_ViewBinding(final SetIdOrNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a second click until the main thread has run the first, so a
    // double tap calls onClick once.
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
    // These views have no click handler, so they are not kept for unbind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);

    // The strings hold no view, so unbind leaves them in place.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleNickname = res.getString(R.string.title_set_nickname);
    target.titleOuyuId = res.getString(R.string.title_set_ouyu_id);
    target.save = res.getString(R.string.save);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetIdOrNameActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of reaching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.action = null;
    target.toolbar = null;
    target.title = null;
    target.editText = null;

    // The anonymous listener holds target, so removing it lets the view drop the activity.
    backView.setOnClickListener(null);
    backView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
