/*
 * The sheeder, a spider grown with fleece: sheared it gives wool and string, and its fleece grows
 * back after two minutes.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A monster with a shorn counter. Its use handler, given shears while the counter is zero, sets
 * the counter to REGROW_TICKS and drops wool and a second item. Each tick lowers the counter until
 * it is zero again. The counter is written to and read from the tag under Shorn, so a sheeder
 * saved mid-regrowth resumes with the ticks it had left.
 */
public class Sheeder extends Monster {
    /**
     * 2400 ticks is two minutes at twenty ticks a second.
     */
    public static final int REGROW_TICKS = 2400;
    /**
     * Ticks left until the fleece returns, with zero meaning unshorn; it stays within
     * 0..REGROW_TICKS because it is only set to REGROW_TICKS or decremented while positive.
     */
    private int shorn;

    public Sheeder(EntityType<? extends Sheeder> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 16.0).m_22268_(Attributes.f_22279_, 0.3);
    }

    public boolean sheared() { return shorn > 0; }

    /**
     * Looks up an item by its path in the minecraft namespace through the Forge item registry.
     */
    static net.minecraft.world.item.Item item(String path) {
        return net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(net.minecraft.resources.ResourceLocation.parse("minecraft:" + path));
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Any item other than shears goes to the inherited handler, and so does shearing again
        // while shorn is above zero.
        if (!player.m_21120_(hand).m_150930_(item("shears")) || sheared()) return super.m_6071_(player, hand);
        if (!m_9236_().f_46443_) {
            shorn = REGROW_TICKS;
            // m_188503_(2) yields 0 or 1, so one or two wool drop; the f_42401_ stack on the next
            // line gets 1 plus 0..2, so one to three.
            m_19983_(new ItemStack(item("white_wool"), 1 + m_217043_().m_188503_(2)));
            m_19983_(new ItemStack(Items.f_42401_, 1 + m_217043_().m_188503_(3)));
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The guard stops the countdown at zero, so sheared() turns false exactly REGROW_TICKS
        // ticks after shearing.
        if (shorn > 0) shorn--;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Shorn", shorn);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the Shorn key reads as 0, so such a sheeder loads unshorn.
        shorn = tag.m_128451_("Shorn");
    }
}
