/*
 * Wires the four views of a contact row into a ContactAdapter.ViewHolder and later clears them
 * again. The constructor finds each view by id in the row view, casts it and stores it on the
 * holder. unbind undoes this and can run only once per binding, because it nulls the stored target
 * and refuses a second call.
 */
package com.alrera.ouyu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrera.ouyu.R;

public class ContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ViewHolder target;

  @UiThread
  public ContactAdapter$ViewHolder_ViewBinding(ContactAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife throws an exception that names the field if the id is missing or the view has
    // another type, so a bound holder never holds a null view.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.invite = Utils.findRequiredViewAsType(source, R.id.invite, "field 'invite'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactAdapter.ViewHolder target = this.target;
    // A second unbind ends up here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.phone = null;
    target.invite = null;
  }
}
