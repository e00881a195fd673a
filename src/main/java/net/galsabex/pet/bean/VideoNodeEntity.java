/*
 * Records a video path together with a progress value and a speed, with a toString that prints all
 * three.
 */
package net.galsabex.pet.bean;

public class VideoNodeEntity {
    public long video_progress;
    public String video_path;
    public float video_speed;

    public long getVideo_progress() {
        return video_progress;
    }

    public String getVideo_path() {
        return video_path;
    }

    public float getVideo_speed() {
        return video_speed;
    }

    public void setVideo_progress(long video_progress) {
        this.video_progress = video_progress;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public void setVideo_speed(float video_speed) {
        this.video_speed = video_speed;
    }

    @Override
    public String toString() {
        // For progress 1500, path a.mp4 and speed 1.0f this yields
        // VideoNodeEntity{video_progress=1500, video_path='a.mp4', video_speed=1.0}; a null path
        // prints as 'null'.
        return "VideoNodeEntity{" +
                "video_progress=" + video_progress +
                ", video_path='" + video_path + '\'' +
                ", video_speed=" + video_speed +
                '}';
    }

    public VideoNodeEntity(long video_progress, String video_path, float video_speed) {
        this.video_progress = video_progress;
        this.video_path = video_path;
        this.video_speed = video_speed;
    }

    /**
     * Leaves progress at 0, the path null and the speed at 0.0, so a speed of 0.0 cannot be told
     * apart from one that was never set.
     */
    public VideoNodeEntity(){

    }
}
