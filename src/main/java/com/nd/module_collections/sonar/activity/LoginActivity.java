/*
 * Shows a sign-in form and checks that both fields are non-empty before comparing the pair against
 * a fixed in-memory list. A click reaches attemptLogin through LoginClickListener. attemptLogin
 * runs validateField on both fields and then authenticate. A match opens MainActivity and finishes
 * this screen. A miss brings the form back and puts an error on both fields. showProgress swaps
 * the form and progress views between the two steps.
 */
package com.nd.module_collections.sonar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.sdp.imapp.fix.Hack;

public class LoginActivity extends Activity {

    /**
     * Each entry is split on ':'. The first piece must equal the typed email exactly and the
     * second piece must equal the password.
     */
    private static final String[] credentials = {"user@mail.example:123", "tester:tester"};
    private EditText emailField;
    private EditText passwordField;
    private View progressView;
    private View formView;

    public LoginActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sonar_activity_login);
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);

        Button signInButton = (Button) findViewById(R.id.email_sign_in_button);
        signInButton.setOnClickListener(new LoginClickListener(this));

        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }

    final void attemptLogin() {
        clearErrors();

        // The password is checked first and the email second, so both fields can show a "required"
        // error at once. When both are empty, the email field ends up holding focus.
        boolean valid = validateField(passwordField);

        // validateField sits left of && so it always runs, even after the password check has
        // already failed.
        valid = validateField(emailField) && valid;

        if (valid) {
            showProgress(true);
            authenticate(emailField.getText().toString(), passwordField.getText().toString());
        }
    }

    /**
     * Matching is exact and case-sensitive, with no trimming. The first matching pair starts
     * MainActivity and returns, so the failure path below only runs when no entry matches.
     */
    private void authenticate(String email, String password) {
        for (String credential : credentials) {
            String[] pieces = credential.split(":");
            if (pieces[0].equals(email)) {
                if (pieces[1].equals(password)) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    return;
                }
            }
        }
        // Brings the form back before flagging both fields. The email error is set last, so focus
        // lands on the email field.
        showProgress(false);
        setFieldError(passwordField, getString(R.string.error_incorrect_login));
        setFieldError(emailField, getString(R.string.error_incorrect_login));
    }

    private void clearErrors() {
        emailField.setError(null);
        passwordField.setError(null);
    }

    private boolean validateField(TextView field) {
        boolean valid = true;
        if (isEmpty(field)) {
            setFieldError(field, getString(R.string.error_field_required));
            valid = false;
        }
        return valid;
    }

    private boolean isEmpty(TextView field) {
        String text = field.getText().toString();
        return TextUtils.isEmpty(text);
    }

    /**
     * The progress view and the form are always given opposite visibility, so exactly one of them
     * is shown.
     */
    private void showProgress(final boolean show) {
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The message is wrapped in red font markup and parsed with Html.fromHtml. requestFocus means
     * the field flagged last holds the focus.
     */
    private void setFieldError(TextView field, String message) {
        field.setError(Html.fromHtml("<font color='red'>" + message + "</font>"));
        field.requestFocus();
    }
}
