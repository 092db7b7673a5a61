/*
 * Connects a ChatDetailsActivity to its views, its click handlers and its title string, and undoes
 * those links in unbind. The two-argument constructor looks up each required view under the given
 * root, stores it on the target's field, and attaches click listeners that forward to
 * target.onClick. The back and remark_r4 views are kept in their own fields so that unbind can
 * remove their listeners later. A binding can be unbound only once.
 */
package com.alrera.ouyu;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatDetailsActivity_ViewBinding implements Unbinder {
  private ChatDetailsActivity target;

  private View view2131296311;

  private View view2131296659;

  @UiThread
  public ChatDetailsActivity_ViewBinding(ChatDetailsActivity target) {
    // Searches the window's decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatDetailsActivity_ViewBinding(final ChatDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.show_city_sw = Utils.findRequiredViewAsType(source, R.id.show_city_sw, "field 'show_city_sw'", Switch.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // back is both a stored field and a click source, so the view is found once, cast, and then
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    // Kept so that unbind can remove this listener; the target's own back field is cleared
    // separately.
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // remark_r4 only delivers clicks; the target has no field for it, so this holder is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.remark_r4, "method 'onClick'");
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Resources res = source.getContext().getResources();
    // Read once, when the binding is created; later changes to the configuration do not refresh
    // it.
    target.titleValue = res.getString(R.string.chat_details);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailsActivity target = this.target;
    // this.target is nulled right after this check, so a second call to unbind hits the check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.show_city_sw = null;
    target.recycler = null;
    target.back = null;
    target.toolbar = null;
    target.title = null;

    // Removing the listener drops the anonymous class's hold on target, so the view no longer
    // points at the activity.
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
  }
}
