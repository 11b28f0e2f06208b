// Stand-in for Forge's ForgeSpawnEggItem: a spawn egg whose entity type is looked up only when asked, after the types
// are registered; called members only.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties properties) {
        super(null, backgroundColor, highlightColor, properties);
        this.type = type;
    }

    @Override
    public EntityType<?> m_43228_(CompoundTag tag) {
        EntityType<?> named = super.m_43228_(tag);
        return named != null ? named : type.get();
    }
}
