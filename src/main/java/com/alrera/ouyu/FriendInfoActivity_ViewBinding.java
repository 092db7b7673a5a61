/*
 * Connects FriendInfoActivity to its views. It fills twelve view fields, resolves the title
 * string, and routes clicks from seven views to the activity's onClick, with the phone row's long
 * press going to onLongClick. Every click goes through a debouncing listener. unbind clears the
 * fields and every listener set here, and it throws if called a second time.
 */
package com.alrera.ouyu;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FriendInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private FriendInfoActivity target;

  /**
   * These seven fields hold the clickable views only so that unbind can detach their listeners.
   */
  private View view7f08001c;

  private View view7f080643;

  private View view7f08020b;

  private View view7f0802cb;

  private View view7f08048c;

  private View view7f080000;

  private View view7f08005f;

  @UiThread
  public FriendInfoActivity_ViewBinding(FriendInfoActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the
    // activity's content must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendInfoActivity_ViewBinding(final FriendInfoActivity target, View source) {
    this.target = target;
    View view;
    // avatar is both a bound field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    view7f08001c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.gender_image = Utils.findRequiredViewAsType(source, R.id.gender_image, "field 'gender_image'", ImageView.class);
    target.ouyu_id = Utils.findRequiredViewAsType(source, R.id.ouyu_id, "field 'ouyu_id'", TextView.class);
    target.phone_number_tv = Utils.findRequiredViewAsType(source, R.id.phone_number_tv, "field 'phone_number_tv'", TextView.class);
    target.current_city = Utils.findRequiredViewAsType(source, R.id.current_city, "field 'current_city'", TextView.class);
    target.show_city_sw = Utils.findRequiredViewAsType(source, R.id.show_city_sw, "field 'show_city_sw'", Switch.class);
    target.follow_city_sw = Utils.findRequiredViewAsType(source, R.id.follow_city_sw, "field 'follow_city_sw'", Switch.class);
    target.friend_ll = Utils.findRequiredViewAsType(source, R.id.friend_ll, "field 'friend_ll'", LinearLayout.class);
    target.add_friend_ll = Utils.findRequiredViewAsType(source, R.id.add_friend_ll, "field 'add_friend_ll'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // back, action, set_note_rl, send_message_btn and add_friend_btn are bound only for clicks and
    // have no field in the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f08005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "method 'onClick'");
    view7f08020b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_note_rl, "method 'onClick'");
    view7f080643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_btn, "method 'onClick'");
    view7f0802cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number_rl, "method 'onClick' and method 'onLongClick'");
    view7f08048c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The long-click listener is not debounced, and it passes on onLongClick's return value, which
    // decides whether the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_friend_btn, "method 'onClick'");
    view7f080000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title string comes from the resources of the source view's context; unbind does not
    // clear it, since it holds no view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleValue = res.getString(R.string.personal_data);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendInfoActivity target = this.target;
    // A second unbind finds the target gone and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.gender_image = null;
    target.ouyu_id = null;
    target.phone_number_tv = null;
    target.current_city = null;
    target.show_city_sw = null;
    target.follow_city_sw = null;
    target.friend_ll = null;
    target.add_friend_ll = null;
    target.toolbar = null;
    target.title = null;

    view7f08001c.setOnClickListener(null);
    view7f08001c = null;
    view7f080643.setOnClickListener(null);
    view7f080643 = null;
    view7f08020b.setOnClickListener(null);
    view7f08020b = null;
    view7f0802cb.setOnClickListener(null);
    view7f0802cb = null;
    // The phone row was given two listeners, so both are detached here.
    view7f08048c.setOnClickListener(null);
    view7f08048c.setOnLongClickListener(null);
    view7f08048c = null;
    view7f080000.setOnClickListener(null);
    view7f080000 = null;
    view7f08005f.setOnClickListener(null);
    view7f08005f = null;
  }
}
