package Alvilor;

public final class R {
    private R() {}

    public static final class anim {
        public static int click = 0x7f010018;
        public static int fadein = 0x7f01001d;
        public static int vanish = 0x7f010022;
        public static int viber = 0x7f010023;

        private anim() {}
    }

    public static final class color {
        public static int blue = 0x7f050022;
        public static int bright_green = 0x7f050029;
        public static int button_green = 0x7f05002e;
        public static int colorAccent = 0x7f050038;
        public static int colorPrimary = 0x7f050039;
        public static int colorPrimaryDark = 0x7f05003a;
        public static int green = 0x7f05007f;
        public static int green_dark = 0x7f050080;
        public static int green_temp = 0x7f050081;
        public static int orange = 0x7f0500dc;
        public static int purple = 0x7f0500e5;
        public static int red = 0x7f0500e7;
        public static int send_blue = 0x7f0500ef;
        public static int send_blue_stroke = 0x7f0500f0;
        public static int window_background = 0x7f0500fc;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f060052;
        public static int activity_vertical_margin = 0x7f060053;

        private dimen() {}
    }

    public static final class drawable {
        public static int blank = 0x7f07005b;
        public static int border = 0x7f07005c;
        public static int button_footer = 0x7f070065;
        public static int button_selector = 0x7f070066;
        public static int button_send = 0x7f070067;
        public static int circle = 0x7f070068;
        public static int circle_dislike = 0x7f070069;
        public static int circle_like = 0x7f07006a;
        public static int circle_radio = 0x7f07006b;
        public static int circle_radio_selected = 0x7f07006c;
        public static int circle_share = 0x7f07006d;
        public static int collections_cloud = 0x7f07006e;
        public static int container = 0x7f070082;
        public static int container1 = 0x7f070083;
        public static int container_edit_high_light = 0x7f070084;
        public static int content_discard = 0x7f070085;
        public static int emoji = 0x7f07008c;
        public static int fastscroll_thumb_holo = 0x7f07008d;
        public static int help = 0x7f070090;
        public static int ic_about = 0x7f070091;
        public static int ic_action_name = 0x7f070092;
        public static int ic_action_name2 = 0x7f070093;
        public static int ic_categories = 0x7f07009a;
        public static int ic_category = 0x7f07009b;
        public static int ic_dashboard = 0x7f07009d;
        public static int ic_discuss = 0x7f07009e;
        public static int ic_done = 0x7f07009f;
        public static int ic_event = 0x7f0700a0;
        public static int ic_favorite = 0x7f0700a1;
        public static int ic_favotie_action = 0x7f0700a2;
        public static int ic_forum = 0x7f0700a3;
        public static int ic_headset = 0x7f0700a4;
        public static int ic_home = 0x7f0700a5;
        public static int ic_image = 0x7f0700a6;
        public static int ic_menu = 0x7f0700a9;
        public static int ic_notification = 0x7f0700ae;
        public static int ic_pen = 0x7f0700af;
        public static int ic_pencil = 0x7f0700b0;
        public static int ic_setting = 0x7f0700b1;
        public static int insert_background = 0x7f0700b2;
        public static int insert_background1 = 0x7f0700b3;
        public static int l1 = 0x7f0700b4;
        public static int l2 = 0x7f0700b5;
        public static int line = 0x7f0700b6;
        public static int logo3 = 0x7f0700b7;
        public static int logo33 = 0x7f0700b8;
        public static int marssilen = 0x7f0700b9;
        public static int alvilor512 = 0x7f0700ce;
        public static int newd = 0x7f0700d0;
        public static int pencil = 0x7f0700e0;
        public static int radio = 0x7f0700e1;
        public static int rating_good = 0x7f0700e2;
        public static int rating_important = 0x7f0700e3;
        public static int send_button = 0x7f0700e4;
        public static int send_complete_state_selector = 0x7f0700e5;
        public static int send_error_state_selector = 0x7f0700e6;
        public static int send_idle_state_selector = 0x7f0700e7;
        public static int sh = 0x7f0700e8;
        public static int sh1 = 0x7f0700e9;
        public static int share = 0x7f0700ea;
        public static int snackbar = 0x7f0700eb;
        public static int spinner_triangle = 0x7f0700ec;
        public static int tag_container = 0x7f0700ed;
        public static int title_container = 0x7f0700f0;
        public static int titlebar = 0x7f0700f1;
        public static int wish = 0x7f0700f4;

        private drawable() {}
    }

    public static final class id {
        public static int AhaTxt = 0x7f080001;
        public static int CompleteAccountBtn = 0x7f080005;
        public static int ForgetPasswordTxt = 0x7f080007;
        public static int LoginBtn = 0x7f080008;
        public static int action_settings = 0x7f080049;
        public static int activity_main_swipe_refresh_layout = 0x7f08004d;
        public static int admob_container = 0x7f080051;
        public static int ahaTxt = 0x7f080052;
        public static int app_lan_select_btn = 0x7f08005c;
        public static int appbar = 0x7f08005d;
        public static int both_ripple = 0x7f08006d;
        public static int btnWithText = 0x7f080078;
        public static int btn_both = 0x7f080079;
        public static int btn_database_cache = 0x7f08007a;
        public static int btn_image_cache = 0x7f08007b;
        public static int btn_no = 0x7f08007c;
        public static int btn_rate = 0x7f08007d;
        public static int btn_text = 0x7f08007e;
        public static int btn_yes = 0x7f08007f;
        public static int cat_tab_btn = 0x7f080086;
        public static int category_icon = 0x7f080087;
        public static int codeEdit = 0x7f08009c;
        public static int constraintLayout = 0x7f0800a0;
        public static int coordinatorLayout = 0x7f0800a7;
        public static int dislikeBTN = 0x7f0800c3;
        public static int dislike_number = 0x7f0800c4;
        public static int downloadBTN = 0x7f0800c6;
        public static int drawer_layout = 0x7f0800cf;
        public static int fabInsert = 0x7f0800e0;
        public static int fav_tab_btn = 0x7f0800e2;
        public static int favorite = 0x7f0800e3;
        public static int file_details_layout = 0x7f0800e4;
        public static int file_name_txt = 0x7f0800e5;
        public static int file_size_txt = 0x7f0800e6;
        public static int footer = 0x7f0800ef;
        public static int forgotPassLink = 0x7f0800f1;
        public static int fullscreen_content = 0x7f0800f4;
        public static int header = 0x7f0800ff;
        public static int imageButton = 0x7f08010f;
        public static int imagePreview = 0x7f080110;
        public static int imageView = 0x7f080111;
        public static int include = 0x7f080113;
        public static int introPager = 0x7f080116;
        public static int joinBTN = 0x7f08011c;
        public static int jokeEditText = 0x7f08011d;
        public static int likeBTN = 0x7f080126;
        public static int like_layout = 0x7f080127;
        public static int like_number = 0x7f080128;
        public static int linearLayout = 0x7f08012c;
        public static int linearLayout2 = 0x7f08012d;
        public static int list_category = 0x7f08012f;
        public static int lv = 0x7f080131;
        public static int main = 0x7f080132;
        public static int alvilor = 0x7f08016c;
        public static int name = 0x7f08016d;
        public static int nameEditText = 0x7f08016e;
        public static int nameEditTextcont = 0x7f08016f;
        public static int nameTxt = 0x7f080170;
        public static int nav_about = 0x7f080171;
        public static int nav_category = 0x7f080172;
        public static int nav_favorite = 0x7f080173;
        public static int nav_home = 0x7f080174;
        public static int nav_import = 0x7f080175;
        public static int nav_setting = 0x7f080176;
        public static int nav_view = 0x7f080177;
        public static int pager = 0x7f080192;
        public static int pass1 = 0x7f080198;
        public static int pass2 = 0x7f080199;
        public static int password = 0x7f08019a;
        public static int phone = 0x7f0801a0;
        public static int phoneEdit = 0x7f0801a1;
        public static int progressBar = 0x7f0801a6;
        public static int radioButton1 = 0x7f0801aa;
        public static int radioButton2 = 0x7f0801ab;
        public static int radioButton3 = 0x7f0801ac;
        public static int read_tab_btn = 0x7f0801ae;
        public static int recyclerView = 0x7f0801b1;
        public static int relativeLayout = 0x7f0801b2;
        public static int relativeLayout2 = 0x7f0801b3;
        public static int relativeLayout3 = 0x7f0801b4;
        public static int relativeLayoutFile = 0x7f0801b5;
        public static int retryBtn = 0x7f0801b7;
        public static int select_btn = 0x7f0801d3;
        public static int sendAgainLink = 0x7f0801d7;
        public static int sendSmsBtn = 0x7f0801d8;
        public static int share = 0x7f0801d9;
        public static int share_button = 0x7f0801da;
        public static int tabs = 0x7f080204;
        public static int textView = 0x7f08021d;
        public static int textView2 = 0x7f08021e;
        public static int textView3 = 0x7f08021f;
        public static int text_area = 0x7f080220;
        public static int text_ripple = 0x7f080224;
        public static int toolbar = 0x7f080230;
        public static int topbar = 0x7f080233;
        public static int unread_tab_btn = 0x7f080240;
        public static int url_textview = 0x7f080242;

        private id() {}
    }

    public static final class layout {
        public static int activity_about = 0x7f0b001c;
        public static int activity_category_jokeview = 0x7f0b001d;
        public static int activity_insert = 0x7f0b001e;
        public static int activity_insert2 = 0x7f0b001f;
        public static int activity_intro = 0x7f0b0020;
        public static int activity_main = 0x7f0b0021;
        public static int activity_mars = 0x7f0b0022;
        public static int activity_sign_in_page = 0x7f0b0023;
        public static int activity_signup_page = 0x7f0b0024;
        public static int activity_smspage = 0x7f0b0025;
        public static int activity_splash_screen = 0x7f0b0026;
        public static int admob = 0x7f0b0027;
        public static int content_sign_in_page = 0x7f0b002b;
        public static int content_sign_up_page = 0x7f0b002c;
        public static int dialog_exit_alert = 0x7f0b003d;
        public static int dialog_share_alert = 0x7f0b003e;
        public static int fragment_list = 0x7f0b003f;
        public static int include_list_viewpager = 0x7f0b0042;
        public static int intro1 = 0x7f0b0043;
        public static int intro2 = 0x7f0b0044;
        public static int intro3 = 0x7f0b0045;
        public static int nav_header = 0x7f0b0071;
        public static int newmain_activity = 0x7f0b0072;
        public static int row_view_category = 0x7f0b0083;
        public static int row_view_joke = 0x7f0b0084;
        public static int select_language_dialog = 0x7f0b0088;
        public static int setting = 0x7f0b0089;
        public static int top_login = 0x7f0b009a;

        private layout() {}
    }

    public static final class menu {
        public static int drawer_view = 0x7f0c0000;
        public static int menu = 0x7f0c0001;
        public static int sample_actions = 0x7f0c0002;

        private menu() {}
    }

    public static final class mipmap {
        public static int dislike = 0x7f0d0000;
        public static int file = 0x7f0d0001;
        public static int ic_cat_bullet = 0x7f0d0002;
        public static int ic_launcher = 0x7f0d0003;
        public static int like = 0x7f0d0004;

        private mipmap() {}
    }

    public static final class string {
        public static int About = 0x7f100000;
        public static int Calculating = 0x7f100001;
        public static int Categories = 0x7f100002;
        public static int Favorites = 0x7f100003;
        public static int Home = 0x7f100004;
        public static int Images = 0x7f100005;
        public static int Joke_hint = 0x7f100006;
        public static int No = 0x7f100007;
        public static int Send = 0x7f100008;
        public static int Setting = 0x7f100009;
        public static int Share_text_image = 0x7f10000a;
        public static int Write = 0x7f10000b;
        public static int Yes = 0x7f10000c;
        public static int about_languages = 0x7f100028;
        public static int action_settings = 0x7f100029;
        public static int active = 0x7f10002a;
        public static int addChild = 0x7f10002b;
        public static int addOrRemoveChild = 0x7f10002c;
        public static int add_to_favorites = 0x7f10002d;
        public static int already_has_account = 0x7f10002e;
        public static int app_lan = 0x7f100030;
        public static int app_name = 0x7f100031;
        public static int app_rate = 0x7f100032;
        public static int app_title = 0x7f100033;
        public static int attachment_summary_off = 0x7f100035;
        public static int attachment_summary_on = 0x7f100036;
        public static int attachment_title = 0x7f100037;
        public static int banner_ad_unit_id = 0x7f100038;
        public static int banner_category = 0x7f100039;
        public static int cache = 0x7f10003c;
        public static int cancel = 0x7f100044;
        public static int chane_name = 0x7f100045;
        public static int change = 0x7f100046;
        public static int child_apps = 0x7f10004a;
        public static int child_location = 0x7f10004b;
        public static int child_notifications = 0x7f10004c;
        public static int clean = 0x7f10004e;
        public static int code = 0x7f100050;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f100051;
        public static int com_google_firebase_crashlytics_version_control_info = 0x7f100052;
        public static int complete_account = 0x7f100065;
        public static int condition1text = 0x7f100066;
        public static int confirmCode = 0x7f100067;
        public static int confirm_password = 0x7f100068;
        public static int connect = 0x7f100069;
        public static int connecting = 0x7f10006a;
        public static int copy = 0x7f10006b;
        public static int copy_failed = 0x7f10006c;
        public static int create_account = 0x7f10006e;
        public static int create_child = 0x7f10006f;
        public static int database_clean = 0x7f100070;
        public static int deactive = 0x7f100071;
        public static int default_web_client_id = 0x7f100072;
        public static int did_before = 0x7f100074;
        public static int directory = 0x7f100075;
        public static int dislike = 0x7f100076;
        public static int dislikeBtn = 0x7f100077;
        public static int dislikes = 0x7f100078;
        public static int dummy_button = 0x7f100079;
        public static int dummy_content = 0x7f10007a;
        public static int email = 0x7f10007b;
        public static int emptyName = 0x7f10007c;
        public static int emptyPhone = 0x7f10007d;
        public static int emtyConfirmPass = 0x7f10007e;
        public static int emtyPass = 0x7f10007f;
        public static int exit_message = 0x7f100081;
        public static int firebase_database_url = 0x7f100089;
        public static int forget_pass = 0x7f10008a;
        public static int gcm_defaultSenderId = 0x7f10008b;
        public static int google_api_key = 0x7f10008c;
        public static int google_app_id = 0x7f10008d;
        public static int google_crash_reporting_api_key = 0x7f10008e;
        public static int google_storage_bucket = 0x7f10008f;
        public static int image_description = 0x7f100092;
        public static int insert_channel_address = 0x7f100093;
        public static int insert_channel_name = 0x7f100094;
        public static int joke = 0x7f100096;
        public static int large_text = 0x7f100097;
        public static int likeBtn = 0x7f1000a1;
        public static int likes = 0x7f1000a2;
        public static int marssilen = 0x7f1000a3;
        public static int memory = 0x7f1000b8;
        public static int menu_gallery = 0x7f1000b9;
        public static int menu_home = 0x7f1000ba;
        public static int menu_send = 0x7f1000bb;
        public static int menu_settings = 0x7f1000bc;
        public static int menu_share = 0x7f1000bd;
        public static int menu_slideshow = 0x7f1000be;
        public static int menu_tools = 0x7f1000bf;
        public static int messages_header = 0x7f1000c0;
        public static int name = 0x7f1000e4;
        public static int nav_header_desc = 0x7f1000e8;
        public static int nav_header_subtitle = 0x7f1000e9;
        public static int nav_header_title = 0x7f1000ea;
        public static int nav_import = 0x7f1000eb;
        public static int navigation_drawer_close = 0x7f1000ec;
        public static int navigation_drawer_open = 0x7f1000ed;
        public static int network_not_available = 0x7f1000ee;
        public static int new_joke = 0x7f1000ef;
        public static int notification = 0x7f1000f0;
        public static int notvalidurl = 0x7f1000f4;
        public static int ok = 0x7f1000fd;
        public static int passesNotMatch = 0x7f1000fe;
        public static int password = 0x7f1000ff;
        public static int permission_message = 0x7f100105;
        public static int permission_request_cancel = 0x7f100106;
        public static int permission_request_ok = 0x7f100107;
        public static int permission_request_title = 0x7f100108;
        public static int phone_number = 0x7f100109;
        public static int problem = 0x7f10010a;
        public static int project_id = 0x7f10010b;
        public static int refresh = 0x7f10010c;
        public static int reply_title = 0x7f10010d;
        public static int retry = 0x7f10010e;
        public static int select_dialog = 0x7f100117;
        public static int select_language = 0x7f100118;
        public static int selected = 0x7f100119;
        public static int sendAgain = 0x7f10011a;
        public static int sendSMS = 0x7f10011b;
        public static int sent = 0x7f10011c;
        public static int share = 0x7f10011d;
        public static int share_text_only = 0x7f10011e;
        public static int share_type = 0x7f10011f;
        public static int share_using = 0x7f100120;
        public static int signature_title = 0x7f100121;
        public static int slogan = 0x7f100122;
        public static int start = 0x7f100123;
        public static int sync_header = 0x7f100125;
        public static int sync_title = 0x7f100126;
        public static int title_activity_account_page = 0x7f100127;
        public static int title_activity_child_select_page = 0x7f100128;
        public static int title_activity_create_account_page = 0x7f100129;
        public static int title_activity_first_page = 0x7f10012a;
        public static int title_activity_main2 = 0x7f10012b;
        public static int title_activity_main_child_page = 0x7f10012c;
        public static int title_activity_pin_page = 0x7f10012d;
        public static int title_activity_settings_page = 0x7f10012e;
        public static int title_activity_sign_in_page = 0x7f10012f;
        public static int title_activity_splash_screen = 0x7f100130;
        public static int title_activity_user_consent_page = 0x7f100131;
        public static int title_applist = 0x7f100132;
        public static int title_children = 0x7f100133;
        public static int title_dashboard = 0x7f100134;
        public static int title_home = 0x7f100135;
        public static int title_location = 0x7f100136;
        public static int title_locations = 0x7f100137;
        public static int title_notification = 0x7f100138;
        public static int title_notifications = 0x7f100139;
        public static int unlock = 0x7f10013a;
        public static int wait = 0x7f10013b;
        public static int welcome = 0x7f10013d;
        public static int wrong_api = 0x7f10013e;
        public static int wrong_input = 0x7f10013f;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_DesignDemo = 0x7f110056;
        public static int QText = 0x7f110102;
        public static int QTextBlue = 0x7f110103;
        public static int QTextRed = 0x7f110104;
        public static int Theme_DesignDemo = 0x7f1101ab;
        public static int Widget_CardContent = 0x7f110258;
        public static int button = 0x7f1102de;
        public static int floating_action_button = 0x7f1102df;
        public static int spinnerDropDownItemStyle = 0x7f1102e0;
        public static int spinnerItemStyle = 0x7f1102e1;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 0x7f130000;

        private xml() {}
    }
}
