package androidx.cardview;

public final class R {

    public static final class attr {
        public static final int cardBackgroundColor = 2130903138; // 0x7f030062
        public static final int cardCornerRadius = 2130903139; // 0x7f030063
        public static final int cardElevation = 2130903140; // 0x7f030064
        public static final int cardMaxElevation = 2130903141; // 0x7f030065
        public static final int cardPreventCornerOverlap = 2130903142; // 0x7f030066
        public static final int cardUseCompatPadding = 2130903143; // 0x7f030067
        public static final int cardViewStyle = 2130903144; // 0x7f030068
        public static final int contentPadding = 2130903206; // 0x7f0300a6
        public static final int contentPaddingBottom = 2130903207; // 0x7f0300a7
        public static final int contentPaddingLeft = 2130903208; // 0x7f0300a8
        public static final int contentPaddingRight = 2130903209; // 0x7f0300a9
        public static final int contentPaddingTop = 2130903210; // 0x7f0300aa

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131034165; // 0x7f050035
        public static final int cardview_light_background = 2131034166; // 0x7f050036
        public static final int cardview_shadow_end_color = 2131034167; // 0x7f050037
        public static final int cardview_shadow_start_color = 2131034168; // 0x7f050038

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131099733; // 0x7f060055
        public static final int cardview_default_elevation = 2131099734; // 0x7f060056
        public static final int cardview_default_radius = 2131099735; // 0x7f060057

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131689487; // 0x7f0f000f
        public static final int CardView = 2131689671; // 0x7f0f00c7
        public static final int CardView_Dark = 2131689672; // 0x7f0f00c8
        public static final int CardView_Light = 2131689673; // 0x7f0f00c9

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView;
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

        static {
            int[] attrs = {16843071, 16843072, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
            CardView = attrs;
        }

        private styleable() {
        }
    }

    private R() {
    }
}
