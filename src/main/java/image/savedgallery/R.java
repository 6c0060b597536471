package image.savedgallery;

public final class R {
    private R() {
    }

    public static final class color {
        public static int color_black = 0x7f06004d;
        public static int color_gray = 0x7f06004e;
        public static int color_main = 0x7f06004f;
        public static int color_on_primary = 0x7f060050;
        public static int color_on_secondary = 0x7f060051;
        public static int color_primary = 0x7f060052;
        public static int color_primary_variant = 0x7f060053;
        public static int color_secondary = 0x7f060054;
        public static int color_secondary_variant = 0x7f060055;
        public static int color_white = 0x7f060056;

        private color() {
        }
    }

    public static final class drawable {
        public static int ads_border_view = 0x7f080080;
        public static int ads_button = 0x7f080081;
        public static int all_rounded_bottom_corners = 0x7f080082;
        public static int ic_delete = 0x7f08014f;
        public static int ic_launcher_background = 0x7f080157;
        public static int ic_round_play = 0x7f08016e;
        public static int ic_share = 0x7f080171;
        public static int ic_whatsapp = 0x7f080175;
        public static int placeholder = 0x7f08020a;
        public static int toolbar = 0x7f08022b;

        private drawable() {
        }
    }

    public static final class font {
        public static int gyahegi = 0x7f090000;
        public static int iskpota = 0x7f090001;
        public static int iskpota_bold = 0x7f090002;

        private font() {
        }
    }

    public static final class id {
        public static int ad_app_icon = 0x7f0a004e;
        public static int ad_body = 0x7f0a004f;
        public static int ad_call_to_action = 0x7f0a0050;
        public static int ad_headline = 0x7f0a0051;
        public static int ad_label = 0x7f0a0054;
        public static int ad_media = 0x7f0a0055;
        public static int ad_stars = 0x7f0a0056;
        public static int adlayout = 0x7f0a0060;
        public static int btn_permission_open_settings = 0x7f0a009a;
        public static int empty_desc = 0x7f0a0107;
        public static int empty_title = 0x7f0a0108;
        public static int empty_view = 0x7f0a0109;
        public static int gallery_toolbar = 0x7f0a0170;
        public static int item_image = 0x7f0a01b1;
        public static int item_thumb = 0x7f0a01b2;
        public static int main = 0x7f0a01dc;
        public static int main_native = 0x7f0a01e0;
        public static int native_container = 0x7f0a0228;
        public static int permission_description_view = 0x7f0a0271;
        public static int preview_ad_container = 0x7f0a027b;
        public static int preview_delete = 0x7f0a027c;
        public static int preview_share = 0x7f0a027d;
        public static int preview_share_to_whatsapp = 0x7f0a027e;
        public static int progress_bar = 0x7f0a0281;
        public static int recycler_view = 0x7f0a0295;
        public static int shimmer_native_container_test = 0x7f0a02da;
        public static int toolbar = 0x7f0a034a;
        public static int txt_permission_desc = 0x7f0a0365;
        public static int txt_permission_title = 0x7f0a0366;
        public static int video_player_player_view = 0x7f0a0374;
        public static int view_pager_image_preview = 0x7f0a0379;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_gallery = 0x7f0d001d;
        public static int activity_image_preview = 0x7f0d001e;
        public static int activity_video_preview = 0x7f0d0021;
        public static int layout_empty = 0x7f0d0052;
        public static int layout_native_control = 0x7f0d0054;
        public static int layout_permission_desc = 0x7f0d0055;
        public static int layout_toolbar = 0x7f0d0058;
        public static int native_small = 0x7f0d0094;
        public static int row_gallery_image = 0x7f0d00ac;
        public static int row_gallery_item = 0x7f0d00ad;
        public static int row_gallery_video = 0x7f0d00ae;
        public static int small_native_simmer = 0x7f0d00bc;

        private layout() {
        }
    }

    public static final class string {
        public static int string_empty_desc = 0x7f130143;
        public static int string_empty_media_title = 0x7f130144;
        public static int title_gallery = 0x7f130148;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_IndianFlagTextPhotoFrame2 = 0x7f14005a;
        public static int Theme_SavedPhotoGallery = 0x7f1402a5;

        private style() {
        }
    }
}
