package com.calvetec.hohempro.entity;

/**
 * A release tag (category label) from the tag list: its id and display name.
 */
public class LabelEntity {
    public String id;
    public String name;

    @Override
    public String toString() {
        return "LabelEntity{id='" + id + "', name='" + name + "'}";
    }
}
