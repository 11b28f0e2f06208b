// Stand-in for AttributesLib's IFormattableAttribute: how an attribute's modifiers read in tooltips; called members only.
package dev.shadowsoffire.attributeslib.api;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface IFormattableAttribute {
    default Attribute ths() { return (Attribute) this; }

    /** The value as a number, a multiplication shown as a percentage. */
    default MutableComponent toValueComponent(AttributeModifier.Operation op, double value, TooltipFlag flag) {
        return op == AttributeModifier.Operation.ADDITION
                ? Component.m_237113_(ItemStack.f_41584_.format(value))
                : Component.m_237110_("attributeslib.value.percent", ItemStack.f_41584_.format(value * 100));
    }

    /** "+value name", or "-value name" for a negative modifier. */
    default MutableComponent toComponent(AttributeModifier modifier, TooltipFlag flag) {
        double value = modifier.m_22218_();
        return Component.m_237110_(value >= 0 ? "attributeslib.modifier.plus" : "attributeslib.modifier.take",
                toValueComponent(modifier.m_22217_(), Math.abs(value), flag), Component.m_237115_(ths().m_22087_()));
    }
}
