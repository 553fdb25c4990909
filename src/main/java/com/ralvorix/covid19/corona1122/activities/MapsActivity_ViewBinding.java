/*
 * Connects MapsActivity to its layout: the constructor looks up each required view under a source
 * view, stores it in the activity's fields and attaches tap handlers that call the activity's
 * methods. unbind undoes all of it. The binding keeps the activity and every view that got a
 * listener, so unbind can find them again. Build it only after the activity's content view is set,
 * because lookups of views not yet in the tree throw.
 */
package com.ralvorix.covid19.corona1122.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvorix.covid19.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MapsActivity_ViewBinding implements Unbinder {
  private MapsActivity target;

  /**
   * Views that received click listeners are kept in these fields only so unbind can remove those
   * listeners.
   */
  private View view7f0900be;

  private View view7f0900c2;

  private View view7f090036;

  private View view7f090038;

  private View view7f090144;

  /**
   * Searches from the window's decor view, so every bound id must be somewhere in the activity's
   * whole window.
   */
  public MapsActivity_ViewBinding(MapsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapsActivity_ViewBinding(final MapsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not an
    // ImageView; the quoted description names the field and method so the error points at the
    // failing binding.
    view = Utils.findRequiredView(source, R.id.info, "field 'info' and method 'OnClickInfo'");
    target.info = Utils.castView(view, R.id.info, "field 'info'", ImageView.class);
    view7f0900be = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before the first one has been
    // handled, so a quick double tap calls OnClickInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickInfo();
      }
    });
    // A tap on the back icon is sent to OnClickBack.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'OnClickBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view7f0900c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_hospitals, "field 'actionHospitals' and method 'OnClickHospitals'");
    target.actionHospitals = Utils.castView(view, R.id.action_hospitals, "field 'actionHospitals'", LinearLayout.class);
    view7f090036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickHospitals();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_laboratories, "field 'actionLaboratories' and method 'OnClickLaboratories'");
    target.actionLaboratories = Utils.castView(view, R.id.action_laboratories, "field 'actionLaboratories'", LinearLayout.class);
    view7f090038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLaboratories();
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", LinearLayout.class);
    // pointer_home only needs its tap routed to onClickPointerHome, so it is looked up but not
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.pointer_home, "method 'onClickPointerHome'");
    view7f090144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPointerHome();
      }
    });
  }

  @Override
  public void unbind() {
    MapsActivity target = this.target;
    // A second unbind call fails here instead of doing nothing, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;
    target.ivBack = null;
    target.avi = null;
    target.tvTitle = null;
    target.actionHospitals = null;
    target.actionLaboratories = null;
    target.content = null;
    target.bottomNavigation = null;

    // Removing the listeners drops the anonymous handlers that hold the activity, so views that
    // outlive it no longer keep it reachable.
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
    view7f0900c2.setOnClickListener(null);
    view7f0900c2 = null;
    view7f090036.setOnClickListener(null);
    view7f090036 = null;
    view7f090038.setOnClickListener(null);
    view7f090038 = null;
    view7f090144.setOnClickListener(null);
    view7f090144 = null;
  }
}
