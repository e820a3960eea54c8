package unnamed;

/**
 * A province of the cg_provinces list: its index there, name and cities.
 */
public class Province {
    private final int code;
    private final String name;
    private final String[] cities;

    public Province(int code, String entry) {
        this.code = code;
        String[] parts = entry.split("\\|");
        this.name = parts[0];
        this.cities = parts.length > 1 ? parts[1].split(",") : new String[]{parts[0]};
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String[] getCities() {
        return cities;
    }
}
