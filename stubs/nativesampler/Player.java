/* Stand-in for the native audio engine (a device, not served): what the engine says about its sampled piano. */
package nativesampler;

public final class Player {
    private final String brand;
    private final String model;
    private final String createdYear;
    private final String engineer;

    public Player(String brand, String model, String createdYear, String engineer) {
        this.brand = brand;
        this.model = model;
        this.createdYear = createdYear;
        this.engineer = engineer;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getCreatedYear() {
        return createdYear;
    }

    public String getEngineer() {
        return engineer;
    }
}
