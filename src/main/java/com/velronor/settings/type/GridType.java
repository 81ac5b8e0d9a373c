package com.velronor.settings.type;

/**
 * 参考线类型. The ordinal is the index stored under GRID_TYPE_INDEX.
 */
public enum GridType {
    NONE,
    CROSSWIRE,
    CROSS,
    GRIDLINE
}
