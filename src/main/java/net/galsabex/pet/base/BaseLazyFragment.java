/*
 * Defers lazyLoad until the fragment first becomes visible, as reported through
 * setUserVisibleHint. Messages go through a main-thread Handler: what 3 runs the load after a 100
 * ms delay, what 1 calls onVisible and what 2 calls onInvisible. loadState moves from 0 to 2 only
 * once, so later visibility changes fire just onVisible and onInvisible.
 */
package net.galsabex.pet.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * 懒加载
 */

public abstract class BaseLazyFragment extends RxFragment {
    protected byte loadState = 0; // 0 未加载 1加载中 2已加载
    /**
     * Bound to the main looper, so lazyLoad and the visibility callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3: // 当前界面可见
                    if (loadState == 0) {
                        // lazyLoad runs synchronously, so state 1 lasts only for that call;
                        // onVisible is then queued as a separate message.
                        loadState = 1;
                        lazyLoad();
                        loadState = 2;
                        handler.sendEmptyMessage(1);
                    }
                    break;
                case 1:
                    onVisible();
                    break;
                case 2:
                    onInvisible();
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (loadState == 2) {
                handler.sendEmptyMessage(1);
            } else if (loadState == 0) {
                // The 100 ms delay allows a hide that comes in quickly to cancel the load through
                // removeMessages(3).
                handler.sendEmptyMessageDelayed(3, 100);
            }
        } else {
            if (loadState == 2) {
                handler.sendEmptyMessage(2);
            } else {
                // When the fragment is hidden before it has loaded, any pending load is cancelled
                // and no onInvisible is sent.
                handler.removeMessages(3);
            }
        }
    }

    protected void lazyLoad() {

    }

    protected void onInvisible() {

    }

    protected void onVisible() {

    }
}
