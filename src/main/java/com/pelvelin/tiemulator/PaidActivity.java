/*
 * Sign-in screen that offers a WeChat login or a way to continue straight to MainActivity.
 * onCreate wires both buttons and may show a blocking agreement dialog. The WeChat button clears
 * saved login info and starts a login tagged with this screen's name. On each resume the screen
 * shows the stored nickname, and if LauncherApplication reports a completed login started from
 * here, it opens MainActivity and closes itself.
 */
package com.pelvelin.tiemulator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelin.core.MainActivity;
import com.pelvelin.core.CalcController;

public class PaidActivity extends AppCompatActivity {

    private Button wechatButton;
    private Button continueButton;
    private TextView nicknameView;

    /**
     * Runs on every resume, so the label picks up a nickname that was saved while another app
     * handled the login.
     */
    private void refreshNickname() {
        String nickname = LauncherApplication.getNickname(this);
        if (TextUtils.isEmpty(nickname)) {
            nicknameView.setText(" ");
        } else {
            nicknameView.setText(nickname);
        }
    }

    private void onWechatLogin(View view) {
        // Clearing first means a stale nickname or openid cannot be read while the new login is
        // pending.
        LauncherApplication.clearLoginInfo(this);
        // This tag must match the string checked in onResume, ignoring case, or a finished login
        // will not advance this screen.
        LauncherApplication.startWechatLogin(this, "PaidActivity");
    }

    private void onLoginButtonClick(View v) {
        onWechatLogin(v);
    }

    private void onContinueButtonClick(View v) {
        openMainActivity();
    }

    private void showAgreementDialog() {
        // Shown at most until accepted: it is skipped when the trial is off or the policy was
        // already marked as read.
        if (CalcController.trialDisabled || CalcController.isPrivacyPolicyRead(this)) {
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_agreement);
        dialog.setTitle("用户协议 和 隐私政策");
        TextView userProtocolText = (TextView) dialog.findViewById(R.id.text_user_protocol);
        // LinkMovementMethod makes the links inside the HTML text respond to taps.
        userProtocolText.setMovementMethod(LinkMovementMethod.getInstance());
        userProtocolText.setText(Html.fromHtml(getResources().getString(R.string.user_protocol_html)));
        TextView privacyText = (TextView) dialog.findViewById(R.id.text_privacy_policy);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(Html.fromHtml(getResources().getString(R.string.privacy_policy_html)));
        CheckBox agreeCheckBox = (CheckBox) dialog.findViewById(R.id.checkbox_agree);
        Button agreeButton = (Button) dialog.findViewById(R.id.btn_agree);
        Button disagreeButton = (Button) dialog.findViewById(R.id.btn_disagree);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic: a 1080 px screen gives 1080*4/5 = 864 px, and 1081 px also gives 864
        // because the division truncates.
        int dialogWidth = Math.round(screenWidth * 4 / 5);
        layoutParams.width = dialogWidth;
        dialog.getWindow().setAttributes(layoutParams);
        // The agree button starts disabled and follows the checkbox, so acceptance needs an
        // explicit check.
        agreeButton.setEnabled(false);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    agreeButton.setEnabled(true);
                    // A fresh click listener is set on each check. It re-reads the checkbox, so a
                    // click records acceptance only while the box is still checked.
                    agreeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (agreeCheckBox.isChecked()) {
                                CalcController.markPrivacyPolicyRead(PaidActivity.this);
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    agreeButton.setEnabled(false);
                }
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the whole task, leaving no way into the app without accepting.
                getFragmentManager().popBackStack();
                PaidActivity.this.finishAndRemoveTask();
            }
        });
        // Neither back nor outside taps dismiss the dialog; only its two buttons end it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish keeps this screen out of the back stack once MainActivity is open.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token);
        wechatButton = (Button) findViewById(R.id.btn_wechat_signin);
        PaidActivity activity = this;
        wechatButton.setOnClickListener(view -> activity.onLoginButtonClick(view));
        continueButton = (Button) findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(view -> activity.onContinueButtonClick(view));
        nicknameView = (TextView) findViewById(R.id.text_nickname);
        showAgreementDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshNickname();
        // Short-circuit evaluation means authSource is read only when authCompleted is true.
        if (LauncherApplication.authCompleted && LauncherApplication.authSource.equalsIgnoreCase("PaidActivity")) {
            openMainActivity();
        }
    }
}
