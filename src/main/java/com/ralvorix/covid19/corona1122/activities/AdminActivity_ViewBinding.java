/*
 * Connects `AdminActivity` to its layout. It looks up each required view, casts it into the
 * matching activity field, and attaches click listeners that call the activity's handler methods.
 * `unbind` reverses this: it nulls the activity's view fields and detaches every listener. It may
 * be called once; a second call throws.
 */
package com.ralvorix.covid19.corona1122.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvorix.covid19.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AdminActivity_ViewBinding implements Unbinder {
  private AdminActivity target;

  /**
   * Each `view7f...` field holds a view that received a click listener, so that `unbind` can
   * remove it later.
   */
  private View view7f0900be;

  private View view7f090036;

  private View view7f090038;

  private View view7f09002b;

  private View view7f09003e;

  private View view7f09009b;

  private View view7f090144;

  private View view7f0900e9;

  private View view7f09005d;

  private View view7f090061;

  public AdminActivity_ViewBinding(AdminActivity target) {
    // With no root given, the whole window decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public AdminActivity_ViewBinding(final AdminActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the id is missing. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.info, "field 'info' and method 'OnClickInfo'");
    target.info = Utils.castView(view, R.id.info, "field 'info'", ImageView.class);
    view7f0900be = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap does not run
    // `OnClickInfo` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickInfo();
      }
    });
    // `findRequiredViewAsType` combines the required lookup and the cast for views that need no
    // listener.
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_hospitals, "field 'actionHospitals' and method 'OnClickHospitals'");
    target.actionHospitals = Utils.castView(view, R.id.action_hospitals, "field 'actionHospitals'", LinearLayout.class);
    view7f090036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickHospitals();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_laboratories, "field 'actionLaboratories' and method 'OnClickLaboratories'");
    target.actionLaboratories = Utils.castView(view, R.id.action_laboratories, "field 'actionLaboratories'", LinearLayout.class);
    view7f090038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLaboratories();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_add_patient, "field 'actionAddPatient' and method 'OnClickAddPatient'");
    target.actionAddPatient = Utils.castView(view, R.id.action_add_patient, "field 'actionAddPatient'", LinearLayout.class);
    view7f09002b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAddPatient();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_patient_list, "field 'actionPatientList' and method 'OnClickViewPatients'");
    target.actionPatientList = Utils.castView(view, R.id.action_patient_list, "field 'actionPatientList'", LinearLayout.class);
    view7f09003e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickViewPatients();
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", LinearLayout.class);
    target.addPatient = Utils.findRequiredViewAsType(source, R.id.addPatient, "field 'addPatient'", ScrollView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tilName = Utils.findRequiredViewAsType(source, R.id.til_name, "field 'tilName'", TextInputLayout.class);
    target.tilContact = Utils.findRequiredViewAsType(source, R.id.til_contact, "field 'tilContact'", TextInputLayout.class);
    target.tilCnic = Utils.findRequiredViewAsType(source, R.id.til_cnic, "field 'tilCnic'", TextInputLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", AppCompatEditText.class);
    target.etCnic = Utils.findRequiredViewAsType(source, R.id.et_cnic, "field 'etCnic'", AppCompatEditText.class);
    target.tilLocation = Utils.findRequiredViewAsType(source, R.id.til_location, "field 'tilLocation'", TextInputLayout.class);
    // Tapping the location field calls `onClickLocation` instead of relying only on typing.
    view = Utils.findRequiredView(source, R.id.et_location, "field 'etLocation' and method 'onClickLocation'");
    target.etLocation = Utils.castView(view, R.id.et_location, "field 'etLocation'", AppCompatEditText.class);
    view7f09009b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocation();
      }
    });
    target.rvPatients = Utils.findRequiredViewAsType(source, R.id.rv_patients, "field 'rvPatients'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // The views from here on are bound only to methods, so no activity field is set. Their
    // references are still kept for `unbind`.
    view = Utils.findRequiredView(source, R.id.pointer_home, "method 'onClickPointerHome'");
    view7f090144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPointerHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'OnClickLogout'");
    view7f0900e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClickAdd'");
    view7f09005d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    view7f090061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    AdminActivity target = this.target;
    // `target` becomes null after the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to views after unbinding.
    target.info = null;
    target.avi = null;
    target.tvTitle = null;
    target.actionHospitals = null;
    target.actionLaboratories = null;
    target.actionAddPatient = null;
    target.actionPatientList = null;
    target.content = null;
    target.bottomNavigation = null;
    target.addPatient = null;
    target.tvName = null;
    target.tvTotal = null;
    target.tilName = null;
    target.tilContact = null;
    target.tilCnic = null;
    target.etName = null;
    target.etContact = null;
    target.etCnic = null;
    target.tilLocation = null;
    target.etLocation = null;
    target.rvPatients = null;
    target.rvList = null;

    // Listeners are removed before the references are dropped, because each listener captures
    // `target`.
    view7f0900be.setOnClickListener(null);
    view7f0900be = null;
    view7f090036.setOnClickListener(null);
    view7f090036 = null;
    view7f090038.setOnClickListener(null);
    view7f090038 = null;
    view7f09002b.setOnClickListener(null);
    view7f09002b = null;
    view7f09003e.setOnClickListener(null);
    view7f09003e = null;
    view7f09009b.setOnClickListener(null);
    view7f09009b = null;
    view7f090144.setOnClickListener(null);
    view7f090144 = null;
    view7f0900e9.setOnClickListener(null);
    view7f0900e9 = null;
    view7f09005d.setOnClickListener(null);
    view7f09005d = null;
    view7f090061.setOnClickListener(null);
    view7f090061 = null;
  }
}
