/*
 * Connects a HomeActivity to its layout by storing eleven views in the activity's fields and
 * hooking six of them to its click methods. The two-argument constructor does all lookups, and the
 * one-argument form passes it the window's decor view. The six clickable views are also kept here,
 * because unbind() clears the activity's fields before it removes their listeners. A binding can
 * be cleared once only; a second unbind() throws.
 */
package com.ralvorix.covid19.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvorix.covid19.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Binds HomeActivity's views by id onto its fields and wires its click handlers. unbind()
 * reverses both.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null is how unbind() tells that the bindings were
   * already cleared.
   */
  private HomeActivity target;

  /**
   * This and the next five fields hold the clickable views, so unbind() can still reach them after
   * nulling the activity's fields.
   */
  private View viewLeft;

  private View viewRight;

  private View viewIvPrivacy;

  private View viewIvConvicted;

  private View viewIvRecovered;

  private View viewTvLanguage;

  /**
   * Looks views up in the window's decor view, so the activity's content view must already be set.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws if its id is absent, and each cast throws if the view's type
   * differs from the field's type.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the activity's field, kept in a
    // field here and given its listener.
    View view;
    target.rvBottomMenu = Utils.findRequiredViewAsType(source, R.id.rvBottomMenu, "field 'rvBottomMenu'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onClickLeft'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    viewLeft = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // fast double tap calls onClickLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClickRight'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    // Plain views with no click method are found and cast in one call and are not kept here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivEmergency = Utils.findRequiredViewAsType(source, R.id.ivEmergency, "field 'ivEmergency'", ImageView.class);
    target.ivPakNigehban = Utils.findRequiredViewAsType(source, R.id.ivPakNigehban, "field 'ivPakNigehban'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPrivacy, "field 'ivPrivacy' and method 'onClickPrivacy'");
    target.ivPrivacy = Utils.castView(view, R.id.ivPrivacy, "field 'ivPrivacy'", ImageView.class);
    viewIvPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivConvicted, "field 'ivConvicted' and method 'onClickConvicted'");
    target.ivConvicted = Utils.castView(view, R.id.ivConvicted, "field 'ivConvicted'", ImageView.class);
    viewIvConvicted = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConvicted();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRecovered, "field 'ivRecovered' and method 'onClickRecovered'");
    target.ivRecovered = Utils.castView(view, R.id.ivRecovered, "field 'ivRecovered'", ImageView.class);
    viewIvRecovered = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecovered();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLanguage, "field 'tvLanguage' and method 'onClickLanguage'");
    target.tvLanguage = Utils.castView(view, R.id.tvLanguage, "field 'tvLanguage'", TextView.class);
    viewTvLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguage();
      }
    });
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and cleared before any other work, so a repeated call fails
    // at the check instead of clearing again.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs after unbind()
    // and touches them would throw NullPointerException.
    target.rvBottomMenu = null;
    target.left = null;
    target.right = null;
    target.tvTitle = null;
    target.ivEmergency = null;
    target.ivPakNigehban = null;
    target.ivPrivacy = null;
    target.ivConvicted = null;
    target.ivRecovered = null;
    target.tvLanguage = null;
    target.avi = null;

    // Removing each listener stops the views, which may outlive the binding, from calling back
    // into the activity.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewIvPrivacy.setOnClickListener(null);
    viewIvPrivacy = null;
    viewIvConvicted.setOnClickListener(null);
    viewIvConvicted = null;
    viewIvRecovered.setOnClickListener(null);
    viewIvRecovered = null;
    viewTvLanguage.setOnClickListener(null);
    viewTvLanguage = null;
  }
}
