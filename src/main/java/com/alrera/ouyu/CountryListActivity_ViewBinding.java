/*
 * Connects CountryListActivity to its layout. It finds back, toolbar, title and list_view, casts
 * them into the activity's fields, and reads the country-list title string. Clicks on back go
 * through a DebouncingOnClickListener to onClick. unbind nulls target first, so a second call
 * throws, and then clears the view fields and detaches back's listener.
 */
package com.alrera.ouyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds CountryListActivity's views and title string. back calls onClick().
 */
public class CountryListActivity_ViewBinding implements Unbinder {
  private CountryListActivity target;

  private View backView;

  @UiThread
  public CountryListActivity_ViewBinding(CountryListActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountryListActivity_ViewBinding(final CountryListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // Read once at bind time from the source view's context.
    target.titleValue = source.getContext().getResources().getString(R.string.title_country_list);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbar = null;
    target.title = null;
    target.listView = null;

    // backView is kept only so that this listener can be removed here.
    backView.setOnClickListener(null);
    backView = null;
  }
}
