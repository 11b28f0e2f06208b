/*
 * The runic shielding baubles: registry path, legacy item name and metadata, the Curios slot, and
 * the shield charge each adds (see RunicGear).
 */
package me.evrimex.thaumacont.base.content;

public enum RunicBaubleType {
    RING("runic_ring", "ItemRingRunic", 1, "ring", 5),
    RING_LESSER("runic_ring_lesser", "ItemRingRunic", 0, "ring", 3),
    RING_CHARGED("runic_ring_charged", "ItemRingRunic", 2, "ring", 5),
    RING_HEALING("runic_ring_healing", "ItemRingRunic", 3, "ring", 5),
    AMULET("runic_amulet", "ItemAmuletRunic", 0, "necklace", 8),
    AMULET_EMERGENCY("runic_amulet_emergency", "ItemAmuletRunic", 1, "necklace", 8),
    GIRDLE("runic_girdle", "ItemGirdleRunic", 0, "belt", 10),
    GIRDLE_KINETIC("runic_girdle_kinetic", "ItemGirdleRunic", 1, "belt", 9);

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
