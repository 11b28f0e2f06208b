/*
 * Adds one nether heart to a loot drop list when the loot context holds a SpawnerBlockEntity whose
 * saved spawn data names minecraft:blaze. Forge builds instances through CODEC, which carries only
 * the loot conditions, and calls doApply once those conditions pass. doApply is a chain of early
 * returns that hand back drops unchanged, so the heart is only ever added alongside the normal
 * drops and never replaces them.
 */
package me.evrimex.thaumacont.automagy.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import me.evrimex.thaumacont.automagy.AutomagyConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public final class NetherHeartLootModifier extends LootModifier {
    public static final Codec<NetherHeartLootModifier> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, NetherHeartLootModifier::new));
    public NetherHeartLootModifier(LootItemCondition[] conditions) { super(conditions); }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> drops, LootContext context) {
        // HEART_DROPS off skips everything. HEART_NETHER_ONLY adds a second gate: with it on, a
        // level whose m_46472_ is not Level.f_46429_ returns the normal drops.
        if (!AutomagyConfig.HEART_DROPS.get()
                || (AutomagyConfig.HEART_NETHER_ONLY.get() && !context.m_78952_().m_46472_().equals(Level.f_46429_)))
            return drops;
        Entity entity = context.m_78953_(LootContextParams.f_81455_);
        // A null entity fails the instanceof test, so a break with no entity in the context adds
        // nothing; a Player with f_35937_ set is also excluded.
        if (!(entity instanceof Player) || ((Player) entity).m_150110_().f_35937_) return drops;
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        // A null tool is allowed and counts as unenchanted; any level above zero of
        // Enchantments.f_44985_ leaves drops untouched.
        if (tool != null && EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool) > 0)
            return drops;
        BlockEntity spawner = context.m_78953_(LootContextParams.f_81462_);
        // only spawners that spawn blazes yield a heart
        if (spawner instanceof SpawnerBlockEntity) {
            // The spawner logic is saved into a fresh CompoundTag so SpawnData, entity and id can
            // be read; only an exact match on minecraft:blaze adds the heart, and at most one per
            // call.
            CompoundTag tag = ((SpawnerBlockEntity) spawner).m_59801_()
                    .m_186381_(new CompoundTag());
            if (tag.m_128469_("SpawnData").m_128469_("entity").m_128461_("id").equals("minecraft:blaze"))
                drops.add(new ItemStack(Content.NETHER_HEART.get()));
        }
        return drops;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() { return CODEC; }
}
