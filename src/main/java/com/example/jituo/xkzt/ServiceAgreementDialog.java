/*
 * Shows a non-cancelable dialog asking the user to accept the usage agreement and privacy policy,
 * with both titles in the text as clickable links that open BrowserUsActivity. Acceptance is kept
 * in SpUtils under "User_Agreement"; when it is already true, no dialog appears. The yszc_bg view
 * is visible while the choice is pending and hidden once it is accepted. The CallBack reports the
 * outcome to the caller.
 */
package com.example.jituo.xkzt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

public class ServiceAgreementDialog {

    /**
     * Static, so a second call while the dialog is showing returns early. Either button sets it
     * back to null, so a later call can show the dialog again.
     */
    private static AlertDialog dialog;

    /**
     * cansel() runs on disagree and also when agreement was already stored; next() runs only on
     * agree.
     */
    public interface CallBack {
        public void cansel();

        public void next();
    }

    //显示协议
    public static void showServiceAgreementDialog(Activity activity, View yszc_bg, CallBack listener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        //展示用户协议和隐私政策弹框
        if (!SpUtils.getInstance().getBoolean("User_Agreement", false)) {
            yszc_bg.setVisibility(View.VISIBLE);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null);
            TextView tv_content = view.findViewById(R.id.sa_content);
            SpannableStringBuilder span = new SpannableStringBuilder();
            String introduce = "   亲爱的用户，欢迎使用本软件，出于对您的隐私和个人信息的保护，在您使用本软件之前，请认真阅读《使用协议》以及《隐私政策》，只有您同意并且接受所有条款后方可使用本软件。";
            // indexOf finds each title in the fixed text. Each title is 6 characters long, so a
            // title starting at index k gets spans from k up to k + 6, exclusive.
            int policyStart = introduce.indexOf("《隐私政策》");
            int userStart = introduce.indexOf("《使用协议》");
            span.append(introduce);
            // Opens the privacy policy page. updateDrawState drops the underline that a
            // ClickableSpan draws by default; the second span below does the same for the
            // agreement page.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent policyIntent = new Intent(activity, BrowserUsActivity.class);
                    policyIntent.putExtra("URL", MainActivity.XY_POLICY);
                    policyIntent.putExtra("name", "隐私政策");
                    activity.startActivity(policyIntent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent userIntent = new Intent(activity, BrowserUsActivity.class);
                    userIntent.putExtra("URL", MainActivity.XY_USER);
                    userIntent.putExtra("name", "用户协议");
                    activity.startActivity(userIntent);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);

                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing when text is inserted at
            // either edge.
            span.setSpan(clickableSpan, policyStart, policyStart + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(clickableSpan2, userStart, userStart + "《使用协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_content.setText(span);
            // The blue color and the 1.2x size set the two titles apart as links.
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#00adfd")), policyStart, policyStart + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#00adfd")), userStart, userStart + "《使用协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            span.setSpan(new RelativeSizeSpan(1.2f), policyStart, policyStart + "《隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(1.2f), userStart, userStart + "《使用协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // LinkMovementMethod is what makes taps on the ClickableSpans fire; without it the
            // titles are only styled text.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            //去除TextView点击高亮触发背景色变化
            tv_content.setHighlightColor(Color.TRANSPARENT);

            // Sets the text again now that all six spans are on the builder.
            tv_content.setText(span);

            builder.setView(view);
            // Not cancelable, so the dialog closes only through its two buttons.
            builder.setCancelable(false);
            dialog = builder.show();
            // Disagree stores false and keeps the background visible, so the next call shows the
            // dialog again, then calls cansel().
            view.findViewById(R.id.sa_disagree).setOnClickListener(new View.OnClickListener() {//不同意
                @Override
                public void onClick(View view) {
                    SpUtils.getInstance().putBoolean("User_Agreement", false);
                    yszc_bg.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    dialog = null;
                    listener.cansel();
                }
            });
            view.findViewById(R.id.sa_agree).setOnClickListener(new View.OnClickListener() {//同意
                @Override
                public void onClick(View view) {
                    // Agree stores true, so later calls skip the dialog and take the else branch
                    // below.
                    SpUtils.getInstance().putBoolean("User_Agreement", true);
                    yszc_bg.setVisibility(View.GONE);
                    dialog.dismiss();
                    dialog = null;
                    listener.next();
                }
            });

        } else {
            // With agreement already stored, the background is hidden and cansel() is called at
            // once without any dialog.
            yszc_bg.setVisibility(View.GONE);
            listener.cansel();
        }

    }
}
