/*
 * Builds a notification dialog with continue and cancel buttons whose colours follow the stored
 * "isNight" preference. Callers set listeners on Builder and call create(), which returns a plain
 * Dialog that is not yet shown. The night flag is a static field that is refreshed on each
 * create().
 */
package com.melrario.news.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrario.news.AppContext;
import com.melrario.news.support.utils.SPUtils;
import com.melrario.ylwr.R;

public class DataNotificationDialog extends Dialog {
    /**
     * Static, so it is shared by every builder; it holds the value read by the latest create().
     */
    private static boolean isNight;

    public DataNotificationDialog(Context context) {
        super(context);
    }

    public DataNotificationDialog(Context context, int themeResId) {
        super(context);
    }

    /**
     * Collects the button listeners. Each create() call builds a new dialog from them.
     */
    public static class Builder {

        private Context context;

        private DialogInterface.OnClickListener  positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener  listener) {
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeButtonClickListener = listener;
            return this;
        }

        public Dialog create() {
            // The preference is read again at each create(), so a theme change applies to dialogs
            // built afterwards.
            isNight = (boolean) SPUtils.get(AppContext.getInstance(),"isNight",false);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.data_notification, null);
            // The returned object is a plain Dialog with the Dialog_datanotification style, not a
            // DataNotificationDialog instance.
            final Dialog dialog = new Dialog(context, R.style.Dialog_datanotification);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside closes the dialog with no button listener being called.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(layout);

                // A button gets a click handler only if its listener was set before create(). The
                // listener receives the dialog and BUTTON_POSITIVE and must dismiss the dialog
                // itself if needed.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.btcontinue).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }

                // Same pattern for cancel with BUTTON_NEGATIVE; without a listener, tapping the
                // cancel button does nothing.
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.btcancel).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }

            LinearLayout custom_layout = (LinearLayout) layout.findViewById(R.id.date_notification_layout);
            TextView title = (TextView)layout.findViewById(R.id.tv_version_title);
            View date_line1 = (View)layout.findViewById(R.id.date_line1);
            View date_line2= (View)layout.findViewById(R.id.date_line2);
            // In day mode the layout keeps its own colours; only night mode recolours the
            // background, title and both separator lines.
            if (isNight){
                custom_layout.setBackgroundResource(R.color.white_night);
                title.setTextColor(Color.parseColor("#898989"));
                date_line1.setBackgroundResource(R.color.separator_line_color_night);
                date_line2.setBackgroundResource(R.color.separator_line_color_night);

            }

            return dialog;
        }
    }
}
