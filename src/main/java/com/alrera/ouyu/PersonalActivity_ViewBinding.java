/*
 * Connects PersonalActivity's annotated fields and handlers to the views under a root view. The
 * two-argument constructor finds each view, casts it into the matching activity field, and
 * installs listeners that forward to onViewClick or viewOnCheck. It then fills the three string
 * fields from resources. Each view that receives a listener is also kept in a private field, so
 * unbind can later remove the listener. unbind clears the activity's view fields and those
 * listeners, and a second call throws IllegalStateException.
 */
package com.alrera.ouyu;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
   */
  private PersonalActivity target;

  /**
   * In binding order, the listener-holding views kept here are back, action, user_head, the two
   * gender buttons, btn_done, name_rl, ouyu_name_rl and gender_rl.
   */
  private View view2131296311;

  private View view2131296263;

  private View view2131296824;

  private View view2131296820;

  private View view2131296823;

  private View view2131296332;

  private View view2131296587;

  private View view2131296609;

  private View view2131296473;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Uses the window's decor view as root, so the IDs are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(final PersonalActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, for the error raised
    // when the view cannot be found.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296311 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the tapped view to
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onViewClick'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
    view2131296263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views without a handler are found and cast in one step, and no listener field is kept for
    // them.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_head, "field 'user_head' and method 'onViewClick'");
    target.user_head = Utils.castView(view, R.id.user_head, "field 'user_head'", ImageView.class);
    view2131296824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.user_gender_rg = Utils.findRequiredViewAsType(source, R.id.user_gender_rg, "field 'user_gender_rg'", RadioGroup.class);
    // The gender buttons get a checked-change listener instead of a click listener, forwarding
    // both the button and its new state to viewOnCheck.
    view = Utils.findRequiredView(source, R.id.user_gender_man, "field 'user_gender_man' and method 'viewOnCheck'");
    target.user_gender_man = Utils.castView(view, R.id.user_gender_man, "field 'user_gender_man'", RadioButton.class);
    view2131296820 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.viewOnCheck(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_gender_woman, "field 'user_gender_woman' and method 'viewOnCheck'");
    target.user_gender_woman = Utils.castView(view, R.id.user_gender_woman, "field 'user_gender_woman'", RadioButton.class);
    view2131296823 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.viewOnCheck(button, checked);
      }
    });
    target.user_ouyu_name = Utils.findRequiredViewAsType(source, R.id.user_ouyu_name, "field 'user_ouyu_name'", TextView.class);
    target.userGenderTv = Utils.findRequiredViewAsType(source, R.id.user_gender_tv, "field 'userGenderTv'", TextView.class);
    target.userBirthadyTv = Utils.findRequiredViewAsType(source, R.id.user_birthday_tv, "field 'userBirthadyTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onViewClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The three row containers have no field in the activity; the private field exists only so
    // unbind can remove the click listener.
    view = Utils.findRequiredView(source, R.id.name_rl, "method 'onViewClick'");
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ouyu_name_rl, "method 'onViewClick'");
    view2131296609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_rl, "method 'onViewClick'");
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Reads the strings through the root view's context, filling the activity's string fields.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.edit_profile = res.getString(R.string.edit_profile);
    target.detailed_information = res.getString(R.string.detailed_information);
    target.save = res.getString(R.string.save);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // Guards against unbinding twice; the target is cleared right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.back = null;
    target.action = null;
    target.toolbar = null;
    target.title = null;
    target.user_head = null;
    target.user_gender_rg = null;
    target.user_gender_man = null;
    target.user_gender_woman = null;
    target.user_ouyu_name = null;
    target.userGenderTv = null;
    target.userBirthadyTv = null;
    target.userNameTv = null;
    target.btnDone = null;

    // Removes every listener so the views no longer call into the activity. The casts match the
    // checked-change listeners installed on the two gender buttons.
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296263.setOnClickListener(null);
    view2131296263 = null;
    view2131296824.setOnClickListener(null);
    view2131296824 = null;
    ((CompoundButton) view2131296820).setOnCheckedChangeListener(null);
    view2131296820 = null;
    ((CompoundButton) view2131296823).setOnCheckedChangeListener(null);
    view2131296823 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
    view2131296609.setOnClickListener(null);
    view2131296609 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
  }
}
