/*
 * Turns the agreement checkbox into the switch for the agree button: ticking enables the button
 * and attaches a new AgreementClickListener that reads this listener's box and dialog fields,
 * while unticking disables the button.
 */
package com.pelvelin.tiemulator.fragment;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Button button;
    final CheckBox box;
    final Dialog dialog;

    AgreementCheckListener(CFAFragment fragment, Button button, CheckBox box, Dialog dialog) {
        this.button = button;
        this.box = box;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        if (isChecked) {
            button.setEnabled(true);
            button.setOnClickListener(new AgreementClickListener(this));
        } else {
            // Only the button is disabled here; the click listener attached earlier stays in
            // place, and it checks the box again itself.
            button.setEnabled(false);
        }
    }
}
