/*
 * Connects the assessment fragment's fields to views in its inflated layout, routes clicks on
 * twelve views to the fragment's handler methods, and undoes all of it in unbind. The constructor
 * looks up each id in the given root view, casts it to the declared widget type and stores it on
 * the fragment. Views that also have a click handler are kept in a private field here, so unbind
 * can later detach their listener. Two buttons, btnReEvaluate and btnConfirmReport, get only a
 * listener and no fragment field. Construction belongs on the UI thread after the layout is
 * inflated, and unbind can succeed only once.
 */
package com.ralvorix.covid19.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvorix.covid19.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Implements Unbinder so all of these assignments and listeners can be released through a single
 * unbind call.
 */
public class CoronaAssessmentFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value here is what marks the
   * binding as already released.
   */
  private CoronaAssessmentFragment target;

  /**
   * Held only so unbind can remove the listener set on this view; each of the other view fields
   * below follows the same pattern for its own handler.
   */
  private View yesView;

  private View noView;

  private View maleView;

  private View femaleView;

  private View dobView;

  private View doneView;

  private View done1View;

  private View confirmSymptomView;

  private View confirmConditionView;

  private View confirmContactView;

  private View reEvaluateView;

  private View confirmReportView;

  @UiThread
  public CoronaAssessmentFragment_ViewBinding(CoronaAssessmentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing or the view has another type, so a layout change fails here at bind time rather
    // than later as a null field.
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // One local is reused for every view that needs both a field and a listener, so each lookup
    // happens only once.
    View view;
    // The description names both the field and the method, so a missing id reports every member
    // that depended on it.
    view = Utils.findRequiredView(source, R.id.yes, "field 'yes' and method 'onClickYes'");
    target.yes = Utils.castView(view, R.id.yes, "field 'yes'", TextView.class);
    yesView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before its re-enable task on
    // the main thread has run, so a fast double tap reaches onClickYes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.no, "field 'no' and method 'onClickNo'");
    target.no = Utils.castView(view, R.id.no, "field 'no'", TextView.class);
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNo();
      }
    });
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.symptoms = Utils.findRequiredViewAsType(source, R.id.symptoms, "field 'symptoms'", TextView.class);
    target.contactHistory = Utils.findRequiredViewAsType(source, R.id.contactHistory, "field 'contactHistory'", TextView.class);
    target.medicalHistory = Utils.findRequiredViewAsType(source, R.id.medicalHistory, "field 'medicalHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.male, "field 'male' and method 'onClickMale'");
    target.male = Utils.castView(view, R.id.male, "field 'male'", TextView.class);
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.female, "field 'female' and method 'onClickFemale'");
    target.female = Utils.castView(view, R.id.female, "field 'female'", TextView.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFemale();
      }
    });
    target.layoutMsg = Utils.findRequiredViewAsType(source, R.id.layoutMsg, "field 'layoutMsg'", LinearLayout.class);
    target.etCNIC = Utils.findRequiredViewAsType(source, R.id.etCNIC, "field 'etCNIC'", AppCompatEditText.class);
    target.etPassport = Utils.findRequiredViewAsType(source, R.id.etPassport, "field 'etPassport'", AppCompatEditText.class);
    // The date-of-birth field is an edit text that also takes clicks; the tap is forwarded to
    // onClickDOB instead of only focusing the field.
    view = Utils.findRequiredView(source, R.id.etDOB, "field 'etDOB' and method 'onClickDOB'");
    target.etDOB = Utils.castView(view, R.id.etDOB, "field 'etDOB'", AppCompatEditText.class);
    dobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDOB();
      }
    });
    target.etAge = Utils.findRequiredViewAsType(source, R.id.etAge, "field 'etAge'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", ImageView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.done1, "field 'done1' and method 'onClickDone1'");
    target.done1 = Utils.castView(view, R.id.done1, "field 'done1'", ImageView.class);
    done1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone1();
      }
    });
    // Typed as the third-party loading indicator so the fragment can show and hide it directly.
    target.avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'avi'", AVLoadingIndicatorView.class);
    target.layoutProfile = Utils.findRequiredViewAsType(source, R.id.layoutProfile, "field 'layoutProfile'", LinearLayout.class);
    target.layoutSymptoms = Utils.findRequiredViewAsType(source, R.id.layoutSymptoms, "field 'layoutSymptoms'", LinearLayout.class);
    target.layoutCheckBox = Utils.findRequiredViewAsType(source, R.id.layoutCheckBox, "field 'layoutCheckBox'", LinearLayout.class);
    target.layoutConditions = Utils.findRequiredViewAsType(source, R.id.layoutConditions, "field 'layoutConditions'", LinearLayout.class);
    target.layoutCheckBox1 = Utils.findRequiredViewAsType(source, R.id.layoutCheckBox1, "field 'layoutCheckBox1'", LinearLayout.class);
    target.layoutContact = Utils.findRequiredViewAsType(source, R.id.layoutContact, "field 'layoutContact'", LinearLayout.class);
    target.layoutCheckBox2 = Utils.findRequiredViewAsType(source, R.id.layoutCheckBox2, "field 'layoutCheckBox2'", LinearLayout.class);
    target.layoutFeverType = Utils.findRequiredViewAsType(source, R.id.layoutFeverType, "field 'layoutFeverType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnConfirmSymptom, "field 'btnConfirmSymptom' and method 'onClickConfirmSymptom'");
    target.btnConfirmSymptom = Utils.castView(view, R.id.btnConfirmSymptom, "field 'btnConfirmSymptom'", AppCompatButton.class);
    confirmSymptomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmSymptom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirmCondition, "field 'btnConfirmCondition' and method 'onClickConfirmCondition'");
    target.btnConfirmCondition = Utils.castView(view, R.id.btnConfirmCondition, "field 'btnConfirmCondition'", AppCompatButton.class);
    confirmConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmCondition();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirmContact, "field 'btnConfirmContact' and method 'onClickConfirmContact'");
    target.btnConfirmContact = Utils.castView(view, R.id.btnConfirmContact, "field 'btnConfirmContact'", AppCompatButton.class);
    confirmContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmContact();
      }
    });
    // This button needs only a click handler, so the description mentions the method alone and the
    // view is never cast or stored on the fragment.
    view = Utils.findRequiredView(source, R.id.btnReEvaluate, "method 'onClickReEvaluate'");
    reEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReEvaluate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirmReport, "method 'onClickConfirmReport'");
    confirmReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmReport();
      }
    });
  }

  /**
   * Releases references in two passes: first the fragment's fields, then the listeners on the
   * stored views. Clearing the listeners matters because each anonymous listener captures the
   * fragment, so a view left with one would keep the fragment reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    CoronaAssessmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated call fails at the check above instead of
    // touching stale fields.
    this.target = null;

    // The re-evaluate and confirm-report buttons have no fragment field, so only their listeners
    // are cleared further down.
    target.rvChat = null;
    target.view = null;
    target.yes = null;
    target.no = null;
    target.gender = null;
    target.age = null;
    target.symptoms = null;
    target.contactHistory = null;
    target.medicalHistory = null;
    target.male = null;
    target.female = null;
    target.layoutMsg = null;
    target.etCNIC = null;
    target.etPassport = null;
    target.etDOB = null;
    target.etAge = null;
    target.done = null;
    target.done1 = null;
    target.avi = null;
    target.layoutProfile = null;
    target.layoutSymptoms = null;
    target.layoutCheckBox = null;
    target.layoutConditions = null;
    target.layoutCheckBox1 = null;
    target.layoutContact = null;
    target.layoutCheckBox2 = null;
    target.layoutFeverType = null;
    target.btnConfirmSymptom = null;
    target.btnConfirmCondition = null;
    target.btnConfirmContact = null;

    // Setting the listener to null drops the view's reference to the anonymous listener, and with
    // it the listener's reference to the fragment; the stored view is then forgotten too.
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    dobView.setOnClickListener(null);
    dobView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    done1View.setOnClickListener(null);
    done1View = null;
    confirmSymptomView.setOnClickListener(null);
    confirmSymptomView = null;
    confirmConditionView.setOnClickListener(null);
    confirmConditionView = null;
    confirmContactView.setOnClickListener(null);
    confirmContactView = null;
    reEvaluateView.setOnClickListener(null);
    reEvaluateView = null;
    confirmReportView.setOnClickListener(null);
    confirmReportView = null;
  }
}
