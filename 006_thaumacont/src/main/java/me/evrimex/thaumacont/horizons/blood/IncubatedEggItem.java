/*
 * An egg grown around a blood sample: set on a block it hatches the creature the blood came from.
 */
package me.evrimex.thaumacont.horizons.blood;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The creature is rebuilt from the registry key that the blood infuser copied from the sample.
 */
public final class IncubatedEggItem extends Item {
    public IncubatedEggItem() {
        super(new Properties().m_41487_(16));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        String entity = BloodSampleItem.entity(context.m_43722_());
        EntityType<?> type = entity.isEmpty() ? null : ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(entity));
        // An egg without a resolvable type fails on both sides, before the side check.
        if (type == null) return InteractionResult.FAIL;
        // The client only reports success, and the server spawns the creature.
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
        Entity creature = type.m_20615_(context.m_43725_());
        if (creature == null) return InteractionResult.FAIL;
        // The creature spawns in the space next to the clicked face, centred on x and z, with yaw
        // and pitch 0.
        BlockPos at = context.m_8083_().m_121945_(context.m_43719_());
        creature.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        context.m_43725_().m_7967_(creature);
        // The egg is used up only after the creature has been added to the level.
        context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
