// Stand-in for the LanSong video editor SDK (not served here): no remuxing; executeConcatMP4 appends
// the files' bytes into one new file beside the first and returns its path, or null on failure.
package com.lansosdk.videoeditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class VideoEditor {
    public String executeConcatMP4(String[] paths) {
        if (paths == null || paths.length == 0) return null;
        File out = new File(new File(paths[0]).getParentFile(), "concat_" + System.currentTimeMillis() + ".mp4");
        try (OutputStream os = new FileOutputStream(out)) {
            for (String path : paths) Files.copy(new File(path).toPath(), os);
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            out.delete();
            return null;
        }
    }
}
