/* Stand-in for the native audio engine (a device, not served): an error the engine reports to its listener. */
package nativesampler;

public final class SamplerError {
    private final String message;

    public SamplerError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "SamplerError: " + message;
    }
}
