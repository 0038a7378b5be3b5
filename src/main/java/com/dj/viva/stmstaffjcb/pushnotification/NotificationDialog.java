/*
 * Shows a push-notification message in a popup Dialog hosted by an otherwise plain Activity,
 * taking the text from the launching Intent's "message" extra. The dialog field is shared by
 * onCreate, both close handlers and onDestroy. Either close control dismisses the popup and
 * finishes the Activity, so the host never stays open without it.
 */
package com.dj.viva.stmstaffjcb.pushnotification;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dj.viva.stmstaffjcb.R;

public class NotificationDialog extends Activity {

    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_layout);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_popup_layout);
        // The width spans the screen and the height fits the content, and it is set after
        // setContentView so it applies to the inflated layout.
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With both flags off, the back key and outside touches are ignored, so only the two
        // buttons below close the popup.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Typeface font_style_bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold_0.ttf");
        Typeface font_style_regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular_gdi_0.ttf");
        Button dialogCancelButton = (Button) dialog.findViewById(R.id.button_cancel);
        ImageButton imageButtonCancel = (ImageButton) dialog.findViewById(R.id.imagebutton_notification_cancel);
        TextView textView_message = (TextView) dialog.findViewById(R.id.textview_message_notification);
        TextView textView_message_bold = (TextView) dialog.findViewById(R.id.textview_message_notification_bold);
        // getStringExtra returns null when the Intent carries no "message" extra.
        textView_message.setText(getIntent().getStringExtra("message"));
        textView_message.setTypeface(font_style_regular);
        textView_message_bold.setTypeface(font_style_bold);
        dialogCancelButton.setTypeface(font_style_bold);
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing and then finishing closes the popup and its host together.
                dialog.dismiss();
                finish();
            }
        });
        imageButtonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same closing steps as the text button, so both controls behave alike.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // A recreated Activity shows its own dialog, so this one must not outlive its window.
        dialog.dismiss();
        super.onDestroy();
    }

}
