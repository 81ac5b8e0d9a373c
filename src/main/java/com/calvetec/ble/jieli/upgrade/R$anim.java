/*
 * Holds the integer IDs of animation resources as public constants that code passes to Android
 * resource and animation loading calls. Each value packs the package byte 0x7f, the resource type
 * byte 0x01 and a 16-bit entry index, and the class is never instantiated.
 */
package com.calvetec.ble.jieli.upgrade;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it;
 * a value changed here takes effect in those classes only after they are recompiled.
 */
public final class R$anim {
    /**
     * Worked example: 0x7f010000 splits into package 0x7f, type 0x01 and entry 0x0000, the lowest
     * entry listed for this type.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    /**
     * Entry indexes jump from 0x000b to 0x0014 here, so the IDs are not contiguous and must never
     * be derived by adding an offset to a neighbouring constant.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010014;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010015;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010016;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010017;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010018;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010019;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001a;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001b;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001c;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001d;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001e;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001f;
    /**
     * Another gap, from 0x001f to 0x0021, comes before this field; lookups must use the exact
     * constant, because an ID with no matching entry in the packaged resource table makes the
     * resource lookup fail.
     */
    public static final int design_bottom_sheet_slide_in = 0x7f010021;
    public static final int design_bottom_sheet_slide_out = 0x7f010022;
    public static final int design_snackbar_in = 0x7f010023;
    public static final int design_snackbar_out = 0x7f010024;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010025;
    public static final int linear_indeterminate_line1_head_interpolator = 0x7f010029;
    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f01002a;
    public static final int linear_indeterminate_line2_head_interpolator = 0x7f01002b;
    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f01002c;
    public static final int m3_bottom_sheet_slide_in = 0x7f01002d;
    public static final int m3_bottom_sheet_slide_out = 0x7f01002e;
    public static final int m3_motion_fade_enter = 0x7f01002f;
    public static final int m3_motion_fade_exit = 0x7f010030;
    public static final int m3_side_sheet_enter_from_left = 0x7f010031;
    public static final int m3_side_sheet_enter_from_right = 0x7f010032;
    public static final int m3_side_sheet_exit_to_left = 0x7f010033;
    public static final int m3_side_sheet_exit_to_right = 0x7f010034;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010035;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010036;
    public static final int mtrl_card_lowers_interpolator = 0x7f010037;

    /**
     * Private so no instance can be created; the class only serves as a namespace for the static
     * IDs.
     */
    private R$anim() {
    }
}
