// Stand-in for the unidentified toast-compat helper (scrambled as j.a.a.*, not served here): a(context, resId) shows a short Toast.
package j.a.a;

import android.content.Context;
import android.widget.Toast;

public class c_2 {
    public static void a(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
