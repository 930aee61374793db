// Stand-in for the Z9 platform class Sensor.
package z9.om.dev.types;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import z9.om.dev.Dev;
import z9.om.dev.DevType;

@Entity
public class Sensor extends Dev {
    @Embedded
    private SensorConfig sensorConfig = new SensorConfig();

    public Sensor() {
        super(DevType.SENSOR);
    }

    public SensorConfig getSensorConfig() {
        return sensorConfig;
    }
}
