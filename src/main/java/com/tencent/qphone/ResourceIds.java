/*
 * Groups integer resource identifiers by kind: drawable, layout, string and style, plus an empty
 * attribute group. Each field is a compile-time constant, so code that reads one gets the number
 * inlined where it is used. In StringIds the letter suffix does not follow numeric order: for
 * example, resourceIdUpperD holds 2131034112, the lowest string value, while resourceIdUpperA
 * holds 2131034114. The string values span 2131034112 to 2131034141 with no value repeated, so any
 * field can be matched back by number. Of the two themes, themeLight is 2130968576 and themeDark
 * the next value up.
 */
package com.tencent.qphone;

public final class ResourceIds {

    public static final class AttrIds {

    }

    public static final class DrawableIds {
        public static final int drawableMain = 2130837504;
    }

    public static final class LayoutIds {
        public static final int layoutMain = 2130903040;
    }

    public static final class StringIds {
        public static final int resourceIdUpperA = 2131034114;
        public static final int resourceIdUpperB = 2131034124;
        public static final int resourceIdUpperC = 2131034120;
        public static final int resourceIdUpperD = 2131034112;
        public static final int resourceIdA = 2131034127;
        public static final int resourceIdB = 2131034129;
        public static final int resourceIdC = 2131034132;
        public static final int resourceIdD = 2131034133;
        public static final int resourceIdE = 2131034128;
        public static final int resourceIdF = 2131034131;
        public static final int resourceIdG = 2131034130;
        public static final int resourceIdH = 2131034134;
        public static final int resourceIdI = 2131034119;
        public static final int resourceIdJ = 2131034137;
        public static final int resourceIdK = 2131034138;
        public static final int resourceIdL = 2131034121;
        public static final int resourceIdM = 2131034122;
        public static final int resourceIdN = 2131034139;
        public static final int resourceIdO = 2131034136;
        public static final int resourceIdP = 2131034135;
        public static final int resourceIdQ = 2131034113;
        public static final int resourceIdR = 2131034115;
        public static final int resourceIdS = 2131034116;
        public static final int resourceIdT = 2131034126;
        public static final int resourceIdU = 2131034125;
        public static final int resourceIdV = 2131034123;
        public static final int resourceIdW = 2131034118;
        public static final int resourceIdX = 2131034140;
        public static final int resourceIdY = 2131034117;
        public static final int resourceIdZ = 2131034141;
    }
    
    public static final class StyleIds {
		public static final int themeDark = 2130968577;
		public static final int themeLight = 2130968576;
	}
}
