/*
 * Assigns the dashboard fragment's sixteen view fields from its inflated layout and clears them
 * again in unbind. No click listeners are set, so unbinding only nulls the fields. The constructor
 * runs on the UI thread after the layout exists, and unbind can succeed only once.
 */
package com.ralvorix.covid19.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvorix.covid19.R;
import com.wang.avi.AVLoadingIndicatorView;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind uses that state to reject a second call.
   */
  private DashboardFragment target;

  @UiThread
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is absent from
    // source or the view has another type, so every bound field is non-null once the constructor
    // returns.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvConfirmCases = Utils.findRequiredViewAsType(source, R.id.tvConfirmCases, "field 'tvConfirmCases'", TextView.class);
    target.tvTotalDeaths = Utils.findRequiredViewAsType(source, R.id.tvTotalDeaths, "field 'tvTotalDeaths'", TextView.class);
    target.tvCritical = Utils.findRequiredViewAsType(source, R.id.tvCritical, "field 'tvCritical'", TextView.class);
    target.tv24HoursCases = Utils.findRequiredViewAsType(source, R.id.tv24HoursCases, "field 'tv24HoursCases'", TextView.class);
    target.tvBalochistan = Utils.findRequiredViewAsType(source, R.id.tvBalochistan, "field 'tvBalochistan'", TextView.class);
    target.tv24HoursDeaths = Utils.findRequiredViewAsType(source, R.id.tv24HoursDeaths, "field 'tv24HoursDeaths'", TextView.class);
    target.tvICT = Utils.findRequiredViewAsType(source, R.id.tvICT, "field 'tvICT'", TextView.class);
    target.tvPunjab = Utils.findRequiredViewAsType(source, R.id.tvPunjab, "field 'tvPunjab'", TextView.class);
    target.tvSindh = Utils.findRequiredViewAsType(source, R.id.tvSindh, "field 'tvSindh'", TextView.class);
    target.tvKPK = Utils.findRequiredViewAsType(source, R.id.tvKPK, "field 'tvKPK'", TextView.class);
    target.tvAJK = Utils.findRequiredViewAsType(source, R.id.tvAJK, "field 'tvAJK'", TextView.class);
    target.tvGB = Utils.findRequiredViewAsType(source, R.id.tvGB, "field 'tvGB'", TextView.class);
    target.tvTotalRecovered = Utils.findRequiredViewAsType(source, R.id.tvTotalRecovered, "field 'tvTotalRecovered'", TextView.class);
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.rvSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.rvSwipeRefresh, "field 'rvSwipeRefresh'", SwipeRefreshLayout.class);
  }

  /**
   * Clears the fragment's view references so the old view hierarchy is no longer reachable through
   * the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call throws at the check above.
    this.target = null;

    target.scrollView = null;
    target.tvConfirmCases = null;
    target.tvTotalDeaths = null;
    target.tvCritical = null;
    target.tv24HoursCases = null;
    target.tvBalochistan = null;
    target.tv24HoursDeaths = null;
    target.tvICT = null;
    target.tvPunjab = null;
    target.tvSindh = null;
    target.tvKPK = null;
    target.tvAJK = null;
    target.tvGB = null;
    target.tvTotalRecovered = null;
    target.avi = null;
    target.rvSwipeRefresh = null;
  }
}
