/*
 * Wraps a spinner-style ProgressDialog behind fluent setters that store the Context, message and
 * cancel flag and return this. show() creates the dialog on its first call, then applies the
 * stored message and flag each time before displaying it. dismiss() closes it only while it exists
 * and is showing.
 */
package net.galsabex.pet.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    private ProgressDialog progressDialog;
    private Context context;
    private boolean cancelable;

    public LoadingDialog setContext(Context context) {
        this.context = context;
        return this;
    }
    public void show(){
        // progressDialog is created once and reused; if setContext() was never called it stays null and
        // the calls below throw.
        if (context != null&& progressDialog==null) {
            // Once created, the dialog keeps its first Context; a later setContext() does not
            // replace it.
            progressDialog=new ProgressDialog(context);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }
    /**
     * Starts empty, so show() has a message to pass even if setMessage() was never called.
     */
    private String message="";

    public LoadingDialog setMessage(String message) {

        this.message = message;
        return this;
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
    public void dismiss() {
        if (context != null && progressDialog!=null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
