// Stand-in for the LanSong video editor SDK (not served here): no muxing; the video is copied to a
// new file beside it (the audio is not added) and that path is returned, or null if the copy fails.
package com.lansosdk.videoeditor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class LanSongMergeAV {
    public String mergeAudioVideo(String audioPath, String videoPath) {
        try {
            File video = new File(videoPath);
            File out = new File(video.getParentFile(), "merge_" + System.currentTimeMillis() + ".mp4");
            Files.copy(video.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
