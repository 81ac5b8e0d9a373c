package com.velronor.settings.type;

/**
 * 参考线类型. The ordinal is the index stored under GRID_TYPE_INDEX.
 */
public enum GridType {
    NONE,       // 无
    CROSSWIRE,  // 十字线
    CROSS,      // 中心十字
    GRIDLINE    // 九宫格
}
