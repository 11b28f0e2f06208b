/*
 * Upgrades a golem's configuration to advanced when used on it, consuming one item. The change is
 * a save, modify and load round trip of the golem's configuration, followed by a refresh. The
 * tooltip always shows a creative-only line and adds a recipe hint when the config option is
 * enabled.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.List;

import me.evrimex.thaumacont.automagy.AutomagyConfig;
import me.evrimex.thaumacont.base.content.GolemConfiguration;
import me.evrimex.thaumacont.base.content.GolemEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class ThinkingCapItem extends Item {
    public ThinkingCapItem() {
        super(new Item.Properties().m_41497_(Rarity.EPIC));
    }

    @Override
    public InteractionResult m_6880_(
        final ItemStack stack,
        final Player player,
        final LivingEntity entity,
        final InteractionHand hand
    ) {
        // Targets that are not golems pass, so other interactions can handle them.
        if (!(entity instanceof GolemEntity golem)) return InteractionResult.PASS;

        // Runs only on the server and only for golems not yet advanced, so a second use neither
        // consumes another item nor replays the sound.
        if (!player.m_9236_().f_46443_ && !golem.configuration().advanced()) {
            // Rebuild the golem's configuration with the advanced flag set
            final var snapshot = new CompoundTag();
            golem.configuration().save(snapshot);
            snapshot.m_128379_("advanced", true);
            golem.state().configure(GolemConfiguration.load(snapshot));
            // The refresh follows configure so the golem applies the new configuration.
            golem.refreshConfiguration();
            stack.m_41774_(1);
            golem.m_5496_(SoundEvents.f_11887_, 1.0F, 1.0F);
        }

        // The result depends only on the client flag, so it is the same whether or not an upgrade
        // happened.
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }

    @Override
    public void m_7373_(
        final ItemStack stack,
        final Level level,
        final List<Component> lines,
        final TooltipFlag flag
    ) {
        lines.add(Component
            .m_237115_("tooltip.thaumacont_automagy.creative_only")
            .m_130940_(ChatFormatting.ITALIC));
        // The recipe hint appears only while THINKING_CAP_RECIPE is enabled.
        if (AutomagyConfig.THINKING_CAP_RECIPE.get()) {
            lines.add(Component.m_237115_("tooltip.thaumacont_automagy.thinking_cap"));
        }
    }
}
