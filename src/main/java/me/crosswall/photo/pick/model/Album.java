package me.crosswall.photo.pick.model;

import java.util.ArrayList;
import java.util.List;

/** A folder of device photos. */
public class Album {
    private final String name;
    private final List<Photo> photos = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /** The first photo's path, or null for an empty album. */
    public String getCoverPath() {
        return photos.isEmpty() ? null : photos.get(0).getPath();
    }
}
