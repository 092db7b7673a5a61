/*
 * Wires FeedbackActivity to its layout: the constructor fills the activity's view and string
 * fields, and unbind() releases them. The one-argument constructor searches the window's decor
 * view, so the content view must already be set. unbind() runs once per binding, and the fields
 * are null after it.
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
 * Binds FeedbackActivity's views and strings. back and action both call onClick(), which
 * switches on the view id.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so unbind() can remove the click listener set on back.
   */
  private View backView;

  private View actionView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener suppresses rapid repeat taps, so a double tap on back runs onClick
    // once.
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
    target.opinionEt = Utils.findRequiredViewAsType(source, R.id.opinion_et, "field 'opinionEt'", EditText.class);
    target.maxWordNumber = Utils.findRequiredViewAsType(source, R.id.max_word_number, "field 'maxWordNumber'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

    // Strings come from the source view's context, the same resources the layout was inflated
    // with.
    Resources res = source.getContext().getResources();
    target.titleValue = res.getString(R.string.title_feedback);
    target.submint = res.getString(R.string.submint);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Nulling target first makes a second unbind() throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.action = null;
    target.opinionEt = null;
    target.maxWordNumber = null;
    target.toolbar = null;
    target.title = null;

    // Removing the listeners drops their references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
