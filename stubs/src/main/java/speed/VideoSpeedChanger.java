// Stand-in for the unidentified video speed-change library (speed.*, not served here): no re-encoding;
// the input is copied to the output unchanged and success (or failure, if the copy fails) is reported at once.
package speed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoSpeedChanger {
    public enum Mode { ALL }

    public static void changeSpeed(String inputPath, String outputPath, float speed, Mode mode, SpeedCallback callback) {
        try {
            File out = new File(outputPath);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            Files.copy(new File(inputPath).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            callback.onFailure();
            return;
        }
        callback.onProgress(1f);
        callback.onSuccess();
    }
}
