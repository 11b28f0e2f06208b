/*
 * Records, per save, which maze obelisks have been conquered, keyed by the packed coordinates of
 * their plan's center. Base-mod living mobs that join the maze dimension get that packed center
 * stored in their persistent data. When a death drops a primordial pearl, the stored center is
 * marked conquered. Without a stored center, the plan at the death position is used instead.
 * planAt is the shared lookup from a block position to the maze plan whose layout covers it.
 */
package me.evrimex.thaumacont.omniverse.content;

import java.util.HashSet;
import java.util.Set;

import me.evrimex.thaumacont.base.content.EldritchMazeSavedData;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "thaumacont_omniverse")
public final class ObeliskClaims extends SavedData {
    /**
     * get loads the saved data by name or creates an empty instance. conquer marks the data dirty
     * only when the coordinate is new, so repeated kills cause no extra save. The set is written
     * as a sorted long array, so its order stays the same from save to save.
     */
    private static final String HOME = "thaumacont_omniverse:ObeliskHome"; private final Set<Long> conquered = new HashSet<>(); public static ObeliskClaims get(MinecraftServer server) { return server.m_129783_().m_8895_().m_164861_(ObeliskClaims::load, ObeliskClaims::new, "thaumacont_omniverse_obelisks"); } public boolean conquered(int x, int z) { return conquered.contains(ChunkPos.m_45589_(x, z)); } public void conquer(int x, int z) { if (conquered.add(ChunkPos.m_45589_(x, z))) m_77762_(); } public static ObeliskClaims load(CompoundTag tag) { ObeliskClaims data = new ObeliskClaims(); for (long pos : tag.m_128467_("Conquered")) data.conquered.add(pos); return data; } @Override public CompoundTag m_7176_(CompoundTag tag) { tag.m_128388_("Conquered", conquered.stream().mapToLong(Long::longValue).sorted().toArray()); return tag; }
    // Tags base-mod mobs spawning in the maze with the packed center of the maze plan they belong to.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void rememberOrigin(EntityJoinLevelEvent event) { if (!(event.getLevel() instanceof ServerLevel level) || !EldritchMazeSavedData.isMazeDimension(level.m_46472_()) || !(event.getEntity() instanceof LivingEntity) || !ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_()).m_135827_().equals("thaumacontinuum") || event.getEntity().getPersistentData().m_128441_(HOME)) return; EldritchMazeSavedData.Plan home = planAt(level, event.getEntity().m_20183_()); if (home != null) event.getEntity().getPersistentData().m_128356_(HOME, ChunkPos.m_45589_(home.centerX(), home.centerZ())); }
    /**
     * Shifting block coordinates right by 4 gives room coordinates: x 37 gives room 2, and x -1
     * gives room -1. A plan matches when the room lies inside its layout and that cell's packed
     * value is nonzero. The first matching plan wins; if none matches, the result is null.
     */
    private static EldritchMazeSavedData.Plan planAt(ServerLevel level, BlockPos pos) { int roomX = pos.m_123341_() >> 4; int roomZ = pos.m_123343_() >> 4; for (EldritchMazeSavedData.Plan plan : EldritchMazeSavedData.get(level).plans()) { int x = roomX - plan.originX(); int z = roomZ - plan.originZ(); if (x >= 0 && z >= 0 && x < plan.layout().width() && z < plan.layout().height() && plan.layout().cell(x, z).packed() != 0) return plan; } return null; }
    // A death that drops a primordial pearl marks the owning obelisk as conquered.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void bossDefeated(LivingDropsEvent event) { if (!(event.getEntity().m_9236_() instanceof ServerLevel level) || event.getDrops().stream().noneMatch(drop -> drop.m_32055_().m_150930_(TCItems.PRIMORDIAL_PEARL.get()))) return; if (event.getEntity().getPersistentData().m_128441_(HOME)) { long home = event.getEntity().getPersistentData().m_128454_(HOME); get(level.m_7654_()).conquer(ChunkPos.m_45592_(home), ChunkPos.m_45602_(home)); } else if (EldritchMazeSavedData.isMazeDimension(level.m_46472_())) { EldritchMazeSavedData.Plan plan = planAt(level, event.getEntity().m_20183_()); if (plan != null) get(level.m_7654_()).conquer(plan.centerX(), plan.centerZ()); } }
}
