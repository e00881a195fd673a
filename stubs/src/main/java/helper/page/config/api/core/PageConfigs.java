// Stand-in for helper.page.config (an unidentified library, not served here): the app turns a page config off on
// the splash screen with with(activity).setEnabled(b).build().commit(); this plain stand-in keeps the value only.
package helper.page.config.api.core;

import android.app.Activity;

public class PageConfigs {
    private final boolean enabled;

    private PageConfigs(boolean enabled) {
        this.enabled = enabled;
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public void commit() {
    }

    public static final class Builder {
        private boolean enabled = true;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public PageConfigs build() {
            return new PageConfigs(enabled);
        }
    }
}
