/*
 * Binds views from a GSearchActivity layout to that activity's fields, sends clicks on four views
 * to its onClick method, and undoes both in unbind. Each view is found by resource id inside a
 * source view, cast to its field's type and assigned to the activity. The four clickable views are
 * also kept here so their listeners can be removed later. unbind may run only once after
 * construction, and Butter Knife's required lookups throw if an id is missing from the layout.
 */
package com.pelverio.app.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelverio.app.R;
import com.pelverio.arad.widget.LinearLayoutForListView;

public class GSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private GSearchActivity target;

  /**
   * This field and the three below hold the clickable views only so unbind can detach their
   * listeners.
   */
  private View view2131296937;

  private View view2131296938;

  private View view2131296744;

  private View view2131296745;

  @UiThread
  public GSearchActivity_ViewBinding(GSearchActivity target) {
    // Searches the whole window through its decor view, so the activity's content view must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GSearchActivity_ViewBinding(final GSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view reports
    // each use of it.
    view = Utils.findRequiredView(source, R.id.tv_search_bar, "field 'tvSearchBar' and method 'onClick'");
    target.tvSearchBar = Utils.castView(view, R.id.tv_search_bar, "field 'tvSearchBar'", TextView.class);
    view2131296937 = view;
    // Butter Knife's debouncing listener ignores taps that follow too closely on one already
    // handled, so a quick double tap calls onClick once; this holds for all four listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearchBar = Utils.findRequiredViewAsType(source, R.id.et_search_bar, "field 'etSearchBar'", EditText.class);
    target.searchHead = Utils.findRequiredViewAsType(source, R.id.search_head, "field 'searchHead'", LinearLayout.class);
    target.tvSearchMyPosition = Utils.findRequiredViewAsType(source, R.id.tv_search_my_position, "field 'tvSearchMyPosition'", TextView.class);
    target.ivUsuallyAddressStar1 = Utils.findRequiredViewAsType(source, R.id.iv_usually_address_star1, "field 'ivUsuallyAddressStar1'", ImageView.class);
    target.tvUsuallyAddressTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_title1, "field 'tvUsuallyAddressTitle1'", TextView.class);
    target.tvUsuallyAddressContent1 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_content1, "field 'tvUsuallyAddressContent1'", TextView.class);
    target.ivUsuallyAddressStar2 = Utils.findRequiredViewAsType(source, R.id.iv_usually_address_star2, "field 'ivUsuallyAddressStar2'", ImageView.class);
    target.tvUsuallyAddressTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_title2, "field 'tvUsuallyAddressTitle2'", TextView.class);
    target.tvUsuallyAddressContent2 = Utils.findRequiredViewAsType(source, R.id.tv_usually_address_content2, "field 'tvUsuallyAddressContent2'", TextView.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayoutForListView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_history_clear, "field 'tvSearchHistoryClear' and method 'onClick'");
    target.tvSearchHistoryClear = Utils.castView(view, R.id.tv_search_history_clear, "field 'tvSearchHistoryClear'", TextView.class);
    view2131296938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two address rows have no field on the activity and are only click targets, so this
    // binding holds the sole reference kept for them.
    view = Utils.findRequiredView(source, R.id.rl_usually_address1, "method 'onClick'");
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_usually_address2, "method 'onClick'");
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local before the field is cleared, so the activity's view fields can still be
    // nulled below.
    GSearchActivity target = this.target;
    // A second call to unbind ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchBar = null;
    target.etSearchBar = null;
    target.searchHead = null;
    target.tvSearchMyPosition = null;
    target.ivUsuallyAddressStar1 = null;
    target.tvUsuallyAddressTitle1 = null;
    target.tvUsuallyAddressContent1 = null;
    target.ivUsuallyAddressStar2 = null;
    target.tvUsuallyAddressTitle2 = null;
    target.tvUsuallyAddressContent2 = null;
    target.llSearchHistory = null;
    target.tvSearchHistoryClear = null;

    // Detaching each listener drops the anonymous classes that reference the activity, so a view
    // that outlives the activity does not keep it reachable.
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296938.setOnClickListener(null);
    view2131296938 = null;
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
  }
}
