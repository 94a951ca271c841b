package obnotix.android.wrapper.pegasus;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class string {
        private string() {}
    }
}
