/*
 * The effects that warp events bring (and the warp ward that keeps them away): each kind is its
 * own registered effect. Unnatural hunger keeps its victim hungry, the death gaze withers the creature a player
 * looks at, and being sun-scorned burns in daylight under open sky. Blurred vision and thaumarhia
 * act through the client and the warp events that read them; the warp ward is a blessing that the
 * warp event roll checks for.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class LegacyWarpEffect extends MobEffect {
    public enum Kind {
        HUNGER(0x4E5F1B, MobEffectCategory.HARMFUL),
        WARD(0xE3E1C9, MobEffectCategory.BENEFICIAL),
        GAZE(0x3B1F53, MobEffectCategory.HARMFUL),
        BLURRED(0x8C8C8C, MobEffectCategory.HARMFUL),
        SUN(0xFFC000, MobEffectCategory.HARMFUL),
        THAUMARHIA(0x6D4189, MobEffectCategory.HARMFUL);

        final int color;
        final MobEffectCategory category;

        Kind(int color, MobEffectCategory category) {
            this.color = color;
            this.category = category;
        }
    }

    private final Kind kind;

    public LegacyWarpEffect(Kind kind) {
        super(kind.category, kind.color);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return switch (kind) {
            case HUNGER, SUN -> duration % 20 == 0;
            case GAZE -> duration % 10 == 0;
            case WARD, BLURRED, THAUMARHIA -> false;
        };
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;
        switch (kind) {
            case HUNGER -> {
                if (!entity.m_21023_(MobEffects.f_19612_)) entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 40, amplifier));
            }
            case GAZE -> {
                if (entity instanceof Player player
                        && FocusTargeting.pointed(player, 0, 16, 0.3D, e -> e instanceof LivingEntity) instanceof LivingEntity target)
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 80, amplifier));
            }
            case SUN -> {
                if (entity.m_9236_().m_46461_() && entity.m_9236_().m_45527_(entity.m_20183_())) entity.m_20254_(4);
            }
            default -> {
            }
        }
    }
}
