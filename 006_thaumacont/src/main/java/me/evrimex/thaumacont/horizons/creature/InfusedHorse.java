/*
 * The infused horses (endersteed, undead and skeletal horse): a player who uses one rides it.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A horse subtype with fixed attribute values whose use handler seats the player on the horse at
 * once when m_20160_ is false and the stack in the used hand is empty by m_41619_; every other
 * case goes to the inherited handler.
 */
public class InfusedHorse extends Horse {
    public InfusedHorse(EntityType<? extends InfusedHorse> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        // Sets f_22276_ to 30.0 and f_22279_ to 0.3 on top of the m_21552_ defaults.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 30.0).m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // A non-empty held stack or a true m_20160_ falls back to the inherited handler, so held
        // items keep the base horse's handling.
        if (m_20160_() || !player.m_21120_(hand).m_41619_()) return super.m_6071_(player, hand);
        // m_20329_ runs only where f_46443_ is false, and the other side just reports the result.
        if (!m_9236_().f_46443_) player.m_20329_(this);
        // m_19078_ gets the f_46443_ flag, so both sides report the use as handled.
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }
}
