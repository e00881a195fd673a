// Stand-in for the LanSong video editor SDK (not served here): initialisation is a no-op.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {
    public static void initSDK(Context context, String str) {}
}
