// Stand-in for the Z9 platform class SensorRef.
package z9.xml;

import z9.om.dev.types.Sensor;

public class SensorRef {
    private final String text;

    public SensorRef(Sensor sensor) {
        text = "Sensor[" + sensor.getUnid() + " " + sensor.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
