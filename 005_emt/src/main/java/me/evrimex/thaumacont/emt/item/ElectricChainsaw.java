/*
 * An electric chainsaw: fells wood at its profile's speed on EU as ElectricTool says, hits as hard
 * as a diamond axe, and shears sheep and other shearable creatures without EU unless the stack's
 * "shearsMode" is switched off.
 */
package me.evrimex.thaumacont.emt.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.IForgeShearable;

public class ElectricChainsaw extends Item implements ElectricTool {
    /**
     * Every EU figure and the dig speed come from this profile through ElectricTool's default
     * methods.
     */
    protected final ToolProfile profile;

    public ElectricChainsaw(ToolProfile profile) {
        super(new Item.Properties().m_41487_(1));
        this.profile = profile;
    }

    @Override public ToolProfile profile() { return profile; }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        // A block counts as suited when it has either of the two tags checked here; speed() then
        // gives the profile's speed only while the stack holds at least one breakCost of EU, and 1
        // otherwise.
        return speed(stack, state.m_204336_(BlockTags.f_144280_) || state.m_204336_(BlockTags.f_13035_));
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        // mined charges breakCost on the server only for blocks whose hardness is not zero, for
        // example 1 EU with the bore option on; true is returned whether or not the EU could be
        // paid.
        mined(stack, state, level, pos, miner);
        return true;
    }

    /** Whether the stack shears what it is used on; on unless "shearsMode" is set false. */
    public static boolean shearsMode(ItemStack stack) {
        // A stack with no tag, or a tag without the key, counts as on; only a stored false turns
        // shearing off.
        return !stack.m_41782_() || !stack.m_41783_().m_128441_("shearsMode") || stack.m_41783_().m_128471_("shearsMode");
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // PASS lets other handling run when shearing is off or the target cannot be sheared at
        // all.
        if (!shearsMode(stack) || !(target instanceof IForgeShearable shearable)) return InteractionResult.PASS;
        BlockPos pos = target.m_20183_();
        if (!shearable.isShearable(stack, target.m_9236_(), pos)) return InteractionResult.PASS;
        // Drops are spawned only on the server and at the target's own position, with a fortune
        // level of 0; no EU is spent.
        if (!target.m_9236_().f_46443_) for (ItemStack drop : shearable.onSheared(player, stack, target.m_9236_(), pos, 0)) target.m_19983_(drop);
        // The result passed back depends on whether the level is client side, so each side reports
        // its own outcome.
        return InteractionResult.m_19078_(target.m_9236_().f_46443_);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots keep the inherited modifiers; the main hand adds 6 to one attribute and -3.0
        // to the other, both as additions to the base value.
        if (slot != EquipmentSlot.MAINHAND) return super.m_7167_(slot);
        return ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier(f_41374_, "Tool modifier", 6, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Tool modifier", -3.0D, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Durability is ElectricTool's fixed 27, or the profile's bore durability when the bore option
     * is on and that value is above zero.
     */
    @Override public int getMaxDamage(ItemStack stack) { return durability(); }
    @Override public boolean isDamageable(ItemStack stack) { return true; }
    /**
     * All four enchanting hooks follow the shared option; the table further limits enchantments to
     * the digger and breakable categories through takes.
     */
    @Override public int m_6473_() { return enchantable() ? 4 : 0; }
    @Override public boolean m_8120_(ItemStack stack) { return enchantable(); }
    @Override public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return enchantable(); }
    @Override public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return takes(enchantment); }
}
