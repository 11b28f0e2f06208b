/*
 * After Industrial Foregoing's mob imprisonment tool builds an entity from a stack, a PechEntity
 * made with both copy and withBaby set has its Loot list cleared. The pech is written into a fresh
 * CompoundTag with m_7380_, the Loot key is replaced by an empty ListTag, and the tag is applied
 * back with m_7378_. Other entities, and calls without both flags, come back unchanged.
 */
package me.evrimex.thaumacont.futures.mixin;

import com.buuz135.industrial.item.MobImprisonmentToolItem;

import me.evrimex.thaumacont.base.content.PechEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MobImprisonmentToolItem.class, remap = false)
public abstract class IndustrialPechMixin {
    @Inject(method = "getEntityFromStack", at = @At("RETURN"), remap = false)
    private void omniverse$emptyCopiedPack(ItemStack stack, Level level, boolean withBaby, boolean copy,
                                           CallbackInfoReturnable<Entity> ci) {
        // Only a copy built with withBaby is touched; the entity produced by any other call keeps
        // its Loot.
        if (copy && withBaby && ci.getReturnValue() instanceof PechEntity pech) {
            CompoundTag tag = new CompoundTag();
            pech.m_7380_(tag);
            tag.m_128365_("Loot", new ListTag());
            pech.m_7378_(tag);
        }
    }
}
