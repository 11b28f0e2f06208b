// Stand-in for ae2wtlib's MagnetMode: what the magnet card does, stored as one byte; called members only.
package de.mari_023.ae2wtlib.wct.magnet_card;

public enum MagnetMode {
    /** No magnet card installed: negative, so the filter cannot be opened. */
    NO_CARD(-1, false, false),
    OFF(0, false, false),
    PICKUP_INVENTORY(1, true, false),
    PICKUP_ME(2, true, true),
    PICKUP_ME_NO_MAGNET(3, false, true);

    private final int id;
    private final boolean magnet;
    private final boolean pickupToME;

    MagnetMode(int id, boolean magnet, boolean pickupToME) {
        this.id = id;
        this.magnet = magnet;
        this.pickupToME = pickupToME;
    }

    public int getId() { return id; }

    public boolean magnet() { return magnet; }

    public boolean pickupToME() { return pickupToME; }

    /** The mode with those two switches. */
    public MagnetMode set(boolean magnet, boolean pickupToME) {
        for (MagnetMode mode : values()) if (mode.id >= 0 && mode.magnet == magnet && mode.pickupToME == pickupToME) return mode;
        return OFF;
    }

    /** The mode of that stored byte; an unknown byte is OFF. */
    public static MagnetMode fromByte(byte b) {
        for (MagnetMode mode : values()) if (mode.id == b) return mode;
        return OFF;
    }
}
