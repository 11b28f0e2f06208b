// Stand-in for Minecraft's SpawnerBlockEntity: a monster spawner's block entity with the entity kind it spawns.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    private final Spawner spawner = new Spawner();

    public SpawnerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public void m_252803_(EntityType<?> type, RandomSource random) { spawner.type = type; }

    public Spawner m_59801_() { return spawner; }

    /** The spawner's logic: what it spawns, saved as SpawnData. */
    public static class Spawner {
        EntityType<?> type;

        public EntityType<?> type() { return type; }

        public CompoundTag m_186381_(CompoundTag tag) {
            CompoundTag entity = new CompoundTag();
            if (type != null) entity.m_128359_("id", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type)));
            CompoundTag data = new CompoundTag();
            data.m_128365_("entity", entity);
            tag.m_128365_("SpawnData", data);
            return tag;
        }
    }
}
