/*
 * Gives Thaumacontinuum attributes custom tooltip formatting through the IFormattableAttribute
 * interface that Attribute implements here. An attribute counts as a vis cost when its m_22087_
 * key starts with "attribute.name.thaumacontinuum." and ends with "vis_cost". Vis cost values are
 * shown as percentages and colored by sign, and the warp attribute is colored dark purple. All
 * other attributes fall back to the interface defaults.
 */
package me.evrimex.thaumacont.omniverse.mixin;

import dev.shadowsoffire.attributeslib.api.IFormattableAttribute;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Attribute.class)
public abstract class AttributeDisplayMixin implements IFormattableAttribute {
    private boolean omniverse$visCost() {
        var id = ths().m_22087_();

        return id.startsWith("attribute.name.thaumacontinuum.")
                && id.endsWith("vis_cost");
    }

    @Override
    public MutableComponent toValueComponent(
            AttributeModifier.Operation op,
            double value,
            TooltipFlag flag
    ) {
        // The raw value is scaled by 100 before formatting with ItemStack.f_41584_, whatever the
        // operation. Example: a modifier value of -0.25 is shown as -25 through the percent key.
        if (omniverse$visCost())
            return Component.m_237110_(
                    "attributeslib.value.percent",
                    ItemStack.f_41584_.format(value * 100D)
            );

        return IFormattableAttribute.super.toValueComponent(op, value, flag);
    }

    @Override
    public MutableComponent toComponent(
            AttributeModifier modifier,
            TooltipFlag flag
    ) {
        var result = IFormattableAttribute.super.toComponent(modifier, flag);

        // Warp is matched by its exact key and checked first, so it never reaches the vis cost
        // coloring.
        if (ths().m_22087_().equals(
                "attribute.name.thaumacontinuum.warp"
        ))
            return result.m_130940_(ChatFormatting.DARK_PURPLE);

        // Vis cost modifiers of zero or less are colored blue and positive ones red. The color is
        // applied to the component the default toComponent built.
        if (omniverse$visCost())
            return result.m_130940_(
                    modifier.m_22218_() <= 0D
                            ? ChatFormatting.BLUE
                            : ChatFormatting.RED
            );

        return result;
    }
}
