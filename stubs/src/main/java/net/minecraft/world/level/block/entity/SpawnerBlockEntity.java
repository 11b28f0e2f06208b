// Stand-in for Minecraft's SpawnerBlockEntity: a monster spawner's block entity with the entity kind it spawns and its spawn settings, saved as the game saves them.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    /** The spawner block's block entity type. */
    static final BlockEntityType<SpawnerBlockEntity> TYPE = BlockEntityType.Builder.m_155273_(SpawnerBlockEntity::new, net.minecraft.world.level.block.Blocks.f_50085_).m_58966_(null);
    private final Spawner spawner = new Spawner();

    public SpawnerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    public SpawnerBlockEntity(BlockPos pos, BlockState state) { this(TYPE, pos, state); }

    /**
     * The random source is unused.
     */
    public void m_252803_(EntityType<?> type, RandomSource random) { spawner.type = type; }

    public Spawner m_59801_() { return spawner; }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); spawner.load(tag); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); spawner.m_186381_(tag); }

    /** The spawner's logic: what it spawns, saved as SpawnData, and its delays, counts and ranges. */
    public static class Spawner {
        EntityType<?> type;
        short delay = 20, minDelay = 200, maxDelay = 800, count = 4, maxNearby = 6, playerRange = 16, range = 4;

        public EntityType<?> type() { return type; }

        /**
         * No SpawnPotentials list is written, though the game saves one beside SpawnData; loading
         * ignores it too.
         */
        public CompoundTag m_186381_(CompoundTag tag) {
            CompoundTag entity = new CompoundTag();
            if (type != null) entity.m_128359_("id", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type)));
            CompoundTag data = new CompoundTag();
            data.m_128365_("entity", entity);
            tag.m_128365_("SpawnData", data);
            tag.m_128376_("Delay", delay); tag.m_128376_("MinSpawnDelay", minDelay); tag.m_128376_("MaxSpawnDelay", maxDelay);
            tag.m_128376_("SpawnCount", count); tag.m_128376_("MaxNearbyEntities", maxNearby);
            tag.m_128376_("RequiredPlayerRange", playerRange); tag.m_128376_("SpawnRange", range);
            return tag;
        }

        void load(CompoundTag tag) {
            if (tag.m_128425_("SpawnData", 10)) {
                String id = tag.m_128469_("SpawnData").m_128469_("entity").m_128461_("id");
                if (!id.isEmpty()) type = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(new net.minecraft.resources.ResourceLocation(id));
            }
            // Delay stays 20 when the tag lacks it, while the game reads it unconditionally and so
            // gets 0.
            if (tag.m_128425_("Delay", 99)) delay = tag.m_128448_("Delay");
            if (tag.m_128425_("MinSpawnDelay", 99)) {
                minDelay = tag.m_128448_("MinSpawnDelay"); maxDelay = tag.m_128448_("MaxSpawnDelay"); count = tag.m_128448_("SpawnCount");
            }
            if (tag.m_128425_("MaxNearbyEntities", 99)) { maxNearby = tag.m_128448_("MaxNearbyEntities"); playerRange = tag.m_128448_("RequiredPlayerRange"); }
            if (tag.m_128425_("SpawnRange", 99)) range = tag.m_128448_("SpawnRange");
        }
    }
}
