/*
 * Builds the confirm dialog's whole view tree in code, inside the constructor, so both button
 * fields exist before either setter can be called. The layout is a rounded white panel with the
 * message, a 1px line, and a row of two equal buttons split by a 1px divider. The window is sized
 * to four fifths of the screen width. onClick tells the listener which button was pressed, and
 * only the negative path dismisses.
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: a message and two buttons. The positive button reports confirm = true and
 * leaves closing to the listener; the negative button reports confirm = false and closes the
 * dialog. Its views are built in code.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    private String mContent;
    /**
     * These defaults are read once by initView; the setters change both the field and the button
     * text afterwards.
     */
    private String mPositiveName = "确定";
    private String mNegativeName = "取消";
    private OnCloseListener mListener;

    private TextView mContentTxt;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContent = content;
        mListener = listener;
        // initView has to run here, because the setters write straight to the button views it
        // creates.
        initView();
    }

    /** Sets the text of the button that reports confirm = true. */
    public CommomDialog setPositiveButton(String name) {
        mPositiveName = name;
        // Returns this so calls can be chained after construction.
        mPositiveButton.setText(name);
        return this;
    }

    /** Sets the text of the button that reports confirm = false. */
    public CommomDialog setNegativeButton(String name) {
        mNegativeName = name;
        mNegativeButton.setText(name);
        return this;
    }

    private void initView() {
        Context context = getContext();
        // 20dp padding on all four sides of the message.
        int padding = dp(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        mContentTxt = new TextView(context);
        mContentTxt.setText(mContent);
        mContentTxt.setTextColor(0xFF333333);
        mContentTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mContentTxt.setGravity(Gravity.CENTER);
        mContentTxt.setPadding(padding, padding, padding, padding);
        root.addView(mContentTxt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        // A 1px full-width line between the message and the buttons.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegativeButton = createButton(context, mNegativeName, 0xFF999999);
        mPositiveButton = createButton(context, mPositiveName, 0xFFE02E24);
        // Width 0 with weight 1 makes the two buttons share the row equally, each 48dp tall.
        buttons.addView(mNegativeButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFDDDDDD);
        // A 1px divider that takes the row's full height.
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mPositiveButton, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // A touch outside the panel does not close the dialog.
        setCanceledOnTouchOutside(false);
        // getWindow can return null, hence the guard before sizing.
        if (getWindow() != null) {
            // On a 1080px-wide screen the dialog is 864px wide.
            getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // Both buttons share this dialog as click listener; onClick tells them apart by reference.
        button.setOnClickListener(this);
        return button;
    }

    private int dp(float value) {
        // Adds 0.5 before truncating, to round to the nearest pixel: 20dp at density 2.625 gives
        // 52.5 + 0.5, so 53px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // The positive path never dismisses, so the listener must close the dialog itself.
        if (v == mPositiveButton) {
            if (mListener != null) {
                mListener.onClick(this, true);
            }
        } else if (v == mNegativeButton) {
            if (mListener != null) {
                mListener.onClick(this, false);
            }
            // The dismiss comes after the listener call, so the listener still sees the dialog
            // showing.
            dismiss();
        }
    }

    /**
     * Told which button was pressed.
     */
    public interface OnCloseListener {

        /**
         * The dialog is passed in so the listener can dismiss it after a confirm.
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
