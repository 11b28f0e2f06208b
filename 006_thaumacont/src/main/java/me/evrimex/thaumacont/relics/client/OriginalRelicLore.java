/*
 * The lore a relic's tooltip shows while shift is held: the lines lore.thaumacont_relics.<id>.1,
 * .2 and on, as far as the language has them. A relic without lore adds nothing.
 */
package me.evrimex.thaumacont.relics.client;

import java.util.List;

import me.evrimex.thaumacont.relics.Relic;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public final class OriginalRelicLore {
    private OriginalRelicLore() {
    }

    /** True when at least one lore line was added. */
    public static boolean append(Relic relic, Level level, List<Component> lines) {
        int line = 1;
        while (Language.m_128107_().m_6722_("lore.thaumacont_relics." + relic.id + "." + line)) {
            lines.add(Component.m_237115_("lore.thaumacont_relics." + relic.id + "." + line).m_130940_(ChatFormatting.DARK_PURPLE));
            line++;
        }
        return line > 1;
    }
}
