/*
 * Shows either the privacy agreement (stytle 1) or a follow-up prompt for users who declined (any
 * other value). In both variants the two buttons report to the callback set through setOnCallBack.
 * In the agreement variant the text comes from an HTML string resource with the app name filled
 * in, and two fixed character ranges become red, non-underlined links that open
 * UserPrivacyActivity. The dialog blocks outside touches and the back key and never dismisses
 * itself, so the callback has to close or replace it.
 */
package com.melrario.news.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melrario.news.activity.UserPrivacyActivity;
import com.melrario.news.bean.ServiceInfoVo;
import com.melrario.news.common.IntentSelector;
import com.melrario.ylwr.R;

public class PrivateDialog extends Dialog {

    private Activity mActivity;
    private Context mContext;
    private int stytle;
    private AlertTitleDialog.CallBack mCallBack;
    private TextView btOk, btCancel;

    public interface CallBack {
        void onCommit();

        void onCancel();
    }

    public PrivateDialog(Context context, int stytle) {
        super(context, R.style.Dialog);
        mContext = context;
        // The context must be an Activity, because the link handlers pass it to
        // IntentSelector.openActivity; any other context makes this cast throw.
        mActivity = (Activity) context;
        this.stytle = stytle;
        initView();
    }

    private void initView() {

        setContentView(R.layout.private_dialog);
        getWindow().setLayout(-1, -2);
        this.setCanceledOnTouchOutside(false);

        TextView contentTitle = (TextView) findViewById(R.id.content_title);
        TextView content = (TextView) findViewById(R.id.content);
        btOk = (TextView) findViewById(R.id.ok);
        btCancel = (TextView) findViewById(R.id.cancel);

        // 1 selects the agree/disagree wording with linked text. Every other value shows the "view
        // again / still disagree" wording with plain text and no links.
        if (stytle == 1) {
            btOk.setText("同意");
            btCancel.setText("不同意");
            contentTitle.setText(mContext.getString(R.string.user_privacy));

            // The resource's format placeholder receives the app name, so the length of the final
            // text depends on that name.
            String userPrivacy = String.format(mContext.getResources().getString(R.string.user_privacy_content), mContext.getResources().getString(R.string.app_name));

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Html.fromHtml strips the markup, so the span offsets below count characters of the
            // rendered text, not of the raw resource.
            builder.append(Html.fromHtml(userPrivacy));

            //超链接
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                    ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
                    serviceInfoVo.setServiceName("用户协议及隐私政策");
                    serviceInfoVo.setServiceUrl("http://news.example/privacyPolicy/protocol.html");
                    Bundle bunlder = new Bundle();
                    // The page receives a ServiceInfoVo with a title and an address under the
                    // "news_detail" key; the second link builds the same request, so both open the
                    // same page.
                    bunlder.putSerializable("news_detail", serviceInfoVo);
                    IntentSelector.openActivity(mActivity, UserPrivacyActivity.class, bunlder,
                            0, 2);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // With the underline and shadow removed, the colour set by the
                    // ForegroundColorSpan below is the only thing marking the link.
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            //超链接
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    ((TextView) widget).setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                    ServiceInfoVo serviceInfoVo = new ServiceInfoVo();
                    serviceInfoVo.setServiceName("用户协议及隐私政策");
                    serviceInfoVo.setServiceUrl("http://news.example/privacyPolicy/protocol.html");
                    Bundle bunlder = new Bundle();
                    bunlder.putSerializable("news_detail", serviceInfoVo);
                    IntentSelector.openActivity(mActivity, UserPrivacyActivity.class, bunlder,
                            0, 2);

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            };

            // Offsets 60 to 65 and 67 to 73 are hard-coded, end-exclusive positions in the
            // rendered text. Editing the string resource or changing the length of the app name
            // moves the linked words, and an end beyond the text length makes setSpan throw.
            builder.setSpan(clickableSpan, 60, 65, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(clickableSpan1, 67, 73, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //超链接颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff0000"));
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#ff0000"));
            builder.setSpan(foregroundColorSpan, 60, 65, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(foregroundColorSpan1, 67, 73, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpans.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(builder);
        } else {
            btOk.setText("再次查看");
            btCancel.setText("仍不同意");
            contentTitle.setText(mContext.getString(R.string.user_privacy_aging));
            content.setText(mContext.getString(R.string.user_privacy_aging_content));
        }

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCallBack is not null-checked, so setOnCallBack must be called before either
                // button can be tapped.
                mCallBack.onCommit();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onCancel();
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                }
                // Every key, back included, is consumed, so the buttons are the only way to leave
                // the dialog.
                return true;
            }
        });
    }

    public void setOnCallBack(AlertTitleDialog.CallBack CallBack) {
        this.mCallBack = CallBack;
    }
}
