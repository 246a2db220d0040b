package com.solletra.claptofind.model;

/**
 * One audio file of the device: its title, length in milliseconds and the file path it plays.
 */
public class AudioFile {
    public String name;
    public long duration;
    /**
     * The value stored as "SoundPath" when this file is chosen as the alarm sound.
     */
    public String path;

    public AudioFile(String name, long duration, String path) {
        this.name = name;
        this.duration = duration;
        this.path = path;
    }
}
