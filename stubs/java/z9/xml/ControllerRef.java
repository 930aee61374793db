// Stand-in for the Z9 platform class ControllerRef.
package z9.xml;

import z9.om.dev.types.Controller;

public class ControllerRef {
    private final String text;

    public ControllerRef(Controller controller) {
        text = "Controller[" + controller.getUnid() + " " + controller.getName() + "]";
    }

    @Override
    public String toString() {
        return text;
    }
}
