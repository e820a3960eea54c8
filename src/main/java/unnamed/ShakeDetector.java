package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and tells the listener when the phone is shaken: at least three
 * jolts above 1.8 g within half a second.
 */
public class ShakeDetector implements SensorEventListener {

    public interface Listener {
        void onShake();
    }

    private static final float SHAKE_G = 1.8f;
    private static final long WINDOW_MS = 500;
    private static final int JOLTS = 3;

    private final Listener listener;
    private SensorManager sensorManager;
    private long windowStart;
    private int jolts;

    public ShakeDetector(Listener listener) {
        this.listener = listener;
    }

    /** False when the device has no accelerometer. */
    public boolean start(SensorManager sensorManager) {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        this.sensorManager = sensorManager;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g < SHAKE_G) {
            return;
        }
        long now = event.timestamp / 1000000L;
        if (jolts == 0 || now - windowStart > WINDOW_MS) {
            windowStart = now;
            jolts = 0;
        }
        if (++jolts >= JOLTS) {
            jolts = 0;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
