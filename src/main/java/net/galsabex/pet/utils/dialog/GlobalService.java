/*
 * Shows a floating, borderless dialog with a shaking message when an observed value arrives, and
 * closes it when a null value arrives. Starting or binding the service does nothing; its work
 * happens in update, which an Observable calls with the message string. The dialog is built once
 * and reused across messages, and it is dropped only when a null message closes it, so the next
 * message builds a fresh one.
 */
package net.galsabex.pet.utils.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import net.galsabex.pet.App;
import net.galsabex.pet.R;

public class GlobalService extends Service implements Observer {

    /**
     * Created on the first non-null message and reused; set back to null only by a null message.
     */
    private Dialog dialog;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void update(Observable o, final Object arg) {

        String msg = (String) arg;
        if (msg != null) {
            if (dialog == null) {
                // Built on the application context rather than an activity, which is why the
                // window type below must be an overlay type.
                dialog = new Dialog(App.getApplication(), android.R.style.Theme_Translucent_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_add_integral);
            }
            // While a message is already showing, a new one is ignored and does not replace the
            // text.
            if (!dialog.isShowing()) {
                // Android O and later need TYPE_APPLICATION_OVERLAY for windows drawn over other
                // apps; older versions use TYPE_SYSTEM_ALERT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
                TextView tv = dialog.findViewById(R.id.tv);
                tv.setText(msg);
                // Rocks the text between -2 and 2 degrees; at 100 ms per run with 20 repeats it
                // plays 21 times, about 2.1 seconds, before the end listener closes the dialog.
                ObjectAnimator animator = ObjectAnimator.ofFloat(tv, "rotation", -2, 2);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The field may already have been cleared by a null message before the
                        // shake finished.
                        if (dialog != null) {
                            // Cancels but keeps the instance, so the next message reuses the same
                            // dialog.
                            dialog.cancel();
                        }
                    }
                });
                animator.setDuration(100);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setRepeatCount(20);
                animator.setRepeatMode(ValueAnimator.REVERSE);
                if (!animator.isRunning()) {
                    animator.start();
                }
            }
        } else {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        }
    }
}
