/*
 * The ore pig: fed an ore block it eats it and gives back two of it.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A pig subtype whose use handler tests the held stack with ore(). An item whose registry path
 * ends in _ore drops as a stack of two, and one is taken from the hand. Any other stack falls
 * through to the inherited pig handling.
 */
public class OrePig extends Pig {
    public OrePig(EntityType<? extends OrePig> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.25);
    }

    public static boolean ore(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Matches the path suffix in any namespace, so an item keyed minecraft:iron_ore passes and
        // minecraft:iron_ingot fails; an item with no registry key fails.
        return id != null && id.m_135815_().endsWith("_ore");
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (!ore(held)) return super.m_6071_(player, hand);
        if (!m_9236_().f_46443_) {
            // The drop of two is built before one is taken from the held stack, so it still reads
            // the item when the hand held a single ore and is left empty.
            m_19983_(new ItemStack(held.m_41720_(), 2));
            held.m_41774_(1);
        }
        // Both sides report the use as handled, but only the side where f_46443_ is false changes
        // stacks.
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
}
