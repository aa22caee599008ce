package com.zalvitec.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.tech.dheyaias.IResponseListener;
import com.tech.dheyaias.R;

/**
 * The dialog shown while a result downloads, with its progress. Ads are not shown: once the
 * download is done, {@link #enableButtonAfterTestLoad} closes the dialog and hands on at once.
 */
public class CustomAdsDialogActivity extends Dialog {
    public ProgressBar progressBar;

    /** The type tells what is downloading (4: a result); no ad is shown for any. */
    public CustomAdsDialogActivity(Context context, int type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_ads_dialog);
        setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.ads_progress);
    }

    /**
     * The download of the item of this type is complete: closes the dialog and calls the
     * listener's onSuccess with the type.
     */
    public void enableButtonAfterTestLoad(int type, IResponseListener listener) {
        if (isShowing()) {
            dismiss();
        }
        listener.onSuccess(String.valueOf(type));
    }
}
