package obnotix.android.minipiano.lite;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
    }

    public static final class animator {
        private animator() {}
    }

    public static final class array {
        private array() {}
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
        public static final int a = 2131165999;

        private dimen() {}
    }

    public static final class drawable {
        public static final int a = 2131230846;

        private drawable() {}
    }

    public static final class font {
        private font() {}
    }

    public static final class id {
        public static final int a = 2131361902;
        public static final int b = 2131362380;
        public static final int c = 2131362382;
        public static final int d = 2131362383;
        public static final int e = 2131362593;
        public static final int f = 2131362594;
        public static final int g = 2131362595;

        private id() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class interpolator {
        private interpolator() {}
    }

    public static final class layout {
        public static final int a = 2131558612;

        private layout() {}
    }

    public static final class menu {
        private menu() {}
    }

    public static final class mipmap {
        private mipmap() {}
    }

    public static final class plurals {
        private plurals() {}
    }

    public static final class raw {
        private raw() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class styleable {
        private styleable() {}
    }

    public static final class xml {
        private xml() {}
    }
}
