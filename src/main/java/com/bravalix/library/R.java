package com.bravalix.library;

public final class R {

  private R() {}

  public static final class attr {

    public static final int font = 2130968955;

    public static final int fontProviderAuthority = 2130968957;

    public static final int fontProviderCerts = 2130968958;

    public static final int fontProviderFetchStrategy = 2130968959;

    public static final int fontProviderFetchTimeout = 2130968960;

    public static final int fontProviderPackage = 2130968961;

    public static final int fontProviderQuery = 2130968962;

    public static final int fontStyle = 2130968963;

    public static final int fontWeight = 2130968965;

    private attr() {}
  }

  public static final class bool {

    public static final int abc_action_bar_embed_tabs = 2131034112;

    private bool() {}
  }

  public static final class color {

    public static final int notification_action_color_filter = 2131099844;

    public static final int notification_icon_bg_color = 2131099845;

    public static final int ripple_material_light = 2131099857;

    public static final int secondary_text_default_material_light = 2131099859;

    private color() {}
  }

  public static final class dimen {

    public static final int compat_button_inset_horizontal_material = 2131165284;

    public static final int compat_button_inset_vertical_material = 2131165285;

    public static final int compat_button_padding_horizontal_material = 2131165286;

    public static final int compat_button_padding_vertical_material = 2131165287;

    public static final int compat_control_corner_material = 2131165288;

    public static final int notification_action_icon_size = 2131165547;

    public static final int notification_action_text_size = 2131165548;

    public static final int notification_big_circle_margin = 2131165549;

    public static final int notification_content_margin_start = 2131165550;

    public static final int notification_large_icon_height = 2131165551;

    public static final int notification_large_icon_width = 2131165552;

    public static final int notification_main_column_padding_top = 2131165553;

    public static final int notification_media_narrow_margin = 2131165554;

    public static final int notification_right_icon_size = 2131165555;

    public static final int notification_right_side_padding_top = 2131165556;

    public static final int notification_small_icon_background_padding = 2131165557;

    public static final int notification_small_icon_size_as_large = 2131165558;

    public static final int notification_subtext_size = 2131165559;

    public static final int notification_top_pad = 2131165560;

    public static final int notification_top_pad_large_text = 2131165561;

    private dimen() {}
  }

  public static final class drawable {

    public static final int notification_action_background = 2131230909;

    public static final int notification_bg = 2131230910;

    public static final int notification_bg_low = 2131230911;

    public static final int notification_bg_low_normal = 2131230912;

    public static final int notification_bg_low_pressed = 2131230913;

    public static final int notification_bg_normal = 2131230914;

    public static final int notification_bg_normal_pressed = 2131230915;

    public static final int notification_icon_background = 2131230916;

    public static final int notification_template_icon_bg = 2131230917;

    public static final int notification_template_icon_low_bg = 2131230918;

    public static final int notification_tile_bg = 2131230919;

    public static final int notify_panel_notification_icon_bg = 2131230920;

    private drawable() {}
  }

  public static final class id {

    public static final int action_container = 2131296319;

    public static final int action_divider = 2131296321;

    public static final int action_image = 2131296322;

    public static final int action_text = 2131296329;

    public static final int actions = 2131296330;

    public static final int async = 2131296343;

    public static final int blocking = 2131296352;

    public static final int chronometer = 2131296387;

    public static final int forever = 2131296449;

    public static final int icon = 2131296475;

    public static final int icon_group = 2131296476;

    public static final int info = 2131296484;

    public static final int italic = 2131296486;

    public static final int line1 = 2131296495;

    public static final int line3 = 2131296496;

    public static final int normal = 2131296553;

    public static final int notification_background = 2131296554;

    public static final int notification_main_column = 2131296555;

    public static final int notification_main_column_container = 2131296556;

    public static final int right_icon = 2131296582;

    public static final int right_side = 2131296583;

    public static final int text = 2131296656;

    public static final int text2 = 2131296657;

    public static final int time = 2131296672;

    public static final int title = 2131296673;

    private id() {}
  }

  public static final class integer {

    public static final int status_bar_notification_info_maxnum = 2131361814;

    private integer() {}
  }

  public static final class layout {

    public static final int notification_action = 2131492959;

    public static final int notification_action_tombstone = 2131492960;

    public static final int notification_template_custom_big = 2131492967;

    public static final int notification_template_icon_group = 2131492968;

    public static final int notification_template_part_chronometer = 2131492972;

    public static final int notification_template_part_time = 2131492973;

    private layout() {}
  }

  public static final class string {

    public static final int app_name = 2131755046;

    public static final int status_bar_notification_info_overflow = 2131755192;

    private string() {}
  }

  public static final class style {

    public static final int TextAppearance_Compat_Notification = 2131820899;

    public static final int TextAppearance_Compat_Notification_Info = 2131820900;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131820902;

    public static final int TextAppearance_Compat_Notification_Time = 2131820905;

    public static final int TextAppearance_Compat_Notification_Title = 2131820907;

    public static final int Widget_Compat_NotificationActionContainer = 2131821138;

    public static final int Widget_Compat_NotificationActionText = 2131821139;

    private style() {}
  }

  public static final class styleable {

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamily = {
      2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962
    };

    public static final int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130968955, 2130968963, 2130968964, 2130968965, 2130969476
    };

    private styleable() {}
  }
}
