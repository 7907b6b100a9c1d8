package game.taptap.pocketplants.resources;

public final class R {

    private R() {}

    public static final class color {
        private color() {}

        public static final int colorAccent = 0x7f040035;
        public static final int colorPrimary = 0x7f040036;
        public static final int colorPrimaryDark = 0x7f040037;
        public static final int colorTransparentBlack = 0x7f040038;
        public static final int colorTransparentWhite = 0x7f040039;
        public static final int colorWhite = 0x7f04003a;
        public static final int ijk_transparent_dark = 0x7f040062;
        public static final int notify_green = 0x7f040094;
        public static final int xad_color_border_yellow = 0x7f0400b3;
        public static final int xad_color_gray = 0x7f0400b4;
        public static final int xad_color_navy_blue = 0x7f0400b5;
        public static final int xad_color_orange = 0x7f0400b6;
        public static final int xad_color_transparent_black = 0x7f0400b7;
        public static final int xad_color_transparent_yellow = 0x7f0400b8;
        public static final int xad_color_yellow = 0x7f0400b9;
    }

    public static final class drawable {
        private drawable() {}

        public static final int app_icon = 0x7f060060;
        public static final int bg_iphonex_down = 0x7f060061;
        public static final int bg_iphonex_up = 0x7f060062;
        public static final int btn_bg_blue = 0x7f060064;
        public static final int btn_bg_creative = 0x7f060065;
        public static final int btn_bg_red = 0x7f060066;
        public static final int dislike_icon = 0x7f06009b;
        public static final int notify_icon_big = 0x7f060195;
        public static final int notify_icon_small = 0x7f060196;
        public static final int tt_ad_cover_btn_begin_bg = 0x7f0601c2;
        public static final int tt_mute = 0x7f0601ca;
    }

    public static final class id {
        private id() {}

        public static final int ad_contentPanel = 0x7f07003b;
        public static final int ad_title_creative_btn_layout = 0x7f07003c;
        public static final int app_info = 0x7f070043;
        public static final int app_name = 0x7f070044;
        public static final int author_name = 0x7f070046;
        public static final int btn_listitem_creative = 0x7f070055;
        public static final int btn_listitem_remove = 0x7f070056;
        public static final int btn_listitem_stop = 0x7f070057;
        public static final int icon_source_layout = 0x7f070093;
        public static final int iv_listitem_dislike = 0x7f07009e;
        public static final int iv_listitem_dislike_layout = 0x7f07009f;
        public static final int iv_listitem_icon = 0x7f0700a0;
        public static final int iv_listitem_image = 0x7f0700a1;
        public static final int iv_listitem_image1 = 0x7f0700a2;
        public static final int iv_listitem_image2 = 0x7f0700a3;
        public static final int iv_listitem_image3 = 0x7f0700a4;
        public static final int iv_listitem_video = 0x7f0700a5;
        public static final int layout_image_group = 0x7f0702f0;
        public static final int package_size = 0x7f07030b;
        public static final int permissions_content = 0x7f07030f;
        public static final int permissions_url = 0x7f070310;
        public static final int privacy_agreement = 0x7f070312;
        public static final int tt_ad_logo = 0x7f07039d;
        public static final int tv_listitem_ad_desc = 0x7f0703bf;
        public static final int tv_listitem_ad_source = 0x7f0703c0;
        public static final int tv_listitem_ad_title = 0x7f0703c1;
        public static final int tv_source_desc_layout = 0x7f0703c4;
        public static final int version_name = 0x7f0703d0;
    }

    public static final class integer {
        private integer() {}

        public static final int google_play_services_version = 0x7f080004;
    }

    public static final class layout {
        private layout() {}

        public static final int listitem_ad_download_btn_layout = 0x7f0a00c2;
        public static final int listitem_ad_group_pic = 0x7f0a00c3;
        public static final int listitem_ad_icon_source_layout = 0x7f0a00c4;
        public static final int listitem_ad_large_pic = 0x7f0a00c5;
        public static final int listitem_ad_large_video = 0x7f0a00c6;
        public static final int listitem_ad_small_pic = 0x7f0a00c7;
        public static final int listitem_ad_title_creative_btn_layout = 0x7f0a00c8;
        public static final int listitem_ad_vertical_pic = 0x7f0a00c9;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0d0021;
    }

    public static final class style {
        private style() {}

        public static final int UnityThemeSelector = 0x7f0e0133;
    }

    public static final class xml {
        private xml() {}

        public static final int file_paths = 0x7f100000;
        public static final int gdt_file_path = 0x7f100002;
        public static final int network_config = 0x7f100004;
        public static final int skd_file_path = 0x7f100006;
        public static final int union_file_path = 0x7f100007;
    }
}
