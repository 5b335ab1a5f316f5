/*
 * Handles the agreement's agree button: it records acceptance through AppState and closes the
 * dialog, but only while the shared checkbox is still ticked.
 */
package com.pelvelin.tiemulator.fragment;

import android.view.View;

import com.pelvelin.tiemulator.AppState;

class AgreementClickListener implements View.OnClickListener {

    final AgreementCheckListener checkListener;

    AgreementClickListener(AgreementCheckListener agreementCheckListener) {
        checkListener = agreementCheckListener;
    }

    @Override
    public void onClick(View view) {
        if (checkListener.box.isChecked()) {
            AppState.acceptAgreement();
            checkListener.dialog.dismiss();
        }
    }
}
