/*
 * Shows the login-type chooser and routes taps on JCB Staff and Dealer. onCreate styles the custom
 * toolbar title and the three choice labels with one asset font. It then reads a saved user token
 * from the "Credentials" preferences, looking it up under the key from encryptFrom and
 * Base64-decoding the value with decryptTo. Each of the two listeners checks that token. A present
 * token opens the shipment status screen directly; otherwise the login screen opens with the
 * chosen role in the "fromLogin" extra, and this screen closes.
 */
package com.dj.viva.stmstaffjcb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

/**
 * This class lets the user pick the login type (JCB Staff, Dealer or Driver) and routes
 * JCB Staff and Dealer to the login screen or, when already logged in, to the shipment status screen.
 *
 * */
public class ITMainController extends AppCompatActivity {

    /**
     * Decoded token, read once in onCreate; the click listeners compare it against "" and the text
     * "null" to decide whether a login is still needed.
     */
    String userToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.it_main_layout);

        Toolbar stm_toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(stm_toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // DISPLAY_SHOW_CUSTOM and setCustomView must run before action_bar_title is looked up,
        // since that view lives in the inflated toolbar layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar);

        TextView mTextTitle = (TextView) findViewById(R.id.action_bar_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/Montserrat-Regular.otf");
        mTextTitle.setTypeface(typeface);
        mTextTitle.setText("STM Role");

        TextView stm_title_tv = (TextView)findViewById(R.id.textview_stm_role_title);
        stm_title_tv.setTypeface(typeface);
        stm_title_tv.setText("Select Login Type");

        TextView textview_jcb_staff = (TextView)findViewById(R.id.textview_jcb_staff);
        TextView textview_dealer    = (TextView)findViewById(R.id.textview_dealer);
        TextView textview_driver    = (TextView)findViewById(R.id.textview_driver);

        textview_jcb_staff.setTypeface(typeface);
        textview_dealer.setTypeface(typeface);
        textview_driver.setTypeface(typeface);

        textview_jcb_staff.setText("JCB Staff");
        textview_dealer.setText("Dealer");
        textview_driver.setText("Driver");

        SharedPreferences prefs = getSharedPreferences("Credentials", MODE_PRIVATE);
        if (prefs != null) {
            // The stored key is encryptFrom("userToken"), so whatever writes the token must encode
            // its key the same way; a missing entry gives "", which decodes to "" and leads to the
            // login branch.
            userToken = prefs.getString(ITMainController.encryptFrom("userToken"), "");
            userToken = ITMainController.decryptTo(userToken);
        }

        textview_jcb_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!userToken.equalsIgnoreCase("null")&&!(userToken.equalsIgnoreCase(""))) {

                    Intent goto_enter_status = new Intent(ITMainController.this, ITEnterShipmentStatus.class);
                    // No finish here, so Back from the status screen returns to this chooser.
                    startActivity(goto_enter_status);

                    overridePendingTransition(R.anim.slide_in,R.anim.slide_out);

                }else {

                    Intent jcb_staff_login = new Intent(ITMainController.this, ITLoginController.class);
                    jcb_staff_login.putExtra("fromLogin", "JCB Staff");

                    startActivity(jcb_staff_login);

                    // Finishing removes this chooser from the back stack before login shows.
                    ITMainController.this.finish();

                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        });

        textview_dealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!userToken.equalsIgnoreCase("null")&&!(userToken.equalsIgnoreCase(""))) {

                    Intent goto_enter_status = new Intent(ITMainController.this, ITEnterShipmentStatus.class);
                    startActivity(goto_enter_status);

                    overridePendingTransition(R.anim.slide_in,R.anim.slide_out);

                }else {

                    Intent dealer_login = new Intent(ITMainController.this, ITLoginController.class);
                    dealer_login.putExtra("fromLogin", "Dealer");

                    startActivity(dealer_login);

                    ITMainController.this.finish();

                    overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
                }
            }
        });
    }

    /**
     * Method to encode the string to Base 64 format.
     *
     * @param str Need to be encoded string
     * @return the encoded string value
     */
    public static String encryptFrom(String str) {
        // Uses the platform default charset and DEFAULT flags, which wrap lines and end with a
        // newline, e.g. "ab" becomes "YWI=\n".
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    /**
     * Method to decode a Base 64 formatted string.
     *
     * @param base64 Need to be decoded string
     * @return the decoded string value
     */
    public static String decryptTo(String base64) {
        // Decoded bytes become a String in the platform default charset, matching getBytes() in
        // encryptFrom.
        return new String(Base64.decode(base64, Base64.DEFAULT));
    }
}
