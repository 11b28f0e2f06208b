// Stand-in for Minecraft's Container: a fixed number of item slots; called members only.
package net.minecraft.world;

import java.util.function.Predicate;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();
    boolean m_7983_();
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int amount);
    ItemStack m_8016_(int slot);
    void m_6836_(int slot, ItemStack stack);
    default int m_6893_() { return 64; }
    void m_6596_();
    boolean m_6542_(Player player);
    default void m_5856_(Player player) { }
    default void m_5785_(Player player) { }
    default boolean m_7013_(int slot, ItemStack stack) { return true; }
    void m_6211_();
    default int m_18947_(Item item) { int n = 0; for (int i = 0; i < m_6643_(); i++) if (m_8020_(i).m_150930_(item)) n += m_8020_(i).m_41613_(); return n; }
    default boolean m_216874_(Predicate<ItemStack> test) { for (int i = 0; i < m_6643_(); i++) if (test.test(m_8020_(i))) return true; return false; }
    /** A player may use a block's container while within 8 blocks of it and it still stands. */
    static boolean m_271806_(net.minecraft.world.level.block.entity.BlockEntity be, Player player) { return m_272074_(be, player, 8); }
    static boolean m_272074_(net.minecraft.world.level.block.entity.BlockEntity be, Player player, int range) {
        var level = be.m_58904_(); var pos = be.m_58899_();
        return level != null && level.m_7702_(pos) == be && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= (double) range * range;
    }
}
