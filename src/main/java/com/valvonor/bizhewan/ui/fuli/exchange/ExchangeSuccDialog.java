/*
 * Plain result dialog for redemptions that are not game-specific. It shows one message rendered as
 * HTML and a single button that closes it. setContent must be called before the first show,
 * because the text is applied only in onCreate. Null or empty content leaves the layout's default
 * text.
 */
package com.valvonor.bizhewan.ui.fuli.exchange;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvonor.bizhewan.R;

public class ExchangeSuccDialog extends Dialog {
    private String content;
    public void setContent(String content) {
        this.content = content;
    }



    public ExchangeSuccDialog(Context context) {
        super(context, R.style.common_no_title_dialog);

    }

    public ExchangeSuccDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected ExchangeSuccDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    private TextView titleTv;
    private TextView tv_content;
    private Button btn_in;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_succ);
        titleTv=findViewById(R.id.tv_title);
        tv_content=findViewById(R.id.tv_content);
        btn_in=findViewById(R.id.btn_in);
        // Unlike the game dialog, this one closes on a touch outside it.
        setCanceledOnTouchOutside(true);
        btn_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (content!=null&&content.length()>0){
            tv_content.setText(Html.fromHtml(content));
        }
    }
}
