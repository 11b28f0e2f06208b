// Stand-in for Minecraft's MobEffectInstance: an effect with duration and amplifier; called members only.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    private List<ItemStack> curativeItems;

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
        if (other.curativeItems != null) curativeItems = new ArrayList<>(other.curativeItems);
    }

    /** getEffect. */
    public MobEffect m_19544_() { return effect; }

    /** getDuration. */
    public int m_19557_() { return duration; }

    /** isInfiniteDuration. */
    public boolean m_267577_() { return duration == -1; }

    /** getAmplifier. */
    public int m_19564_() { return amplifier; }

    /** isAmbient. */
    public boolean m_19571_() { return ambient; }

    /** isVisible. */
    public boolean m_19572_() { return visible; }

    /** showIcon. */
    public boolean m_19575_() { return showIcon; }

    /**
     * update: takes a stronger amplifier, or a longer duration at the same amplifier (an endless one,
     * -1, is the longest); true when anything changed.
     */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && duration != -1 && (other.duration == -1 || other.duration > duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** tick: applies the effect on its ticks and counts down; false once it has run out. An endless effect (-1) counts its ticks by the entity's age and stays. */
    public boolean m_19552_(LivingEntity entity, Runnable onChange) {
        if (duration > 0 || m_267577_()) {
            if (effect.m_6584_(m_267577_() ? entity.f_19797_ : duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!m_267577_()) --duration;
        }
        return duration > 0 || m_267577_();
    }

    /** save. */
    public CompoundTag m_19555_(CompoundTag tag) {
        tag.m_128359_("Effect", effect.m_19481_());
        tag.m_128344_("Amplifier", (byte) amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    /** Forge: the items that cure this effect, milk by default. */
    public List<ItemStack> getCurativeItems() {
        if (curativeItems == null) {
            curativeItems = new ArrayList<>();
            curativeItems.add(new ItemStack(Items.f_42455_));
        }
        return curativeItems;
    }

    public void setCurativeItems(List<ItemStack> items) { curativeItems = items; }

    @Override
    public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
