/*
 * Playlist entry with only AbstractModel's id, name and image; cloneObject builds a new instance
 * from those three.
 */
package com.jalvora.video43.model;

public class PlaylistModel extends AbstractModel {
    public PlaylistModel() {

    }

    public PlaylistModel(long id, String name, String image) {
        super(id, name, image);
    }

    public PlaylistModel cloneObject(){
        return new PlaylistModel(id, name, img);
    }

}
