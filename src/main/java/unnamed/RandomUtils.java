package unnamed;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * A random index below size; size must be positive.
     */
    public static int randomIndex(int size) {
        return random.nextInt(size);
    }
}
