// Stand-in for Minecraft's DispenserBlock: only the table of item behaviours that mods register; called members only.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DispenserBlock {
    /** DISPENSER_REGISTRY: the behaviour for each item that has one. */
    public static final Map<Item, AbstractProjectileDispenseBehavior> f_52661_ = new HashMap<>();

    /** registerBehavior. */
    public static void m_52672_(ItemLike item, AbstractProjectileDispenseBehavior behavior) {
        f_52661_.put(item.m_5456_(), behavior);
    }
}
