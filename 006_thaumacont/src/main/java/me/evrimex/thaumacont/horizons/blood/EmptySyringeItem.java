/*
 * An empty syringe: used on a creature it draws a blood sample of it; used in the air it draws
 * the player's own blood. Drawing blood hurts a little.
 */
package me.evrimex.thaumacont.horizons.blood;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * On the server, both uses hurt the target for 1, use up one syringe and hand out the blood item
 * through give.
 */
public final class EmptySyringeItem extends Item {
    public EmptySyringeItem() {
        super(new Properties().m_41487_(16));
    }

    /**
     * The item goes into the inventory if there is room, and is dropped at the player otherwise.
     */
    static void give(Player player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The client reports success without acting, and the server does the drawing.
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        // The damage is credited to the player as attacker.
        target.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        stack.m_41774_(1);
        // The tag holds the registry key as text, such as "minecraft:cow". BloodEffects looks up
        // that same text, and IncubatedEggItem parses it.
        give(player, BloodSampleItem.of(Horizons.BLOOD_SAMPLE.get(), String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_()))));
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            // Drawing one's own blood yields HUMAN_BLOOD, an item without an "Entity" tag.
            player.m_6469_(player.m_269291_().m_269264_(), 1.0F);
            stack.m_41774_(1);
            give(player, new ItemStack(Horizons.HUMAN_BLOOD.get()));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
