package unnamed;

/**
 * Detail of an import still running: its prompt and its progress out of 100.
 */
public class ImportProgressInfo extends Actuator.Detail {

    private final double progress;

    public ImportProgressInfo(String message, double progress) {
        super(message);
        this.progress = progress;
    }

    public double getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "ImportProgressInfo{message='" + getMessage() + "', progress=" + progress + '}';
    }
}
