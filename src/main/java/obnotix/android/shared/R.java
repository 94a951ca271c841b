package obnotix.android.shared;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
    }

    public static final class animator {
        private animator() {}
    }

    public static final class attr {
        private attr() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class font {
        public static final int a = 2131296259;

        private font() {}
    }

    public static final class id {
        public static final int a = 2131361923;

        public static final int b = 2131362185;

        public static final int c = 2131362602;

        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class interpolator {
        private interpolator() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class mipmap {
        private mipmap() {}
    }

    public static final class raw {
        private raw() {}
    }

    public static final class string {
        public static final int a = 2131951984;
        public static final int b = 2131951985;
        public static final int c = 2131952113;

        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        public static final int b = 0;

        public static final int c = 1;

        public static final int d = 2;
        public static final int f = 0;
        public static final int g = 1;
        public static final int h = 2;

        public static final int i = 3;

        public static final int j = 4;
        public static final int k = 5;

        public static final int l = 6;
        public static final int n = 0;
        public static final int o = 1;
        public static final int p = 2;

        public static final int q = 3;

        public static final int r = 4;

        public static final int s = 5;

        public static final int t = 6;
        public static final int[] a = {
                2130969391,  2130969530,  2130969642
        };
        public static final int[] e = {
                2130968627,  2130968635,  2130968707,  2130968900, 
                2130968967,  2130969119,  2130969850
        };
        public static final int[] m = {
                16842901,  16842903,  16842904,  2130969056, 
                2130969166,  2130969202,  2130969647
        };

        private styleable() {}
    }

    public static final class xml {
        private xml() {}
    }
}
