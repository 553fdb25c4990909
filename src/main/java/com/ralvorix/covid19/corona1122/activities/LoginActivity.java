/*
 * Checks the saved session first, then validates both fields locally, and only then calls the
 * server. onClickLogin reads and checks the input, and submitSubmitRequest is its next step, which
 * sends it through the admin RetrofitManager. The saved-session path and the success path both end
 * in openAdmin. UserSharedPreference holds the shared state: onCreate reads the logged-in flag,
 * the success branch sets it, and NetworkOP.unAuthenticatedUser clears it.
 */
package com.ralvorix.covid19.corona1122.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvorix.covid19.R;
import com.ralvorix.covid19.corona1122.RetrofitManager;
import com.ralvorix.covid19.corona1122.items.UserBO;
import com.ralvorix.covid19.corona1122.sharedpreferences.KeysSharedPrefs;
import com.ralvorix.covid19.corona1122.sharedpreferences.ObjectSharedPreference;
import com.ralvorix.covid19.corona1122.sharedpreferences.UserSharedPreference;
import com.ralvorix.covid19.corona1122.utils.Activities;
import com.ralvorix.covid19.corona1122.utils.Helper;
import com.ralvorix.covid19.corona1122.utils.KeyboardOp;
import com.ralvorix.covid19.corona1122.utils.NetworkOP;
import com.wang.avi.AVLoadingIndicatorView;




import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Admin login of Pak Nigehban. A successful login saves the session and opens AdminActivity; with
 * a saved session that screen opens directly.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * These stay null on the saved-session path, because onCreate returns before binding them.
     */
    private TextInputLayout tilEmail;
    private TextInputLayout tilPassword;
    private EditText etEmail;
    private EditText etPassword;
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning before setContentView means no layout is inflated when a session exists;
        // openAdmin then finishes this activity.
        if (UserSharedPreference.readIsUserLoggedIn()) {
            openAdmin();
            return;
        }

        setContentView(R.layout.activity_login);

        tilEmail = findViewById(R.id.til_email);
        tilPassword = findViewById(R.id.til_password);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        avi = findViewById(R.id.avi);

        // Typing in either field removes the error left by the last attempt.
        Helper.addTextWatcher(tilEmail, etEmail);
        Helper.addTextWatcher(tilPassword, etPassword);

        findViewById(R.id.btn_login).setOnClickListener(view -> onClickLogin());
    }

    private void onClickLogin() {
        // Clears the messages from the previous attempt before the fields are checked again.
        tilEmail.setError("");
        tilPassword.setError("");

        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        boolean cancel = false;
        TextInputLayout focusView = null;

        // Password is checked before email so that focusView ends on the upper empty field. With
        // both empty, both show the error and email gets focus; with only the password empty,
        // focus goes to the password.
        if (TextUtils.isEmpty(password)) {
            cancel = true;
            focusView = tilPassword;
            tilPassword.setErrorEnabled(true);
            tilPassword.setError(getString(R.string.error_field_required));
        }
        if (TextUtils.isEmpty(email)) {
            cancel = true;
            focusView = tilEmail;
            tilEmail.setErrorEnabled(true);
            tilEmail.setError(getString(R.string.error_field_required));
        }

        // cancel is true only when a field was empty, so focusView is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            KeyboardOp.hide(LoginActivity.this);
            submitServerRequest(email, password);
        }
    }

    private void submitServerRequest(String username, String password) {
        // Shows the indicator while the call runs; both callbacks hide it first.
        Activities.hideAvi(avi, false);
        Call<UserBO> call = RetrofitManager.AuthorizedApis(this).login(username, password, "password");
        call.enqueue(new Callback<UserBO>() {
            @Override
            public void onResponse(Call<UserBO> call, Response<UserBO> response) {
                Activities.hideAvi(avi, true);
                // Codes other than 200 and 400 only hide the indicator and leave the form as it
                // was.
                if (response.code() == 200) {
                    UserBO bo = response.body();
                    // AdminActivity reads the user object as it is constructed, so everything is
                    // saved before it opens.
                    ObjectSharedPreference.saveObject(bo, KeysSharedPrefs.USER_INFO_KEY);
                    // The token is saved ready for use as the Authorization value. The date saved
                    // next lets Activities.secondsSinceTokenSaved measure the token's age.
                    UserSharedPreference.saveUserToken(bo.tokenType + " " + bo.accessToken);
                    UserSharedPreference.saveRefreshToken(bo.refreshToken);
                    UserSharedPreference.saveExpire(bo.expiresIn);
                    UserSharedPreference.saveTokenDate();
                    UserSharedPreference.saveUserID(bo.userId);
                    UserSharedPreference.saveIsUserLoggedIn(true);
                    openAdmin();
                } else if (response.code() == 400) {
                    // A 400 reply's error body goes to MapsActivity.show400ErrorInLogin for
                    // display.
                    MapsActivity.show400ErrorInLogin(LoginActivity.this, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<UserBO> call, Throwable t) {
                Activities.hideAvi(avi, true);
                // Transport failures such as a timeout go to the shared alert.
                NetworkOP.showAlert(LoginActivity.this, t);
            }
        });
    }

    /**
     * finish() takes the login screen off the back stack, so Back from AdminActivity does not
     * return here.
     */
    private void openAdmin() {
        startActivity(new Intent(LoginActivity.this, AdminActivity.class));
        finish();
    }
}
