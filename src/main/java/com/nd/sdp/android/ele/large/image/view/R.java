package com.nd.sdp.android.ele.large.image.view;

import com.nd.sdp.imapp.fix.Hack;

public final class R {

    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class attr {
        public static final int assetName = 0x7f0102c3;
        public static final int panEnabled = 0x7f0102c4;
        public static final int quickScaleEnabled = 0x7f0102c6;
        public static final int src = 0x7f0102c2;
        public static final int tileBackgroundColor = 0x7f0102c7;
        public static final int zoomEnabled = 0x7f0102c5;

        public attr() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class styleable {
        public static final int[] LargeImageView = {
                0x7f0102c2, 0x7f0102c3, 0x7f0102c4, 0x7f0102c5, 0x7f0102c6, 0x7f0102c7
        };
        public static final int LargeImageView_src = 0;
        public static final int LargeImageView_assetName = 1;
        public static final int LargeImageView_panEnabled = 2;
        public static final int LargeImageView_zoomEnabled = 3;
        public static final int LargeImageView_quickScaleEnabled = 4;
        public static final int LargeImageView_tileBackgroundColor = 5;

        public styleable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
