/*
 * Login screen for the role picked earlier, shown from the "fromLogin" extra. The login button
 * checks that both fields are filled, then getLoginWebService shows a progress dialog and runs
 * BackGroundAsyncTask, which posts the user name, password and ANDROID_ID off the main thread.
 * onPostExecute closes that dialog and passes the raw reply to parseJsonData. With a usable token,
 * parseJsonData writes the encoded credentials, opens ITEnterShipmentStatus and finishes this
 * screen; otherwise it shows the server's message. The main thread sets userName, password and
 * deviceId before the task reads them.
 */
package com.dj.viva.stmstaffjcb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a JCB Staff or Dealer user in, stores the token and user name in the "Credentials"
 * preferences and opens the shipment status screen.
 */
public class ITLoginController extends AppCompatActivity {

    /**
     * Created only in getLoginWebService, so it stays null until a request is actually sent.
     */
    ProgressDialog dialog;
    EditText userNameEditText, passwordEditText;
    /**
     * Shared with the background task: onCreate sets deviceId and onClick sets the other two, both
     * before execute, and doInBackground reads all three.
     */
    String userName, password, deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.it_login_layout);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.toolbar);

        TextView title_bar_textview = (TextView) findViewById(R.id.action_bar_title);
        title_bar_textview.setTypeface(typeface);
        title_bar_textview.setText("Login");

        // The role picked on ITMainController: "JCB Staff" or "Dealer".
        TextView loginTypeTextView = (TextView) findViewById(R.id.textview_login_type);
        loginTypeTextView.setTypeface(typeface);
        Bundle bundle = getIntent().getExtras();
        // The extra is optional; without it the role label keeps its layout text.
        if (bundle != null) {
            loginTypeTextView.setText(bundle.getString("fromLogin"));
        }

        userNameEditText = (EditText) findViewById(R.id.edittext_user_name);
        passwordEditText = (EditText) findViewById(R.id.edittext_password);
        Button loginButton = (Button) findViewById(R.id.button_login);
        userNameEditText.setTypeface(typeface);
        passwordEditText.setTypeface(typeface);
        loginButton.setTypeface(typeface);

        // Read once per screen and sent with every login attempt.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = userNameEditText.getText().toString().trim();
                // The password is not trimmed, so surrounding spaces are part of it, and a
                // password of only spaces passes the empty check.
                password = passwordEditText.getText().toString();
                // An empty field stops here with a dialog, so no progress dialog is created and no
                // request is sent.
                if (userName.equals("") || password.equals("")) {
                    new ITDialogBox(ITLoginController.this, ITDialogBox.DialogType.Dialog_OK, "Please enter user name and password.").show();
                } else {
                    getLoginWebService();
                }
            }
        });
    }

    public void getLoginWebService() {
        // A fresh dialog for each request. setCancelable(false) keeps the user from dismissing it,
        // so the only code here that closes it is onPostExecute.
        dialog = new ProgressDialog(ITLoginController.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        new BackGroundAsyncTask(ITLoginController.this).execute();
    }

    /**
     * Sends the user name, password and device id and hands the reply to parseJsonData.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                ITRestApiWebServices client = new ITRestApiWebServices();
                // Returns the reply as plain text; the tests show it is "Fail" when the server
                // cannot be reached.
                return client.getLoginServices("login", userName, password, deviceId);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so the dialog is closed before parsing and
            // closes even when the reply is not JSON.
            dialog.dismiss();
            parseJsonData(result);
        }
    }

    /**
     * A token that is neither empty nor "null" is a success; otherwise the server's message is
     * shown.
     */
    public void parseJsonData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String userToken = object.getString("userToken");
            // The comparison ignores case, so "NULL" or "Null" also counts as no token; a reply
            // such as {"userToken":"","message":"Wrong password."} shows "Wrong password.".
            if (!userToken.equalsIgnoreCase("null") && !userToken.equalsIgnoreCase("")) {
                // Keys and values are both Base64-encoded, as every reader of "Credentials"
                // expects.
                SharedPreferences prefs = getSharedPreferences("Credentials", MODE_PRIVATE);
                // commit writes synchronously, so the credentials are on disk before the next
                // screen starts.
                prefs.edit()
                        .putString(ITMainController.encryptFrom("userToken"), ITMainController.encryptFrom(userToken))
                        .putString(ITMainController.encryptFrom("userName"), ITMainController.encryptFrom(object.getString("userName")))
                        .commit();
                startActivity(new Intent(ITLoginController.this, ITEnterShipmentStatus.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                // Finishing removes the login screen from the back stack, so Back from the
                // shipment screen does not return here.
                finish();
            } else {
                new ITDialogBox(ITLoginController.this, ITDialogBox.DialogType.Dialog_OK, object.getString("message")).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
