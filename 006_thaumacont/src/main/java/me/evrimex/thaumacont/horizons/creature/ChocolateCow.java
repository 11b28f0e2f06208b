/*
 * The chocolate cow: milked with a bucket it gives chocolate milk.
 */
package me.evrimex.thaumacont.horizons.creature;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ChocolateCow extends Cow {
    public ChocolateCow(EntityType<? extends ChocolateCow> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        // Gives the cow 10 health and 0.2 movement speed. HorizonsSpawnEggs puts these on the
        // type.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.2);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // Anything other than item f_42446_ falls through to the ordinary cow interaction.
        if (!held.m_150930_(Items.f_42446_)) return super.m_6071_(player, hand);
        if (!m_9236_().f_46443_) {
            // The held stack shrinks first. If that empties it, the milk takes its place in the
            // same hand. Otherwise the milk goes into the inventory, or is dropped at the player
            // when it does not fit.
            held.m_41774_(1);
            ItemStack milk = new ItemStack(Horizons.CHOCOLATE_MILK.get());
            if (held.m_41619_()) player.m_21008_(hand, milk);
            else if (!player.m_150109_().m_36054_(milk)) player.m_36176_(milk, false);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
}
