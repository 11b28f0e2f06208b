/*
 * Gives one item class several behaviours, all chosen by comparing the kind string. Properties are
 * built per kind before construction. The gate key binds to a block with a use-on-block, which
 * stores dimension and position in the stack's tag. Once bound, a right-click starts a 40-tick BOW
 * use that ends in m_5922_, which checks the target and moves the player. The food kinds apply
 * their effects in m_5922_ on the server. The blood kinds leave a phial in the grid. The salis
 * kinds hand each dropped-entity tick to TMRuntime.saltTick.
 */
package me.evrimex.thaumacont.tainted;

import java.util.List;

import me.evrimex.thaumacont.base.api.IWarpingGear;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The simple utility items of the addon: the blood items, the edible funguar and nightshade
 * berries, the salis charges, the warp fertilizer, the gate key and the flyte charm.
 */
public class UtilityItem extends Item implements IWarpingGear {
    /**
     * The registry id from TaintedMagic. Every branch matches it by exact string, prefix or
     * suffix, so renaming an id in TaintedMagic silently changes behaviour here.
     */
    public final String kind;

    public UtilityItem(String kind) {
        super(properties(kind));
        this.kind = kind;
    }

    /**
     * Static because it runs inside the super call, before kind is assigned.
     */
    static Properties properties(String kind) {
        Properties p = new Properties().m_41497_(Rarity.RARE);
        /* the gate key and the flyte charm do not stack */
        if (kind.equals("gate_key") || kind.equals("flyte_charm"))
            p.m_41487_(1);
        // Both foods get 0.2F saturation. Funguar gets nutrition 3 and berries 0.
        if (kind.equals("magic_funguar") || kind.equals("nightshade_berries"))
            p.m_41489_(new FoodProperties.Builder()
                    .m_38760_(kind.equals("magic_funguar") ? 3 : 0)
                    .m_38758_(0.2F)
                    .m_38765_()
                    .m_38767_());
        return p;
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack s, ItemEntity e) {
        // Returning false leaves the normal dropped-item update running after saltTick.
        if (kind.startsWith("salis_"))
            TMRuntime.saltTick(e, this);
        return false;
    }

    @Override
    public int getWarp(ItemStack s, Player p) {
        // Gate key 3, flyte charm 5, every other kind 0.
        return kind.equals("gate_key") ? 3 : kind.equals("flyte_charm") ? 5 : 0;
    }

    /* ---- the blood items ---- */

    @Override
    public boolean hasCraftingRemainingItem(ItemStack s) {
        // True for void_blood and crimson_blood. The method below returns a phial for any kind, so
        // the kind check lives only here.
        return kind.endsWith("blood");
    }

    @Override
    public ItemStack getCraftingRemainingItem(ItemStack s) {
        return new ItemStack(TMRuntime.item("thaumacontinuum:essentia_phial"));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (kind.equals("gate_key")) {
            /* the gate translocation */
            if (entity instanceof ServerPlayer p && stack.m_41782_()) {
                CompoundTag t = stack.m_41783_();
                BlockPos pos = new BlockPos(t.m_128451_("posX"), t.m_128451_("posY"), t.m_128451_("posZ"));
                // A dimension mismatch wins and gives "key.invaliddim". Otherwise the stored
                // position and the block above it must both pass m_46859_, or the result is
                // "key.error". A null result means the player may move.
                String fail = !p.m_9236_().m_46472_().m_135782_().toString().equals(t.m_128461_("dimension"))
                        ? "key.invaliddim"
                        : (level.m_46859_(pos) && level.m_46859_(pos.m_7494_()) ? null : "key.error");
                if (fail == null) {
                    // Adds 0.5 on X and Z to land in the block's centre. Y is already one above
                    // the clicked block, from the binding step.
                    p.m_6021_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 160));
                    TMRuntime.sound(level, pos, "minecraft:entity.enderman.teleport", 5.0F, 1.0F);
                } else {
                    p.m_5661_(Component.m_237115_(fail), true);
                }
            }
            // The key comes back unchanged and skips super, so finishing a use never consumes it.
            return stack;
        }
        /* food effects, applied on the server */
        if (!level.f_46443_) {
            if (kind.equals("magic_funguar")) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 1));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 2));
                if (entity instanceof ServerPlayer p)
                    KnowledgeSavedData.get(p.f_8924_).update(p.m_20148_(), p.m_217043_()::m_188503_, k -> {
                        k.changePool(MagicFocus.aspect(List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio")
                                .get(p.m_217043_().m_188503_(6))), (short) 1);
                        return null;
                    });
            } else if (kind.equals("nightshade_berries")) {
                // 32767.0F of nightshade damage, from the damage source TMRuntime supplies.
                entity.m_6469_(TMRuntime.nightshade(level), 32767.0F);
            }
        }
        // Every non-key kind falls through here, so normal eating behaviour still applies after
        // the effects.
        return super.m_5922_(stack, level, entity);
    }

    @Override
    public UseAnim m_6164_(ItemStack s) {
        return kind.equals("gate_key") ? UseAnim.BOW : super.m_6164_(s);
    }

    @Override
    public int m_8105_(ItemStack s) {
        return kind.equals("gate_key") ? 40 : super.m_8105_(s);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level l, Player p, InteractionHand hand) {
        ItemStack s = p.m_21120_(hand);
        // Only a bound key, one whose tag holds "dimension", starts the use. An unbound key
        // returns m_19098_ without starting it.
        if (kind.equals("gate_key")) {
            if (s.m_41782_() && s.m_41783_().m_128441_("dimension")) {
                p.m_6672_(hand);
                return InteractionResultHolder.m_19096_(s);
            }
            return InteractionResultHolder.m_19098_(s);
        }
        return super.m_7203_(l, p, hand);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext c) {
        Player p = c.m_43723_();
        if (p == null) return InteractionResult.PASS;
        Level level = c.m_43725_();
        BlockPos pos = c.m_8083_();
        ItemStack stack = c.m_43722_();
        // Checked before any kind-specific branch, so both the key and the fertilizer fail on a
        // block the player may not act on.
        if (!level.m_7966_(p, pos)) return InteractionResult.FAIL;
        if (kind.equals("gate_key")) {
            // A key binds once: an already-bound key keeps its target. The tag is written on the
            // server only, yet SUCCESS is returned on both sides.
            if (!stack.m_41784_().m_128441_("dimension") && !level.f_46443_) {
                CompoundTag t = stack.m_41784_();
                t.m_128359_("dimension", level.m_46472_().m_135782_().toString());
                t.m_128405_("posX", pos.m_123341_());
                // Stores the block above the clicked one, so the destination is checked later
                // together with the block above it.
                t.m_128405_("posY", pos.m_123342_() + 1);
                t.m_128405_("posZ", pos.m_123343_());
                // A value from 1 to 360 inclusive.
                t.m_128405_("colour", 1 + level.f_46441_.m_188503_(360));
                TMEffects.sparkles(level, Vec3.m_82512_(pos), 9, 6, 1.75F, 0.1F);
                TMRuntime.sound(level, pos, "thaumacontinuum:wand", 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }
        /* the warp fertilizer turns a core silverwood sapling into a warpwood one */
        if (kind.equals("warp_fertilizer") && level.m_8055_(pos).m_60713_(TMRuntime.block("thaumacontinuum:silverwood_sapling"))) {
            if (!level.f_46443_) {
                level.m_7731_(pos, TaintedMagic.block("warpwood_sapling").m_49966_(), 3);
                // The stack shrinks by one unless m_7500_ is true for the player.
                if (!p.m_7500_()) stack.m_41774_(1);
                TMEffects.sparkles(level, Vec3.m_82512_(pos), 15, 0, 1.0F, 0.05F);
                TMRuntime.sound(level, pos, "thaumacontinuum:roots", 1.0F, 1.0F);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_5929_(Level level, LivingEntity e, ItemStack stack, int remaining) {
        if (kind.equals("gate_key")) {
            // The client shows sparkles every tick. The server plays the wind sound only on ticks
            // where f_19797_ is a multiple of 5.
            if (level.f_46443_) TMEffects.localSparkles(level, e.m_20182_(), 1, 6, 1.75F, 0.1F);
            else if (e.f_19797_ % 5 == 0) TMRuntime.sound(level, e.m_20183_(), "thaumacontinuum:wind", 0.1F, 1.0F);
        }
    }

    @Override
    public void m_7373_(ItemStack s, Level l, List<Component> lines, TooltipFlag f) {
        if (kind.equals("gate_key")) {
            // Tolerates a null tag: an unbound key shows "key.unbound", and a bound one also shows
            // its dimension and coordinates.
            CompoundTag t = s.m_41783_();
            lines.add(Component.m_237115_(t != null && t.m_128441_("dimension") ? "key.bound" : "key.unbound"));
            if (t != null && t.m_128441_("dimension")) {
                lines.add(Component.m_237113_(t.m_128461_("dimension")));
                lines.add(Component.m_237113_(t.m_128451_("posX") + ", " + t.m_128451_("posY") + ", " + t.m_128451_("posZ")));
            }
        }
    }
}
