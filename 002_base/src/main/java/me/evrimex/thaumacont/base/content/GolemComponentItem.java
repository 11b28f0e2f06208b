/*
 * Golem parts. A core gives a golem its task (its value is the GolemCoreType ordinal; the blank
 * core, 100, is only a crafting part), an upgrade fills an upgrade slot (its value is the upgrade
 * index), and a decoration is cosmetic. Using a core or an upgrade on a golem without one installs
 * it. Placer is the golem itself in item form: used on a block it builds the golem there, with the
 * configuration kept in the item, at home on that block and owned by the player.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class GolemComponentItem extends Item {
    public enum Kind {
        CORE, UPGRADE, DECORATION
    }

    private final Kind kind;
    private final int value;

    public GolemComponentItem(Properties properties, Kind kind, int value) {
        super(properties);
        this.kind = kind;
        this.value = value;
    }

    public Kind kind() {
        return kind;
    }

    public int value() {
        return value;
    }

    /** Installs the core or upgrade into the golem; the golem rebuilds its goals. */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof GolemEntity golem) || kind == Kind.DECORATION) return InteractionResult.PASS;
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        GolemConfiguration configuration = golem.configuration();
        boolean installed = kind == Kind.CORE
                ? value >= 0 && value < GolemCoreType.values().length && configuration.installCore(GolemCoreType.values()[value])
                : configuration.addUpgrade(value);
        if (!installed) return InteractionResult.FAIL;
        golem.refreshConfiguration();
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }

    /** A golem in item form. */
    public static class Placer extends Item {
        private final GolemMaterial material;

        public Placer(GolemMaterial material) {
            super(new Item.Properties().m_41487_(1));
            this.material = material;
        }

        public GolemMaterial material() {
            return material;
        }

        /** The configuration kept in the item, or a fresh one of this material. */
        public GolemConfiguration configuration(ItemStack stack) {
            return stack.m_41782_() && stack.m_41783_().m_128441_("material") ? GolemConfiguration.load(stack.m_41783_()) : new GolemConfiguration(material, false);
        }

        @Override
        public InteractionResult m_6225_(UseOnContext context) {
            Level level = context.m_43725_();
            if (level.f_46443_) return InteractionResult.SUCCESS;
            BlockPos home = context.m_8083_();
            BlockPos at = home.m_121945_(context.m_43719_());
            GolemEntity golem = TCEntities.GOLEM.get().m_20615_(level);
            if (golem == null) return InteractionResult.FAIL;
            golem.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
            golem.state().configure(configuration(context.m_43722_()));
            golem.state().home(home, context.m_43719_());
            if (context.m_43723_() != null) golem.state().owner(context.m_43723_().m_20148_());
            golem.refreshConfiguration();
            level.m_7967_(golem);
            if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            return InteractionResult.CONSUME;
        }
    }
}
