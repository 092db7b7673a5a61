/*
 * Binds MineFragment's view fields and click handlers to an inflated root view and releases them
 * again. The constructor finds each id in the given root, casts it and assigns it to the matching
 * fragment field. For the nine click ids it keeps the view in a private field and installs a
 * debouncing listener that forwards to onViewClick. unbind nulls the fragment's fields, detaches
 * every listener and forgets the target, so a second call throws.
 */
package com.alrera.ouyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private MineFragment target;

    /**
     * One field per clickable view, kept so unbind can detach its listener.
     */
    private View view2131296307;
    private View view2131296384;
    private View view2131296456;
    private View view2131296621;
    private View view2131296559;
    private View view2131296584;
    private View view2131296715;
    private View view2131296321;
    private View view2131296583;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming the field if the layout lacks this id or the view has the
        // wrong type.
        target.cache_tv = Utils.findRequiredViewAsType(source, R.id.cache_tv, "field 'cache_tv'", TextView.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'userNameTv'", TextView.class);
        target.genderImage = Utils.findRequiredViewAsType(source, R.id.gender_image, "field 'genderImage'", ImageView.class);
        target.ouyuId = Utils.findRequiredViewAsType(source, R.id.ouyu_id, "field 'ouyuId'", TextView.class);
        target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthdayTv'", TextView.class);
        // The avatar is both a field and a click target, so it is found once as a plain View and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarIv' and method 'onViewClick'");
        target.avatarIv = Utils.castView(view, R.id.avatar, "field 'avatarIv'", ImageView.class);
        view2131296307 = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap reaches onViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // The toolbar is only a field; it gets no listener.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        // clear_cache has no field in the fragment; it is found only to attach the listener.
        view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onViewClick'");
        view2131296384 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback, "method 'onViewClick'");
        view2131296456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_data, "method 'onViewClick'");
        view2131296621 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClick'");
        view2131296559 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_qr_code_rl, "method 'onViewClick'");
        view2131296584 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_rl, "method 'onViewClick'");
        view2131296715 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.black_rl, "method 'onViewClick'");
        view2131296321 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_info_rl, "method 'onViewClick'");
        view2131296583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local and then nulled before anything else, so a second unbind fails at the
        // null check instead of running again.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that reads these fields gets null.
        target.cache_tv = null;
        target.version = null;
        target.userNameTv = null;
        target.genderImage = null;
        target.ouyuId = null;
        target.birthdayTv = null;
        target.avatarIv = null;
        target.toolbar = null;

        // Removing each listener drops the view's reference back to the fragment before the stored
        // view itself is forgotten.
        view2131296307.setOnClickListener(null);
        view2131296307 = null;

        view2131296384.setOnClickListener(null);
        view2131296384 = null;

        view2131296456.setOnClickListener(null);
        view2131296456 = null;

        view2131296621.setOnClickListener(null);
        view2131296621 = null;

        view2131296559.setOnClickListener(null);
        view2131296559 = null;

        view2131296584.setOnClickListener(null);
        view2131296584 = null;

        view2131296715.setOnClickListener(null);
        view2131296715 = null;

        view2131296321.setOnClickListener(null);
        view2131296321 = null;

        view2131296583.setOnClickListener(null);
        view2131296583 = null;
    }
}
