/*
 * Wires GroupMemberChooseActivity to its layout. It finds the back and action TextViews, the
 * toolbar, the title and the recycler by id, loads four strings from resources, and routes taps on
 * back and action to the activity's onClick. The click listeners are DebouncingOnClickListener,
 * which drops repeat clicks that arrive in quick succession. unbind reverses the view work and may
 * be called at most once.
 */
package com.alrera.ouyu;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GroupMemberChooseActivity_ViewBinding implements Unbinder {
    private GroupMemberChooseActivity target;

    /**
     * Kept so unbind can remove the click listeners: view2131296263 holds the action view and
     * view2131296312 the back view.
     */
    private View view2131296263;
    private View view2131296312;

    @UiThread
    public GroupMemberChooseActivity_ViewBinding(GroupMemberChooseActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupMemberChooseActivity_ViewBinding(final GroupMemberChooseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onClick'");
        target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
        view2131296312 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
        target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
        view2131296263 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);

        // Strings are read through the root view's context, so they follow its resources.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.titleValue = res.getString(R.string.title_group_member_choose);
        target.toastMin = res.getString(R.string.toast_group_member_min);
        target.cancel = res.getString(R.string.cancel);
        target.done = res.getString(R.string.done);

    }

    @Override
    @CallSuper
    public void unbind() {
        GroupMemberChooseActivity target = this.target;
        // A second call fails at once instead of running the clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backTv = null;
        target.action = null;
        target.toolbar = null;
        target.title = null;
        target.recycler = null;

        // The string fields stay set; only the views and listeners are released.
        view2131296312.setOnClickListener(null);
        view2131296312 = null;
        view2131296263.setOnClickListener(null);
        view2131296263 = null;
    }
}
