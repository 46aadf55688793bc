/*
 * Holds integer identifiers as public static final int fields, one per name, with no methods and
 * no instance state. Most fields take their value in the declaration, which makes them
 * compile-time constants that Java copies into every class reading them, so a changed value here
 * only reaches those readers once they are recompiled. Twelve fields are blank finals that get
 * their values in the static block at the end; readers load those at run time, and the first such
 * read triggers this class's initialization. Within each run the values rise by one in declaration
 * order, with gaps between runs.
 */
package app.res;

/**
 * Being final, the class cannot be subclassed; it declares no constructor, so Java supplies a
 * public no-argument one, but an instance holds nothing, and every field is read through the class
 * name.
 */
public final class DimenIds {
    /**
     * The first run starts at 2131165844 and continues one per line: the ninth field, at
     * 2131165852, is followed by two blank finals whose assigned values 2131165853 and 2131165854
     * keep the sequence unbroken before 2131165855.
     */
    public static final int abc_action_bar_content_inset_material = 2131165844;
    public static final int abc_action_bar_content_inset_with_nav = 2131165845;
    public static final int abc_action_bar_default_height_material = 2131165846;
    public static final int abc_action_bar_default_padding_end_material = 2131165847;
    public static final int abc_action_bar_default_padding_start_material = 2131165848;
    public static final int abc_action_bar_elevation_material = 2131165849;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
    /**
     * Declared without a value and assigned 2131165853 in the static block, so it is not a
     * constant expression: unlike the initialized fields, it cannot be used as a switch case label
     * or an annotation element, and each read goes through the field.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
    public static final int abc_action_button_min_height_material = 2131165857;
    public static final int abc_action_button_min_width_material = 2131165858;
    public static final int abc_action_button_min_width_overflow_material = 2131165859;
    public static final int abc_alert_dialog_button_bar_height = 2131165860;
    public static final int abc_alert_dialog_button_dimen = 2131165861;
    public static final int abc_button_inset_horizontal_material = 2131165862;
    public static final int abc_button_inset_vertical_material = 2131165863;
    public static final int abc_button_padding_horizontal_material = 2131165864;
    public static final int abc_button_padding_vertical_material = 2131165865;
    /**
     * Another pair of blank finals, assigned 2131165866 and 2131165867 below, filling the values
     * between 2131165865 above and 2131165868 below.
     */
    public static final int abc_cascading_menus_min_smallest_width;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_control_corner_material = 2131165868;
    public static final int abc_control_inset_material = 2131165869;
    public static final int abc_control_padding_material = 2131165870;
    public static final int abc_dialog_corner_radius_material = 2131165871;
    public static final int abc_dialog_fixed_height_major = 2131165872;
    public static final int abc_dialog_fixed_height_minor = 2131165873;
    public static final int abc_dialog_fixed_width_major = 2131165874;
    public static final int abc_dialog_fixed_width_minor = 2131165875;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
    public static final int abc_dialog_list_padding_top_no_title = 2131165877;
    public static final int abc_dialog_min_width_major = 2131165878;
    public static final int abc_dialog_min_width_minor = 2131165879;
    public static final int abc_dialog_padding_material = 2131165880;
    public static final int abc_dialog_padding_top_material = 2131165881;
    public static final int abc_dialog_title_divider_material = 2131165882;
    public static final int abc_disabled_alpha_material_dark = 2131165883;
    public static final int abc_disabled_alpha_material_light = 2131165884;
    /**
     * Blank finals again; the static block gives them 2131165885 and 2131165886, between
     * 2131165884 and 2131165887.
     */
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131165887;
    public static final int abc_edit_text_inset_bottom_material = 2131165888;
    public static final int abc_edit_text_inset_horizontal_material = 2131165889;
    public static final int abc_edit_text_inset_top_material = 2131165890;
    public static final int abc_floating_window_z = 2131165891;
    public static final int abc_list_item_height_large_material = 2131165892;
    public static final int abc_list_item_height_material = 2131165893;
    public static final int abc_list_item_height_small_material = 2131165894;
    public static final int abc_list_item_padding_horizontal_material = 2131165895;
    public static final int abc_panel_menu_list_width = 2131165896;
    public static final int abc_progress_bar_height_material = 2131165897;
    /**
     * Assigned 2131165898 and 2131165899 in the static block, continuing from 2131165897 just
     * above.
     */
    public static final int abc_search_view_preferred_height;
    public static final int abc_search_view_preferred_width;
    public static final int abc_seekbar_track_background_height_material = 2131165900;
    public static final int abc_seekbar_track_progress_height_material = 2131165901;
    public static final int abc_select_dialog_padding_start_material = 2131165902;
    public static final int abc_switch_padding = 2131165903;
    public static final int abc_text_size_body_1_material = 2131165904;
    public static final int abc_text_size_body_2_material = 2131165905;
    public static final int abc_text_size_button_material = 2131165906;
    public static final int abc_text_size_caption_material = 2131165907;
    public static final int abc_text_size_display_1_material = 2131165908;
    public static final int abc_text_size_display_2_material = 2131165909;
    public static final int abc_text_size_display_3_material = 2131165910;
    public static final int abc_text_size_display_4_material = 2131165911;
    public static final int abc_text_size_headline_material = 2131165912;
    public static final int abc_text_size_large_material = 2131165913;
    public static final int abc_text_size_medium_material = 2131165914;
    public static final int abc_text_size_menu_header_material = 2131165915;
    public static final int abc_text_size_menu_material = 2131165916;
    public static final int abc_text_size_small_material = 2131165917;
    public static final int abc_text_size_subhead_material = 2131165918;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
    public static final int abc_text_size_title_material = 2131165920;
    /**
     * Last value of the first run, 2131165921.
     */
    public static final int abc_text_size_title_material_toolbar = 2131165921;
    /**
     * A new run starts at 2131165928, so no field in this class holds 2131165922 through
     * 2131165927.
     */
    public static final int compat_button_inset_horizontal_material = 2131165928;
    public static final int compat_button_inset_vertical_material = 2131165929;
    public static final int compat_button_padding_horizontal_material = 2131165930;
    public static final int compat_button_padding_vertical_material = 2131165931;
    public static final int compat_control_corner_material = 2131165932;
    public static final int compat_notification_large_icon_max_height = 2131165933;
    public static final int compat_notification_large_icon_max_width = 2131165934;
    /**
     * The values jump from 2131165934 to 2131165989 here.
     */
    public static final int disabled_alpha_material_dark = 2131165989;
    public static final int disabled_alpha_material_light = 2131165990;
    /**
     * After 2131165990 the next value is 2131165994, leaving 2131165991 to 2131165993 unheld by
     * this class.
     */
    public static final int highlight_alpha_material_colored = 2131165994;
    public static final int highlight_alpha_material_dark = 2131165995;
    public static final int highlight_alpha_material_light = 2131165996;
    public static final int hint_alpha_material_dark = 2131165997;
    public static final int hint_alpha_material_light = 2131165998;
    public static final int hint_pressed_alpha_material_dark = 2131165999;
    public static final int hint_pressed_alpha_material_light = 2131166000;
    /**
     * Run restarts at 2131166052 after 2131166000 and runs without a break to 2131166066.
     */
    public static final int notification_action_icon_size = 2131166052;
    public static final int notification_action_text_size = 2131166053;
    public static final int notification_big_circle_margin = 2131166054;
    public static final int notification_content_margin_start = 2131166055;
    public static final int notification_large_icon_height = 2131166056;
    public static final int notification_large_icon_width = 2131166057;
    public static final int notification_main_column_padding_top = 2131166058;
    public static final int notification_media_narrow_margin = 2131166059;
    public static final int notification_right_icon_size = 2131166060;
    public static final int notification_right_side_padding_top = 2131166061;
    public static final int notification_small_icon_background_padding = 2131166062;
    public static final int notification_small_icon_size_as_large = 2131166063;
    public static final int notification_subtext_size = 2131166064;
    public static final int notification_top_pad = 2131166065;
    public static final int notification_top_pad_large_text = 2131166066;
    /**
     * Final run, beginning at 2131166072 after 2131166066.
     */
    public static final int tooltip_corner_radius = 2131166072;
    public static final int tooltip_horizontal_padding = 2131166073;
    public static final int tooltip_margin = 2131166074;
    /**
     * These two blank finals receive 2131166075 and 2131166076 in the static block, between
     * 2131166074 above and 2131166077 below.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_vertical_padding = 2131166077;
    /**
     * The last two fields are blank finals too; their values 2131166078 and 2131166079 are the
     * highest in the class.
     */
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // Runs once, when the class is first initialized, for example on the first read of a field
        // assigned here. Java requires each blank final to be assigned exactly once in this block,
        // so a field declared above without a value but left out here, or assigned twice, fails to
        // compile. Each value is a literal, so the order of these lines does not change any
        // result; they follow declaration order.
        abc_action_bar_stacked_max_height = 2131165853;
        abc_action_bar_stacked_tab_max_width = 2131165854;
        abc_cascading_menus_min_smallest_width = 2131165866;
        abc_config_prefDialogWidth = 2131165867;
        abc_dropdownitem_icon_width = 2131165885;
        abc_dropdownitem_text_padding_left = 2131165886;
        abc_search_view_preferred_height = 2131165898;
        abc_search_view_preferred_width = 2131165899;
        tooltip_precise_anchor_extra_offset = 2131166075;
        tooltip_precise_anchor_threshold = 2131166076;
        tooltip_y_offset_non_touch = 2131166078;
        // Of the twelve assignments, this one writes the largest value, 2131166079.
        tooltip_y_offset_touch = 2131166079;
    }
}
