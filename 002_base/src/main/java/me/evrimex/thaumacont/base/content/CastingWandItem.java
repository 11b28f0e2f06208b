/*
 * The casting wand: a rod and a pair of caps (WandParts) that hold primal vis, in centivis under
 * each aspect's tag in the stack's tag, up to the rod's capacity. The wand is charged
 * from aura nodes and vis sources (receiveVis), pays vis for its focus, for arcane crafting and for
 * devices (consumeForPlayer), and a regenerating rod slowly refills its primal.
 *
 * Every cost paid through the wand is scaled: by the caps' cost multiplier, by the wearer's vis
 * cost attributes (gear discounts and exhaustion, see TCAttributes) and by the frugal upgrade of
 * the focus when casting. A sceptre holds and pays vis as a wand of its parts does.
 *
 * Using the wand casts its focus; used on a block, it works the block's WandInteractable (held
 * uses find their target again through WandUseTarget), forms a crucible, captures a node into a jar
 * (NodeJarBlock.capture) or turns a bookshelf into a Thaumonomicon. A block that the wand starts
 * to break goes to its focus first.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class CastingWandItem extends Item {
    /** How strongly a cast works for a caster: its potency and the multiplier effects scale by. */
    public record SpellContext(float potency, float effectMultiplier) {
    }

    public CastingWandItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    /** A wand of these parts; a charged one is full of every primal. */
    public ItemStack create(WandParts.Rod rod, WandParts.Cap cap, boolean sceptre, boolean charged) {
        ItemStack stack = new ItemStack(this);
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("rod", rod.tag);
        tag.m_128359_("cap", cap.tag);
        if (sceptre) tag.m_128379_("sceptre", true);
        if (charged) for (Aspect aspect : TCAspects.catalog().primals()) addVis(stack, aspect, capacity(stack), false, true);
        return stack;
    }

    @Override
    public ItemStack m_7968_() {
        return create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
    }

    public WandParts.Rod rod(ItemStack stack) { return WandParts.rod(stack.m_41783_()); }

    public WandParts.Cap cap(ItemStack stack) { return WandParts.cap(stack.m_41783_()); }

    public boolean isSceptre(ItemStack stack) { return WandParts.sceptre(stack.m_41783_()); }

    public boolean isStaff(ItemStack stack) { return rod(stack).staff(); }

    /** A wand that a machine holds for its own work rather than a player's. */
    public boolean isVirtualConduit(ItemStack stack) { return stack.m_41782_() && stack.m_41783_().m_128471_("VirtualConduit"); }

    /** Whether vis sources may charge this wand. */
    public boolean rechargeable(ItemStack stack) { return capacity(stack) > 0; }

    /** Centivis of each primal the wand holds at most. */
    public int capacity(ItemStack stack) {
        return rod(stack).capacity * 100;
    }

    /** Centivis of the aspect stored. */
    public int vis(ItemStack stack, Aspect aspect) {
        return stack.m_41782_() ? Math.max(0, stack.m_41783_().m_128451_(aspect.tag())) : 0;
    }

    private void setVis(ItemStack stack, Aspect aspect, int amount) {
        stack.m_41784_().m_128405_(aspect.tag(), amount);
    }

    /** Takes up to amount centivis of a primal, up to capacity; gives what it took. */
    public int receiveVis(ItemStack stack, Aspect aspect, int amount, boolean simulate) {
        if (!aspect.isPrimal() || amount <= 0) return 0;
        int accepted = Math.min(amount, Math.max(0, capacity(stack) - vis(stack, aspect)));
        if (!simulate && accepted > 0) setVis(stack, aspect, vis(stack, aspect) + accepted);
        return accepted;
    }

    /**
     * Adds vis of an aspect (whole vis when wholeVis, else centivis) up to capacity; only when
     * commit is set is the stack changed. Gives the centivis that did not fit.
     */
    public int addVis(ItemStack stack, Aspect aspect, int amount, boolean wholeVis, boolean commit) {
        int centivis = wholeVis ? amount * 100 : amount;
        int accepted = receiveVis(stack, aspect, centivis, !commit);
        return centivis - accepted;
    }

    /** The wearer's vis cost for an aspect: general cost plus the aspect's own, never below 0. */
    static double visCostFactor(Player player, Aspect aspect) {
        if (player == null) return 1.0D;
        AttributeInstance general = player.m_21051_(TCAttributes.VIS_COST.get());
        double factor = general == null ? 1.0D : general.m_22135_();
        var specific = TCAttributes.ASPECT_COSTS.get(aspect.tag());
        AttributeInstance own = specific == null ? null : player.m_21051_(specific.get());
        if (own != null) factor += own.m_22135_();
        return Math.max(0.0D, factor);
    }

    /** The centivis a cost of amount comes to through this wand for this player. */
    public int cost(ItemStack stack, Player player, Aspect aspect, int amount, boolean wholeVis, boolean crafting) {
        // The caps' multiplier as written: 1.1F widened as it stands would make 5 vis cost 551 centivis, not 550.
        double multiplier = Double.parseDouble(Float.toString(cap(stack).costMultiplier)) * visCostFactor(player, aspect);
        // Frugal takes a whole percent a rank off a cast, the unit of the wearer's vis discounts (TCAttributes).
        if (!crafting) multiplier *= Math.max(0.0D, 1.0D - 0.01D * focusUpgrade(stack, FocusUpgrade.FRUGAL));
        return (int) Math.ceil((wholeVis ? amount * 100.0D : amount) * multiplier - 1.0E-6D);
    }

    /**
     * Pays every cost from the wand (amounts in whole vis when wholeVis, else centivis), scaled as
     * the class comment says. False when any aspect falls short; then nothing is taken. Only a
     * commit takes the vis.
     */
    public boolean consumeForPlayer(ItemStack stack, Player player, Map<Aspect, Integer> costs, boolean wholeVis, boolean crafting, boolean commit) {
        java.util.LinkedHashMap<Aspect, Integer> due = new java.util.LinkedHashMap<>();
        for (Map.Entry<Aspect, Integer> entry : costs.entrySet()) {
            int need = cost(stack, player, entry.getKey(), entry.getValue(), wholeVis, crafting);
            if (vis(stack, entry.getKey()) < need) return false;
            due.put(entry.getKey(), need);
        }
        if (commit) due.forEach((aspect, need) -> setVis(stack, aspect, vis(stack, aspect) - need));
        return true;
    }

    /** The level of an upgrade on the attached focus. */
    public int focusUpgrade(ItemStack stack, FocusUpgrade upgrade) {
        ItemStack focus = WandFocusItem.attached(stack);
        return focus.m_41720_() instanceof WandFocusItem item ? item.upgradeLevel(focus, upgrade.id) : 0;
    }

    /** The caster's potency plus the potency upgrades of the attached focus. */
    public float focusPotency(ItemStack stack, Player player) {
        return FocusPotency.bonus(player) + focusUpgrade(stack, FocusUpgrade.POTENCY);
    }

    /** The cooldown of the attached focus, the same for every wand. */
    public int focusCooldownMillis(ItemStack stack, ItemStack focus, int base) {
        return base;
    }

    /** Effects grow by a fifth a potency, as the shadowbeam's damage does (ConciliumShadowbeam). */
    public SpellContext spellContext(ItemStack stack, Player player) {
        float potency = focusPotency(stack, player);
        return new SpellContext(potency, 1.0F + 0.2F * potency);
    }

    /** Records the block the wand is being held on. */
    public void setObjectInUse(ItemStack stack, Level level, BlockPos pos) {
        WandUseTarget.write(stack.m_41784_(), level.m_46472_().m_135782_().toString(), pos);
    }

    private static WandInteractable interactable(Level level, BlockPos pos) {
        BlockEntity entity = level.m_7702_(pos);
        if (entity instanceof WandInteractable interactable) return interactable;
        Block block = level.m_8055_(pos).m_60734_();
        return block instanceof WandInteractable interactable ? interactable : null;
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        WandInteractable target = interactable(context.m_43725_(), context.m_8083_());
        // A block that answers the wand through the API interface is worked the same way.
        if (target == null && context.m_43725_().m_8055_(context.m_8083_()).m_60734_() instanceof me.evrimex.thaumacont.base.api.wands.IWandable wandable)
            return wandable.onWandUseFirst(stack, context);
        return target == null ? InteractionResult.PASS : target.onWandUseFirst(stack, context);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        WandInteractable target = interactable(level, pos);
        if (target != null && player != null) {
            Optional<ItemStack> kept = target.onWandUse(level, stack, player);
            return kept.isPresent() ? InteractionResult.m_19078_(level.f_46443_) : InteractionResult.PASS;
        }
        InteractionResult formed = CrucibleBlock.form(stack, context);
        if (formed != InteractionResult.PASS) return formed;
        InteractionResult captured = NodeJarBlock.capture(context);
        if (captured != InteractionResult.PASS) return captured;
        if (level.m_8055_(pos).m_204336_(WandBookCreation.BOOKSHELVES)) {
            if (!level.f_46443_) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                Block.m_49840_(level, pos, new ItemStack(TCItems.THAUMONOMICON.get()));
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return me.evrimex.thaumacont.base.api.wands.WandTriggerRegistry.trigger(context);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ItemStack focus = WandFocusItem.attached(stack);
        if (!(focus.m_41720_() instanceof WandFocusItem item)) return InteractionResultHolder.m_19098_(stack);
        if (!WandCooldowns.begin(player, focusCooldownMillis(stack, focus, item.cooldownMillis(focus)))) return InteractionResultHolder.m_19100_(stack);
        HitResult hit = player.m_19907_(5.0D, 1.0F, false);
        BlockHitResult block = hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK ? blockHit : null;
        return item.cast(stack, level, player, hand, block);
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        if (!(entity instanceof Player player)) return;
        Optional<WandUseTarget.Target> target = WandUseTarget.read(stack.m_41783_(), level.m_46472_().m_135782_().toString());
        if (target.isPresent()) {
            WandInteractable interactable = interactable(level, target.get().pos());
            if (interactable != null) interactable.onWandUseTick(stack, player, remaining);
            else player.m_5810_();
            return;
        }
        ItemStack focus = WandFocusItem.attached(stack);
        if (focus.m_41720_() instanceof WandFocusItem item) item.usingTick(stack, player, remaining);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        Optional<WandUseTarget.Target> target = WandUseTarget.read(stack.m_41783_(), level.m_46472_().m_135782_().toString());
        if (target.isPresent() && entity instanceof Player player) {
            WandInteractable interactable = interactable(level, target.get().pos());
            if (interactable != null) interactable.onWandRelease(stack, level, player, remaining);
        }
        WandUseTarget.clear(stack.m_41783_());
    }

    /** A block the wand starts to break is handed to its focus first (WandFocusItem.startBreak); true keeps the block. */
    @Override
    public boolean onBlockStartBreak(ItemStack stack, BlockPos pos, Player player) {
        ItemStack focus = WandFocusItem.attached(stack);
        return focus.m_41720_() instanceof WandFocusItem item && item.startBreak(stack, pos, player);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /** A regenerating rod refills its primal by one vis every five seconds, up to a tenth of capacity. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (entity instanceof Player player) me.evrimex.thaumacont.base.api.wands.WandRod.update(rod(stack).tag, stack, player);
        String regenerates = rod(stack).regenerates;
        if (level.f_46443_ || regenerates == null || entity.f_19797_ % 100 != 0) return;
        Aspect aspect = TCAspects.catalog().require(regenerates);
        if (vis(stack, aspect) < capacity(stack) / 10) addVis(stack, aspect, 1, true, true);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        String object = isSceptre(stack) ? "sceptre" : isStaff(stack) ? "staff" : "wand";
        return Component.m_237110_("item.Wand.name", Component.m_237115_("item.Wand." + cap(stack).tag + ".cap"),
                Component.m_237115_("item.Wand." + rod(stack).tag + ".rod"), Component.m_237115_("item.Wand." + object + ".obj"));
    }

    /** One line per primal: stored vis out of capacity, in whole vis. */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        for (Aspect aspect : TCAspects.catalog().primals()) {
            lines.add(Component.m_237113_(aspect.displayName() + " " + vis(stack, aspect) / 100 + "/" + capacity(stack) / 100));
        }
        ItemStack focus = WandFocusItem.attached(stack);
        if (!focus.m_41619_()) lines.add(focus.m_41786_());
    }
}
