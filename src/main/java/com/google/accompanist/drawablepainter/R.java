package com.google.accompanist.drawablepainter;

public final class R {
  private R() {}

  public static final class color {
    public static final int vector_tint_color = 2131101017;

    public static final int vector_tint_theme_color = 2131101018;

    private color() {
    }
  }

  public static final class id {
    public static final int accessibility_custom_action_0 = 2131362281;

    public static final int accessibility_custom_action_1 = 2131362282;

    public static final int accessibility_custom_action_10 = 2131362283;

    public static final int accessibility_custom_action_11 = 2131362284;

    public static final int accessibility_custom_action_12 = 2131362285;

    public static final int accessibility_custom_action_13 = 2131362286;

    public static final int accessibility_custom_action_14 = 2131362287;

    public static final int accessibility_custom_action_15 = 2131362288;

    public static final int accessibility_custom_action_16 = 2131362289;

    public static final int accessibility_custom_action_17 = 2131362290;

    public static final int accessibility_custom_action_18 = 2131362291;

    public static final int accessibility_custom_action_19 = 2131362292;

    public static final int accessibility_custom_action_2 = 2131362293;

    public static final int accessibility_custom_action_20 = 2131362294;

    public static final int accessibility_custom_action_21 = 2131362295;

    public static final int accessibility_custom_action_22 = 2131362296;

    public static final int accessibility_custom_action_23 = 2131362297;

    public static final int accessibility_custom_action_24 = 2131362298;

    public static final int accessibility_custom_action_25 = 2131362299;

    public static final int accessibility_custom_action_26 = 2131362300;

    public static final int accessibility_custom_action_27 = 2131362301;

    public static final int accessibility_custom_action_28 = 2131362302;

    public static final int accessibility_custom_action_29 = 2131362303;

    public static final int accessibility_custom_action_3 = 2131362304;

    public static final int accessibility_custom_action_30 = 2131362305;

    public static final int accessibility_custom_action_31 = 2131362306;

    public static final int accessibility_custom_action_4 = 2131362307;

    public static final int accessibility_custom_action_5 = 2131362308;

    public static final int accessibility_custom_action_6 = 2131362309;

    public static final int accessibility_custom_action_7 = 2131362310;

    public static final int accessibility_custom_action_8 = 2131362311;

    public static final int accessibility_custom_action_9 = 2131362312;

    public static final int androidx_compose_ui_view_composition_context = 2131362455;

    public static final int compose_view_saveable_id_tag = 2131362955;

    public static final int consume_window_insets_tag = 2131362981;

    public static final int hide_in_inspector_tag = 2131363669;

    public static final int inspection_slot_table_set = 2131363785;

    public static final int wrapped_composition_tag = 2131365230;

    private id() {
    }
  }

  public static final class string {
    public static final int close_drawer = 2132017522;

    public static final int close_sheet = 2132017523;

    public static final int default_error_message = 2132017815;

    public static final int default_popup_window_title = 2132017817;

    public static final int dropdown_menu = 2132017886;

    public static final int in_progress = 2132018269;

    public static final int indeterminate = 2132018271;

    public static final int navigation_menu = 2132018632;

    public static final int not_selected = 2132018752;

    public static final int range_end = 2132019140;

    public static final int range_start = 2132019141;

    public static final int selected = 2132019301;

    public static final int switch_role = 2132019524;

    public static final int tab = 2132019527;

    public static final int template_percent = 2132019536;

    private string() {
    }
  }

  public static final class style {
    public static final int DialogWindowTheme = 2132083037;

    public static final int FloatingDialogTheme = 2132083056;

    public static final int FloatingDialogWindowTheme = 2132083057;

    private style() {
    }
  }
}
