/*
 * Holds the four media references of a personal showcase as strings: photo, voice, video and the
 * video's still image. Being Serializable, it can be passed in an Intent extra.
 */
package com.dorraria.r2.entity;

import java.io.Serializable;

/**
 * The personal showcase (photo, voice, video and its thumbnail) handed to its editor.
 */
public class ResumePersonalShowInfo implements Serializable {
    private String image;
    private String audio;
    private String video;
    /**
     * Set independently of video, so a video can have no still image, and this stays null until
     * set.
     */
    private String videoImage;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }
}
