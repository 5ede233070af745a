/*
 * Fills the title, snippet and click-area fields of a SearchAdapter.ItemViewHolder from a search
 * result row, and nulls them in unbind, which may run only once.
 */
package com.pelverio.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelverio.app.R;

public class SearchAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ItemViewHolder target;

  @UiThread
  public SearchAdapter$ItemViewHolder_ViewBinding(SearchAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when its id is missing from source or the view is of another class, so
    // all three views must exist in the row layout.
    target.tvSearchItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_item_title, "field 'tvSearchItemTitle'", TextView.class);
    target.tvSearchItemContent = Utils.findRequiredViewAsType(source, R.id.tv_search_item_content, "field 'tvSearchItemContent'", TextView.class);
    target.rlSearchItem = Utils.findRequiredViewAsType(source, R.id.rl_search_item, "field 'rlSearchItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.ItemViewHolder target = this.target;
    // Clearing target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchItemTitle = null;
    target.tvSearchItemContent = null;
    target.rlSearchItem = null;
  }
}
