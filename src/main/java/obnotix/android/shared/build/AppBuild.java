/*
 * Holds the Debug switch as a compile-time constant; AppFlags.debug is true only when it is 1.
 */
package obnotix.android.shared.build;

/**
 * Build-variant constants shared by the flavours.
 */
public final class AppBuild {
    public static final class BuildConfig {
        /** 1 for a debug build, 0 for a release. */
        public static final int Debug = 0;
    }
}
