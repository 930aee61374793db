// Stand-in for the Z9 platform class DoorMomentaryUnlockDevActionParams.
package z9.om.dev.actions;

public class DoorMomentaryUnlockDevActionParams {
}
