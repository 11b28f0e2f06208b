/*
 * Carries a client's request to perform one action on an open research table. The constructor
 * validates it both when it is built and after decode. handle then passes it to the table behind
 * the player's open menu. Empty strings stand for absent arguments.
 */
package me.evrimex.thaumacont.base.network;

import me.evrimex.thaumacont.base.content.ResearchTableBlockEntity;
import me.evrimex.thaumacont.base.content.ResearchTableMenu;
import me.evrimex.thaumacont.base.research.ResearchHex;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** Client intent to perform one action in an open research table. */
public record ResearchTableActionPacket(int containerId, ResearchTableBlockEntity.Action action, int q, int r, String first, String second) {
    /**
     * Unlike the completion key, this pattern allows the empty string and lowercase only. Its
     * 64-character limit matches the limits used when writing and reading.
     */
    private static final String TAG = "[a-z0-9_./:-]{0,64}";

    public ResearchTableActionPacket {
        if (containerId < 0 || containerId > 100 || action == null || first == null || second == null || !new ResearchHex(q, r).inside(Integer.MAX_VALUE) || !first.matches(TAG) || !second.matches(TAG)) throw new IllegalArgumentException("Invalid table intent");
        // Each action has its own argument shape. For example, COMBINE needs two non-empty tags
        // and q = r = 0, while ERASE needs both tags empty but may use any cell.
        switch (action) {
            case PLACE, AUTO_PLACE -> { if (first.isEmpty() || !second.isEmpty()) throw new IllegalArgumentException("Invalid placement"); }
            case ERASE -> { if (!first.isEmpty() || !second.isEmpty()) throw new IllegalArgumentException("Invalid erase"); }
            case COMBINE -> { if (first.isEmpty() || second.isEmpty() || q != 0 || r != 0) throw new IllegalArgumentException("Invalid combination"); }
            case SYNTHESIZE -> { if (first.isEmpty() || !second.isEmpty() || q != 0 || r != 0) throw new IllegalArgumentException("Invalid synthesis"); }
            case DUPLICATE -> { if (!first.isEmpty() || !second.isEmpty() || q != 0 || r != 0) throw new IllegalArgumentException("Invalid duplicate"); }
        }
    }
    public void encode(FriendlyByteBuf buffer) { buffer.m_130130_(containerId).m_130068_(action); buffer.writeInt(q).writeInt(r); buffer.m_130072_(first, 64).m_130072_(second, 64); }
    public static ResearchTableActionPacket decode(FriendlyByteBuf buffer) {
        // Arguments are read left to right, in the same order encode wrote them.
        var value = new ResearchTableActionPacket(buffer.m_130242_(), buffer.m_130066_(ResearchTableBlockEntity.Action.class), buffer.readInt(), buffer.readInt(), buffer.m_130136_(64), buffer.m_130136_(64));
        if (buffer.isReadable()) throw new IllegalArgumentException("Trailing table intent data");
        return value;
    }
    public void handle(ServerPlayer player) {
        // The request is silently ignored unless the player's f_36096_ is a ResearchTableMenu
        // whose f_38840_ equals containerId, whose table is non-null, and for which
        // m_6875_(player) is true. Empty strings are turned into null before act is called.
        if (player != null && player.f_36096_ instanceof ResearchTableMenu menu && menu.f_38840_ == containerId && menu.table() != null && menu.m_6875_(player)) menu.table().act(player, action, q, r, first.isEmpty() ? null : first, second.isEmpty() ? null : second);
    }
}
