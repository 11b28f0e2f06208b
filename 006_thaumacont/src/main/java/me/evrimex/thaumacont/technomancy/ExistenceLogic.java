/*
 * Existence power: what the existence burners, pylons and crop devices hold, kept in the machine's
 * state under "existence", and how much each kind can hold.
 */
package me.evrimex.thaumacont.technomancy;

public final class ExistenceLogic {
    public static int capacity(MachineKind kind) {
        return switch (kind) {
            case EXISTENCE_BURNER, EXISTENCE_DYNAMO -> 1000;
            case DYNAMIC_EXISTENCE_BURNER -> 4000;
            case EXISTENCE_PYLON_1 -> 2000;
            case EXISTENCE_PYLON_2 -> 4000;
            case EXISTENCE_PYLON_3 -> 8000;
            case EXISTENCE_CROP_FERTILISER, EXISTENCE_CROP_HARVESTER, EXISTENCE_SEALING_DEVICE -> 500;
            default -> 0;
        };
    }

    public static int power(MachineEntity machine) {
        return machine.state.m_128451_("existence");
    }

    private ExistenceLogic() {
    }
}
