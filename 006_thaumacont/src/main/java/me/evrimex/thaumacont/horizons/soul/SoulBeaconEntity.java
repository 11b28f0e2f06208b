/*
 * The soul beacon. A player who uses it binds their soul to it: when LegacyConfig allows, they come
 * back at the beacon after death, and a charged mirror amulet carries them to it. The binding is
 * kept in the player's data as the dimension and position of the beacon.
 */
package me.evrimex.thaumacont.horizons.soul;

import me.evrimex.thaumacont.horizons.Horizons;
import me.evrimex.thaumacont.horizons.LegacyConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Horizons.ID)
public final class SoulBeaconEntity extends BlockEntity {
    public static final String BINDING = "thaumacont_horizons:soul_beacon";

    public SoulBeaconEntity(BlockPos pos, BlockState state) {
        super(Horizons.SOUL_BEACON_ENTITY.get(), pos, state);
    }

    public void bind(Player player) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Dimension", f_58857_.m_46472_().m_135782_().toString());
        tag.m_128356_("Pos", f_58858_.m_121878_());
        player.getPersistentData().m_128365_(BINDING, tag);
    }

    /** The level holding the player's bound beacon, when that beacon still stands. */
    static ServerLevel beaconLevel(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData().m_128469_(BINDING);
        if (!tag.m_128441_("Dimension") || player.m_20194_() == null) return null;
        ServerLevel level = player.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(tag.m_128461_("Dimension"))));
        return level != null && level.m_7702_(BlockPos.m_122022_(tag.m_128454_("Pos"))) instanceof SoulBeaconEntity ? level : null;
    }

    /** Moves the player on top of their bound beacon; false when there is none. */
    public static boolean recall(ServerPlayer player) {
        ServerLevel level = beaconLevel(player);
        if (level == null) return false;
        BlockPos pos = BlockPos.m_122022_(player.getPersistentData().m_128469_(BINDING).m_128454_("Pos"));
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        return true;
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!event.isEndConquered() && event.getEntity() instanceof ServerPlayer player && LegacyConfig.SOUL_BEACON_RESPAWN.get())
            recall(player);
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        CompoundTag old = event.getOriginal().getPersistentData();
        if (old.m_128441_(BINDING))
            event.getEntity().getPersistentData().m_128365_(BINDING, old.m_128469_(BINDING).m_6426_());
    }
}
