/*
 * A closed set of channel choices: the private constructor lets only the nested Both and Single
 * extend it.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

/**
 * The synth channel(s) a key sounds on: Both (channels 0 and 1, one instrument each) or a Single
 * channel.
 */
public abstract class KeyChannel {

    /**
     * Both's constructor is private, so this is the only Both; callers can compare with == or use
     * instanceof.
     */
    public static final KeyChannel BOTH = new Both();

    private KeyChannel() {
    }

    public static final class Both extends KeyChannel {
        private Both() {
        }
    }

    public static final class Single extends KeyChannel {
        private final int channel;

        public Single(int channel) {
            this.channel = channel;
        }

        public int getChannel() {
            return channel;
        }
    }
}
