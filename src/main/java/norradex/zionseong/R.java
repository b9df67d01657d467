package norradex.zionseong;

public final class R {
    public static final class anim {
        public static final int left_in=0x7f040000;
        public static final int left_out=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int cfoot=0x7f020000;
        public static final int home_btn=0x7f020001;
        public static final int home_btn_o=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int kka_btn_o=0x7f020004;
        public static final int ksdc_icon=0x7f020005;
        public static final int menu_hide=0x7f020006;
        public static final int menu_show=0x7f020007;
        public static final int new_btn_o=0x7f020008;
        public static final int pc_btn=0x7f020009;
        public static final int pc_btn_o=0x7f02000a;
        public static final int setting=0x7f02000b;
        public static final int zionseong_icon=0x7f02000c;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0009;
        public static final int bottom_layout=0x7f0a0001;
        public static final int btnHome=0x7f0a0005;
        public static final int btnKakao=0x7f0a0007;
        public static final int btnMenu=0x7f0a0003;
        public static final int btnPC=0x7f0a0006;
        public static final int btnSet=0x7f0a0008;
        public static final int main_content=0x7f0a0000;
        public static final int target_view=0x7f0a0004;
        public static final int web=0x7f0a0002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int commId=0x7f070008;
        public static final int hello_world=0x7f070002;
        public static final int kakaoBtn=0x7f07000d;
        public static final int kakaoImg=0x7f07000a;
        public static final int kakaoImgHeight=0x7f07000c;
        public static final int kakaoImgWidth=0x7f07000b;
        public static final int kakaoSub=0x7f070009;
        public static final int kakao_app_key=0x7f07000e;
        public static final int kakao_scheme=0x7f07000f;
        public static final int kakaolink_host=0x7f070010;
        public static final int urlKakao=0x7f070003;
        public static final int urlMobile=0x7f070005;
        public static final int urlPC=0x7f070006;
        public static final int urlRegistPage=0x7f070007;
        public static final int urlSetting=0x7f070004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int source=0x7f050000;
    }
}
