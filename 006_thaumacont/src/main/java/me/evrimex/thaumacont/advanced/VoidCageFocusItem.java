/*
 * The void cage focus. Cast at a mob within six blocks in the caster's line of sight, it shuts
 * the mob into the wand (kept under "Caged" with its saved data); cast at a block with a mob
 * caged, it lets the mob out on that block's face. Each cage or release pays
 * the focus's vis, and nothing happens while focus_void_cage is off.
 */
package me.evrimex.thaumacont.advanced;

import java.util.Comparator;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class VoidCageFocusItem extends WandFocusItem {
    @Override public int color(ItemStack focus) { return 0x350035; }

    /**
     * Each cage or release costs 25 each of perditio, ordo and aer, looked up in the aspect
     * catalog on every call.
     */
    @Override public Map<Aspect, Integer> costs(ItemStack focus) {
        return Map.of(TCAspects.catalog().require("perditio"), 25, TCAspects.catalog().require("ordo"), 25, TCAspects.catalog().require("aer"), 25);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        // With focus_void_cage off, or a wand that is not a CastingWandItem, nothing happens and
        // the wand is returned unchanged.
        if (!ATConfig.enabled("focus_void_cage") || !(wand.m_41720_() instanceof CastingWandItem casting)) return InteractionResultHolder.m_19098_(wand);
        // The tag check comes first, so a wand without a tag counts as an empty cage.
        boolean caged = wand.m_41782_() && wand.m_41783_().m_128425_("Caged", Tag.TAG_COMPOUND);
        Vec3 eye = player.m_146892_(), look = player.m_20252_(1.0F);
        // Only an empty cage searches: living mobs in the player's box grown by 6, at most 6
        // blocks away (squared distance 36), in line of sight, and whose direction from the
        // player's eye has a dot product above 0.95 with the look vector, about 18 degrees off the
        // crosshair at most; the nearest one is taken.
        Mob target = caged ? null : level.m_6443_(Mob.class, player.m_20191_().m_82400_(6), mob -> mob.m_6084_() && mob.m_20280_(player) <= 36 && player.m_142582_(mob) && mob.m_146892_().m_82546_(eye).m_82541_().m_82526_(look) > .95).stream().min(Comparator.comparingDouble(mob -> mob.m_20280_(player))).orElse(null);
        // A full cage needs a block hit to release onto and an empty one needs a target; without
        // it nothing happens.
        if (caged ? block == null : target == null) return InteractionResultHolder.m_19098_(wand);
        // The client returns here, so the vis payment and every change to mobs and the wand run
        // only on the server.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        // The cost comes from the attached focus; when the wand cannot pay, nothing is caged or
        // released.
        if (!casting.consumeForPlayer(wand, player, costs(attached(wand)), false, false, true)) return InteractionResultHolder.m_19100_(wand);
        if (!caged) {
            // The cage keeps the mob's registry id under id and its saved data under data, and the
            // mob is then removed, so it lives on only in the wand's tag.
            CompoundTag cage = new CompoundTag();
            cage.m_128359_("id", EntityType.m_20613_(target.m_6095_()).toString());
            cage.m_128365_("data", target.m_20240_(new CompoundTag()));
            wand.m_41784_().m_128365_("Caged", cage);
            target.m_146870_();
            return InteractionResultHolder.m_19096_(wand);
        }
        CompoundTag cage = wand.m_41783_().m_128469_("Caged");
        // An id missing from the registry gives a null type and the cast fails with the cage still
        // in the wand.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(cage.m_128461_("id")));
        Entity freed = type == null ? null : type.m_20615_(level);
        if (freed == null) return InteractionResultHolder.m_19100_(wand);
        freed.m_20258_(cage.m_128469_("data"));
        // The mob goes into the block beside the hit face, centred on x and z at that block's
        // bottom: hitting the top of the block at 10, 64, 5 places it at 10.5, 65, 5.5.
        var at = block.m_82425_().m_121945_(block.m_82434_());
        freed.m_6034_(at.m_123341_() + .5, at.m_123342_(), at.m_123343_() + .5);
        level.m_7967_(freed);
        // The cage is cleared only once the mob has been made and spawned; every earlier return
        // leaves it in the wand.
        wand.m_41783_().m_128473_("Caged");
        return InteractionResultHolder.m_19096_(wand);
    }
}
