package com.velronor.moudle.camera.bean;

/**
 * One selectable noise-reduction level in the microphone settings, with its display name.
 */
public class MicItemLevel {
    private final LevelType type;
    private boolean selected;
    private final String name;

    public MicItemLevel(LevelType type, boolean selected, String name) {
        this.type = type;
        this.selected = selected;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "MicItemLevel{type=" + type + ", selected=" + selected + ", name='" + name + "'}";
    }
}
