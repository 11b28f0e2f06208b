/*
 * Implements one multi-purpose tool item whose behaviour is chosen by a mode string fixed at
 * construction ("crafter", "knife", "combat", "tools", or whatever a subclass passes). Two tag
 * entries are shared by every method. The boolean "active" is flipped by the use handler and gates
 * mining, drops, bonus damage, delegated block use and tool actions. The integer "Exp" is raised
 * by wear and turned by proficiency into a rank from 1 to 4. Rank divides durability cost and
 * multiplies mining speed, so use builds experience that makes later use cheaper and faster. Knife
 * mode stays outside this loop: it takes flat damage and earns no experience.
 */
package me.evrimex.thaumacont.heartwork.content;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import me.evrimex.thaumacont.heartwork.Heartwork;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.IForgeShearable;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class SwissItem extends Item {
    /**
     * Compared by exact string in nearly every method; a value matching no case falls through to
     * the generic branches.
     */
    private final String mode;

    public SwissItem(int durability, String mode) {
        super(new Properties().m_41503_(durability));
        this.mode = mode;
    }

    public String mode() {
        return this.mode;
    }

    /**
     * A stack with no tag counts as not active, so a fresh item starts folded.
     */
    public static boolean active(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_("active");
    }

    /**
     * Exp / 25 with integer division, clamped to 1..4: no tag or 0 gives 1, 60 gives 2, 99 gives
     * 3, and 100 or more gives 4.
     */
    public static int proficiency(ItemStack stack) {
        return Math.max(1, Math.min(4, stack.m_41782_() ? stack.m_41783_().m_128451_("Exp") / 25 : 0));
    }

    /**
     * Cost is divided by rank with integer division, so cost 4 at rank 3 or 4 costs 1, and cost 12
     * at rank 3 costs 4.
     */
    protected void wear(ItemStack stack, LivingEntity user, int cost, int experience) {
        stack.m_41622_(cost / proficiency(stack), user, actor -> actor.m_21166_(EquipmentSlot.MAINHAND));
        if (!stack.m_41619_()) {
            var nbt = stack.m_41784_();
            // Stored Exp below zero is treated as zero, and the sum is done in long and capped at
            // Integer.MAX_VALUE so it cannot wrap negative.
            nbt.m_128405_("Exp", (int)Math.min((long)Integer.MAX_VALUE, Math.max(0L, (long)nbt.m_128451_("Exp")) + (long)experience));
        }
    }

    /**
     * Crafter mode with m_6144_ true opens a crafting menu. Crafter mode with m_6144_ false, and
     * every other mode with m_6144_ true, fall through to toggling "active". Other modes with
     * m_6144_ false pass.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        var stack = player.m_21120_(hand);
        if (this.mode.equals("crafter") && player.m_6144_()) {
            if (!level.f_46443_) {
                // Opening costs 12 before the rank discount, and the menu opens only if the stack
                // check after that wear is false.
                this.wear(stack, player, 12, 0);
                if (!stack.m_41619_()) {
                    player.m_5893_(new SimpleMenuProvider((id, inventory, who) -> new CraftingMenu(id, inventory, ContainerLevelAccess.m_39289_(level, player.m_20183_())) {
                        // Valid only while the player's hand holds this very stack instance
                        // (reference equality), so moving or replacing the item makes the menu
                        // invalid.
                        public boolean m_6875_(Player user) {
                            return user.m_21120_(hand) == stack && !stack.m_41619_();
                        }
                    }, Component.m_237115_("container.crafting")));
                }
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        else if (!player.m_6144_() && !this.mode.equals("crafter")) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (!level.f_46443_) {
            // The toggle is written only when level.f_46443_ is false.
            stack.m_41784_().m_128379_("active", !active(stack));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /**
     * Inactive stacks mine at 0 and knife mode at a flat 1. Otherwise speed is a per-block base
     * times rank, with combat mode using the higher base. For example, combat at rank 3 on a block
     * in tag f_13089_ gives 25 * 3 = 75, while tools mode gives 30.
     */
    public float m_8102_(ItemStack stack, BlockState state) {
        if (!active(stack)) {
            return 0.0F;
        }
        if (this.mode.equals("knife")) {
            return 1.0F;
        }
        var rank = proficiency(stack);
        boolean combat = this.mode.equals("combat");
        if (state.m_60713_(Blocks.f_50033_) || state.m_204336_(BlockTags.f_13035_)) {
            // Outside combat mode this branch ignores rank and is fixed at 20; combat gives 40 *
            // rank.
            return combat ? 40 * rank : 20.0F;
        }
        if (state.m_204336_(BlockTags.f_13089_)) {
            return (combat ? 25 : 10) * rank;
        }
        if (state.m_60713_(Blocks.f_50080_)) {
            return (combat ? 1.25F : 0.5F) * rank;
        }
        if (state.m_204336_(BlockTags.f_13106_)) {
            return (combat ? 20 : 10) * rank;
        }
        // Any other block gives 2 or 3 per rank, e.g. 8 for non-combat at rank 4.
        return (combat ? 3 : 2) * rank;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return active(stack);
    }

    /**
     * Wear applies only when f_46443_ is false, the item is active and the block's m_60800_ value
     * is nonzero. Knife takes 1 direct damage with no experience; other modes wear at cost 4 for 1
     * Exp.
     */
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity user) {
        if (!level.f_46443_ && active(stack) && state.m_60800_(level, pos) != 0.0F) {
            if (this.mode.equals("knife")) {
                stack.m_41622_(1, user, actor -> actor.m_21166_(EquipmentSlot.MAINHAND));
            }
            else {
                this.wear(stack, user, 4, 1);
            }
        }
        return true;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Knife takes a flat 2 with no rank discount or experience; other modes wear at cost 4 for
        // 1 Exp.
        if (!attacker.m_9236_().f_46443_) {
            if (this.mode.equals("knife")) {
                stack.m_41622_(2, attacker, actor -> actor.m_21166_(EquipmentSlot.MAINHAND));
            }
            else {
                this.wear(stack, attacker, 4, 1);
            }
        }
        return true;
    }

    /**
     * Only the main hand gets modifiers. The damage bonus is 5 while active and 0 when folded,
     * while the -2.4 speed modifier applies either way.
     */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        if (slot != EquipmentSlot.MAINHAND) {
            return ImmutableMultimap.of();
        }
        return ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier(f_41374_, "Heartwork Swiss damage", active(stack) ? 5.0 : 0.0, AttributeModifier.Operation.ADDITION), Attributes.f_22283_, new AttributeModifier(f_41375_, "Heartwork Swiss speed", -2.4, AttributeModifier.Operation.ADDITION));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        var stack = context.m_43722_();
        var player = context.m_43723_();
        // Without a player, or while inactive, the use passes. A failed m_36204_ check fails it,
        // and only combat and tools modes go on.
        if (player == null || !active(stack)) {
            return InteractionResult.PASS;
        }
        else if (!player.m_36204_(context.m_8083_(), context.m_43719_(), stack)) {
            return InteractionResult.FAIL;
        }
        else if (!this.mode.equals("combat") && !this.mode.equals("tools")) {
            return InteractionResult.PASS;
        }
        // The vanilla item acts on a copy with m_41721_(0) applied, inside a new context rebuilt
        // from the original hit, so its own handling never touches the real stack. Combat mode
        // borrows Items.f_42409_ and tools mode Items.f_42387_.
        var delegate = stack.m_41777_();
        delegate.m_41721_(0);
        var delegated = new UseOnContext(context.m_43725_(), player, context.m_43724_(), delegate, new BlockHitResult(context.m_43720_(), context.m_43719_(), context.m_8083_(), context.m_43721_()));
        var result = (this.mode.equals("combat") ? Items.f_42409_ : Items.f_42387_).m_6225_(delegated);
        // The real stack is worn only when f_46443_ is false and the borrowed result passes
        // m_19077_, earning 2 Exp in tools mode and 1 in combat.
        if (!context.m_43725_().f_46443_ && result.m_19077_() && !stack.m_41619_()) {
            this.wear(stack, player, 4, this.mode.equals("tools") ? 2 : 1);
        }
        return result;
    }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity entity, InteractionHand hand) {
        // Shearing needs tools mode, an active stack, and a target implementing IForgeShearable
        // that also reports itself shearable.
        if (!this.mode.equals("tools") || !active(stack) || !(entity instanceof IForgeShearable shearable)) {
            return InteractionResult.PASS;
        }
        var pos = entity.m_20183_();
        if (!shearable.isShearable(stack, entity.m_9236_(), pos)) {
            return InteractionResult.PASS;
        }
        if (!entity.m_9236_().f_46443_) {
            // The stack's level of enchantment f_44987_ is passed as the fortune argument. Each
            // returned drop goes to entity.m_5552_, and then one wear at cost 4 for 1 Exp follows.
            var fortune = EnchantmentHelper.m_44843_(Enchantments.f_44987_, stack);
            for (var drop : shearable.onSheared(player, stack, entity.m_9236_(), pos, fortune)) {
                entity.m_5552_(drop, 1);
            }
            this.wear(stack, player, 4, 1);
        }
        return InteractionResult.m_19078_(entity.m_9236_().f_46443_);
    }

    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        // The outer active check covers both modes: tools answers hoe and shears actions, combat
        // answers sword actions, and every other mode answers none.
        return active(stack) && (this.mode.equals("tools") && (ToolActions.DEFAULT_HOE_ACTIONS.contains(action) || ToolActions.DEFAULT_SHEARS_ACTIONS.contains(action)) || this.mode.equals("combat") && ToolActions.DEFAULT_SWORD_ACTIONS.contains(action));
    }

    public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
        // Every 400 ticks of the holder's f_19797_ count, a non-knife item in any slot of a living
        // holder has its m_41773_ value lowered by one when m_41768_ holds.
        if (!level.f_46443_ && !this.mode.equals("knife") && holder instanceof LivingEntity && holder.f_19797_ % 400 == 0 && stack.m_41768_()) {
            stack.m_41721_(stack.m_41773_() - 1);
        }
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack ingredient) {
        // Only the item Heartwork.item returns for "hone" is accepted here.
        return ingredient.m_150930_(Heartwork.item("hone"));
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        // Shows the open or closed state, then rank and raw Exp (0 without a tag) except in knife
        // mode, then a usage key suffixed with the mode, e.g.
        // "thaumacont_heartwork.swiss.use.combat".
        lines.add(Component.m_237115_(active(stack) ? "thaumacont_heartwork.swiss.open" : "thaumacont_heartwork.swiss.closed"));
        if (!this.mode.equals("knife")) {
            lines.add(Component.m_237110_("thaumacont_heartwork.swiss.proficiency", proficiency(stack), stack.m_41782_() ? stack.m_41783_().m_128451_("Exp") : 0));
        }
        lines.add(Component.m_237115_("thaumacont_heartwork.swiss.use." + this.mode));
    }
}
