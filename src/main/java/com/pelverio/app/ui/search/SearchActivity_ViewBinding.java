/*
 * Binds the views of a SearchActivity layout to fields of the activity, and sends clicks on four
 * of them to its onClick method, using ButterKnife's Utils lookups under a source view. The
 * constructor finds each view by resource id, casts it to the field's type and stores it in the
 * target. It also keeps the four clickable views in this binder's own fields. unbind undoes this
 * work: it nulls the target's fields and removes those listeners, and it may run only once per
 * binder.
 */
package com.pelverio.app.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;
import com.pelverio.arad.widget.LinearLayoutForListView;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; null afterwards marks the bindings as already cleared.
     */
    private SearchActivity target;

    /**
     * Only views that received a click listener are kept here, so unbind can detach that listener
     * later.
     */
    private View view2131296937;
    private View view2131296744;
    private View view2131296745;
    private View view2131296938;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be in the
        // window; otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is absent, and castView then
        // checks that the view really is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_search_bar, "field 'tvSearchBar' and method 'onClick'");
        target.tvSearchBar = Utils.castView(view, R.id.tv_search_bar, "field 'tvSearchBar'", TextView.class);
        view2131296937 = view;
        // The debouncing listener ignores a click that arrives before the previous click's
        // re-enable has run, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All four clickable views share target.onClick, which has to tell them apart by
                // the clicked view's id.
                target.onClick(clickedView);
            }
        });
        // Combines the required lookup and the type cast for views that need no click handler.
        target.etSearchBar = Utils.findRequiredViewAsType(source, R.id.et_search_bar, "field 'etSearchBar'", EditText.class);
        target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
        target.searchHead = Utils.findRequiredViewAsType(source, R.id.search_head, "field 'searchHead'", LinearLayout.class);
        target.tvSearchMyPosition = Utils.findRequiredViewAsType(source, R.id.tv_search_my_position, "field 'tvSearchMyPosition'", TextView.class);
        target.ivUsuallyAddressStar1 = Utils.findRequiredViewAsType(source, R.id.iv_usually_address_star1, "field 'ivUsuallyAddressStar1'", ImageView.class);
        target.tvUsuallyAddressTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_title1, "field 'tvUsuallyAddressTitle1'", TextView.class);
        target.tvUsuallyAddressContent1 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_content1, "field 'tvUsuallyAddressContent1'", TextView.class);
        target.ivUsuallyAddressStar2 = Utils.findRequiredViewAsType(source, R.id.iv_usually_address_star2, "field 'ivUsuallyAddressStar2'", ImageView.class);
        target.tvUsuallyAddressTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_title2, "field 'tvUsuallyAddressTitle2'", TextView.class);
        target.tvUsuallyAddressContent2 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_content2, "field 'tvUsuallyAddressContent2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_usually_address1, "field 'rlUsuallyAddress1' and method 'onClick'");
        target.rlUsuallyAddress1 = Utils.castView(view, R.id.rl_usually_address1, "field 'rlUsuallyAddress1'", RelativeLayout.class);
        view2131296744 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_usually_address2, "field 'rlUsuallyAddress2' and method 'onClick'");
        target.rlUsuallyAddress2 = Utils.castView(view, R.id.rl_usually_address2, "field 'rlUsuallyAddress2'", RelativeLayout.class);
        view2131296745 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The cast fails unless the layout declares this exact custom list type, or a subclass of
        // it, for that id.
        target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayoutForListView.class);
        view = Utils.findRequiredView(source, R.id.tv_search_history_clear, "field 'tvSearchHistoryClear' and method 'onClick'");
        target.tvSearchHistoryClear = Utils.castView(view, R.id.tv_search_history_clear, "field 'tvSearchHistoryClear'", TextView.class);
        view2131296938 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws instead of running the cleanup again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its references to the view hierarchy once it
        // is unbound.
        target.tvSearchBar = null;
        target.etSearchBar = null;
        target.rvSearch = null;
        target.searchHead = null;
        target.tvSearchMyPosition = null;
        target.ivUsuallyAddressStar1 = null;
        target.tvUsuallyAddressTitle1 = null;
        target.tvUsuallyAddressContent1 = null;
        target.ivUsuallyAddressStar2 = null;
        target.tvUsuallyAddressTitle2 = null;
        target.tvUsuallyAddressContent2 = null;
        target.rlUsuallyAddress1 = null;
        target.rlUsuallyAddress2 = null;
        target.llSearchHistory = null;
        target.tvSearchHistoryClear = null;

        // Removing each listener breaks the anonymous listener's captured reference to target, so
        // a view that outlives the activity does not keep the activity reachable.
        view2131296937.setOnClickListener(null);
        view2131296937 = null;
        view2131296744.setOnClickListener(null);
        view2131296744 = null;
        view2131296745.setOnClickListener(null);
        view2131296745 = null;
        view2131296938.setOnClickListener(null);
        view2131296938 = null;
    }
}
