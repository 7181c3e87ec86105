package com.velsavan.android.rt;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class attr {
        public static final int rtv_img_error = 2130772825;
        public static final int rtv_img_gravity = 2130772823;
        public static final int rtv_img_loading = 2130772824;

        public attr() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class drawable {
        public static final int rtv_image_error = 2130841777;
        public static final int rtv_image_loading = 2130841778;

        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class id {
        public static final int baseline = 2131755270;
        public static final int bottom = 2131755188;
        public static final int center = 2131755176;
        public static final int iv_content = 2131760018;
        public static final int ll_layout = 2131760017;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class layout {
        public static final int rtv_dialog_image_enlarge = 2130970655;

        public layout() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class style {
        public static final int RtvDialogTheme = 2131428052;

        public style() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class styleable {
        public static final int[] RichTextView = new int[]{2130772823, 2130772824, 2130772825};
        public static final int RichTextView_rtv_img_error = 2;
        public static final int RichTextView_rtv_img_gravity = 0;
        public static final int RichTextView_rtv_img_loading = 1;

        public styleable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
