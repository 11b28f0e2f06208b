/*
 * Forwards needsRepair and repair unchanged to DeviceVisRepair, passing every argument through,
 * including the buffer tag and the aspect source function; the private constructor keeps the class
 * from being instantiated.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.function.ToIntBiFunction;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.DeviceVisRepair;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Create-side access to {@link DeviceVisRepair}. */
public final class VisItemRepair {
    public static boolean needsRepair(ItemStack stack) { return DeviceVisRepair.needsRepair(stack); }
    public static boolean repair(ItemStack stack, Level level, Player player, CompoundTag buffer,
                                 ToIntBiFunction<Aspect, Integer> source) {
        return DeviceVisRepair.repair(stack, level, player, buffer, source);
    }
    private VisItemRepair() {}
}
