/*
 * Runs a scripted, chat-style self-assessment questionnaire. It first fetches the answer catalogue
 * (symptoms, fever types, pre-existing conditions and contact histories) from the web service. It
 * then walks the user through one question at a time: each answer appends a user bubble and the
 * next prompt to the shared transcript list, rebuilds the chat list, and swaps which answer
 * widgets are visible. Most steps run in a fixed order: yes/no, gender, age or date of birth, a
 * symptom grid, fever choice, a condition list, a contact list, a summary, and finally a report
 * request. The option widgets are built from assessmentBO, so every step after loading depends on
 * that fetch having succeeded. Each generated checkbox carries its server item ID as its view ID,
 * and those IDs are what the final JSON request sends.
 */
package com.ralvorix.covid19.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.RetrofitManager1;
import com.ralvorix.covid19.adapter.AdapterChat;
import com.ralvorix.covid19.interfaces.WebServiceProxy;
import com.ralvorix.covid19.items.AssessmentBO;
import com.ralvorix.covid19.items.AssessmentResultBO;
import com.ralvorix.covid19.items.Chat;
import com.ralvorix.covid19.utils.Activities;
import com.ralvorix.covid19.utils.AlertOP;
import com.ralvorix.covid19.utils.DateTimeOp;
import com.ralvorix.covid19.utils.Helper;
import com.ralvorix.covid19.utils.KeyboardOp;
import com.ralvorix.covid19.utils.NetworkOP;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoronaAssessmentFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Bundle keys shared by newInstance, which writes the two strings into the arguments, and
     * onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Last date picked in onDateSet, handed back to the date-of-birth picker so it reopens on that
     * date; calYear stays 0 until the first pick.
     */
    int calYear = 0, calMonth, calDay;
    private String mParam1;
    private String mParam2;
    private Typeface calibri;
    @BindView(R.id.male) TextView male;
    @BindView(R.id.female) TextView female;
    @BindView(R.id.rvChat) RecyclerView rvChat;
    @BindView(R.id.layoutMsg) LinearLayout layoutMsg;
    @BindView(R.id.yes) TextView yes;
    @BindView(R.id.no) TextView no;
    @BindView(R.id.view) View view;
    @BindView(R.id.etCNIC) AppCompatEditText etCNIC;
    @BindView(R.id.etPassport) AppCompatEditText etPassport;
    @BindView(R.id.etDOB) AppCompatEditText etDOB;
    @BindView(R.id.avi) AVLoadingIndicatorView avi;
    @BindView(R.id.done) ImageView done;
    @BindView(R.id.done1) ImageView done1;
    @BindView(R.id.layoutSymptoms) LinearLayout layoutSymptoms;
    @BindView(R.id.layoutFeverType) LinearLayout layoutFeverType;
    @BindView(R.id.layoutCheckBox) LinearLayout layoutCheckBox;
    @BindView(R.id.layoutConditions) LinearLayout layoutConditions;
    @BindView(R.id.layoutCheckBox1) LinearLayout layoutCheckBox1;
    @BindView(R.id.layoutContact) LinearLayout layoutContact;
    @BindView(R.id.layoutCheckBox2) LinearLayout layoutCheckBox2;
    @BindView(R.id.btnConfirmSymptom) AppCompatButton btnConfirmSymptom;
    @BindView(R.id.btnConfirmCondition) AppCompatButton btnConfirmCondition;
    @BindView(R.id.btnConfirmContact) AppCompatButton btnConfirmContact;
    @BindView(R.id.layoutProfile) LinearLayout layoutProfile;
    @BindView(R.id.symptoms) TextView symptoms;
    @BindView(R.id.contactHistory) TextView contactHistory;
    @BindView(R.id.medicalHistory) TextView medicalHistory;
    @BindView(R.id.etAge) AppCompatEditText etAge;
    @BindView(R.id.gender) TextView gender;
    @BindView(R.id.age) TextView age;
    /**
     * Captured in onCreate and used for resources and alerts, including inside the network
     * callbacks.
     */
    private Activity activity;
    /**
     * Chat transcript shown by rvChat. It is created only in startAssessment, so every click
     * handler that appends to it needs the catalogue load to have succeeded first.
     */
    private ArrayList<Chat> chatArrayList;
    /**
     * Answer catalogue from the GetAll call; every option-building step reads one of its lists.
     */
    private AssessmentBO assessmentBO;
    private String genderTxt;
    /**
     * Every symptom checkbox in server order. Its last element is treated as the exclusive option
     * by onSymptomsCheckBoxClicked.
     */
    private ArrayList<CheckBox> symptomCBArrayList;
    /**
     * Currently ticked symptom checkboxes in tick order; submitReport reads their IDs and
     * onClickConfirmSymptom reads their labels.
     */
    private ArrayList<CheckBox> selectedSymptomCBList;
    /**
     * All condition checkboxes and all contact checkboxes; as with symptoms, the last element of
     * each list is the exclusive choice.
     */
    private ArrayList<CheckBox> conditionCBArrayList;
    private ArrayList<CheckBox> contactCBArrayList;
    /**
     * Ticked condition and contact checkboxes, rebuilt when their step is built and kept in sync
     * by the matching click handler.
     */
    private ArrayList<CheckBox> selectedConditionCBList;
    private ArrayList<CheckBox> selectedContactCBList;
    /**
     * Server ID of the chosen fever option, taken from the tapped TextView's view ID; it stays 0
     * until a fever is picked.
     */
    private int feverId;
    /**
     * Answer texts saved as each step is confirmed and copied into the summary views by
     * onClickConfirmContact.
     */
    private String symptomsTxt, ageTxt, contactHistoryTxt;
    private String medicalHistoryTxt, strDate;

    public CoronaAssessmentFragment() {
    }

    /**
     * Factory that stores both strings in the argument bundle so they survive fragment re-creation
     * and can be read in onCreate.
     */
    public static CoronaAssessmentFragment newInstance(String param1, String param2) {
        CoronaAssessmentFragment fragment = new CoronaAssessmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here because later code reaches resources through this field rather than
        // through getContext.
        activity = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_corona_assessment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before loadData, because loadData and its callback touch the bound
        // spinner and chat views.
        ButterKnife.bind(this, view);
        initVariables();
        loadData();
    }

    private void initVariables() {
        // Calibri typeface applied to the generated fever option labels.
        calibri = ResourcesCompat.getFont(getContext(), R.font.calibri);
    }

    private void loadData() {
        // Called with false before the request and with true in both callbacks, bracketing the
        // request with the loading indicator.
        Activities.hideAvi(avi, false);
        WebServiceProxy webServiceProxy = RetrofitManager1.AuthorizedApis(getContext());
        Call<AssessmentBO> call = webServiceProxy.GetAssessmentData("GetAll");
        call.enqueue(new Callback<AssessmentBO>() {
            @Override
            public void onResponse(@NonNull Call<AssessmentBO> call, @NonNull Response<AssessmentBO> response) {
                Activities.hideAvi(avi, true);
                // Only an HTTP 200 starts the questionnaire; any other status hides the indicator
                // and leaves the chat empty without an alert.
                if (response.code() == 200) {
                    assessmentBO = response.body();
                    startAssessment();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssessmentBO> call, @NonNull Throwable t) {
                Activities.hideAvi(avi, true);
                // Transport-level failures such as no connection are reported through the shared
                // network alert.
                NetworkOP.showAlert(activity, t);
            }
        });
    }

    /**
     * Sends the collected answers. It expects all three selected lists to have been built by the
     * earlier steps.
     */
    private void submitReport() {
        Activities.hideAvi(avi, false);
        WebServiceProxy webServiceProxy = RetrofitManager1.AuthorizedApis(getContext());
        ArrayList<Integer> symptomList = new ArrayList<>();
        // Each checkbox's view ID was set to the server item ID when it was created, so these
        // loops turn the selections back into catalogue IDs.
        for (CheckBox checkBox : selectedSymptomCBList) {
            symptomList.add(checkBox.getId());
        }
        ArrayList<Integer> conditionList = new ArrayList<>();
        for (CheckBox checkBox : selectedConditionCBList) {
            conditionList.add(checkBox.getId());
        }
        ArrayList<Integer> contactList = new ArrayList<>();
        for (CheckBox checkBox : selectedContactCBList) {
            contactList.add(checkBox.getId());
        }
        // Keys become the JSON field names. Two ticked symptoms with IDs 3 and 5, condition 2,
        // contact 7 and fever 4 produce symptomId [3,5], preConditionId [2], contactHistorieId [7]
        // and feverId 4, with the lists serialised as JSON arrays.
        Map<String, Object> map = new ArrayMap<>();
        map.put("symptomId", symptomList);
        map.put("preConditionId", conditionList);
        map.put("contactHistorieId", contactList);
        map.put("feverId", feverId);
        // The map is serialised to a JSON string and sent as the raw body with an application/json
        // media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), (new JSONObject(map)).toString());
        Call<AssessmentResultBO> call = webServiceProxy.SubmitAssessmentReport(body);
        call.enqueue(new Callback<AssessmentResultBO>() {
            @Override
            public void onResponse(@NonNull Call<AssessmentResultBO> call, @NonNull Response<AssessmentResultBO> response) {
                Activities.hideAvi(avi, true);
                if (response.code() == 200) {
                    AssessmentResultBO assessmentResultBO = response.body();
                    // The server's message in data is shown only when success is true; otherwise
                    // the indicator just disappears.
                    if (assessmentResultBO.success) {
                        AlertOP.showAlert(getContext(), "", assessmentResultBO.data);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssessmentResultBO> call, @NonNull Throwable t) {
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(activity, t);
            }
        });
    }

    @OnClick(R.id.etDOB)
    public void onClickDOB() {
        // Passes this fragment as the listener so the chosen date arrives in onDateSet, along with
        // the previous pick to preselect.
        DateTimeOp.showDOBPicker(this, requireFragmentManager(), getContext(), calYear, calMonth, calDay);
    }

    @OnClick(R.id.btnReEvaluate)
    public void onClickReEvaluate() {
        // Restarts the chat from the greeting using the catalogue already loaded, without a new
        // request; the per-step selection lists are rebuilt only when each step is reached again.
        startAssessment();
    }

    @OnClick(R.id.btnConfirmReport)
    public void onClickConfirmReport() {
        submitReport();
    }

    @OnClick(R.id.male)
    public void onClickMale() {
        // Records the gender answer in the transcript, then replaces the two gender buttons with
        // the age field and its submit button.
        chatArrayList.add(new Chat("Male", true));
        chatArrayList.add(new Chat("Please enter your Age.", false));
        updateChat();
        male.setVisibility(View.GONE);
        female.setVisibility(View.GONE);
        etAge.setVisibility(View.VISIBLE);
        // Rejects a leading zero: if the field holds exactly one character and it is "0", the
        // field is cleared, so "0" is wiped while "10" is kept because its length is 2.
        etAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1 && editable.toString().startsWith("0")) {
                    editable.clear();
                }
            }
        });
        done1.setVisibility(View.VISIBLE);
        // Kept for the summary shown after the contact step.
        genderTxt = "Male";
    }

    @OnClick(R.id.female)
    public void onClickFemale() {
        // Same flow as the male choice, recording "Female" instead.
        chatArrayList.add(new Chat("Female", true));
        chatArrayList.add(new Chat("Please enter your Age.", false));
        updateChat();
        male.setVisibility(View.GONE);
        female.setVisibility(View.GONE);
        etAge.setVisibility(View.VISIBLE);
        etAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == 1 && editable.toString().startsWith("0")) {
                    editable.clear();
                }
            }
        });
        done1.setVisibility(View.VISIBLE);
        genderTxt = "Female";
    }

    @OnClick(R.id.done1)
    public void onClickDone1() {
        KeyboardOp.hide(getContext());
        // Empty input is ignored and the field stays open; the keyboard is hidden either way.
        if (!Helper.isEmpty(etAge.getText().toString())) {
            etAge.setVisibility(View.GONE);
            done1.setVisibility(View.GONE);
            ageTxt = etAge.getText().toString();
            // Cleared after the value is saved so the field is blank if the flow is run again.
            etAge.setText("");
            chatArrayList.add(new Chat(ageTxt, true));
            chatArrayList.add(new Chat("Do you have any of the following symptoms?", false));
            updateChat();
            // Fresh lists so selections from an earlier run do not carry over.
            symptomCBArrayList = new ArrayList<>();
            selectedSymptomCBList = new ArrayList<>();
            layoutCheckBox.removeAllViews();
            // cnt is the position within the current two-column row: a row is created when cnt
            // reaches 1 and attached when it reaches 2. Five symptoms, for example, give rows
            // {1,2}, {3,4} and {5}.
            int cnt = 0;
            LinearLayout linearLayout = null;
            for (int i = 0; i < assessmentBO.data.syntomsList.size(); i++) {
                AssessmentBO.Syntoms item = assessmentBO.data.syntomsList.get(i);
                cnt++;
                if (cnt == 1) {
                    linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setLayoutParams(
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    linearLayout.setGravity(Gravity.CENTER);
                }
                // Zero width with weight 0.5 gives each checkbox half of the row, so a lone last
                // checkbox still takes only the left half.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        0.5f);
                CheckBox checkBox = new CheckBox(getContext());
                // The server ID becomes the view ID; submitReport and the exclusive-option logic
                // compare these IDs.
                checkBox.setId(item.id);
                checkBox.setText(item.name);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSymptomsCheckBoxClicked(view);
                    }
                });
                checkBox.setLayoutParams(layoutParams);
                linearLayout.addView(checkBox);

                symptomCBArrayList.add(checkBox);
                if (cnt == 2) {
                    layoutCheckBox.addView(linearLayout);
                    cnt = 0;
                }
            }
            // After the loop, cnt is 1 only when the item count is odd; the half-filled last row
            // has not been attached yet, so it is added here.
            if (cnt == 1) {
                layoutCheckBox.addView(linearLayout);
            }
            layoutSymptoms.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.done)
    public void onClickDone() {
        KeyboardOp.hide(getContext());
        if (etCNIC.getVisibility() == View.VISIBLE) {
            if (Helper.isValidCnic(etCNIC.getText().toString())) {
                chatArrayList.add(new Chat(etCNIC.getText().toString(), true));
                chatArrayList.add(new Chat("Please select you Gender.", false));
                updateChat();
                etCNIC.setVisibility(View.GONE);
                done.setVisibility(View.GONE);
                male.setVisibility(View.VISIBLE);
                female.setVisibility(View.VISIBLE);
                etCNIC.setText("");
            } else {
                // On invalid input the field stays visible with its text so the user can correct
                // it.
                AlertOP.showAlert(getContext(), "", getContext().getString(R.string.invalid_cnic));
            }
        } else {
            if (Helper.isValidPassport(etPassport.getText().toString())) {
                chatArrayList.add(new Chat(etPassport.getText().toString(), true));
                chatArrayList.add(new Chat("Please select you Gender.", false));
                updateChat();
                etPassport.setVisibility(View.GONE);
                done.setVisibility(View.GONE);
                male.setVisibility(View.VISIBLE);
                female.setVisibility(View.VISIBLE);
                etPassport.setText("");
            } else {
                AlertOP.showAlert(getContext(), "", getContext().getString(R.string.invalid_passport));
            }
        }
    }

    @OnClick(R.id.yes)
    public void onClickYes() {
        chatArrayList.add(new Chat("Yes", true));
        chatArrayList.add(new Chat("Please select you Gender.", false));
        updateChat();
        yes.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
        male.setVisibility(View.VISIBLE);
        female.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnConfirmSymptom)
    public void onClickConfirmSymptom() {
        // Joins the ticked labels with newlines and no trailing separator, so ticking Cough then
        // Fever gives "Cough\nFever", in tick order.
        symptomsTxt = "";
        for (int i = 0; i < selectedSymptomCBList.size(); i++) {
            CheckBox checkBox = selectedSymptomCBList.get(i);
            if (i < (selectedSymptomCBList.size() - 1)) {
                symptomsTxt += checkBox.getText().toString() + "\n";
            } else {
                symptomsTxt += checkBox.getText().toString();
            }
        }
        chatArrayList.add(new Chat(symptomsTxt, true));
        chatArrayList.add(new Chat("What is your current temperature?", false));
        updateChat();

        layoutSymptoms.setVisibility(View.GONE);
        // Cleared first so rebuilding after a re-evaluation does not duplicate the fever options.
        layoutFeverType.removeAllViews();
        for (int i = 0; i < assessmentBO.data.feversList.size(); i++) {
            AssessmentBO.Fevers item = assessmentBO.data.feversList.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1);
            // The bottom margin separates the stacked fever options vertically.
            layoutParams.setMargins(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.spacing_default));

            // Fever options are plain TextViews used as single-choice buttons; a tap advances the
            // flow at once through onFeverTypeClicked.
            TextView textView = new TextView(getContext());
            textView.setId(item.id);
            textView.setText(item.name);
            textView.setTextColor(activity.getResources().getColor(R.color.black));
            textView.setTypeface(calibri);
            textView.setSingleLine(true);
            textView.setBackground(activity.getResources().getDrawable(R.drawable.outline_text));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFeverTypeClicked(view);
                }
            });
            textView.setLayoutParams(layoutParams);
            layoutFeverType.addView(textView);
        }
        layoutFeverType.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnConfirmCondition)
    public void onClickConfirmCondition() {
        // Same newline join as the symptom step, applied to the ticked conditions.
        medicalHistoryTxt = "";
        for (int i = 0; i < selectedConditionCBList.size(); i++) {
            CheckBox checkBox = selectedConditionCBList.get(i);
            if (i < (selectedConditionCBList.size() - 1)) {
                medicalHistoryTxt += checkBox.getText().toString() + "\n";
            } else {
                medicalHistoryTxt += checkBox.getText().toString();
            }
        }
        chatArrayList.add(new Chat(medicalHistoryTxt, true));
        chatArrayList.add(new Chat("Do you have any of the following epidemiological history?", false));
        updateChat();

        layoutConditions.setVisibility(View.GONE);
        // The contact options are built here and laid out one per row, unlike the two-column
        // symptom grid.
        layoutCheckBox2.removeAllViews();
        selectedContactCBList = new ArrayList<>();
        contactCBArrayList = new ArrayList<>();
        for (int i = 0; i < assessmentBO.data.contactHistoriesList.size(); i++) {
            AssessmentBO.ContactHistories item = assessmentBO.data.contactHistoriesList.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1);
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setId(item.id);
            checkBox.setText(item.name);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onContactsCheckBoxClicked(view);
                }
            });
            checkBox.setLayoutParams(layoutParams);
            contactCBArrayList.add(checkBox);
            layoutCheckBox2.addView(checkBox);
        }
        layoutContact.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnConfirmContact)
    public void onClickConfirmContact() {
        // Final answer step: it joins the contact labels, then fills the summary card from the
        // texts saved at each step.
        contactHistoryTxt = "";
        for (int i = 0; i < selectedContactCBList.size(); i++) {
            CheckBox checkBox = selectedContactCBList.get(i);
            if (i < (selectedContactCBList.size() - 1)) {
                contactHistoryTxt += checkBox.getText().toString() + "\n";
            } else {
                contactHistoryTxt += checkBox.getText().toString();
            }
        }
        chatArrayList.add(new Chat(contactHistoryTxt, true));
        chatArrayList.add(new Chat("Please review your summary below and press Confirm to view the report.", false));
        updateChat();

        layoutContact.setVisibility(View.GONE);

        gender.setText(genderTxt);
        // The age is shown with a prefix, so an entry of 34 displays as "Age 34".
        age.setText("Age " + ageTxt);
        symptoms.setText(symptomsTxt);
        contactHistory.setText(contactHistoryTxt);
        medicalHistory.setText(medicalHistoryTxt);
        // The summary card holds the Re-evaluate and Confirm buttons, which restart the chat or
        // call submitReport.
        layoutProfile.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.no)
    public void onClickNo() {
        chatArrayList.add(new Chat("No", true));
        chatArrayList.add(new Chat("Please select you Gender.", false));
        updateChat();
        yes.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
        male.setVisibility(View.VISIBLE);
        female.setVisibility(View.VISIBLE);
    }

    private void startAssessment() {
        // A new list discards any previous transcript, which is how Re-evaluate starts over.
        chatArrayList = new ArrayList<>();
        chatArrayList.add(new Chat("Hi, thank you for using COVID-19 self-assessment. Please respond to the questions below to begin your self-assessment.\n\nThank you!", false));
        chatArrayList.add(new Chat("Are you from Pakistan?", false));
        updateChat();
        // This is the bound view with id view, not the fragment's root view.
        view.setVisibility(View.VISIBLE);
        layoutMsg.setVisibility(View.VISIBLE);
        yes.setVisibility(View.VISIBLE);
        no.setVisibility(View.VISIBLE);
        // Hides the summary card so a re-evaluated run does not show the previous result.
        layoutProfile.setVisibility(View.GONE);
    }

    private void updateChat() {
        // A new adapter and layout manager are set on every update instead of notifying changes,
        // then the list scrolls to the newest bubble at size minus one.
        AdapterChat adapterChat = new AdapterChat(chatArrayList);
        rvChat.setAdapter(adapterChat);
        rvChat.setLayoutManager(new LinearLayoutManager(getContext()));
        rvChat.scrollToPosition(chatArrayList.size() - 1);
    }

    /**
     * The month is 0-based, hence the +1. Month and day are padded to two digits so strDate
     * matches "yyyy-MM-dd"; a month index of 2 and a day of 7 give "03" and "07".
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        String day = String.valueOf(dayOfMonth);
        String month = String.valueOf(monthOfYear + 1);
        // The raw values are kept so onClickDOB can reopen the picker on this date.
        calYear = year;
        calMonth = monthOfYear;
        calDay = dayOfMonth;
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        }
        if ((monthOfYear + 1) < 10) {
            month = "0" + (monthOfYear + 1);
        }
        strDate = year + "-" + month + "-" + day;
        // strDate stays in numeric form, while the chat bubble shows it reformatted to the
        // d-MMM-yyyy pattern.
        chatArrayList.add(new Chat(DateTimeOp.changeDateFormat(strDate, "yyyy-MM-dd", "d-MMM-yyyy"), true));

        chatArrayList.add(new Chat("Do you have any of the following symptoms?", false));
        updateChat();
        etDOB.setVisibility(View.GONE);

        // Builds the same two-per-row symptom grid as onClickDone1, minus the centred gravity on
        // each row.
        symptomCBArrayList = new ArrayList<>();
        selectedSymptomCBList = new ArrayList<>();
        layoutCheckBox.removeAllViews();
        int cnt = 0;
        LinearLayout linearLayout = null;
        for (int k = 0; k < assessmentBO.data.syntomsList.size(); k++) {
            AssessmentBO.Syntoms item = assessmentBO.data.syntomsList.get(k);
            cnt++;
            if (cnt == 1) {
                linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0.5f);
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setId(item.id);
            checkBox.setText(item.name);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSymptomsCheckBoxClicked(view);
                }
            });
            checkBox.setLayoutParams(layoutParams);
            linearLayout.addView(checkBox);

            symptomCBArrayList.add(checkBox);
            if (cnt == 2) {
                layoutCheckBox.addView(linearLayout);
                cnt = 0;
            }
        }
        if (cnt == 1) {
            layoutCheckBox.addView(linearLayout);
        }
        layoutSymptoms.setVisibility(View.VISIBLE);
    }

    /**
     * Called after the click has toggled the box, so isChecked() already shows the new state.
     * Programmatic setChecked calls here do not fire this click listener again, which is why the
     * selected list is edited by hand.
     */
    public void onSymptomsCheckBoxClicked(View view) {
        CheckBox checkBox = (CheckBox) view;
        // When a box is unticked, the selected entry with the same ID is removed; if none matches,
        // nothing changes.
        if (!checkBox.isChecked()) {
            boolean isContained = false;
            int pos = 0;
            for (int j = 0; j < selectedSymptomCBList.size(); j++) {
                CheckBox checkBox1 = selectedSymptomCBList.get(j);
                if (checkBox.getId() == checkBox1.getId()) {
                    isContained = true;
                    pos = j;
                    break;
                }
            }
            if (isContained) {
                selectedSymptomCBList.remove(pos);
            }
        } else {
            // The last option excludes all the others
            if (checkBox.getId() == symptomCBArrayList.get(symptomCBArrayList.size() - 1).getId()) {
                // Ticking the exclusive last option unticks every other selected box and resets
                // the list to just that option. For example, a selection of A and B becomes the
                // last option alone.
                for (int i = 0; i < selectedSymptomCBList.size(); i++) {
                    CheckBox checkBox1 = selectedSymptomCBList.get(i);
                    if (checkBox1.getId() != symptomCBArrayList.get(symptomCBArrayList.size() - 1).getId()) {
                        checkBox1.setChecked(false);
                    }
                }
                selectedSymptomCBList = new ArrayList<>();
                selectedSymptomCBList.add(checkBox);
            } else {
                // Ticking any other box first unticks and drops the exclusive option if it was
                // selected, so the last option and the regular ones are never selected together.
                boolean isContained = false;
                int pos = -1;
                for (int j = 0; j < selectedSymptomCBList.size(); j++) {
                    CheckBox checkBox1 = selectedSymptomCBList.get(j);
                    if (checkBox1.getId() == symptomCBArrayList.get(symptomCBArrayList.size() - 1).getId()) {
                        isContained = true;
                        pos = j;
                    }
                }
                if (isContained) {
                    selectedSymptomCBList.get(pos).setChecked(false);
                    selectedSymptomCBList.remove(pos);
                }
                selectedSymptomCBList.add(checkBox);
            }
        }
        // The confirm button is enabled exactly when at least one box is ticked, which keeps the
        // joined symptom text from being empty.
        if (selectedSymptomCBList.size() > 0) {
            btnConfirmSymptom.setBackground(activity.getResources().getDrawable(R.drawable.btn_default));
            btnConfirmSymptom.setEnabled(true);
        } else {
            btnConfirmSymptom.setBackground(activity.getResources().getDrawable(R.drawable.btn_disable));
            btnConfirmSymptom.setEnabled(false);
        }
    }

    /**
     * Same exclusive-last-option selection logic as for symptoms, applied to the condition list
     * and its confirm button.
     */
    public void onConditionsCheckBoxClicked(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (!checkBox.isChecked()) {
            boolean isContained = false;
            int pos = 0;
            for (int j = 0; j < selectedConditionCBList.size(); j++) {
                CheckBox checkBox1 = selectedConditionCBList.get(j);
                if (checkBox.getId() == checkBox1.getId()) {
                    isContained = true;
                    pos = j;
                    break;
                }
            }
            if (isContained) {
                selectedConditionCBList.remove(pos);
            }
        } else {
            // The last option excludes all the others
            if (checkBox.getId() == conditionCBArrayList.get(conditionCBArrayList.size() - 1).getId()) {
                for (int i = 0; i < selectedConditionCBList.size(); i++) {
                    CheckBox checkBox1 = selectedConditionCBList.get(i);
                    if (checkBox1.getId() != conditionCBArrayList.get(conditionCBArrayList.size() - 1).getId()) {
                        checkBox1.setChecked(false);
                    }
                }
                selectedConditionCBList = new ArrayList<>();
                selectedConditionCBList.add(checkBox);
            } else {
                boolean isContained = false;
                int pos = -1;
                for (int j = 0; j < selectedConditionCBList.size(); j++) {
                    CheckBox checkBox1 = selectedConditionCBList.get(j);
                    if (checkBox1.getId() == conditionCBArrayList.get(conditionCBArrayList.size() - 1).getId()) {
                        isContained = true;
                        pos = j;
                    }
                }
                if (isContained) {
                    selectedConditionCBList.get(pos).setChecked(false);
                    selectedConditionCBList.remove(pos);
                }
                selectedConditionCBList.add(checkBox);
            }
        }
        if (selectedConditionCBList.size() > 0) {
            btnConfirmCondition.setBackground(activity.getResources().getDrawable(R.drawable.btn_default));
            btnConfirmCondition.setEnabled(true);
        } else {
            btnConfirmCondition.setBackground(activity.getResources().getDrawable(R.drawable.btn_disable));
            btnConfirmCondition.setEnabled(false);
        }
    }

    /**
     * Same selection logic again, using the contact lists and the contact confirm button.
     */
    public void onContactsCheckBoxClicked(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (!checkBox.isChecked()) {
            boolean isContained = false;
            int pos = 0;
            for (int j = 0; j < selectedContactCBList.size(); j++) {
                CheckBox checkBox1 = selectedContactCBList.get(j);
                if (checkBox.getId() == checkBox1.getId()) {
                    isContained = true;
                    pos = j;
                    break;
                }
            }
            if (isContained) {
                selectedContactCBList.remove(pos);
            }
        } else {
            // The last option excludes all the others
            if (checkBox.getId() == contactCBArrayList.get(contactCBArrayList.size() - 1).getId()) {
                for (int i = 0; i < selectedContactCBList.size(); i++) {
                    CheckBox checkBox1 = selectedContactCBList.get(i);
                    if (checkBox1.getId() != contactCBArrayList.get(contactCBArrayList.size() - 1).getId()) {
                        checkBox1.setChecked(false);
                    }
                }
                selectedContactCBList = new ArrayList<>();
                selectedContactCBList.add(checkBox);
            } else {
                boolean isContained = false;
                int pos = -1;
                for (int j = 0; j < selectedContactCBList.size(); j++) {
                    CheckBox checkBox1 = selectedContactCBList.get(j);
                    if (checkBox1.getId() == contactCBArrayList.get(contactCBArrayList.size() - 1).getId()) {
                        isContained = true;
                        pos = j;
                    }
                }
                if (isContained) {
                    selectedContactCBList.get(pos).setChecked(false);
                    selectedContactCBList.remove(pos);
                }
                selectedContactCBList.add(checkBox);
            }
        }
        if (selectedContactCBList.size() > 0) {
            btnConfirmContact.setBackground(activity.getResources().getDrawable(R.drawable.btn_default));
            btnConfirmContact.setEnabled(true);
        } else {
            btnConfirmContact.setBackground(activity.getResources().getDrawable(R.drawable.btn_disable));
            btnConfirmContact.setEnabled(false);
        }
    }

    /**
     * A fever choice is final once tapped: it stores the server ID for submitReport, records the
     * label, and builds the pre-existing condition checkboxes.
     */
    public void onFeverTypeClicked(View view) {
        TextView textView = (TextView) view;
        feverId = textView.getId();
        chatArrayList.add(new Chat(textView.getText().toString(), true));
        chatArrayList.add(new Chat("Do you have any of the following pre-existing conditions?", false));
        updateChat();

        layoutFeverType.setVisibility(View.GONE);

        // Fresh lists and a cleared container, so each run starts the condition step with nothing
        // ticked.
        conditionCBArrayList = new ArrayList<>();
        selectedConditionCBList = new ArrayList<>();
        layoutCheckBox1.removeAllViews();
        for (int i = 0; i < assessmentBO.data.preConditionsList.size(); i++) {
            AssessmentBO.PreConditions item = assessmentBO.data.preConditionsList.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1);
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setId(item.id);
            checkBox.setText(item.name);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConditionsCheckBoxClicked(view);
                }
            });
            checkBox.setLayoutParams(layoutParams);
            conditionCBArrayList.add(checkBox);
            layoutCheckBox1.addView(checkBox);
        }
        // One checkbox per row; onConditionsCheckBoxClicked keeps selectedConditionCBList in step
        // with the ticks.
        layoutConditions.setVisibility(View.VISIBLE);
    }
}
