// Stand-in for the rate-us dialog library's dialog (com.c.a.a.a_2) and its builder a_3, shown as an AlertDialog.
package com.c.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

public class a_2 {

    private final AlertDialog dialog;

    private a_2(final a_3 builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setCancelable(builder.cancelable);
        if (builder.icon != 0) {
            alert.setIcon(builder.icon);
        }
        alert.setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (builder.positiveListener != null) {
                    builder.positiveListener.a();
                }
                d.dismiss();
            }
        });
        alert.setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (builder.negativeListener != null) {
                    builder.negativeListener.a();
                }
                d.dismiss();
            }
        });
        dialog = alert.create();
    }

    private void show(a_3 builder) {
        dialog.show();
        if (builder.positiveColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.positiveColor);
        }
        if (builder.negativeColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.negativeColor);
        }
    }

    public static class a_3 {

        private final Activity activity;
        private final int value;
        private String title;
        private String message;
        private String positiveText = "OK";
        private String negativeText = "Cancel";
        private Integer positiveColor;
        private Integer negativeColor;
        private int icon;
        private boolean cancelable = true;
        private b_2 positiveListener;
        private b_2 negativeListener;

        /** The int argument is kept as given; this stand-in does not use it. */
        public a_3(Activity activity, int value) {
            this.activity = activity;
            this.value = value;
        }

        /** Title. */
        public a_3 a(String title) {
            this.title = title;
            return this;
        }

        /** Message. */
        public a_3 b(String message) {
            this.message = message;
            return this;
        }

        /** Positive button text. */
        public a_3 c(String text) {
            this.positiveText = text;
            return this;
        }

        /** Positive button colour, "#RRGGBB" or "#AARRGGBB". */
        public a_3 d(String color) {
            this.positiveColor = Color.parseColor(color);
            return this;
        }

        /** Negative button text. */
        public a_3 e(String text) {
            this.negativeText = text;
            return this;
        }

        /** Negative button colour, "#RRGGBB" or "#AARRGGBB". */
        public a_3 f(String color) {
            this.negativeColor = Color.parseColor(color);
            return this;
        }

        /** Icon drawable id. */
        public a_3 a(int icon) {
            this.icon = icon;
            return this;
        }

        /** Whether back or a touch outside may cancel the dialog. */
        public a_3 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Positive button listener. */
        public a_3 a(b_2 listener) {
            this.positiveListener = listener;
            return this;
        }

        /** Negative button listener. */
        public a_3 b(b_2 listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Builds and shows the dialog. */
        public a_2 a() {
            a_2 rateDialog = new a_2(this);
            rateDialog.show(this);
            return rateDialog;
        }
    }
}
