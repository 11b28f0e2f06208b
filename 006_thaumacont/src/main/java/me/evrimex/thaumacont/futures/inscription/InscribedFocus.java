/*
 * A focus whose behaviour is inscribed on it: its "Design" tag lists parts in order, each medium
 * followed by the parts on its branches. Casting finds what the first medium reaches and applies
 * every effect to it; the cost is five of each part's aspect. The lesser, advanced and greater foci
 * hold three, six and nine parts.
 */
package me.evrimex.thaumacont.futures.inscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.wands.ItemFocusBasic;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusTargeting;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class InscribedFocus extends ItemFocusBasic {
    public record Node(FocusPart part) {}

    /** A design as read from a focus: its parts in order, and whether every branch is filled. */
    public record Design(List<Node> nodes, boolean complete) {
        /** The first medium's reach when the design holds an effect, else 0. */
        public double attackRange() {
            if (!complete || nodes.isEmpty() || nodes.stream().noneMatch(n -> n.part().branches == 0)) return 0.0;
            return nodes.get(0).part().reach;
        }
    }

    public final int capacity;

    public InscribedFocus(int capacity) {
        this.capacity = capacity;
    }

    public static Design design(ItemStack focus) {
        List<Node> nodes = new ArrayList<>();
        ListTag list = focus.m_41783_() == null ? new ListTag() : focus.m_41783_().m_128437_("Design", 8);
        int open = 1;
        for (int i = 0; i < list.size(); i++) {
            FocusPart part = FocusPart.valueOf(list.m_128778_(i));
            nodes.add(new Node(part));
            open += part.branches - 1;
        }
        return new Design(List.copyOf(nodes), !nodes.isEmpty() && open == 0);
    }

    /** Whether the part may follow the focus's design: a free branch, room, and a medium that reaches first. */
    public boolean accepts(ItemStack focus, FocusPart part) {
        Design design = design(focus);
        if (design.nodes().size() >= capacity || design.complete() && !design.nodes().isEmpty()) return false;
        return !design.nodes().isEmpty() || part.reach > 0;
    }

    public static void inscribe(ItemStack focus, FocusPart part) {
        ListTag list = focus.m_41784_().m_128437_("Design", 8);
        list.add(StringTag.m_129297_(part.name()));
        focus.m_41784_().m_128365_("Design", list);
    }

    @Override
    public int color(ItemStack focus) {
        return 0xB48AE0;
    }

    @Override
    public String sortingPrefix() {
        return "FIN" + capacity;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        Map<Aspect, Integer> costs = new HashMap<>();
        for (Node node : design(focus).nodes()) costs.merge(TCAspects.catalog().require(node.part().aspect), 5, Integer::sum);
        return costs;
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        ItemStack focus = attached(wand);
        Design design = design(focus);
        double reach = design.attackRange();
        if (!FutureFeatures.Group.RESTORATION.enabled() || reach <= 0) return InteractionResultHolder.m_19098_(wand);
        var hit = FocusTargeting.pointed(player, 0, (int) reach, 1.1, e -> e instanceof LivingEntity living && living.m_6084_() && e != player);
        if (!(hit instanceof LivingEntity target)) return InteractionResultHolder.m_19098_(wand);
        var caster = (CastingWandItem) wand.m_41720_();
        if (!level.f_46443_ && caster.consumeForPlayer(wand, player, costs(focus), false, false, true)) {
            float potency = caster.focusPotency(wand, player);
            // Each part meets the target as the cast found it, not in the frames the part before it left.
            int frames = target.f_19802_;
            for (Node node : design.nodes()) {
                target.f_19802_ = frames;
                apply(node.part(), target, player, potency);
            }
        }
        return InteractionResultHolder.m_19092_(wand, level.f_46443_);
    }

    private static void apply(FocusPart part, LivingEntity target, Player caster, float potency) {
        var damage = target.m_269291_().m_269075_(caster);
        switch (part) {
            case FIRE -> { target.m_20254_(4); target.m_6469_(damage, 3 + potency); }
            case FROST -> { target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1)); target.m_6469_(damage, 2 + potency); }
            case SHOCK -> target.m_6469_(damage, 4 + potency);
            case EARTH -> target.m_6469_(damage, 3 + potency);
            default -> {}
        }
    }
}
