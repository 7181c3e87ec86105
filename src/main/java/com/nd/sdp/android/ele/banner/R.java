package com.nd.sdp.android.ele.banner;

import com.nd.sdp.imapp.fix.Hack;

public final class R {

	public R() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final class attr {
		public static final int dynamicCount = 0x7f0101e5;
		public static final int piv_animationDuration = 0x7f0101ed;
		public static final int piv_animationType = 0x7f0101ee;
		public static final int piv_count = 0x7f0101e4;
		public static final int piv_interactiveAnimation = 0x7f0101ec;
		public static final int piv_padding = 0x7f0101e7;
		public static final int piv_radius = 0x7f0101e6;
		public static final int piv_scaleFactor = 0x7f0101e9;
		public static final int piv_select = 0x7f0101e3;
		public static final int piv_selectedColor = 0x7f0101eb;
		public static final int piv_strokeWidth = 0x7f0101e8;
		public static final int piv_unselectedColor = 0x7f0101ea;
		public static final int piv_viewPager = 0x7f0101e2;

		public attr() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public static final class id {
		public static final int color = 0x7f1000e0;
		public static final int e_banner_image = 0x7f100548;
		public static final int e_banner_indicator = 0x7f100549;
		public static final int fill = 0x7f1000ad;
		public static final int indicator = 0x7f1002e9;
		public static final int none = 0x7f1000a7;
		public static final int scale = 0x7f1000e1;
		public static final int slide = 0x7f1000e2;
		public static final int thinWorm = 0x7f1000e3;
		public static final int worm = 0x7f1000e4;

		public id() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public static final class layout {
		public static final int e_banner_layout = 0x7f040185;
		public static final int e_indicator_layout = 0x7f0401be;

		public layout() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public static final class string {
		public static final int app_name = 0x7f090250;

		public string() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public static final class styleable {
		public static final int[] EbIndicator = new int[]{0x7f0101e2, 0x7f0101e3, 0x7f0101e4, 0x7f0101e5, 0x7f0101e6, 0x7f0101e7, 0x7f0101e8, 0x7f0101e9, 0x7f0101ea, 0x7f0101eb, 0x7f0101ec, 0x7f0101ed, 0x7f0101ee};
		public static final int EbIndicator_dynamicCount = 3;
		public static final int EbIndicator_piv_animationDuration = 11;
		public static final int EbIndicator_piv_animationType = 12;
		public static final int EbIndicator_piv_count = 2;
		public static final int EbIndicator_piv_interactiveAnimation = 10;
		public static final int EbIndicator_piv_padding = 5;
		public static final int EbIndicator_piv_radius = 4;
		public static final int EbIndicator_piv_scaleFactor = 7;
		public static final int EbIndicator_piv_select = 1;
		public static final int EbIndicator_piv_selectedColor = 9;
		public static final int EbIndicator_piv_strokeWidth = 6;
		public static final int EbIndicator_piv_unselectedColor = 8;
		public static final int EbIndicator_piv_viewPager = 0;

		public styleable() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
