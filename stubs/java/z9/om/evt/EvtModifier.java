// Stand-in for the Z9 platform class EvtModifier.
package z9.om.evt;

public enum EvtModifier {
    WATCH, DURESS
}
