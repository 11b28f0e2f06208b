/*
 * The infused sheep: every minute an unsheared one sheds a block of wool by itself, white for the
 * self-shearing sheep and of a random colour for the chromatic sheep.
 */
package me.evrimex.thaumacont.horizons.creature;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class InfusedSheep extends Sheep {
    public static final int SHED_TICKS = 1200;

    public InfusedSheep(EntityType<? extends InfusedSheep> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22279_, 0.23);
    }

    /** The wool this sheep sheds. */
    public ItemStack wool() {
        boolean chromatic = EntityType.m_20613_(m_6095_()).m_135815_().equals("chromatic_sheep");
        DyeColor colour = chromatic ? DyeColor.values()[m_217043_().m_188503_(DyeColor.values().length)] : DyeColor.WHITE;
        return new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("minecraft:" + colour.m_41065_() + "_wool")));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && f_19797_ % SHED_TICKS == 0 && !m_29875_()) m_19983_(wool());
    }
}
