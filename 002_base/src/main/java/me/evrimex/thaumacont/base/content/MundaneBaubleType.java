/*
 * The plain bauble blanks: legacy ItemBaubleBlanks metadata, registry path, and the Curios slot
 * each is worn in with the number of such slots a player gets.
 */
package me.evrimex.thaumacont.base.content;

public enum MundaneBaubleType {
    AMULET(0, "mundane_amulet", "necklace", 1),
    RING(1, "mundane_ring", "ring", 2),
    BELT(2, "mundane_belt", "belt", 1);

    private final int metadata;
    private final String path;
    private final String slot;
    private final int slots;

    MundaneBaubleType(int metadata, String path, String slot, int slots) {
        this.metadata = metadata;
        this.path = path;
        this.slot = slot;
        this.slots = slots;
    }

    public int metadata() { return metadata; }

    public String path() { return path; }

    /** The Curios slot identifier. */
    public String slot() { return slot; }

    /** How many slots of that kind a player has. */
    public int slots() { return slots; }
}
