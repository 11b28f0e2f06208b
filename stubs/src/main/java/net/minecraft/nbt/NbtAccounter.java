// Stand-in for Minecraft's NbtAccounter: a byte quota for reading NBT; called members only.
package net.minecraft.nbt;

public class NbtAccounter {
    /** UNLIMITED */
    public static final NbtAccounter f_128917_ = new NbtAccounter(0) {
        @Override public void m_6800_(long bytes) {}
    };
    private final long quota;
    private long usage;

    public NbtAccounter(long quota) { this.quota = quota; }

    /** accountBytes: throws once more than the quota is read. */
    public void m_6800_(long bytes) {
        usage += bytes;
        if (usage > quota)
            throw new RuntimeException("Tried to read NBT tag that was too big; tried to allocate: " + usage + "bytes where max allowed: " + quota);
    }
}
