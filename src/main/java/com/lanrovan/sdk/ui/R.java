package com.lanrovan.sdk.ui;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int u_enter_from_bottom = 2130772031;
    public static final int u_exit_from_bottom = 2130772032;
  }

  public static final class attr {
    private attr() {}

    public static final int layoutManager = 2130968802;
    public static final int reverseLayout = 2130968898;
    public static final int spanCount = 2130968939;
    public static final int stackFromEnd = 2130968945;
  }

  public static final class color {
    private color() {}

    public static final int u_baseBG1 = 2131100234;
    public static final int u_baseColorBlack1 = 2131100235;
    public static final int u_baseColorBlue1 = 2131100236;
    public static final int u_baseColorDeepBlue1 = 2131100237;
    public static final int u_baseColorGray1 = 2131100238;
    public static final int u_baseColorGray2 = 2131100239;
    public static final int u_baseColorGray3 = 2131100240;
    public static final int u_baseColorGreen1 = 2131100241;
    public static final int u_baseColorRed1 = 2131100242;
    public static final int u_baseColorRed2 = 2131100243;
    public static final int u_baseColorRed3 = 2131100244;
    public static final int u_baseColorWhite1 = 2131100245;
    public static final int u_baseLine1 = 2131100246;
    public static final int u_baseLine2 = 2131100247;
    public static final int u_baseTransparent = 2131100248;
    public static final int u_split_color = 2131100249;
    public static final int u_trans_white_color = 2131100250;
    public static final int u_white_pressed = 2131100251;
  }

  public static final class dimen {
    private dimen() {}

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165342;
    public static final int stock_dialog_round_corner = 2131165502;
    public static final int stock_round_corner = 2131165503;
    public static final int u_split_height = 2131165806;
  }

  public static final class drawable {
    private drawable() {}

    public static final int u_pressed_white = 2131232060;
    public static final int u_round_bottom = 2131232061;
    public static final int u_round_full = 2131232062;
    public static final int u_round_left_bottom = 2131232063;
    public static final int u_round_mid = 2131232064;
    public static final int u_round_right_bottom = 2131232065;
    public static final int u_round_smallcorner_bottom = 2131232066;
    public static final int u_round_smallcorner_full = 2131232067;
    public static final int u_round_smallcorner_top = 2131232068;
    public static final int u_round_top = 2131232069;
    public static final int u_top_round_transparent_bg = 2131232070;
  }

  public static final class id {
    private id() {}

    public static final int bottomBtn = 2131296413;
    public static final int btnCancel = 2131296422;
    public static final int btnOK = 2131296425;
    public static final int content = 2131296529;
    public static final int item_touch_helper_previous_elevation = 2131296844;
    public static final int tvFirstTitle = 2131297605;
    public static final int tvSecondTitle = 2131297660;
  }

  public static final class layout {
    private layout() {}

    public static final int u_dig_list = 2131427743;
    public static final int u_dig_listitem_tempalte = 2131427744;
    public static final int u_lay_dig_ok_cancel = 2131427745;
    public static final int u_lay_split = 2131427746;
  }

  public static final class string {
    private string() {}

    public static final int u_dig_cancel = 2131690312;
    public static final int u_str_dig_cancel = 2131690313;
    public static final int u_str_dig_confime = 2131690314;
  }

  public static final class style {
    private style() {}

    public static final int UBaseDialog = 2131755349;
    public static final int UIOSStyleDialog = 2131755350;
    public static final int u_bottom_dialog = 2131755531;
    public static final int u_enterExitFromBottomAnim = 2131755532;
    public static final int u_split_view_style = 2131755533;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] RecyclerView = { 16842948, 16842993, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968802, 2130968898, 2130968939, 2130968945 };
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 2;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
    public static final int RecyclerView_layoutManager = 7;
    public static final int RecyclerView_reverseLayout = 8;
    public static final int RecyclerView_spanCount = 9;
    public static final int RecyclerView_stackFromEnd = 10;
  }
}
