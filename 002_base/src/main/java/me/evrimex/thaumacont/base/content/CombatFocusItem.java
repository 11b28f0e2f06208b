/*
 * The combat foci. Each looses its projectile from the casting wand along the caster's look and pays
 * for it 5 centivis of each primal that its recipe's vis names (the pech focus, which pechs trade and
 * no recipe makes, names none); a wand that falls short looses nothing. Fire streams embers while the
 * wand is held, paying by the tick, and the embers fly about its reach of 10 blocks; with the fireball
 * upgrade (ranks 3 to 5) a click throws an explosive orb instead. Frost shoots a shard of ice, shock
 * a shock orb, primal an orb of primal magic and pech a pech blast; hellbat lets a fire bat loose at
 * the creature the caster points at within 32 blocks. The caster's potency strengthens the shard and
 * the orbs that take it.
 */
package me.evrimex.thaumacont.base.content;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class CombatFocusItem extends WandFocusItem {
    public enum Kind {
        FIRE, FROST, SHOCK, PRIMAL, PECH, HELLBAT
    }

    private final Kind kind;
    private final List<String> primals;

    public CombatFocusItem(Kind kind, String... primals) {
        this.kind = kind;
        this.primals = List.of(primals);
    }

    private boolean fireball(ItemStack focus) {
        return kind == Kind.FIRE && upgradeLevel(focus, FocusUpgrade.FIREBALL.id) > 0;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        Map<Aspect, Integer> costs = new LinkedHashMap<>();
        for (String primal : primals) costs.put(TCAspects.catalog().require(primal), 5);
        return costs;
    }

    /** The fire focus's stream pays by the tick; its fireball, like the other foci, by the cast. */
    @Override
    public boolean costPerTick(ItemStack focus) {
        return kind == Kind.FIRE && !fireball(focus);
    }

    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        if (kind != Kind.FIRE || rank < 3 || rank > RANKS) return super.upgradesForRank(focus, rank);
        return List.of(FocusUpgrade.FRUGAL, FocusUpgrade.POTENCY, FocusUpgrade.FIREBALL);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        if (costPerTick(attached(wand))) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(wand);
        }
        return loose(wand, player) ? InteractionResultHolder.m_19092_(wand, level.f_46443_) : InteractionResultHolder.m_19100_(wand);
    }

    @Override
    public void usingTick(ItemStack wand, Player player, int remaining) {
        if (!loose(wand, player)) player.m_5810_();
    }

    /** Pays for one projectile and looses it; false when the wand falls short or the hellbat has no prey. */
    private boolean loose(ItemStack wand, Player player) {
        Level level = player.m_9236_();
        if (level.f_46443_) return true;
        ItemStack focus = attached(wand);
        LivingEntity prey = kind == Kind.HELLBAT && FocusTargeting.pointed(player, 0, 32, 1.1,
                entity -> entity instanceof LivingEntity living && living.m_6084_()) instanceof LivingEntity living ? living : null;
        if (kind == Kind.HELLBAT && prey == null) return false;
        if (!(wand.m_41720_() instanceof CastingWandItem casting) || !casting.consumeForPlayer(wand, player, costs(focus), false, false, true)) return false;
        int potency = (int) casting.focusPotency(wand, player);
        Entity shot = switch (kind) {
            case FIRE -> fireball(focus) ? aimed(new ExplosiveOrbEntity(level, player, potency), player, 1.5F, 1.0F)
                    : aimed(new EmberEntity(level, player, 20), player, 0.85F, 4.0F);
            case FROST -> new FrostShardEntity(level, player, 1.5F, 1.0F, potency, false, false);
            case SHOCK -> aimed(new ShockOrbEntity(level, player, potency), player, 1.5F, 1.0F);
            case PRIMAL -> aimed(new PrimalOrbEntity(level, player), player, 1.5F, 1.0F);
            case PECH -> aimed(new PechBlastEntity(level, player), player, 1.5F, 1.0F);
            case HELLBAT -> new FireBatEntity(level, player, prey);
        };
        return level.m_7967_(shot);
    }

    private static Projectile aimed(Projectile shot, Player player, float speed, float scatter) {
        shot.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, speed, scatter);
        return shot;
    }
}
