/*
 * Finds the indicator, switch and label of WashHandFragment by id and stores them in its fields;
 * unbind sets them back to null. findRequiredViewAsType throws if an id is missing or its view has
 * another type, naming the field in the message. Clearing target first makes a second unbind throw
 * IllegalStateException.
 */
package com.ralvorix.covid19.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvorix.covid19.R;
import com.wang.avi.AVLoadingIndicatorView;

public class WashHandFragment_ViewBinding implements Unbinder {
  private WashHandFragment target;

  @UiThread
  public WashHandFragment_ViewBinding(WashHandFragment target, View source) {
    this.target = target;

    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switchNotification, "field 'switchNotification'", SwitchCompat.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'tvNotification'", TextView.class);
  }

  @Override
  public void unbind() {
    WashHandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avi = null;
    target.switchNotification = null;
    target.tvNotification = null;
  }
}
