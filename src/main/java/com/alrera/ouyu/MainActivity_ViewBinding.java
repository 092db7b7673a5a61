/*
 * Attaches debounced click listeners to the conversation, address-list and setting containers of
 * MainActivity. All three call target.onRlOnclick with the tapped view. No fields are assigned,
 * and unbind detaches the three listeners and throws if it runs a second time.
 */
package com.alrera.ouyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewConversation;

  private View viewAddressList;

  private View viewSetting;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the decor view, so all three ids must exist in MainActivity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is absent, naming onRlOnclick in the message.
    view = Utils.findRequiredView(source, R.id.btn_container_conversation, "method 'onRlOnclick'");
    viewConversation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRlOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_container_address_list, "method 'onRlOnclick'");
    viewAddressList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRlOnclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_container_setting, "method 'onRlOnclick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRlOnclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag. Unlike the login binding, there are no activity fields to
    // clear here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewConversation.setOnClickListener(null);
    viewConversation = null;
    viewAddressList.setOnClickListener(null);
    viewAddressList = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
