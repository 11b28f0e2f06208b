/*
 * Client effects of the crucible and the sanity soap. While the crucible is boiling it throws
 * bubbles from its surface, coloured by its essentia once it holds any. Block event 1 is a craft
 * (parameter 0) or the crucible being formed (parameter 1), shown as a burst of sparks and a
 * splash; event 2 is items dissolving, shown as bubbles in proportion to the essentia they gave
 * (the parameter). The soap bathes its user in white bubbles, with purple ones when warp was
 * washed away.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.CrucibleBlockEntity;
import me.evrimex.thaumacont.base.content.CrucibleContents;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class CrucibleEffects {
    private CrucibleEffects() {
    }

    public static void tick(CrucibleBlockEntity crucible) {
        Level level = crucible.m_58904_();
        CrucibleContents contents = crucible.contents();
        if (level == null || !contents.boiling() || contents.water() <= 0 || level.f_46441_.m_188503_(4) != 0) return;
        BlockPos pos = crucible.m_58899_();
        double surface = pos.m_123342_() + 0.2 + 0.6 * contents.water() / CrucibleContents.CAPACITY;
        EssentiaVentParticles.emit(level, pos.m_123341_() + 0.2 + level.f_46441_.m_188500_() * 0.6, surface,
                pos.m_123343_() + 0.2 + level.f_46441_.m_188500_() * 0.6, 0, 0.02, 0, color(contents), 0.5F);
    }

    public static void event(CrucibleBlockEntity crucible, int id, int parameter) {
        Level level = crucible.m_58904_();
        if (level == null) return;
        BlockPos pos = crucible.m_58899_();
        if (id == 1) {
            for (int i = 0; i < (parameter == 1 ? 24 : 8); i++) ClientFocusEffects.blockSparkle(level, pos, parameter == 1 ? 0xFFFFFF : 0x66CCFF);
        } else if (id == 2) {
            for (int i = 0; i < Math.min(20, 1 + parameter / 4); i++)
                EssentiaVentParticles.emit(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.8, pos.m_123343_() + 0.5,
                        (level.f_46441_.m_188500_() - 0.5) * 0.05, 0.04, (level.f_46441_.m_188500_() - 0.5) * 0.05, color(crucible.contents()), 0.6F);
        }
    }

    public static void soap(Player player, boolean cleansed) {
        Level level = player.m_9236_();
        for (int i = 0; i < 16; i++)
            EssentiaVentParticles.emit(level, player.m_20185_() + level.f_46441_.m_188583_() * 0.4, player.m_20186_() + level.f_46441_.m_188500_() * player.m_20206_(),
                    player.m_20189_() + level.f_46441_.m_188583_() * 0.4, 0, 0.02, 0, cleansed && i % 2 == 0 ? 0x9933CC : 0xFFFFFF, 0.6F);
    }

    /** The colour of the dominant essentia, or water blue for a crucible without any. */
    private static int color(CrucibleContents contents) {
        return contents.aspects().aspects().stream().max(java.util.Comparator.comparingInt(contents::amount))
                .map(aspect -> aspect.color()).orElse(0x3355FF);
    }
}
