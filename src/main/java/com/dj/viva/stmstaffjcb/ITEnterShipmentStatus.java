/*
 * Screen where a user types a shipment number and opens its status list. onCreate sets the layout,
 * installs the custom toolbar and applies the Montserrat font to the title, the field and the
 * button. The check button trims the typed number and shows an OK dialog when it is empty.
 * Otherwise it starts ITShipmentStatusListController with the number in the "shipmentNo" extra,
 * using a slide transition.
 */
package com.dj.viva.stmstaffjcb;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Takes a shipment number from a logged-in user and opens its status screen.
 */
public class ITEnterShipmentStatus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.it_enter_shipment_status_layout);

        // Loaded once here and reused for every text view on the screen, so the font file must be
        // bundled at this asset path.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // DISPLAY_SHOW_CUSTOM replaces the standard title with the custom toolbar layout, so
        // action_bar_title below can be found only after setCustomView has run.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.toolbar);

        TextView title_bar_textview = (TextView) findViewById(R.id.action_bar_title);
        title_bar_textview.setTypeface(typeface);
        title_bar_textview.setText("Shipment Status");

        final EditText shipmentNoEditText = (EditText) findViewById(R.id.edittext_shipment_no);
        Button checkStatusButton = (Button) findViewById(R.id.button_check_status);
        shipmentNoEditText.setTypeface(typeface);
        checkStatusButton.setTypeface(typeface);

        checkStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a number of only spaces count as empty; for example "  SHP1001 "
                // is sent on as "SHP1001".
                String shipmentNo = shipmentNoEditText.getText().toString().trim();
                if (shipmentNo.equals("")) {
                    new ITDialogBox(ITEnterShipmentStatus.this, ITDialogBox.DialogType.Dialog_OK, "Please enter the shipment number.").show();
                } else {
                    Intent intent = new Intent(ITEnterShipmentStatus.this, ITShipmentStatusListController.class);
                    intent.putExtra("shipmentNo", shipmentNo);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        });
    }
}
