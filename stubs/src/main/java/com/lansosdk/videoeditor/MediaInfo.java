// Stand-in for the LanSong video editor SDK (not served here): no media probing; prepare() only
// checks that the file exists and is not empty.
package com.lansosdk.videoeditor;

import java.io.File;

public class MediaInfo {
    public final String filePath;

    public MediaInfo(String path) { this.filePath = path; }

    public boolean prepare() {
        if (filePath == null) return false;
        File file = new File(filePath);
        return file.isFile() && file.length() > 0;
    }
}
