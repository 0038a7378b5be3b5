package com.dj.viva.stmstaffjcb;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A message dialog built on alert_dialog_box. A button click calls onButtonClicked, whose base
 * version dismisses the dialog; callers override it to act on the button.
 */
public class ITDialogBox extends Dialog {

    public enum DialogType {
        Dialog_OK
    }

    public enum ButtonType {
        BUTTON_OK
    }

    public ITDialogBox(Context context, DialogType dialogType, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog_box);
        setCanceledOnTouchOutside(false);

        TextView text = (TextView) findViewById(R.id.textview_massage);
        text.setText(message);

        // Dialog_OK shows the OK button alone.
        findViewById(R.id.button_dialog_no).setVisibility(View.GONE);
        findViewById(R.id.button_dialog_yes).setVisibility(View.GONE);
        Button dialogButtonOk = (Button) findViewById(R.id.button_dialog_ok);
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(ButtonType.BUTTON_OK);
            }
        });
    }

    public void onButtonClicked(ButtonType type) {
        dismiss();
    }
}
