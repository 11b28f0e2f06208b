// Stand-in for Minecraft's Containers: dropping a container's contents into the world; called members only.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_19002_(Level level, BlockPos pos, Container container) { for (int i = 0; i < container.m_6643_(); i++) m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container.m_8020_(i)); }
    public static void m_19010_(Level level, BlockPos pos, net.minecraft.core.NonNullList<ItemStack> stacks) { stacks.forEach(s -> m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), s)); }
    /** Spawns the stack as item entities of random sizes near (x, y, z). */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.m_41619_()) {
            ItemEntity item = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, stack.m_41620_(level.f_46441_.m_188503_(21) + 10));
            item.m_20334_(level.f_46441_.m_188583_() * 0.05, level.f_46441_.m_188583_() * 0.05 + 0.2, level.f_46441_.m_188583_() * 0.05);
            level.m_7967_(item);
        }
    }
}
