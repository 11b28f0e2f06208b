/*
 * The runic shielding baubles: registry path (the ids the infusion recipes and loot tables name),
 * legacy item name (the kind's base id) and metadata (in the order the recipes list each kind,
 * the lesser ring after them), the Curios slot, and the shield charge each adds (see RunicGear):
 * a fifth of the tutamen its base recipe costs (ring 10, amulet 20, girdle 30), an upgrade as
 * much as its base, the lesser ring half a ring.
 */
package me.evrimex.thaumacont.base.content;

public enum RunicBaubleType {
    RING("runic_ring", "runic_ring", 0, "ring", 2),
    RING_LESSER("runic_ring_lesser", "runic_ring", 3, "ring", 1),
    RING_CHARGED("runic_ring_charged", "runic_ring", 1, "ring", 2),
    RING_REGEN("runic_ring_regen", "runic_ring", 2, "ring", 2),
    AMULET("runic_amulet", "runic_amulet", 0, "necklace", 4),
    AMULET_EMERGENCY("runic_amulet_emergency", "runic_amulet", 1, "necklace", 4),
    GIRDLE("runic_girdle", "runic_girdle", 0, "belt", 6),
    GIRDLE_KINETIC("runic_girdle_kinetic", "runic_girdle", 1, "belt", 6);

    private final String path;
    private final String legacy;
    private final int metadata;
    private final String slot;
    private final int charge;

    RunicBaubleType(String path, String legacy, int metadata, String slot, int charge) {
        this.path = path;
        this.legacy = legacy;
        this.metadata = metadata;
        this.slot = slot;
        this.charge = charge;
    }

    public String path() { return path; }

    public String legacy() { return legacy; }

    public int metadata() { return metadata; }

    public String slot() { return slot; }

    /** The runic shield points this bauble adds. */
    public int charge() { return charge; }
}
