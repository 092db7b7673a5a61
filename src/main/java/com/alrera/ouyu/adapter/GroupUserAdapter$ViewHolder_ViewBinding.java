/*
 * Looks up the cover image, name text and blackLl layout in a member tile view and stores them on
 * a GroupUserAdapter.ViewHolder. unbind clears those fields along with the stored target.
 */
package com.alrera.ouyu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrera.ouyu.R;

public class GroupUserAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GroupUserAdapter.ViewHolder target;

    @UiThread
    public GroupUserAdapter$ViewHolder_ViewBinding(GroupUserAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name is used in that error message.
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.blackLl = Utils.findRequiredViewAsType(source, R.id.black_ll, "field 'blackLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupUserAdapter.ViewHolder target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cover = null;
        target.name = null;
        target.blackLl = null;
    }
}
