/*
 * Item tied to one self-infusion key: using it, while the player's m_150110_().f_35937_ flag is
 * set, adds that key to the stored self-infusion set through SelfInfusions.replace, if
 * BodyInfusionTypes.SELF.allows it next to those already applied.
 */
package me.evrimex.thaumacont.horizons.vat;

import java.util.Set;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class SelfInfusionIconItem extends Item {
    private final String key;

    public SelfInfusionIconItem(String key) {
        super(new Properties());
        this.key = key;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_150110_().f_35937_) return InteractionResultHolder.m_19098_(stack);
        // The read-check-replace step runs only where level.f_46443_ is false; the other side just
        // returns the m_19092_ holder built from that same flag.
        if (!level.f_46443_) {
            Set<String> types = SelfInfusions.read(player.getPersistentData().m_128469_(SelfInfusions.DATA));
            // A refused key gives the m_19100_ result and leaves stored data untouched.
            if (!BodyInfusionTypes.SELF.allows(key, types)) return InteractionResultHolder.m_19100_(stack);
            types.add(key);
            SelfInfusions.replace(player, types);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
