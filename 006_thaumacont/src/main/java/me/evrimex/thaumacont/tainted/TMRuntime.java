/*
 * Shared runtime of the add-on: looks up items, blocks, sounds and effects by id, adds warp, gives
 * the nightshade damage, runs the dropped salis (tempestas brings a thunderstorm, aevus clears the
 * sky and moves the day on by half), and, as a Forge-bus listener, spares voidwalker boots'
 * wearers their fall damage. setup gives the creation shards their warp.
 */
package me.evrimex.thaumacont.tainted;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApi;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class TMRuntime {
    public static Item item(String id) { return ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id)); }

    public static Block block(String id) { return ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse(id)); }

    public static void sound(Level level, BlockPos pos, String id, float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(ResourceLocation.parse(id));
        level.m_5594_(null, pos, sound != null ? sound : SoundEvent.m_262824_(ResourceLocation.parse(id)), SoundSource.PLAYERS, volume, pitch);
    }

    /** The base mod's effect of that name (taint poison is its flux taint). */
    public static void effect(Player player, String id, int duration, int amplifier) {
        var effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("thaumacontinuum", id.equals("taint_poison") ? "flux_taint" : id));
        if (effect != null) player.m_7292_(new MobEffectInstance(effect, duration, amplifier));
    }

    /** Temporary warp. */
    public static void warp(Player player, int amount) {
        if (player instanceof ServerPlayer server) ThaumaContinuumApiHelper.addWarpToPlayer(server, amount, true);
    }

    public static DamageSource nightshade(Level level) { return level.m_269111_().m_269425_(); }

    /** A salis lying on the ground long enough is used up on the weather or the time. */
    public static void saltTick(ItemEntity entity, UtilityItem salt) {
        if (!(entity.m_9236_() instanceof ServerLevel level) || !entity.m_20096_() || entity.f_19797_ < TMConfig.value(TMConfig.SALIS_DELAY)) return;
        if (entity.m_32055_().m_150930_(item(TaintedMagic.ID + ":salis_tempestas"))) level.m_8606_(0, 6000, true, true);
        else {
            level.m_8606_(6000, 0, false, false);
            level.m_8615_(level.m_46468_() + 12000);
        }
        sound(level, entity.m_20183_(), "thaumacontinuum:wand", 1.0F, 1.0F);
        entity.m_146870_();
    }

    public static void setup() {
        ThaumaContinuumApi.addWarpToItem(new ResourceLocation(TaintedMagic.ID, "shard_of_creation"), 2);
        ThaumaContinuumApi.addWarpToItem(new ResourceLocation(TaintedMagic.ID, "fragment_of_creation"), 1);
    }

    @SubscribeEvent
    public void fall(LivingFallEvent event) {
        if (event.getEntity().m_6844_(EquipmentSlot.FEET).m_150930_(TaintedMagic.item("voidwalker_boots"))) event.setCanceled(true);
    }
}
