/*
 * Shows the progress of one shipment, whose number arrives as the "shipmentNo" intent extra,
 * through its stages from order details to completion. onCreate binds every view and then starts
 * checkShipmentStatusListWebServices, whose BackGroundAsyncTask fetches a JSON reply off the UI
 * thread and hands it to parseJsonData on the UI thread. parseJsonData fills the views and colours
 * each stage Completed or Pending. The dealer feedback button and the logout button follow the
 * same pattern: a progress dialog, an AsyncTask calling ITRestApiWebServices, then a parse method
 * that dismisses the dialog and acts on the reply. The token read from the "Credentials"
 * preferences goes with every request, and values set by parsing (destination code, completion
 * flag) or by the feedback form (rating, comments) are read later by the map button and the
 * feedback task.
 */
package com.dj.viva.stmstaffjcb;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views that parseJsonData writes after onCreate returns are kept in fields, while views that are
 * only styled stay local to onCreate. Commercial clearance, waybill, quality clearance, gate in,
 * loaded and gate out each have a full card and a compact card, and the compact card's status line
 * mirrors the full card's status.
 */
public class ITShipmentStatusListController extends AppCompatActivity {

    /**
     * Progress dialog for the status fetch, also reassigned by getLogoutWebService. parseJsonData
     * and parseJsonLogoutData each dismiss whatever dialog this field holds when their reply
     * arrives.
     */
    ProgressDialog dialog;

    /**
     * Shipment number taken from the launching intent. It stays null when the intent carries no
     * extras, and it is then passed unchanged to the status request, the feedback request and the
     * map screen.
     */
    String shipmentNo;
    /**
     * Set only while parsing the complete stage: true when its orderStatus is "Yes" in any case,
     * false for any other value. It stays false if that stage is null or the reply has not arrived
     * yet, and it is forwarded to the map screen as "flagStatus".
     */
    boolean flagStatus;
    /**
     * Value views filled by parseJsonData. The ones ending in NullOrderStatusTextView are the
     * status lines of the compact cards; when a stage has data they get the same text and colour
     * as the full card's status view.
     */
    TextView shipmentCodeTextView, dealerNameTextView, dateCreatedTextView, shipmentRequestDateTextView, supplierInfoTextView,
            pickedByTextView, machineInfoTextView, shipmentDestinationLocationTextView, plannedCCDateTextView, commercialDateTextView,
            commercialOrderStatus, wayBillDateTextView, wayBillOrderStatus, plannedQDateTextView, qualityDateTextView, qualityOrderStatus,
            gateInDateTextView, gateInTimeTextView, driverNameGINTextView, orderStatusGINTextView, driverNumberGINTextView,
            truckNumberGINTextView, dispatchDateLoadedTextView, loadedOrderStatusTextView,
            gateOutDateTextView, gateOutTimeTextView, gateOutOrderStatusTextView,
    boardOnTruckOrderStatusTextView, boardOnDateTextView, deboardOnTruckOrderStatusTextView,
            deBoardOnDateTextView, completeOrderStatusTextView, completeDateTextView,
            completeDealerRatingTextView, completeDealerFeedbackTextView, CCNullOrderStatusTextView,
            wayBillNullOrderStatusTextView, QCNullOrderStatusTextView, GINNullOrderStatusTextView,
            loadedNullOrderStatusTextView, GOUTNullOrderStatusTextView;

    /**
     * Each AllData/NullData pair is one stage's full and compact card, swapped by taps.
     * completeDateLinearLayout is shown or hidden by parseJsonData according to the complete
     * stage.
     */
    LinearLayout CCAllDataLinearLayout, CCNullDataLinearLayout, wayBillAllDataLinearLayout, wayBillNullDataLinearLayout,
            QCAllDataLinearLayout, QCNullDataLinearLayout, GINAllDataLinearLayout, GINNullDataLinearLayout,
            loadedAllDataLinearLayout, loadedNullDataLinearLayout, GOUTAllDataLinearLayout, GOUTNullDataLinearLayout,
            boardDateLinearLayout, deboardDateLinearLayout, completeDateLinearLayout, shipmentDetailsAllDataLinearLayout,
            shipmentDetailsNullDataLinearLayout;

    /**
     * Opens the dealer feedback form. parseJsonData hides it once the complete stage reports
     * "Yes"; otherwise it keeps the visibility it was inflated with.
     */
    Button completeStatusForDealerButton;
    /**
     * shipmentDestinationLocation holds the destinationCityCode of the last order detail entry and
     * is forwarded to the map screen. dealerComments starts empty and is replaced only by
     * non-blank feedback text, so a blank submission sends the last accepted text or the empty
     * default. dealerRating holds the star count as text.
     */
    String shipmentDestinationLocation, dealerComments = "", dealerRating;
    boolean completeStatusButtonShowHide = false;
    /**
     * Token read once in onCreate from the Credentials preferences and sent with the status,
     * feedback and logout requests.
     */
    String userToken = "";
    /**
     * Progress dialog kept apart from the dialog field and used only for the feedback submission;
     * parseJsonFeedbackData dismisses it.
     */
    ProgressDialog feedbackDialog;


    /**
     * Returns true when Connection reports a connection. Otherwise it shows a custom dialog and
     * returns false at once, before the user answers, so callers must stop on false and let the
     * dialog's buttons decide what happens next.
     */
    public boolean isConnectedToInternet() {   //For checking network connection
        Connection connection = new Connection(ITShipmentStatusListController.this);
        if (!connection.isConnectingToInternet()) {
            final Dialog dialog = new Dialog(ITShipmentStatusListController.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_box);
            // Touching outside the dialog does not close it, so the user has to choose Cancel or
            // Setting.
            dialog.setCanceledOnTouchOutside(false);

            // set the custom dialog components - text and buttons
            TextView text = (TextView) dialog.findViewById(R.id.textview_massage);
            text.setText("Please ensure that you are connected to the internet.");

            Button dialogButtonOk = (Button) dialog.findViewById(R.id.button_dialog_ok);
            // The layout's OK button is hidden, which leaves only the cancel and settings buttons.
            dialogButtonOk.setVisibility(View.GONE);

            Button dialogButtonCancel = (Button) dialog.findViewById(R.id.button_dialog_no);
            dialogButtonCancel.setVisibility(View.VISIBLE);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            // Cancel dismisses the dialog, finishes this activity and then ends the whole process
            // through System.exit(0), not just this screen.
            dialogButtonCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ITShipmentStatusListController.this.finish();
                    System.exit(0);

                }
            });
            Button dialogButtonSetting = (Button) dialog.findViewById(R.id.button_dialog_yes);
            dialogButtonSetting.setText("Setting");
            dialogButtonSetting.setVisibility(View.VISIBLE);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            // Setting dismisses the dialog and opens the system settings screen while this
            // activity stays underneath. The logout request that triggered the check is not
            // retried, so the user has to press logout again.
            dialogButtonSetting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivityForResult(new Intent(
                            android.provider.Settings.ACTION_SETTINGS), 0);
                }
            });

            dialog.show();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Binds and styles every view, wires the listeners, and reads the shipment number and token.
     * It starts the status fetch only at the end, so every field parseJsonData writes to is
     * already bound when the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.it_shipment_list_layout);

        // The regular face is used for titles and status texts and the light face for most value
        // texts. Both font files must exist under assets/fonts, or createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.otf");
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // setDisplayOptions sets the whole option mask, so after this call only the custom view
        // option is on. The custom toolbar layout supplies the title text and the logout button
        // found below.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.toolbar);

        TextView title_bar_textview = (TextView) findViewById(R.id.action_bar_title);
        Button logout_button = (Button) findViewById(R.id.button_logout);
        title_bar_textview.setTypeface(typeface);

        title_bar_textview.setText("Shipment Status");
        logout_button.setVisibility(View.VISIBLE);
        // Logout goes through getLogoutWebService, which checks connectivity before it sends
        // anything.
        logout_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLogoutWebService();

            }
        });

        //receiving app related values from bundle.....
        Bundle bundle = getIntent().getExtras();
        // Without extras shipmentNo stays null, and the status fetch at the end of onCreate still
        // runs.
        if (bundle != null) {
            shipmentNo = bundle.getString("shipmentNo");

        }
        SharedPreferences mPrefs = getSharedPreferences("Credentials", Context.MODE_PRIVATE);
        if (mPrefs != null) {
            // The preference key is looked up in its Base64 form, so the plain name goes through
            // encryptFrom and the stored value is decoded with decryptTo. A key stored in any
            // other form would not match, and the lookup would fall back to the empty default.
            userToken = mPrefs.getString(encryptFrom("userToken"), "");
            userToken = decryptTo(userToken);
        }

        // Opens a full-screen feedback form; nothing is sent until Done is pressed with at least
        // one star selected.
        completeStatusForDealerButton = (Button) findViewById(R.id.button_complete_for_dealer);
        completeStatusForDealerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //custom alert dialog...
                final Dialog feedbackFormDialog = new Dialog(ITShipmentStatusListController.this);
                feedbackFormDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                feedbackFormDialog.setContentView(R.layout.it_feedback_form);
                // MATCH_PARENT on both axes makes the form fill the window, and the transparent
                // background means only the inflated layout is drawn.
                feedbackFormDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                feedbackFormDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                // Unlike the network dialog, touching outside closes this form and discards what
                // was typed, without sending anything.
                feedbackFormDialog.setCanceledOnTouchOutside(true);

                final Button doneButton = (Button) feedbackFormDialog.findViewById(R.id.button_done);
                Button cancelButton = (Button) feedbackFormDialog.findViewById(R.id.button_cancel);
                final EditText feedbackFromDealerEditText = (EditText) feedbackFormDialog.findViewById(R.id.edittext_feedback_from_dealer);

                doneButton.setTypeface(typeface);
                cancelButton.setTypeface(typeface);
                feedbackFromDealerEditText.setTypeface(typeface);


                doneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Blank text or the word null in any case leaves dealerComments unchanged,
                        // so it keeps its empty start value or the last accepted text. Other text
                        // is trimmed before it is stored; for example "  Good  " is stored as
                        // "Good".
                        if (feedbackFromDealerEditText.getText().toString().trim().equalsIgnoreCase("null") || feedbackFromDealerEditText.getText().toString().trim().equalsIgnoreCase("")) {

                        } else {
                            dealerComments = feedbackFromDealerEditText.getText().toString().trim();
                        }


                        //checking ratingBar Star selected or not ?....
                        RatingBar ratingBar = (RatingBar) feedbackFormDialog.findViewById(R.id.ratingBar);
                        // getRating returns a float, so the rating is sent in its text form. For
                        // example, three and a half stars becomes "3.5". With no stars selected the
                        // dealer is asked for feedback and nothing is sent.
                        dealerRating = String.valueOf(ratingBar.getRating());

                        // dealerRating and dealerComments are set before the request starts
                        // because the feedback task reads them from the fields. On the zero-star
                        // path the form stays open so the user can pick stars and press Done
                        // again. On the other path the form closes right after the request starts,
                        // and parseJsonFeedbackData shows the reply.
                        if (ratingBar.getRating() == 0) {
                            new ITDialogBox(ITShipmentStatusListController.this, ITDialogBox.DialogType.Dialog_OK, "Please share your feedback.").show();
                        } else {
                            getFeedbackDetailsRestServiceData();
                            feedbackFormDialog.dismiss();
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        feedbackFormDialog.dismiss();
                    }
                });
                feedbackFormDialog.show();

            }
        });
        // Opens MapViewActivity after a bounce animation. The extras are read from the fields at
        // click time, so a tap before the status reply arrives sends a null destination and a
        // false flagStatus.
        ImageView traceDriverLocationImageView = (ImageView) findViewById(R.id.button_trace_location);
        traceDriverLocationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation myAnim = AnimationUtils.loadAnimation(ITShipmentStatusListController.this, R.anim.bounce);
                traceDriverLocationImageView.startAnimation(myAnim);
                Intent intent = new Intent(ITShipmentStatusListController.this, MapViewActivity.class);
                intent.putExtra("shipmentNo", shipmentNo);
                intent.putExtra("shipmentDestination", shipmentDestinationLocation);
                intent.putExtra("flagStatus", flagStatus);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        });

        TextView shipmentCodeTitleTextView = (TextView) findViewById(R.id.shipment_order_details_title);
        shipmentCodeTextView = (TextView) findViewById(R.id.textview_shipment_code);
        dealerNameTextView = (TextView) findViewById(R.id.textview_dealer_code);
        dateCreatedTextView = (TextView) findViewById(R.id.textview_date_created);
        shipmentRequestDateTextView = (TextView) findViewById(R.id.textview_shipment_request_date);
        supplierInfoTextView = (TextView) findViewById(R.id.textview_supplier_info);
        pickedByTextView = (TextView) findViewById(R.id.textview_picked_by);
        machineInfoTextView = (TextView) findViewById(R.id.textview_machine_info);
        shipmentDestinationLocationTextView = (TextView) findViewById(R.id.textview_shipment_destination_location);

        TextView shipmentCodeTextView_title = (TextView) findViewById(R.id.textview_shipment_code_title);
        TextView dealerNameTextView_title = (TextView) findViewById(R.id.textview_dealer_code_title);
        TextView dateCreatedTextView_title = (TextView) findViewById(R.id.textview_date_created_title);
        TextView shipmentRequestDateTextView_title = (TextView) findViewById(R.id.textview_shipment_request_date_title);
        TextView supplierInfoTextView_title = (TextView) findViewById(R.id.textview_supplier_info_title);
        TextView pickedByTextView_title = (TextView) findViewById(R.id.textview_picked_by_title);
        TextView machineInfoTextView_title = (TextView) findViewById(R.id.textview_machine_info_title);
        TextView shipmentDestinationLocationTextView_title = (TextView) findViewById(R.id.textview_shipment_destination_location_title);

        // These two layouts get no tap toggle, and parseJsonData leaves their visibility as
        // inflated.
        shipmentDetailsAllDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_shipping_data);
        shipmentDetailsNullDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_null_shipping_data);

        TextView shipmentCodeTitleTextViewNullData = (TextView) findViewById(R.id.shipment_order_details_title_null_data);
        TextView shipmentCodeTextViewNullData = (TextView) findViewById(R.id.shipment_order_details_status_null_data);

        shipmentCodeTitleTextViewNullData.setTypeface(typeface);
        shipmentCodeTextViewNullData.setTypeface(typeface);

        // Titles use the regular face and values the light face. The same split is applied to each
        // section below, except that status values keep the regular face.
        shipmentCodeTitleTextView.setTypeface(typeface);
        shipmentCodeTextView_title.setTypeface(typeface);
        dealerNameTextView_title.setTypeface(typeface);
        dateCreatedTextView_title.setTypeface(typeface);
        shipmentRequestDateTextView_title.setTypeface(typeface);
        supplierInfoTextView_title.setTypeface(typeface);
        pickedByTextView_title.setTypeface(typeface);
        machineInfoTextView_title.setTypeface(typeface);
        shipmentDestinationLocationTextView_title.setTypeface(typeface);

        shipmentCodeTextView.setTypeface(lightTypeface);
        dealerNameTextView.setTypeface(lightTypeface);
        dateCreatedTextView.setTypeface(lightTypeface);
        shipmentRequestDateTextView.setTypeface(lightTypeface);
        supplierInfoTextView.setTypeface(lightTypeface);
        pickedByTextView.setTypeface(lightTypeface);
        machineInfoTextView.setTypeface(lightTypeface);
        shipmentDestinationLocationTextView.setTypeface(lightTypeface);

        TextView commercialClearanceTextView = (TextView) findViewById(R.id.commercial_clearance_title);
        plannedCCDateTextView = (TextView) findViewById(R.id.textview_planned_commercial_clearance_date);
        commercialDateTextView = (TextView) findViewById(R.id.textview_commercial_date);
        commercialOrderStatus = (TextView) findViewById(R.id.textview_commercial_order_status);
        TextView plannedCCDateTextView_title = (TextView) findViewById(R.id.textview_planned_commercial_clearance_date_title);
        TextView commercialDateTextView_title = (TextView) findViewById(R.id.textview_commercial_date_title);
        TextView commercialOrderStatus_title = (TextView) findViewById(R.id.textview_commercial_order_status_title);

        CCAllDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_commercial_clearance);
        CCNullDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_null_commercial_clearance);

        TextView CCTextViewNullData = (TextView) findViewById(R.id.commercial_clearance_title_null_data);
        CCNullOrderStatusTextView = (TextView) findViewById(R.id.commercial_clearance_status_null_data);

        CCTextViewNullData.setTypeface(typeface);
        CCNullOrderStatusTextView.setTypeface(typeface);

        commercialClearanceTextView.setTypeface(typeface);
        plannedCCDateTextView_title.setTypeface(typeface);
        commercialDateTextView_title.setTypeface(typeface);
        commercialOrderStatus_title.setTypeface(typeface);
        plannedCCDateTextView.setTypeface(lightTypeface);
        commercialDateTextView.setTypeface(lightTypeface);
        // The status value keeps the regular face, like the compact card's status line, while the
        // two dates use the light face.
        commercialOrderStatus.setTypeface(typeface);

        // Tapping the full card collapses it to the compact card, and tapping the compact card
        // expands it again, so after any tap exactly one card of the pair is visible. Waybill,
        // quality, gate in, loaded and gate out repeat this pattern with their own pairs.
        CCAllDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCAllDataLinearLayout.setVisibility(View.GONE);
                CCNullDataLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        CCNullDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCAllDataLinearLayout.setVisibility(View.VISIBLE);
                CCNullDataLinearLayout.setVisibility(View.GONE);
            }
        });

        TextView wayBillTextView = (TextView) findViewById(R.id.textview_way_bill_title);
        wayBillDateTextView = (TextView) findViewById(R.id.textview_way_bill_date);
        wayBillOrderStatus = (TextView) findViewById(R.id.textview_way_bill_status);
        TextView wayBillDateTextView_title = (TextView) findViewById(R.id.textview_way_bill_date_title);
        TextView wayBillOrderStatus_title = (TextView) findViewById(R.id.textview_way_bill_status_title);

        wayBillAllDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_way_bill);
        wayBillNullDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_null_way_bill);

        TextView wayBillTextViewNullData = (TextView) findViewById(R.id.way_bill_title_null_data);
        wayBillNullOrderStatusTextView = (TextView) findViewById(R.id.way_bill_status_null_data);

        wayBillTextViewNullData.setTypeface(typeface);
        wayBillNullOrderStatusTextView.setTypeface(typeface);

        wayBillTextView.setTypeface(typeface);
        wayBillDateTextView_title.setTypeface(typeface);
        wayBillOrderStatus_title.setTypeface(typeface);
        wayBillDateTextView.setTypeface(lightTypeface);
        wayBillOrderStatus.setTypeface(lightTypeface);


        // Same toggle as commercial clearance. Both cards of the pair show one status, which
        // parseJsonData sets on both at once.
        wayBillAllDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wayBillAllDataLinearLayout.setVisibility(View.GONE);
                wayBillNullDataLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        wayBillNullDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wayBillAllDataLinearLayout.setVisibility(View.VISIBLE);
                wayBillNullDataLinearLayout.setVisibility(View.GONE);
            }
        });

        TextView qualityClearanceTextView = (TextView) findViewById(R.id.quality_clearance_title);
        plannedQDateTextView = (TextView) findViewById(R.id.textview_planned_quality_date);
        qualityDateTextView = (TextView) findViewById(R.id.textview_quality_date);
        qualityOrderStatus = (TextView) findViewById(R.id.textview_quality_order_status);
        TextView plannedQDateTextView_title = (TextView) findViewById(R.id.textview_planned_quality_date_title);
        TextView qualityDateTextView_title = (TextView) findViewById(R.id.textview_quality_date_title);
        TextView qualityOrderStatus_title = (TextView) findViewById(R.id.textview_quality_order_status_title);

        QCAllDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_quality_clearance);
        QCNullDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_null_quality_clearance);

        TextView QCTextViewNullData = (TextView) findViewById(R.id.quality_clearance_title_null_data);
        QCNullOrderStatusTextView = (TextView) findViewById(R.id.quality_clearance_status_null_data);

        QCTextViewNullData.setTypeface(typeface);
        QCNullOrderStatusTextView.setTypeface(typeface);

        qualityClearanceTextView.setTypeface(typeface);
        plannedQDateTextView_title.setTypeface(typeface);
        qualityDateTextView_title.setTypeface(typeface);
        qualityOrderStatus_title.setTypeface(typeface);
        plannedQDateTextView.setTypeface(lightTypeface);
        qualityDateTextView.setTypeface(lightTypeface);
        qualityOrderStatus.setTypeface(typeface);

        QCAllDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QCAllDataLinearLayout.setVisibility(View.GONE);
                QCNullDataLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        QCNullDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QCAllDataLinearLayout.setVisibility(View.VISIBLE);
                QCNullDataLinearLayout.setVisibility(View.GONE);
            }
        });

        TextView gateInTitleTextView = (TextView) findViewById(R.id.textview_gate_in_title);
        gateInDateTextView = (TextView) findViewById(R.id.textview_gatein_date);
        gateInTimeTextView = (TextView) findViewById(R.id.textview_gatein_time);
        driverNameGINTextView = (TextView) findViewById(R.id.textview_gatein_driver_name);
        driverNumberGINTextView = (TextView) findViewById(R.id.textview_gatein_driver_number);
        truckNumberGINTextView = (TextView) findViewById(R.id.textview_gatein_truck_number);
        orderStatusGINTextView = (TextView) findViewById(R.id.textview_gatein_order_status);
        TextView gateInDateTextView_title = (TextView) findViewById(R.id.textview_gatein_date_title);
        TextView gateInTimeTextView_title = (TextView) findViewById(R.id.textview_gatein_time_title);
        TextView driverNameGINTextView_title = (TextView) findViewById(R.id.textview_gatein_driver_name_title);
        TextView driverNumberGINTextView_title = (TextView) findViewById(R.id.textview_gatein_driver_number_title);
        TextView truckNumberGINTextView_title = (TextView) findViewById(R.id.textview_gatein_truck_number_title);
        TextView orderStatusGINTextView_title = (TextView) findViewById(R.id.textview_gatein_order_status_title);

        GINAllDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_gate_in);
        GINNullDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_null_gate_in);

        TextView GINTextViewNullData = (TextView) findViewById(R.id.gatein_title_null_data);
        GINNullOrderStatusTextView = (TextView) findViewById(R.id.gatein_status_null_data);

        GINTextViewNullData.setTypeface(typeface);
        GINNullOrderStatusTextView.setTypeface(typeface);

        gateInTitleTextView.setTypeface(typeface);
        gateInDateTextView_title.setTypeface(typeface);
        gateInTimeTextView_title.setTypeface(typeface);
        driverNameGINTextView_title.setTypeface(typeface);
        driverNumberGINTextView_title.setTypeface(typeface);
        truckNumberGINTextView_title.setTypeface(typeface);
        orderStatusGINTextView_title.setTypeface(typeface);
        gateInDateTextView.setTypeface(lightTypeface);
        gateInTimeTextView.setTypeface(lightTypeface);
        driverNameGINTextView.setTypeface(lightTypeface);
        driverNumberGINTextView.setTypeface(lightTypeface);
        truckNumberGINTextView.setTypeface(lightTypeface);
        orderStatusGINTextView.setTypeface(typeface);

        // Gate in carries the most values (date, time, driver, truck), and the compact card still
        // shows only the title and status.
        GINAllDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GINAllDataLinearLayout.setVisibility(View.GONE);
                GINNullDataLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        GINNullDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GINAllDataLinearLayout.setVisibility(View.VISIBLE);
                GINNullDataLinearLayout.setVisibility(View.GONE);
            }
        });

        TextView loadedTitleTextView = (TextView) findViewById(R.id.textview_loaded_title);
        dispatchDateLoadedTextView = (TextView) findViewById(R.id.textview_loaded_dispatch_date);
        loadedOrderStatusTextView = (TextView) findViewById(R.id.textview_loaded_order_status);
        TextView dispatchDateLoadedTextView_title = (TextView) findViewById(R.id.textview_loaded_dispatch_date_title);
        TextView loadedOrderStatusTextView_title = (TextView) findViewById(R.id.textview_loaded_order_status_title);

        loadedAllDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_loaded);
        loadedNullDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_null_loaded);

        TextView loadedTextViewNullData = (TextView) findViewById(R.id.loaded_title_null_data);
        loadedNullOrderStatusTextView = (TextView) findViewById(R.id.loaded_status_null_data);

        loadedTextViewNullData.setTypeface(typeface);
        loadedNullOrderStatusTextView.setTypeface(typeface);

        loadedTitleTextView.setTypeface(typeface);
        dispatchDateLoadedTextView_title.setTypeface(typeface);
        loadedOrderStatusTextView_title.setTypeface(typeface);
        dispatchDateLoadedTextView.setTypeface(lightTypeface);
        loadedOrderStatusTextView.setTypeface(typeface);

        loadedAllDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadedAllDataLinearLayout.setVisibility(View.GONE);
                loadedNullDataLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        loadedNullDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadedAllDataLinearLayout.setVisibility(View.VISIBLE);
                loadedNullDataLinearLayout.setVisibility(View.GONE);
            }
        });

        TextView gateOutTitleTextView = (TextView) findViewById(R.id.textview_gateout_title);
        gateOutDateTextView = (TextView) findViewById(R.id.textview_gateout_date);
        gateOutTimeTextView = (TextView) findViewById(R.id.textview_gateout_time);
        gateOutOrderStatusTextView = (TextView) findViewById(R.id.textview_gateout_order_status);
        TextView gateOutDateTextView_title = (TextView) findViewById(R.id.textview_gateout_date_title);
        TextView gateOutTimeTextView_title = (TextView) findViewById(R.id.textview_gateout_time_title);
        TextView gateOutOrderStatusTextView_title = (TextView) findViewById(R.id.textview_gateout_order_status_title);

        GOUTAllDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_gateout);
        GOUTNullDataLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_null_gateout);

        TextView GOUTTextViewNullData = (TextView) findViewById(R.id.gateout_title_null_data);
        GOUTNullOrderStatusTextView = (TextView) findViewById(R.id.gateout_status_null_data);

        GOUTTextViewNullData.setTypeface(typeface);
        GOUTNullOrderStatusTextView.setTypeface(typeface);

        gateOutTitleTextView.setTypeface(typeface);
        gateOutDateTextView_title.setTypeface(typeface);
        gateOutTimeTextView_title.setTypeface(typeface);
        gateOutOrderStatusTextView_title.setTypeface(typeface);
        gateOutDateTextView.setTypeface(lightTypeface);
        gateOutTimeTextView.setTypeface(lightTypeface);
        gateOutOrderStatusTextView.setTypeface(typeface);

        GOUTAllDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOUTAllDataLinearLayout.setVisibility(View.GONE);
                GOUTNullDataLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        GOUTNullDataLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GOUTAllDataLinearLayout.setVisibility(View.VISIBLE);
                GOUTNullDataLinearLayout.setVisibility(View.GONE);
            }
        });

        // Board and deboard sections use the regular face throughout, including their date values,
        // unlike the earlier stages.
        TextView boardOnTruckTextView = (TextView) findViewById(R.id.textview_shipment_board_ontruck_title);
        TextView boardDateTextView_title = (TextView) findViewById(R.id.textview_board_ontruck_date_title);
        boardOnTruckOrderStatusTextView = (TextView) findViewById(R.id.textview_shipment_board_ontruck_order_status);
        boardOnDateTextView = (TextView) findViewById(R.id.textview_board_ontruck_date);

        boardOnTruckTextView.setTypeface(typeface);
        boardDateTextView_title.setTypeface(typeface);
        boardOnTruckOrderStatusTextView.setTypeface(typeface);
        boardOnDateTextView.setTypeface(typeface);

        boardDateLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_board_date);


        TextView deboardOnTruckTextView = (TextView) findViewById(R.id.textview_shipment_deboard_ontruck_title);
        TextView deboardDateTextView_title = (TextView) findViewById(R.id.textview_deboard_ontruck_date_title);
        deboardOnTruckOrderStatusTextView = (TextView) findViewById(R.id.textview_shipment_deboard_ontruck_order_status);
        deBoardOnDateTextView = (TextView) findViewById(R.id.textview_deboard_ontruck_date);

        deboardOnTruckTextView.setTypeface(typeface);
        deboardDateTextView_title.setTypeface(typeface);
        deboardOnTruckOrderStatusTextView.setTypeface(typeface);
        deBoardOnDateTextView.setTypeface(typeface);

        deboardDateLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_deboard_date);


        // The date, rating and feedback values are only filled when the complete stage reports
        // "Yes", and parseJsonData then makes completeDateLinearLayout visible.
        TextView completeTextView = (TextView) findViewById(R.id.textview_shipment_complete_status_title);
        TextView completeDateTextView_title = (TextView) findViewById(R.id.textview_complete_status_date_title);
        TextView completeDealerRatingTextView_title = (TextView) findViewById(R.id.textview_complete_status_rating_title);
        TextView completeDealerFeedbackTextView_title = (TextView) findViewById(R.id.textview_complete_status_feedback_title);
        completeOrderStatusTextView = (TextView) findViewById(R.id.textview_shipment_complete_status);
        completeDateTextView = (TextView) findViewById(R.id.textview_complete_status_date);
        completeDealerRatingTextView = (TextView) findViewById(R.id.textview_complete_status_rating);
        completeDealerFeedbackTextView = (TextView) findViewById(R.id.textview_complete_status_feedback);

        completeTextView.setTypeface(typeface);
        completeDateTextView_title.setTypeface(typeface);
        completeDealerRatingTextView_title.setTypeface(typeface);
        completeDealerFeedbackTextView_title.setTypeface(typeface);
        completeOrderStatusTextView.setTypeface(typeface);
        completeDateTextView.setTypeface(typeface);
        completeDealerRatingTextView.setTypeface(typeface);
        completeDealerFeedbackTextView.setTypeface(typeface);

        completeDateLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_complete_status_date);

        // Started last so every bound view exists. Its non-cancellable progress dialog blocks the
        // screen until parseJsonData runs.
        checkShipmentStatusListWebServices();
    }

    /**
     * Shows a progress dialog that the user cannot cancel. Only parseJsonData closes it.
     */
    public void checkShipmentStatusListWebServices() {
        dialog = new ProgressDialog(ITShipmentStatusListController.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        // The task runs off the UI thread, and its result comes back through onPostExecute on the
        // UI thread.
        new BackGroundAsyncTask(ITShipmentStatusListController.this).execute();
    }

    /**
     * Fetches the status of shipmentNo and hands the response text to parseJsonData.
     */
    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Calls the client with the "checkShipmentStatus/" path, the shipment number and the
            // token, and returns the reply string as received, which AsyncTask then passes to
            // onPostExecute.
            synchronized (this) {
                ITRestApiWebServices client = new ITRestApiWebServices();
                return client.getShipmentStatusListServices("checkShipmentStatus/", shipmentNo, userToken);
            }


        }

        /**
         * Runs on the UI thread, which is why parseJsonData can write to views directly.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonData(result);

        }
    }

    /**
     * Reads the reply's top-level keys in a fixed order: order details first, then commercial
     * clearance, waybill, quality, gate in, loaded, gate out and complete, filling each matching
     * section. A missing key or a value of the wrong type throws JSONException and stops parsing
     * there. Sections already filled keep their new text, and later ones keep what they showed
     * before.
     */
    public void parseJsonData(String result) {
        try {
            // Closed before parsing, so a reply that is not valid JSON, such as "Fail", closes it
            // too. The field is shared with the logout flow, which reassigns it, so this closes
            // whichever progress dialog was created last.
            dialog.dismiss();
            JSONObject object = new JSONObject(result);
            if (object != null) {
                // org.json renders a JSON null as the text "null", so reading each key as a string
                // first tells a stage with no data apart from one holding an array. Only then is
                // the key read again as a JSONArray.
                String shipmentOrderDetailObject = object.getString("shipmentOrderDetail");
                if (!shipmentOrderDetailObject.equalsIgnoreCase("null")) {
                    JSONArray shipmentOrderDetailArray = object.getJSONArray("shipmentOrderDetail");
                    if (shipmentOrderDetailArray != null) {
                        // Each entry overwrites the same views, so the last entry is what stays on
                        // screen; with two entries, the second entry's dealerName is shown. An
                        // empty array leaves the views and shipmentDestinationLocation untouched.
                        for (int i = 0; i < shipmentOrderDetailArray.length(); i++) {
                            JSONObject entry = shipmentOrderDetailArray.getJSONObject(i);
                            String shipmentCode = entry.getString("shipmentCode");
                            String dealerName = entry.getString("dealerName");
                            String dateCreated = entry.getString("dateCreated");
                            String shipmentRequestDate = entry.getString("shipmentRequestDate");
                            String supplier = entry.getString("supplier");
                            String pickedBy = entry.getString("pickedBy");
                            String machineNumber = entry.getString("machineNumber");
                            // Kept in a field as well as shown, because the map button forwards
                            // it.
                            shipmentDestinationLocation = entry.getString("destinationCityCode");
                            shipmentCodeTextView.setText(shipmentCode);
                            dealerNameTextView.setText(dealerName);
                            dateCreatedTextView.setText(dateCreated);
                            shipmentRequestDateTextView.setText(shipmentRequestDate);
                            supplierInfoTextView.setText(supplier);
                            pickedByTextView.setText(pickedBy);
                            machineInfoTextView.setText(machineNumber);
                            shipmentDestinationLocationTextView.setText(shipmentDestinationLocation);
                        }
                    }
                } else {
                    // With no order detail, the server's message is shown and OK closes this
                    // screen. The stage sections are skipped by the same check below. If the
                    // message key is absent, JSONException stops parsing before any dialog
                    // appears.
                    final String message = object.getString("message");
                    new ITDialogBox(ITShipmentStatusListController.this, ITDialogBox.DialogType.Dialog_OK, message) {
                        @Override
                        public void onButtonClicked(ButtonType type) {
                            super.onButtonClicked(type);
                            if (type == ButtonType.BUTTON_OK) {

                                ITShipmentStatusListController.this.finish();
                                return;
                            }
                        }
                    }.show();
                }

                // Stage sections are only parsed when order detail was present, so a null order
                // detail leaves every stage card as inflated.
                if (!shipmentOrderDetailObject.equalsIgnoreCase("null")) {

                    String commercialClearanceObject = object.getString("commercialClearance");
                    // orderStatus "Yes" in any case gives a green Completed on both the full and
                    // the compact card. Any other value, such as "No" or an empty string, gives a
                    // red Pending. A null section sets only the compact text to Pending and leaves
                    // its colour and the full card unchanged.
                    if (!commercialClearanceObject.equalsIgnoreCase("null")) {
                        JSONArray commercialClearanceObjectArray = object.getJSONArray("commercialClearance");
                        if (commercialClearanceObjectArray != null) {
                            for (int i = 0; i < commercialClearanceObjectArray.length(); i++) {
                                JSONObject entry = commercialClearanceObjectArray.getJSONObject(i);
                                String plannedCommercialDate = entry.getString("plannedCommercialDate");
                                String commercialDate = entry.getString("commercialDate");
                                String ccOrderStatus = entry.getString("orderStatus");
                                plannedCCDateTextView.setText(plannedCommercialDate);
                                commercialDateTextView.setText(commercialDate);
                                if (ccOrderStatus.equalsIgnoreCase("Yes")) {
                                    commercialOrderStatus.setTextColor(getResources().getColor(R.color.green));
                                    CCNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.green));
                                    commercialOrderStatus.setText("Completed");
                                    CCNullOrderStatusTextView.setText("Completed");
                                } else {
                                    commercialOrderStatus.setTextColor(getResources().getColor(R.color.red));
                                    CCNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.red));
                                    commercialOrderStatus.setText("Pending");
                                    CCNullOrderStatusTextView.setText("Pending");
                                }
                            }
                        }
                    } else {
                        CCNullOrderStatusTextView.setText("Pending");
                    }
                    String wayBillObject = object.getString("waybillClearance");
                    if (!wayBillObject.equalsIgnoreCase("null")) {
                        JSONArray wayBillObjectArray = object.getJSONArray("waybillClearance");
                        if (wayBillObjectArray != null) {
                            for (int i = 0; i < wayBillObjectArray.length(); i++) {
                                JSONObject entry = wayBillObjectArray.getJSONObject(i);
                                String wayBillDate = entry.getString("wayBillClearanceDate");
                                String wayBillOrder = entry.getString("wayBillStatus");
                                wayBillDateTextView.setText(wayBillDate);
                                // Waybill counts "Y" or "NA" as done instead of "Yes". For
                                // example, "N" and "Yes" both show a red Pending here, while "na"
                                // shows a green Completed.
                                if (wayBillOrder.equalsIgnoreCase("Y") || wayBillOrder.equalsIgnoreCase("NA")) {
                                    wayBillOrderStatus.setTextColor(getResources().getColor(R.color.green));
                                    wayBillNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.green));
                                    wayBillOrderStatus.setText("Completed");
                                    wayBillNullOrderStatusTextView.setText("Completed");
                                } else {
                                    wayBillOrderStatus.setTextColor(getResources().getColor(R.color.red));
                                    wayBillNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.red));
                                    wayBillOrderStatus.setText("Pending");
                                    wayBillNullOrderStatusTextView.setText("Pending");
                                }
                            }
                        }
                    } else {
                        wayBillNullOrderStatusTextView.setText("Pending");
                    }
                    String qualityObject = object.getString("qualityClearance");
                    if (!qualityObject.equalsIgnoreCase("null")) {
                        JSONArray qualityObjectArray = object.getJSONArray("qualityClearance");
                        if (qualityObjectArray != null) {
                            for (int i = 0; i < qualityObjectArray.length(); i++) {
                                JSONObject entry = qualityObjectArray.getJSONObject(i);
                                String plannedQualityDate = entry.getString("plannedQualityDate");
                                String qualityDate = entry.getString("qualityDate");
                                String qualityOrderStatusString = entry.getString("orderStatus");
                                plannedQDateTextView.setText(plannedQualityDate);
                                qualityDateTextView.setText(qualityDate);
                                // Follows the commercial clearance rule: only "Yes" in any case
                                // counts as Completed, and the planned and actual quality dates
                                // are shown as received.
                                if (qualityOrderStatusString.equalsIgnoreCase("Yes")) {
                                    qualityOrderStatus.setTextColor(getResources().getColor(R.color.green));
                                    QCNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.green));
                                    qualityOrderStatus.setText("Completed");
                                    QCNullOrderStatusTextView.setText("Completed");
                                } else {
                                    qualityOrderStatus.setTextColor(getResources().getColor(R.color.red));
                                    QCNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.red));
                                    qualityOrderStatus.setText("Pending");
                                    QCNullOrderStatusTextView.setText("Pending");
                                }
                            }
                        }
                    } else {
                        QCNullOrderStatusTextView.setText("Pending");
                    }
                    String gateInObject = object.getString("gateIn");
                    // Driver name, driver number and truck number are shown as received text, and
                    // the status follows the "Yes" rule of the other stages.
                    if (!gateInObject.equalsIgnoreCase("null")) {
                        JSONArray gateInObjectArray = object.getJSONArray("gateIn");
                        if (gateInObjectArray != null) {
                            for (int i = 0; i < gateInObjectArray.length(); i++) {
                                JSONObject entry = gateInObjectArray.getJSONObject(i);
                                String gateInDate = entry.getString("gateInDate");
                                String gateInTime = entry.getString("gateInTime");
                                String driverNameGIN = entry.getString("driverName");
                                String driverNumberGIN = entry.getString("driverNumber");
                                String truckNumber = entry.getString("truckNumber");
                                String gateInOrderStatus = entry.getString("orderStatus");
                                gateInDateTextView.setText(gateInDate);
                                gateInTimeTextView.setText(gateInTime);
                                driverNameGINTextView.setText(driverNameGIN);
                                driverNumberGINTextView.setText(driverNumberGIN);
                                truckNumberGINTextView.setText(truckNumber);
                                if (gateInOrderStatus.equalsIgnoreCase("Yes")) {
                                    orderStatusGINTextView.setText("Completed");
                                    GINNullOrderStatusTextView.setText("Completed");
                                    orderStatusGINTextView.setTextColor(getResources().getColor(R.color.green));
                                    GINNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.green));
                                } else {
                                    orderStatusGINTextView.setTextColor(getResources().getColor(R.color.red));
                                    GINNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.red));
                                    orderStatusGINTextView.setText("Pending");
                                    GINNullOrderStatusTextView.setText("Pending");
                                }
                            }
                        }
                    } else {
                        GINNullOrderStatusTextView.setText("Pending");
                    }
                    String loadedObjects = object.getString("loaded");
                    // Dispatch date and status come from the last loaded entry, and the status
                    // follows the same "Yes" rule.
                    if (!loadedObjects.equalsIgnoreCase("null")) {
                        JSONArray loadedObjectArray = object.getJSONArray("loaded");
                        if (loadedObjectArray != null) {
                            for (int i = 0; i < loadedObjectArray.length(); i++) {
                                JSONObject entry = loadedObjectArray.getJSONObject(i);
                                String dispatchDateLoaded = entry.getString("dispatchDate");
                                String loadedOrder = entry.getString("orderStatus");
                                dispatchDateLoadedTextView.setText(dispatchDateLoaded);
                                if (loadedOrder.equalsIgnoreCase("Yes")) {
                                    loadedOrderStatusTextView.setTextColor(getResources().getColor(R.color.green));
                                    loadedNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.green));
                                    loadedOrderStatusTextView.setText("Completed");
                                    loadedNullOrderStatusTextView.setText("Completed");
                                } else {
                                    loadedOrderStatusTextView.setTextColor(getResources().getColor(R.color.red));
                                    loadedNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.red));
                                    loadedOrderStatusTextView.setText("Pending");
                                    loadedNullOrderStatusTextView.setText("Pending");
                                }
                            }
                        }
                    } else {
                        loadedNullOrderStatusTextView.setText("Pending");
                    }
                    String gateOutObject = object.getString("gateOut");
                    // Gate out date and time are shown as received, and the status follows the
                    // same "Yes" rule.
                    if (!gateOutObject.equalsIgnoreCase("null")) {
                        JSONArray gateOutObjectArray = object.getJSONArray("gateOut");
                        if (gateOutObjectArray != null) {
                            for (int i = 0; i < gateOutObjectArray.length(); i++) {
                                JSONObject entry = gateOutObjectArray.getJSONObject(i);
                                String gateOutDate = entry.getString("gateOutDate");
                                String gateOutTime = entry.getString("gateOutTime");
                                String gateOutOrderStatus = entry.getString("orderStatus");
                                gateOutDateTextView.setText(gateOutDate);
                                gateOutTimeTextView.setText(gateOutTime);
                                if (gateOutOrderStatus.equalsIgnoreCase("Yes")) {
                                    gateOutOrderStatusTextView.setText("Completed");
                                    GOUTNullOrderStatusTextView.setText("Completed");
                                    gateOutOrderStatusTextView.setTextColor(getResources().getColor(R.color.green));
                                    GOUTNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.green));
                                } else {
                                    gateOutOrderStatusTextView.setTextColor(getResources().getColor(R.color.red));
                                    GOUTNullOrderStatusTextView.setTextColor(getResources().getColor(R.color.red));
                                    gateOutOrderStatusTextView.setText("Pending");
                                    GOUTNullOrderStatusTextView.setText("Pending");
                                }
                            }
                        }
                    } else {
                        GOUTNullOrderStatusTextView.setText("Pending");
                    }
                    // The complete stage also sets flagStatus and the dealer button. "Yes" fills
                    // the date, rating and comments, shows the date row and hides the feedback
                    // button. Any other status hides the date row but leaves the button as it was.
                    // A null section changes neither the flag nor the button.
                    String completeObject = object.getString("complete");
                    if (!completeObject.equalsIgnoreCase("null")) {
                        JSONArray completeObjectArray = object.getJSONArray("complete");
                        if (completeObjectArray != null) {
                            for (int i = 0; i < completeObjectArray.length(); i++) {
                                JSONObject entry = completeObjectArray.getJSONObject(i);
                                String completeOrderStatus = entry.getString("orderStatus");
                                if (completeOrderStatus.equalsIgnoreCase("Yes")) {
                                    flagStatus = true;
                                    String completeDate = entry.getString("completedDate");
                                    String completeDealerRating = entry.getString("dealerRating");
                                    String completeDealerFeedback = entry.getString("dealerComments");
                                    completeOrderStatusTextView.setText("Completed");
                                    completeDealerRatingTextView.setText(completeDealerRating);
                                    completeDealerFeedbackTextView.setText(completeDealerFeedback);
                                    completeDateTextView.setText(completeDate);
                                    completeOrderStatusTextView.setTextColor(getResources().getColor(R.color.green));
                                    completeDateLinearLayout.setVisibility(View.VISIBLE);
                                    completeStatusForDealerButton.setVisibility(View.GONE);
                                } else {
                                    flagStatus = false;
                                    completeOrderStatusTextView.setText("Pending");
                                    completeOrderStatusTextView.setTextColor(getResources().getColor(R.color.red));
                                    completeDateLinearLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Failures are only logged. The progress dialog was already closed at the top, so the
            // screen keeps whatever the sections held when parsing stopped.
            e.printStackTrace();
        }
    }

    /**
     * Sends the dealer rating and comments for this shipment and hands the reply to
     * parseJsonFeedbackData.
     */
    public class BackGroundFeedbackAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundFeedbackAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                ITRestApiWebServices client = new ITRestApiWebServices();
                // Reads shipmentNo, dealerRating and dealerComments from the fields when the task
                // runs, so they must be set before execute, as the Done handler does. The request
                // goes to the "completeshipment/" path with the token.
                return client.getFeedbackDetailsFromDealer("completeshipment/", shipmentNo, dealerRating, dealerComments, userToken);
            }


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonFeedbackData(result);

        }
    }

    /**
     * Shows a non-cancellable progress dialog in its own field and then starts the feedback task.
     * The dialog stays up until parseJsonFeedbackData dismisses it.
     */
    public void getFeedbackDetailsRestServiceData() {
        feedbackDialog = new ProgressDialog(ITShipmentStatusListController.this);
        feedbackDialog.setMessage("Please wait.");
        feedbackDialog.setIndeterminate(true);
        feedbackDialog.setCancelable(false);
        feedbackDialog.show();
        new BackGroundFeedbackAsyncTask(ITShipmentStatusListController.this).execute();
    }

    /**
     * Dismisses the feedback progress dialog first, then shows the server's message without
     * checking its content; pressing OK closes this screen.
     */
    public void parseJsonFeedbackData(String result) {
        try {
            feedbackDialog.dismiss();
            JSONObject object = new JSONObject(result);
            if (object != null) {
                final String messageDetails = object.getString("message");
                new ITDialogBox(ITShipmentStatusListController.this, ITDialogBox.DialogType.Dialog_OK, messageDetails) {
                    @Override
                    public void onButtonClicked(ButtonType type) {
                        super.onButtonClicked(type);
                        if (type == ButtonType.BUTTON_OK) {

                            ITShipmentStatusListController.this.finish();


                        }
                    }
                }.show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any reply that is not JSON with a message key ends here. The screen stays open, so
            // the user can open the form and send the feedback again.
            new ITDialogBox(ITShipmentStatusListController.this, ITDialogBox.DialogType.Dialog_OK, "Your feedback could not be sent. Please try again.").show();
        }
    }

    /**
     * Base64-encodes the string's bytes in the platform default charset. Base64.DEFAULT also adds
     * a trailing line break, so the result matches only text encoded the same way, as the
     * preference key lookup in onCreate needs.
     */
    public static String encryptFrom(String userToken) {
        return Base64.encodeToString(userToken.getBytes(), Base64.DEFAULT);

    }

    /**
     * Reverses encryptFrom: decodes Base64 text, skipping line breaks, and builds a String in the
     * default charset. Input that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String decryptTo(String encryptString) {
        return new String(Base64.decode(encryptString, Base64.DEFAULT));
    }

    /**
     * Stops before any request when offline and leaves the connectivity dialog to the user.
     * Otherwise it puts its progress dialog in the shared dialog field, which parseJsonLogoutData
     * dismisses.
     */
    public void getLogoutWebService() {
        if (!isConnectedToInternet()) {
            return;
        }
        dialog = new ProgressDialog(ITShipmentStatusListController.this);
        dialog.setMessage("Please wait.");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        new BackGroundLogoutAsyncTask(ITShipmentStatusListController.this).execute();
    }

    /**
     * Sends the logout request for the current token and hands the reply to parseJsonLogoutData.
     */
    public class BackGroundLogoutAsyncTask extends AsyncTask<Object, Void, String> {
        Context context;

        public BackGroundLogoutAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... params) {
            synchronized (this) {
                ITRestApiWebServices client = new ITRestApiWebServices();
                // Only the token is sent, to the "LogOut/" path.
                return client.getLogoutServices("LogOut/", userToken);
            }


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            parseJsonLogoutData(result);

        }
    }

    /**
     * Clears the stored credentials and returns to ITMainController only when the message equals
     * "Logout" in any case. Any other message, including a JSON null, leaves the user on this
     * screen with the progress dialog closed and nothing else shown.
     */
    public void parseJsonLogoutData(String result) {
        try {
            dialog.dismiss();
            JSONObject object = new JSONObject(result);
            if (object != null) {
                String messageDetails = object.getString("message");
                if (!messageDetails.equalsIgnoreCase("null")) {
                    if (messageDetails.equalsIgnoreCase("Logout")) {
                        SharedPreferences prefs = getSharedPreferences("Credentials", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the credentials are removed before the
                        // next screen is started.
                        prefs.edit().clear().commit();
                        Intent intent = new Intent(ITShipmentStatusListController.this, ITMainController.class);
                        // NO_HISTORY keeps ITMainController out of the back stack once the user
                        // leaves it. NEW_TASK with CLEAR_TASK clears the task the screen starts
                        // in, so Back cannot return to this shipment screen.
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                    }

                }

            }

        } catch (JSONException e) {
            // A reply that is not JSON is only logged. The progress dialog was already dismissed
            // at the top, and the stored credentials are kept.
            e.printStackTrace();
        }
    }
}
