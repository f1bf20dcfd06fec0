/*
 * A dialog with a WebView that shows the agreement page and has OK and cancel buttons. The URL
 * must be set before show(), because onCreate loads it once. OK calls dismiss() first and then the
 * optional callback. Cancel only dismisses, with no callback, so a caller sees no difference
 * between cancel and any other way the dialog closes.
 */
package com.valvonor.bizhewan.ui.mine.refund;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.valvonor.bizhewan.R;

/**
 * Shows the refund agreement page. Agreeing closes the dialog and then calls okClick; cancel only
 * closes it.
 */
public class RefundAgreementDialog extends Dialog {
    /**
     * Optional. When it is null, OK only closes the dialog.
     */
    private ClickCallback clickCallback;
    private String url;

    public RefundAgreementDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Read in onCreate, so set it before show().
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_refund_agreement);
        WebView webview_content = findViewById(R.id.webview_content);
        Button btn_ok = findViewById(R.id.btn_ok);
        Button btn_cancel = findViewById(R.id.btn_cancel);

        // Links inside the agreement open in the same view.
        webview_content.setWebViewClient(new WebViewClient());
        // A null or empty URL leaves the WebView blank, while both buttons still work.
        if (url != null && url.length() > 0) {
            webview_content.loadUrl(url);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before okClick, so the callback runs after the dialog has been
                // told to close.
                dismiss();
                if (clickCallback != null) {
                    clickCallback.okClick();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The only callback. There is none for cancel.
     */
    public interface ClickCallback {
        void okClick();
    }
}
