/*
 * Mjolnir: a heavy hammer that, used, calls lightning down on the block its wielder looks at and
 * wears by one point; it also wears by one point on each hit. A second between two strikes.
 */
package me.evrimex.thaumacont.emt.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Wielded in the main hand, the hammer adds its damage and slows attacks; used on a block it pays
 * through pay, then spawns a lightning bolt there and starts a 20-tick cooldown.
 */
public class ThorHammer extends Item {
    protected final float damage;

    /**
     * The plain Mjolnir: 2000 durability points and 15 added attack damage.
     */
    public ThorHammer() {
        this(new Item.Properties().m_41503_(2000), 15F);
    }

    protected ThorHammer(Item.Properties properties, float damage) {
        super(properties);
        this.damage = damage;
    }

    /** Whether the wielder may strike now; paying for it is the hammer's own affair. */
    protected boolean pay(ItemStack stack, Player player) {
        // Wears the stack by one point; if that breaks it, the callback plays the main-hand break.
        // This version always returns true, so the false branch in m_7203_ is reached only through
        // an override.
        stack.m_41622_(1, player, broken -> broken.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = LightningSummoner.trace(player);
        // A miss (no block within 64 blocks) passes, so nothing is worn and no cooldown starts.
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        // Only the server wears the hammer, spawns the bolt and sets the cooldown; the client just
        // reports the use.
        if (!level.f_46443_) {
            if (!pay(stack, player)) return InteractionResultHolder.m_19100_(stack);
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            bolt.m_146884_(Vec3.m_82539_(hit.m_82425_()));
            level.m_7967_(bolt);
            // A 20-tick cooldown gives the one second between strikes.
            player.m_36335_().m_41524_(this, 20);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Any hit wears one point, whatever the target.
        stack.m_41622_(1, attacker, broken -> broken.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots keep the item defaults, so holding the hammer in the off hand adds no
        // damage.
        if (slot != EquipmentSlot.MAINHAND) return super.m_7167_(slot);
        // Player base attack damage 1 plus 15 gives 16; base attack speed 4.0 minus 3.0 gives one
        // full-strength swing a second.
        return ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", damage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", -3.0D, AttributeModifier.Operation.ADDITION));
    }
}
