// Stand-in for Minecraft's SpawnEggItem: an egg that spawns its entity type where it is used on a block; called members only.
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

    /** useOn: on the server the egg's mob appears on the clicked face, finalized as a spawn-egg spawn; one egg is used outside creative mode. */
    @Override
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        net.minecraft.world.level.Level level = context.m_43725_();
        if (!(level instanceof net.minecraft.server.level.ServerLevel server)) return net.minecraft.world.InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        net.minecraft.core.BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        net.minecraft.world.entity.Entity entity = m_43228_(stack.m_41783_()).m_20615_(level);
        if (entity == null) return net.minecraft.world.InteractionResult.FAIL;
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        if (entity instanceof Mob mob) net.minecraftforge.event.ForgeEventFactory.onFinalizeSpawn(mob, server, level.m_6436_(at), net.minecraft.world.entity.MobSpawnType.SPAWN_EGG, null, null);
        level.m_7967_(entity);
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) stack.m_41774_(1);
        return net.minecraft.world.InteractionResult.CONSUME;
    }
}
