/*
 * Connects RadiusAlertFragment's annotated fields and click handler to the views under a given
 * root. The constructor looks up each id through ButterKnife's required lookups and puts a
 * debounced listener on pointer_home that calls onClickPointerHome. unbind reverses this, clearing
 * the fields and the listener, and throws IllegalStateException if called twice.
 */
package com.ralvorix.covid19.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvorix.covid19.R;
import com.wang.avi.AVLoadingIndicatorView;

public class RadiusAlertFragment_ViewBinding implements Unbinder {
  private RadiusAlertFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View viewPointerHome;

  public RadiusAlertFragment_ViewBinding(final RadiusAlertFragment target, View source) {
    this.target = target;

    View view;
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.layoutHint2 = Utils.findRequiredViewAsType(source, R.id.layout_hint2, "field 'layoutHint2'", LinearLayout.class);
    target.layoutHint1 = Utils.findRequiredViewAsType(source, R.id.layout_hint1, "field 'layoutHint1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pointer_home, "method 'onClickPointerHome'");
    viewPointerHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickPointerHome();
      }
    });
  }

  @Override
  public void unbind() {
    RadiusAlertFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind call fail at the check above.
    this.target = null;

    target.avi = null;
    target.view = null;
    target.header = null;
    target.layoutHint2 = null;
    target.layoutHint1 = null;

    viewPointerHome.setOnClickListener(null);
    viewPointerHome = null;
  }
}
