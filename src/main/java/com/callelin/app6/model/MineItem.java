package com.callelin.app6.model;

/**
 * One row of the Mine tab, read from the mine items JSON asset: its key, its title and its icon.
 */
public class MineItem {
    private String key;
    private String name;
    private String picture;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
