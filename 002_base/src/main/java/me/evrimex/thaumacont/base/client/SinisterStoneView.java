/*
 * Records observed node positions per level in one shared SinisterNodeMemory stamped with
 * wall-clock time, and turns them into an item model value. update stores one global active flag,
 * so while it is set model returns 1.0 for every stack. Stacks whose legacy metadata is 1 also get
 * 1.0; all others get 0.0.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.SinisterNodeMemory;
import me.evrimex.thaumacont.base.content.SinisterStoneItem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SinisterStoneView {
    private static final SinisterNodeMemory NODES = new SinisterNodeMemory();
    private static boolean active;

    private SinisterStoneView() {
    }

    public static void observe(Level level, BlockPos pos) {
        NODES.observe(level.m_46472_().m_135782_(), pos, System.currentTimeMillis());
    }

    public static void update(Level level, Entity entity) {
        active = NODES.active(
                level.m_46472_().m_135782_(),
                entity.m_146892_(),
                entity.m_20154_(),
                System.currentTimeMillis());
    }

    public static float model(ItemStack stack) {
        return SinisterStoneItem.legacyMetadata(stack) == 1 || active ? 1.0f : 0.0f;
    }
}
