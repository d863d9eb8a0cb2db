package pl.solsario;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
        public static final int isGoneWithoutAd=0x7f010005;
    }
    public static final class drawable {
        public static final int b=0x7f020000;
        public static final int clear=0x7f020001;
        public static final int clear_text=0x7f020002;
        public static final int custom_border=0x7f020003;
        public static final int custom_button=0x7f020004;
        public static final int ic_btn_speak_now=0x7f020005;
        public static final int ic_menu_refresh=0x7f020006;
        public static final int ic_menu_search=0x7f020007;
        public static final int ic_notification_clear_all=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int x=0x7f02000a;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int solsario_menu=0x7f030001;
    }
    public static final class string {
        public static final int app_code=0x7f060004;
        public static final int app_name=0x7f060000;
        public static final int default_lang_code=0x7f060001;
        public static final int first_lang_code=0x7f060002;
        public static final int second_lang_code=0x7f060003;
        public static final int adUnitId=0x7f060006;
        public static final int preferences=0x7f060007;
        public static final int search=0x7f060008;
        public static final int choose_language=0x7f060009;
        public static final int choose_lang_summary=0x7f06000a;
        public static final int voice_opion=0x7f06000b;
        public static final int searching=0x7f06000c;
        public static final int solsario_error=0x7f06000d;
        public static final int no_results_found=0x7f06000e;
        public static final int choose_lang_pron=0x7f06000f;
        public static final int choose_lang_pron_summary=0x7f060010;
        public static final int starred=0x7f060011;
        public static final int type=0x7f060005;
    }
    public static final class style {
        public static final int OneLetterButton=0x7f070000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
    };
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
    public static final class array {
        public static final int languages=0x7f050001;
        public static final int fromto=0x7f050000;
        public static final int languagesValues=0x7f050002;
    }
    public static final class id {
        public static final int mainlayout=0x7f080000;
        public static final int searchPanel=0x7f080001;
        public static final int RelativeLayout01=0x7f080002;
        public static final int fromToButton=0x7f080003;
        public static final int switchLanguages=0x7f080004;
        public static final int searchRow=0x7f080005;
        public static final int scrollingPanel=0x7f08000a;
        public static final int search=0x7f080006;
        public static final int speech=0x7f080007;
        public static final int clear=0x7f080008;
        public static final int q=0x7f080009;
        public static final int table=0x7f08000b;
        public static final int ad_holder=0x7f08000c;
        public static final int adView=0x7f08000d;
        public static final int play_pause=0x7f08000e;
    }
}
