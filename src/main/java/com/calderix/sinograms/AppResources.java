/*
 * Maps names to fixed int values. Each nested class groups the values for one kind of entry, so
 * other code writes a qualified name such as AppResources.string.app_name instead of a literal
 * number. Within one nested class every value shares the same upper sixteen bits: 0x7f01 for anim,
 * 0x7f05 for color and 0x7f13 for string, for example. A name that appears in two classes, such as
 * separator, title, progress or app_bar_main, holds a different number in each, so the class
 * qualifier decides which value is read. The one array in styleable is read through the index
 * fields declared beside it.
 */
package com.calderix.sinograms;

/**
 * Declared final and given only a private constructor, so it cannot be subclassed or instantiated
 * and is used only through its nested classes. None of the int fields below are declared final.
 * They are therefore not compile-time constants: they cannot appear as case labels in a switch
 * statement, and any code can assign a new value that every later reader will then see.
 */
public final class AppResources {
    // Holds resource identifiers only; not meant to be instantiated.
    private AppResources() {
    }

    /**
     * The four values are not contiguous: fade_out is 0x7f01001d and slide_in is 0x7f010032. No
     * field's value can be derived from another by adding an offset, so each must be referred to
     * by its own name.
     */
    public static final class anim {
        public static int fade_in = 0x7f01001c;
        public static int fade_out = 0x7f01001d;
        public static int slide_in = 0x7f010032;
        public static int slide_out = 0x7f010033;
    }

    /**
     * Both values here are repeated, in the same order, as the two elements of
     * styleable.SeparatorView. If either number changes here, that array has to change with it, or
     * the pairing between an attribute and its array slot is lost.
     */
    public static final class attr {
        /**
         * Not the same value as color.separator (0x7f0303e7 here, 0x7f05031e there). Code that
         * imports both nested classes must qualify the name to pick the intended one.
         */
        public static int separator = 0x7f0303e7;
        /**
         * Equal to element 1 of styleable.SeparatorView, which styleable.SeparatorView_title
         * indexes. It differs from color.title, which is 0x7f050328.
         */
        public static int title = 0x7f0304cb;
    }


    /**
     * The values rise as the list goes down, and the names are ordered by character code. For
     * example, accent_200 is 0x7f050019 and accent_500 is 0x7f05001a. A new name sorted into the
     * middle would not fit between two existing values, so values must not be inferred from their
     * neighbours.
     */
    public static final class color {
        public static int accent_200 = 0x7f050019;
        public static int accent_500 = 0x7f05001a;
        public static int accent_700 = 0x7f05001b;
        /**
         * Capitalised and underscored names share one ordering by character code. actionBarView
         * (0x7f05001e) comes after accent_700 (0x7f05001b) because at the third character 'c'
         * sorts before 't'.
         */
        public static int actionBarView = 0x7f05001e;
        public static int background = 0x7f050021;
        public static int black = 0x7f050026;
        public static int buttonBackground = 0x7f05002d;
        public static int card = 0x7f050032;
        public static int defaultText = 0x7f050042;
        public static int gray = 0x7f050071;
        public static int grayText = 0x7f050072;
        public static int green = 0x7f050073;
        public static int lightText = 0x7f050076;
        public static int menuItem = 0x7f0502ce;
        public static int modal = 0x7f0502cf;
        public static int navigationView = 0x7f050307;
        public static int pink = 0x7f05030b;
        public static int pinyin = 0x7f05030c;
        public static int redText = 0x7f050315;
        public static int roundedBottomSheetPrimaryBackground = 0x7f050318;
        public static int segment = 0x7f05031d;
        /**
         * Same name as attr.separator but a different number (0x7f05031e versus 0x7f0303e7). An
         * unqualified separator inside AppResources would be ambiguous, so always write
         * color.separator or attr.separator.
         */
        public static int separator = 0x7f05031e;
        public static int tabItem = 0x7f050325;
        public static int teal_200 = 0x7f050326;
        public static int teal_700 = 0x7f050327;
        /**
         * Pairs with attr.title by name only. This value is 0x7f050328, while attr.title and
         * element 1 of styleable.SeparatorView are 0x7f0304cb.
         */
        public static int title = 0x7f050328;

        /**
         * Follows title (0x7f050328) with a jump to 0x7f05032b, which shows that the values in
         * this class have gaps and are not a dense sequence.
         */
        public static int traditional = 0x7f05032b;
        public static int white = 0x7f05032c;
        public static int writing = 0x7f05032d;
        public static int yellow = 0x7f05032e;
    }

    /**
     * The eight values here share the prefix 0x7f06. Only the ordering of the numbers is visible
     * from the code, so no size, unit or relationship between entries can be read from the values
     * themselves.
     */
    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f060051;
        public static int activity_vertical_margin = 0x7f060052;
        public static int app_bar_height = 0x7f060053;
        public static int corner_radii = 0x7f060060;
        public static int fab_margin = 0x7f060094;
        public static int list_item_spacing = 0x7f0600a2;
        /**
         * One above list_item_spacing (0x7f0600a2 to 0x7f0600a3) only because the two names sort
         * next to each other. Nothing in this class links the two numbers beyond that adjacency.
         */
        public static int list_item_spacing_half = 0x7f0600a3;
        public static int text_margin = 0x7f060327;
    }

    /**
     * The largest group of values with the 0x7f07 prefix. Names are ordered by character code and
     * values rise with them, from add at 0x7f070078 to write_white at 0x7f070185, with gaps along
     * the way.
     */
    public static final class drawable {
        /**
         * add is 0x7f070078 and add_favorite is 0x7f070079. The shorter name sorts first because
         * it is a prefix of the longer one, and the same rule orders radio_flat_selected before
         * radio_flat_selected_hsk further down.
         */
        public static int add = 0x7f070078;
        public static int add_favorite = 0x7f070079;
        public static int allelements = 0x7f07007a;
        public static int animation_play = 0x7f07007b;
        public static int animation_stop = 0x7f07007c;
        public static int appicon = 0x7f07007d;
        public static int applogo = 0x7f07007e;
        public static int appscore = 0x7f07007f;
        public static int appsettings = 0x7f070080;
        public static int appshare = 0x7f070081;
        public static int audio = 0x7f070082;
        public static int badge = 0x7f070085;
        public static int bottom_navigation_selector = 0x7f070086;
        public static int bug = 0x7f07008f;
        public static int buttoncancel = 0x7f070090;
        public static int buttonok = 0x7f070091;
        public static int cantap = 0x7f070092;
        public static int cards = 0x7f070093;
        public static int check = 0x7f070094;
        public static int checkall = 0x7f070095;
        public static int collapse = 0x7f070096;

        /**
         * The numbers jump from collapse (0x7f070096) to currentelements (0x7f0700aa). Callers
         * must keep using the names rather than counting positions in this list.
         */
        public static int currentelements = 0x7f0700aa;
        public static int databaseupdate = 0x7f0700ab;
        public static int dictionary = 0x7f0700b1;
        public static int directionalverbs = 0x7f0700b2;
        public static int displaysettings = 0x7f0700b3;
        public static int dotsmenu = 0x7f0700b4;
        public static int duplicate = 0x7f0700b5;
        public static int edit = 0x7f0700b6;
        public static int errorelements = 0x7f0700b7;
        public static int example = 0x7f0700b8;
        public static int expand = 0x7f0700b9;
        public static int export_list = 0x7f0700ba;
        public static int facebook = 0x7f0700bb;
        public static int favorite = 0x7f0700bc;
        public static int filter = 0x7f0700bd;
        /**
         * Shares its simple name with the nested class font below. Inside AppResources the bare
         * word font refers to the nested class, so this field has to be written as drawable.font.
         */
        public static int font = 0x7f0700be;
        public static int google_translate_dark = 0x7f0700bf;
        public static int google_translate_light = 0x7f0700c0;
        public static int google_translation = 0x7f0700c1;
        public static int gridpattern = 0x7f0700c4;
        public static int grouping = 0x7f0700c5;
        /**
         * The ic_ entries sort before icon (0x7f0700df) because '_' has a lower character code
         * than 'o'.
         */
        public static int ic_close = 0x7f0700cf;
        public static int ic_dashboard_black_24dp = 0x7f0700d0;
        public static int ic_home_black_24dp = 0x7f0700d1;
        /**
         * Not the same value as mipmap.ic_launcher_foreground, which is 0x7f0f0001. The drawable
         * and mipmap entries with this name are separate keys, chosen only by the class qualifier.
         */
        public static int ic_launcher_background = 0x7f0700d3;
        public static int ic_launcher_foreground = 0x7f0700d4;
        public static int ic_navigate_back = 0x7f0700dc;
        public static int ic_notifications_black_24dp = 0x7f0700dd;
        public static int icon = 0x7f0700df;
        /**
         * Also declared in mipmap as 0x7f0f0003. This drawable value is 0x7f0700e0, so the
         * qualifier decides which one a caller receives.
         */
        public static int icon_kanjikana = 0x7f0700e0;
        public static int iconcount = 0x7f0700e1;
        public static int iconhsk = 0x7f0700e2;
        public static int iconlength = 0x7f0700e3;
        public static int iconlocative = 0x7f0700e4;
        public static int iconmeasure = 0x7f0700e5;
        public static int iconmoney = 0x7f0700e6;
        public static int iconruler = 0x7f0700e7;
        public static int iconverb = 0x7f0700e8;
        public static int iconweight = 0x7f0700e9;
        public static int instagram = 0x7f0700eb;
        public static int item_checked = 0x7f0700ec;
        public static int item_language = 0x7f0700ed;
        public static int item_settings = 0x7f0700ee;
        public static int knownelements = 0x7f0700ef;
        public static int language = 0x7f0700f0;
        public static int language_black = 0x7f0700f1;
        public static int language_white = 0x7f0700f2;
        /**
         * list_top (0x7f0700f3) comes before listcheck (0x7f0700f4) because '_' has a lower
         * character code than 'c'. Underscored and joined names interleave by that rule, not by
         * word boundaries.
         */
        public static int list_top = 0x7f0700f3;
        public static int listcheck = 0x7f0700f4;
        public static int logo = 0x7f0700f5;
        public static int logo_white = 0x7f0700f6;

        public static int mail = 0x7f070102;
        public static int menu = 0x7f07010d;
        public static int message = 0x7f07010e;

        public static int navigator = 0x7f070135;
        public static int notification = 0x7f070136;

        public static int openbook = 0x7f070144;
        public static int pinyin = 0x7f070145;
        public static int play_sound = 0x7f070146;
        public static int playstore = 0x7f070147;
        public static int pleco = 0x7f070148;
        public static int privacy = 0x7f070149;
        /**
         * Same name as id.progress, but that field is 0x7f09020b. Only the drawable qualifier
         * selects this value.
         */
        public static int progress = 0x7f07014a;
        public static int pronounclassical = 0x7f07014b;
        public static int pronoundemonstrative = 0x7f07014c;
        public static int pronouninterrogative = 0x7f07014d;
        public static int pronounpersonal = 0x7f07014e;
        public static int pronounpossessive = 0x7f07014f;
        public static int pronounsindefinite = 0x7f070150;
        public static int rabbit = 0x7f070151;
        /**
         * The radio_flat_ entries run consecutively from 0x7f070152 to 0x7f07015d. All five
         * radio_flat_selected variants (0x153 to 0x157) precede all five radio_flat_selector
         * variants (0x158 to 0x15c), because 'e' sorts before 'o' at the position where the two
         * words differ.
         */
        public static int radio_flat_regular = 0x7f070152;
        public static int radio_flat_selected = 0x7f070153;
        public static int radio_flat_selected_hsk = 0x7f070154;
        public static int radio_flat_selected_pinyin = 0x7f070155;
        public static int radio_flat_selected_standard = 0x7f070156;
        public static int radio_flat_selected_writing = 0x7f070157;
        public static int radio_flat_selector = 0x7f070158;
        public static int radio_flat_selector_hsk = 0x7f070159;
        public static int radio_flat_selector_pinyin = 0x7f07015a;
        public static int radio_flat_selector_standard = 0x7f07015b;
        public static int radio_flat_selector_writing = 0x7f07015c;
        /**
         * radio_flat_text_selector (0x7f07015d) closes the radio_flat_ run. 'text' sorts after
         * every 'selected' and 'selector' name, so it comes last.
         */
        public static int radio_flat_text_selector = 0x7f07015d;

        public static int refresh = 0x7f07015e;
        public static int remove_favorite = 0x7f07015f;
        public static int reset = 0x7f070160;
        public static int rounded_dialog = 0x7f070161;
        public static int rounded_frame = 0x7f070162;
        public static int rules = 0x7f070163;
        public static int save = 0x7f070164;
        public static int search = 0x7f070165;
        public static int search_list = 0x7f070166;
        public static int see = 0x7f070167;
        public static int send_message = 0x7f070168;
        public static int serverlists = 0x7f070169;
        public static int settings = 0x7f07016a;
        public static int shadow_rect = 0x7f07016b;
        public static int share = 0x7f07016c;
        public static int sort = 0x7f07016d;
        public static int splash_screen = 0x7f07016e;
        public static int strokesfill = 0x7f07016f;
        public static int study = 0x7f070170;
        public static int subscription = 0x7f070171;
        public static int swipe = 0x7f070172;
        public static int terms = 0x7f070173;
        public static int theme_dark = 0x7f070175;
        public static int theme_light = 0x7f070176;
        public static int theme_system = 0x7f070177;
        public static int title_instructions = 0x7f070178;
        public static int today = 0x7f070179;

        public static int trash = 0x7f07017c;
        public static int turtle = 0x7f07017d;
        public static int tutorial = 0x7f07017e;
        public static int uncheckall = 0x7f07017f;
        public static int unknownelements = 0x7f070180;
        public static int unlock = 0x7f070181;
        public static int viewsettings = 0x7f070182;
        public static int website = 0x7f070183;
        public static int write_black = 0x7f070184;
        public static int write_white = 0x7f070185;
    }

    /**
     * Five values, 0x7f080000 to 0x7f080004, in name order. This nested class hides drawable.font
     * wherever the bare name font is used inside AppResources.
     */
    public static final class font {
        public static int arial = 0x7f080000;
        public static int fontawesome5duotonesolid = 0x7f080001;

        public static int kaiti = 0x7f080002;
        public static int prosolid = 0x7f080003;
        public static int simkai = 0x7f080004;
    }

    /**
     * The id values all carry the 0x7f09 prefix. Several names here also occur in other classes
     * with different numbers: app_bar_main, characters_settings, mobile_navigation and progress.
     * Code must use id. explicitly when it means these values.
     */
    public static final class id {
        public static int action_app_settings = 0x7f090034;
        public static int action_audio = 0x7f090035;

        public static int action_close = 0x7f09003d;
        public static int action_reset_drawing = 0x7f090047;
        public static int action_see_drawing = 0x7f090048;
        public static int action_send_message = 0x7f090049;

        /**
         * layout.app_bar_main is 0x7f0c0020, and this id.app_bar_main is 0x7f09005a. Swapping one
         * for the other changes both the class and the number.
         */
        public static int app_bar_main = 0x7f09005a;
        public static int app_bardetails = 0x7f09005b;
        public static int automatic_translation = 0x7f090063;
        public static int bottom_nav_view = 0x7f09006b;
        /**
         * buttonClose, buttonPlay and buttonStop (0x7f090070 to 0x7f090073) precede
         * button_cccedict (0x7f090074) because capital letters have lower character codes than
         * '_'.
         */
        public static int buttonClose = 0x7f090070;
        public static int buttonPlay = 0x7f090072;
        public static int buttonStop = 0x7f090073;
        public static int button_cccedict = 0x7f090074;
        public static int button_cfdict = 0x7f090075;
        public static int button_clipboard = 0x7f090076;
        public static int button_hyzd = 0x7f090077;
        public static int button_unihan = 0x7f090078;
        public static int button_xinhua = 0x7f090079;
        public static int cell_layout = 0x7f09007f;
        public static int characterCountHeaderTextView = 0x7f090088;
        public static int characterHeaderTextView = 0x7f090089;
        public static int characterLayout = 0x7f09008a;
        public static int character_background = 0x7f09008b;
        /**
         * charactersSettings (0x7f09008c) and characters_settings (0x7f090090) are two distinct
         * fields that differ only in separator and case. The numbers between them belong to
         * characters_nav_view and the two characters_search_ entries.
         */
        public static int charactersSettings = 0x7f09008c;
        public static int characters_nav_view = 0x7f09008d;
        public static int characters_search_grid = 0x7f09008e;
        public static int characters_search_radical = 0x7f09008f;
        /**
         * Also declared as layout.characters_settings with value 0x7f0c0023. The two are unrelated
         * numbers that happen to share a name.
         */
        public static int characters_settings = 0x7f090090;
        public static int clear_filter = 0x7f090095;
        public static int componentsFrame = 0x7f09009e;
        public static int componentsInnerFrame = 0x7f09009f;
        public static int componentsLayout = 0x7f0900a0;
        public static int components_title_text = 0x7f0900a1;
        public static int container_main = 0x7f0900a6;
        public static int decompisitionLayout = 0x7f0900b8;
        public static int decomposition_text = 0x7f0900b9;
        public static int definitionLayout = 0x7f0900bc;
        public static int definitionSeparator1 = 0x7f0900bd;
        public static int detaislframe = 0x7f0900c5;
        public static int drawer_layout = 0x7f0900d6;

        public static int drawing_view = 0x7f0900d7;
        public static int empty_favorites = 0x7f0900e2;
        public static int empty_view = 0x7f0900e3;

        public static int entryEmail = 0x7f0900e9;
        public static int entryEmailTitle = 0x7f0900ea;
        public static int entryMessage = 0x7f0900eb;
        public static int entryMessagelTitle = 0x7f0900ec;

        public static int etymology = 0x7f0900ee;
        public static int etymologyFrame = 0x7f0900ef;
        public static int etymology_hint = 0x7f0900f0;
        public static int examplesFrame = 0x7f0900f1;
        public static int examplesLayout = 0x7f0900f2;

        public static int explanations_text = 0x7f0900f6;
        public static int fab = 0x7f0900f7;
        public static int fab_favorite = 0x7f0900f8;
        public static int fab_start = 0x7f0900f9;
        public static int favorite_indicator = 0x7f0900fb;
        public static int filterDetails = 0x7f090100;
        public static int filterDetailsBoth = 0x7f090101;
        public static int filterDetailsExplanations = 0x7f090102;
        public static int filterDetailsTranslation = 0x7f090103;
        public static int filterGroup = 0x7f090104;
        public static int filterGroupHSK = 0x7f090105;
        public static int filterGroupLetter = 0x7f090106;
        public static int filterGroupNone = 0x7f090107;
        public static int filterGroupRadical = 0x7f090108;
        public static int filterGroupStroke = 0x7f090109;
        public static int filterGroupSyllable = 0x7f09010a;
        /**
         * filterHSK, filterHSK2 and filterHSK3 are three separate values, 0x7f09010b to
         * 0x7f09010d. The bare name has no digit suffix yet sorts first, being a prefix of the
         * other two.
         */
        public static int filterHSK = 0x7f09010b;
        public static int filterHSK2 = 0x7f09010c;
        public static int filterHSK3 = 0x7f09010d;
        public static int filterLevel = 0x7f09010e;
        public static int filterLevelEmpty1 = 0x7f09010f;
        public static int filterLevelEmpty2 = 0x7f090110;
        /**
         * filterLevelHSK1 to filterLevelHSK7 happen to be consecutive, 0x7f090111 to 0x7f090117.
         * filterLevelOther and filterLevelStandard continue at 0x7f090118 and 0x7f090119. Each is
         * still a separate field, so read them by name rather than by adding an index to
         * filterLevelHSK1.
         */
        public static int filterLevelHSK1 = 0x7f090111;
        public static int filterLevelHSK2 = 0x7f090112;
        public static int filterLevelHSK3 = 0x7f090113;
        public static int filterLevelHSK4 = 0x7f090114;
        public static int filterLevelHSK5 = 0x7f090115;
        public static int filterLevelHSK6 = 0x7f090116;
        public static int filterLevelHSK7 = 0x7f090117;
        public static int filterLevelOther = 0x7f090118;
        public static int filterLevelStandard = 0x7f090119;
        public static int filterOrder = 0x7f09011a;
        public static int filterOrderFrequency = 0x7f09011b;
        public static int filterOrderPinyin = 0x7f09011c;
        public static int filterOrderStandard = 0x7f09011d;
        public static int filterOrderStrokes = 0x7f09011e;
        public static int filterTagFrequency = 0x7f09011f;
        public static int filterTagHSK = 0x7f090120;
        public static int filterTagStandard = 0x7f090121;
        public static int filterTagStroke = 0x7f090122;
        public static int filterTags = 0x7f090123;
        public static int filterTranscription = 0x7f090124;
        public static int filterTranscriptionPinyin = 0x7f090125;
        public static int filterTranscriptionZhuyin = 0x7f090126;
        /**
         * filter_all is 0x7f090127 and follows filterTranscriptionZhuyin (0x7f090126). Every
         * camelCase filter name sorts before the underscored ones because capitals come before
         * '_'.
         */
        public static int filter_all = 0x7f090127;
        public static int filter_nav_view = 0x7f090128;
        public static int filter_simplified = 0x7f090129;
        public static int filter_text = 0x7f09012a;
        public static int filter_traditional = 0x7f09012b;

        public static int frame_layout = 0x7f090138;
        public static int frame_translation = 0x7f090139;
        public static int grid_layout = 0x7f090141;
        public static int grp1 = 0x7f090145;
        public static int host_fragment = 0x7f09014d;
        public static int icon_frame = 0x7f09014f;
        public static int image_translation = 0x7f090156;
        public static int info_layout = 0x7f09015b;
        public static int information_layout = 0x7f09015c;
        public static int instructions_nav_view = 0x7f09015d;
        public static int item_character = 0x7f090162;
        public static int item_description = 0x7f090163;
        public static int item_example = 0x7f090164;
        public static int item_opposite = 0x7f090165;
        public static int item_pinyin = 0x7f090166;
        public static int item_stroke = 0x7f090167;
        public static int item_structure = 0x7f090168;
        public static int item_tags = 0x7f090169;
        public static int layout = 0x7f09016e;
        public static int layout_no_results = 0x7f09016f;
        public static int layout_radicals_see = 0x7f090170;
        public static int layout_translation = 0x7f090171;
        public static int list_characters = 0x7f09017a;
        public static int list_filters = 0x7f09017b;
        public static int main_layout = 0x7f090180;
        public static int menu_item_checked = 0x7f09019b;
        public static int menu_item_description = 0x7f09019c;
        public static int menu_item_image = 0x7f09019d;
        public static int menu_item_layout = 0x7f09019e;
        public static int menu_item_text = 0x7f09019f;
        /**
         * navigation.mobile_navigation is 0x7f100000, and this id value is 0x7f0901a3. Both exist
         * independently under the same name.
         */
        public static int mobile_navigation = 0x7f0901a3;
        public static int mood_nav_view = 0x7f0901aa;
        public static int nav_host_fragment = 0x7f0901c5;
        public static int navigation_characters = 0x7f0901cd;
        public static int navigation_instructions = 0x7f0901cf;
        public static int navigation_layout = 0x7f0901d0;
        public static int navigation_scrollview = 0x7f0901d1;
        public static int navigation_settings = 0x7f0901d2;
        public static int no_results = 0x7f0901d8;
        public static int order_layout = 0x7f0901f3;
        public static int order_layout1 = 0x7f0901f4;
        public static int order_layout2 = 0x7f0901f5;
        public static int otherCharacterLayout = 0x7f0901f6;
        public static int program_version = 0x7f09020a;
        /**
         * progress (0x7f09020b) is immediately followed by progress_bar (0x7f09020c) and then
         * progress_errors (0x7f09020e), so the numbers within this group are not contiguous
         * either.
         */
        public static int progress = 0x7f09020b;
        public static int progress_bar = 0x7f09020c;
        public static int progress_errors = 0x7f09020e;
        public static int radical_text = 0x7f090210;
        public static int radical_title_text = 0x7f090211;
        public static int radicalsFrame = 0x7f090212;
        public static int radicalsInnerFrame = 0x7f090213;
        public static int radicalsLayout = 0x7f090214;
        public static int recycler_view = 0x7f090218;
        public static int scrollViewDetails = 0x7f09022d;
        public static int searchview_characters = 0x7f090239;
        public static int searchview_layout = 0x7f09023a;
        public static int see_button = 0x7f09023b;
        public static int see_layout = 0x7f09023c;
        public static int seekBarStrokeCount = 0x7f09023d;
        public static int sepatatorLeft = 0x7f090241;
        public static int sepatatorRight = 0x7f090242;
        public static int switch_translation = 0x7f09026f;
        /**
         * Each tag_*_title / tag_*_value pair sits at adjacent values, for example tag_hsk_title
         * 0x7f090279 and tag_hsk_value 0x7f09027a, but the pairs as a group are not contiguous.
         */
        public static int tag_etymology_hint_value = 0x7f090275;
        public static int tag_etymology_value = 0x7f090276;
        public static int tag_frequency_title = 0x7f090277;
        public static int tag_frequency_value = 0x7f090278;
        public static int tag_hsk_title = 0x7f090279;
        public static int tag_hsk_value = 0x7f09027a;
        public static int tag_standard_title = 0x7f09027f;
        public static int tag_standard_value = 0x7f090280;
        public static int tag_strokes_title = 0x7f090282;
        public static int tag_strokes_value = 0x7f090283;
        public static int tags_text = 0x7f090288;
        public static int textViewStrokeCount = 0x7f090290;
        public static int text_dashboard = 0x7f090292;
        public static int titleDetails = 0x7f09029e;
        public static int titleFrame = 0x7f0902a0;
        public static int titleGroup = 0x7f0902a1;
        public static int titleHSK = 0x7f0902a2;
        public static int titleLevel = 0x7f0902a3;
        public static int titleOrders = 0x7f0902a4;
        public static int titleSettings = 0x7f0902a5;
        public static int titleTags = 0x7f0902a6;
        public static int titleTimes = 0x7f0902a7;
        public static int titleTranscription = 0x7f0902a8;
        public static int titleWriting = 0x7f0902a9;
        public static int title_text = 0x7f0902ab;
        public static int toolbar = 0x7f0902ad;
        public static int toolbar_title = 0x7f0902ae;
        public static int translations_text = 0x7f0902bc;
    }

    /**
     * Layout values with the 0x7f0c prefix. activity_ names come first (0x7f0c001c onwards), and
     * the run jumps from content_main (0x7f0c0024) to fragment_characters (0x7f0c0035).
     */
    public static final class layout {
        public static int activity_characters_details = 0x7f0c001c;
        public static int activity_drawing = 0x7f0c001d;
        public static int activity_main = 0x7f0c001e;
        public static int activity_message = 0x7f0c001f;
        /**
         * Shares its name with id.app_bar_main (0x7f09005a). This layout value is 0x7f0c0020.
         */
        public static int app_bar_main = 0x7f0c0020;
        public static int character_item = 0x7f0c0021;
        public static int character_item_header = 0x7f0c0022;
        /**
         * Shares its name with id.characters_settings (0x7f090090). This layout value is
         * 0x7f0c0023.
         */
        public static int characters_settings = 0x7f0c0023;
        public static int content_main = 0x7f0c0024;
        public static int fragment_characters = 0x7f0c0035;
        public static int fragment_characters_details = 0x7f0c0036;
        public static int fragment_characters_filter_list_dialog = 0x7f0c0037;
        public static int fragment_characters_filter_list_dialog_item = 0x7f0c0038;
        public static int fragment_characters_writing_dialog = 0x7f0c0039;
        public static int fragment_dictionary = 0x7f0c003a;
        public static int fragment_drawing = 0x7f0c003b;
        public static int fragment_instructions = 0x7f0c003c;
        public static int fragment_message = 0x7f0c003d;
        public static int fragment_settings = 0x7f0c003e;
        public static int horizontal_menu_layout = 0x7f0c003f;
        public static int instruction_character_item = 0x7f0c0042;
        public static int instruction_order_item = 0x7f0c0043;
        public static int instruction_stroke_item = 0x7f0c0044;
        public static int menu_item = 0x7f0c0058;
        public static int menu_item_header = 0x7f0c0059;
        public static int view_separator = 0x7f0c008d;
    }

    /**
     * All eight values are consecutive, from 0x7f0e0000 for bottom_menu to 0x7f0e0007 for
     * settings_menu, in name order.
     */
    public static final class menu {
        public static int bottom_menu = 0x7f0e0000;
        public static int characters_details_menu = 0x7f0e0001;
        public static int characters_details_menu_close = 0x7f0e0002;
        public static int characters_menu = 0x7f0e0003;
        public static int characters_search_menu = 0x7f0e0004;
        public static int drawing_menu = 0x7f0e0005;
        public static int message_menu = 0x7f0e0006;
        public static int settings_menu = 0x7f0e0007;
    }

    /**
     * Four values from 0x7f0f0000. Two of the names, ic_launcher_foreground and icon_kanjikana,
     * repeat drawable names with different numbers.
     */
    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;

        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;
        public static int icon_kanjikana = 0x7f0f0003;
    }

    /**
     * A single value, 0x7f100000. It is distinct from id.mobile_navigation (0x7f0901a3) even
     * though the two fields share a name.
     */
    public static final class navigation {
        public static int mobile_navigation = 0x7f100000;
    }

    /**
     * A single value, 0x7f120001.
     */
    public static final class raw {
        public static int keep = 0x7f120001;
    }

    /**
     * String values with the 0x7f13 prefix, rising with names ordered by character code. Numbered
     * names sort as text rather than by number, which the rule and stroke runs below make visible.
     */
    public static final class string {
        public static int action_settings = 0x7f13001b;
        public static int addFavorite = 0x7f13001c;
        public static int allcharacters = 0x7f13001d;

        public static int app_name = 0x7f13001f;

        public static int automaticTranslation = 0x7f130021;
        public static int basicOrder = 0x7f130022;
        public static int basicStrokes = 0x7f130023;
        public static int both = 0x7f130024;

        public static int cancelFilters = 0x7f130032;

        public static int close = 0x7f130037;
        /**
         * Like every field in this class, this is only an int of the same form as its neighbours
         * (0x7f130038). The field itself holds no text.
         */
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f130038;
        public static int complexOrder = 0x7f13004b;
        public static int complexStrokes = 0x7f13004c;
        public static int componentIn = 0x7f13004d;
        public static int components_title = 0x7f13004e;
        public static int copyClipboard = 0x7f13004f;
        public static int decomposition = 0x7f130050;
        public static int default_web_client_id = 0x7f130051;
        public static int details = 0x7f130053;
        public static int difficult = 0x7f130054;
        public static int downloadAudio = 0x7f130055;
        public static int etymology = 0x7f130058;
        public static int examples = 0x7f130059;
        public static int explanations = 0x7f13005a;
        public static int export = 0x7f13005b;
        public static int favoriteAdded = 0x7f13005f;
        public static int favoriteRemoved = 0x7f130060;
        public static int favoritecharacters = 0x7f130061;
        public static int filter = 0x7f130062;
        public static int filterClear = 0x7f130063;
        public static int filterFrequency = 0x7f130064;
        public static int filterGroups = 0x7f130065;
        public static int filterHSK = 0x7f130066;
        public static int filterLetter = 0x7f130067;
        public static int filterLevel = 0x7f130068;

        public static int filterNone = 0x7f130069;
        public static int filterOrder = 0x7f13006a;
        public static int filterOther = 0x7f13006b;
        public static int filterPinyin = 0x7f13006c;
        public static int filterRadical = 0x7f13006d;
        public static int filterStandard = 0x7f13006e;
        public static int filterStroke = 0x7f13006f;
        public static int filterSyllable = 0x7f130070;
        public static int filterTags = 0x7f130071;
        public static int filterTranscription = 0x7f130072;
        public static int filterZhuyin = 0x7f130073;
        public static int gcm_defaultSenderId = 0x7f130074;
        /**
         * This field is an int, 0x7f130075, like the rest of the class. Whatever it names is not
         * stored in this code.
         */
        public static int google_api_key = 0x7f130075;
        public static int google_app_id = 0x7f130076;
        public static int google_crash_reporting_api_key = 0x7f130077;
        public static int google_storage_bucket = 0x7f130078;
        public static int hint = 0x7f13007a;
        public static int historycharacters = 0x7f13007b;
        public static int ideographic = 0x7f13007d;
        public static int listen = 0x7f13007f;
        public static int loadingData = 0x7f130080;
        public static int messageNo = 0x7f1300a7;
        public static int messageTextDrawing = 0x7f1300a8;
        public static int messageTitleDrawing = 0x7f1300a9;
        public static int messageYes = 0x7f1300aa;
        public static int noData = 0x7f1300eb;
        public static int noFavorites = 0x7f1300ec;
        public static int noResults = 0x7f1300ed;

        public static int pictographic = 0x7f1300f3;
        public static int pictophonetic = 0x7f1300f4;
        public static int playAnimation = 0x7f1300f5;
        public static int pleco = 0x7f1300f6;
        public static int practise = 0x7f1300f7;
        public static int project_id = 0x7f1300f8;
        public static int radical = 0x7f1300f9;
        public static int radical_title = 0x7f1300fa;
        public static int radicals = 0x7f1300fb;
        public static int removeFavorite = 0x7f1300fc;
        public static int resetDrawing = 0x7f1300fd;
        /**
         * The rule names sort as text, so the values go rule1 0x7f1300fe, rule10 0x7f1300ff,
         * rule11, rule12, rule13, then rule2 0x7f130103 through rule9 0x7f13010a. Computing rule2
         * as rule1 + 1 would actually give rule10.
         */
        public static int rule1 = 0x7f1300fe;
        public static int rule10 = 0x7f1300ff;
        public static int rule11 = 0x7f130100;
        public static int rule12 = 0x7f130101;
        public static int rule13 = 0x7f130102;
        public static int rule2 = 0x7f130103;
        public static int rule3 = 0x7f130104;
        public static int rule4 = 0x7f130105;
        public static int rule5 = 0x7f130106;
        public static int rule6 = 0x7f130107;
        public static int rule7 = 0x7f130108;
        public static int rule8 = 0x7f130109;
        public static int rule9 = 0x7f13010a;
        public static int search_title = 0x7f13010c;
        public static int see = 0x7f130110;
        public static int seeDrawing = 0x7f130111;
        public static int sendMessageEmailNotValid = 0x7f130112;
        public static int sendMessageEmpty = 0x7f130113;
        public static int sendMessageMail = 0x7f130114;
        public static int sendMessageMessage = 0x7f130115;
        public static int sendMessageSent = 0x7f130116;
        public static int settingsApp = 0x7f130117;
        public static int settingsAppearance = 0x7f130118;
        public static int settingsAppearanceDark = 0x7f130119;
        public static int settingsAppearanceLight = 0x7f13011a;
        public static int settingsChinese = 0x7f13011b;
        public static int settingsChineseGuruDescription = 0x7f13011c;
        public static int settingsEnglish = 0x7f13011d;
        public static int settingsFacebook = 0x7f13011e;
        public static int settingsFrench = 0x7f13011f;
        public static int settingsGerman = 0x7f130120;
        public static int settingsHindi = 0x7f130121;
        public static int settingsInfoCopyright = 0x7f130122;
        public static int settingsInfoSubTitle = 0x7f130123;
        public static int settingsInfoTitle = 0x7f130124;
        public static int settingsInstagram = 0x7f130125;
        public static int settingsItalian = 0x7f130126;
        public static int settingsKorean = 0x7f130127;
        public static int settingsLanguage = 0x7f130128;
        public static int settingsMessageTitle = 0x7f130129;
        public static int settingsRateApp = 0x7f13012a;
        public static int settingsRateAppAmazon = 0x7f13012b;
        public static int settingsRateAppDescription = 0x7f13012c;
        public static int settingsRateAppGalaxy = 0x7f13012d;
        public static int settingsRateAppGallery = 0x7f13012e;
        public static int settingsRussian = 0x7f13012f;
        public static int settingsSendMail = 0x7f130130;
        public static int settingsSendMessage = 0x7f130131;
        public static int settingsShare = 0x7f130132;
        public static int settingsShareApp = 0x7f130133;
        public static int settingsSinogramsTitle = 0x7f130134;
        public static int settingsSources = 0x7f130135;
        public static int settingsSpanish = 0x7f130136;
        public static int settingsSystem = 0x7f130137;
        public static int settingsThai = 0x7f130138;
        public static int settingsVietnamse = 0x7f130139;
        public static int settingsWebsite = 0x7f13013a;
        public static int settingsWebsiteDescription = 0x7f13013b;
        public static int showMoreCharacters = 0x7f13013c;
        public static int showMoreExamples = 0x7f13013d;
        public static int simplifiedcharacters = 0x7f130140;
        public static int sources = 0x7f130141;

        public static int stopAnimation = 0x7f130143;
        public static int stroke = 0x7f130144;
        /**
         * The same text ordering applies here. stroke1 is 0x7f130145, stroke10 to stroke19 take
         * 0x7f130146 to 0x7f13014f, stroke2 is 0x7f130150, and stroke9 is 0x7f130163. A stroke
         * count cannot be turned into a value by arithmetic on stroke1, so look each one up by
         * name.
         */
        public static int stroke1 = 0x7f130145;
        public static int stroke10 = 0x7f130146;
        public static int stroke11 = 0x7f130147;
        public static int stroke12 = 0x7f130148;
        public static int stroke13 = 0x7f130149;
        public static int stroke14 = 0x7f13014a;
        public static int stroke15 = 0x7f13014b;
        public static int stroke16 = 0x7f13014c;
        public static int stroke17 = 0x7f13014d;
        public static int stroke18 = 0x7f13014e;
        public static int stroke19 = 0x7f13014f;
        public static int stroke2 = 0x7f130150;
        public static int stroke20 = 0x7f130151;
        public static int stroke21 = 0x7f130152;
        public static int stroke22 = 0x7f130153;
        public static int stroke23 = 0x7f130154;
        public static int stroke24 = 0x7f130155;
        public static int stroke25 = 0x7f130156;
        public static int stroke26 = 0x7f130157;
        public static int stroke27 = 0x7f130158;
        public static int stroke28 = 0x7f130159;
        public static int stroke29 = 0x7f13015a;
        public static int stroke3 = 0x7f13015b;
        public static int stroke30 = 0x7f13015c;
        public static int stroke31 = 0x7f13015d;
        public static int stroke4 = 0x7f13015e;
        public static int stroke5 = 0x7f13015f;
        public static int stroke6 = 0x7f130160;
        public static int stroke7 = 0x7f130161;
        public static int stroke8 = 0x7f130162;
        public static int stroke9 = 0x7f130163;
        /**
         * strokes (0x7f130164) comes after every strokeN entry because 's' has a higher character
         * code than any digit.
         */
        public static int strokes = 0x7f130164;
        public static int tabFavorites = 0x7f130165;
        public static int tabSearch = 0x7f130166;
        public static int tags = 0x7f130167;
        public static int times = 0x7f130168;
        public static int title_characters = 0x7f130169;
        public static int title_dictionary = 0x7f13016a;
        public static int title_instructions = 0x7f13016b;
        public static int title_settings = 0x7f13016c;
        public static int tone = 0x7f13016d;
        public static int traditionalcharacters = 0x7f13016e;

        public static int translationDetails = 0x7f13016f;
        public static int translations = 0x7f130170;
        public static int type = 0x7f130171;
        public static int unicode = 0x7f130172;
        public static int writing = 0x7f130173;
        public static int writingTitle = 0x7f130174;
    }

    /**
     * Capitalised style names take the lower values, from AppBottomSheetDialogTheme at 0x7f14000b
     * up to TintedNavigation at 0x7f1402fa. The lowercase actionOverflowButtonStyle sorts last at
     * 0x7f14047b.
     */
    public static final class style {
        public static int AppBottomSheetDialogTheme = 0x7f14000b;
        public static int AppModalStyle = 0x7f14000c;

        public static int BottomSheetStyle = 0x7f140121;
        public static int CustomShapeAppearanceBottomSheetDialog = 0x7f140125;
        public static int DialogCorners = 0x7f140126;
        /**
         * The name mixes a capitalised stem with an underscored suffix. It still fits the
         * character-code order between DialogCorners (0x7f140126) and PopupTheme (0x7f14014a).
         */
        public static int MaterialAlertDialog_rounded = 0x7f14013b;
        public static int PopupTheme = 0x7f14014a;
        public static int SheetDialog = 0x7f14019a;
        public static int TabLayoutStyle = 0x7f14019b;
        public static int Theme_Sinograms = 0x7f140283;
        public static int Theme_Sinograms_AppBarOverlay = 0x7f140284;
        public static int Theme_Sinograms_NoActionBar = 0x7f140285;
        public static int Theme_Sinograms_NoActionBar_Fullscreen = 0x7f140286;
        public static int Theme_Sinograms_PopupOverlay = 0x7f140287;
        public static int TintedNavigation = 0x7f1402fa;
        public static int actionOverflowButtonStyle = 0x7f14047b;
    }

    /**
     * Holds an int array together with the int fields that index into it. The array's elements are
     * the attr values in the order the index fields name them.
     */
    public static final class styleable {
        /**
         * Element 0 equals attr.separator and element 1 equals attr.title. The array is a
         * non-final public static field, so its contents and the reference itself can be changed
         * by any caller, and those changes are seen everywhere.
         */
        public static int[] SeparatorView = {
                0x7f0303e7, 0x7f0304cb
        };

        /**
         * An index into SeparatorView, not a value of its own kind. SeparatorView[0] yields
         * 0x7f0303e7, the same value as attr.separator.
         */
        public static int SeparatorView_separator = 0;
        /**
         * An index, 1, selecting SeparatorView[1], which is 0x7f0304cb, the same value as
         * attr.title. Any reordering of the array must update both index fields to match.
         */
        public static int SeparatorView_title = 1;
    }

    /**
     * A single value, 0x7f160000, with the 0x7f16 prefix.
     */
    public static final class xml {
        public static int appcenter_backup_rule = 0x7f160000;
    }
}
