// Stand-in for Minecraft's SpawnEggItem: an egg that spawns its entity type; called members only.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** getColor: the background colour for layer 0, else the highlight. */
    public int m_43211_(int layer) { return layer == 0 ? backgroundColor : highlightColor; }

    /** getType: the type named under EntityTag.id, else the egg's own. */
    public EntityType<?> m_43228_(CompoundTag tag) {
        if (tag != null && tag.m_128425_("EntityTag", 10)) {
            EntityType<?> named = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(tag.m_128469_("EntityTag").m_128461_("id")));
            if (named != null) return named;
        }
        return defaultType;
    }
}
