/*
 * A matrix item's attunement is a comma-joined list of aspect tags stored under the "aspects" key.
 * attuned writes the list, and counts decodes it through NodalRules.counts, using the aspect
 * catalog to check each tag. amounts and the tooltip read only through counts, so a stack that
 * fails decoding yields nothing.
 */
package me.evrimex.thaumacont.nodal;

import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class MatrixItem extends Item {
    public MatrixItem() { super(new Properties()); }

    /**
     * Gives an empty map when a guard fails or the stored list is invalid. Because every tag
     * already passed find, the later require calls never see an unknown tag.
     */
    public static Map<String,Integer> counts(ItemStack stack) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof MatrixItem) || !stack.m_41782_()) return Map.of();
        return NodalRules.counts(stack.m_41783_().m_128461_("aspects"), t -> TCAspects.catalog().find(t).isPresent());
    }

    /**
     * Validates with the same rules as counts before writing anything. An empty list, more than
     * eight tags or an unknown tag gives ItemStack.f_41583_ instead of a matrix. The joined string
     * is stored as is, so duplicates and order are kept.
     */
    public static ItemStack attuned(List<String> tags) {
        String encoded = String.join(",", tags);
        var counts = NodalRules.counts(encoded, t -> TCAspects.catalog().find(t).isPresent());
        if (counts.isEmpty()) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(NodalMechanics.MATRIX.get());
        stack.m_41784_().m_128359_("aspects", encoded);
        return stack;
    }

    public static AspectAmounts amounts(ItemStack stack, int multiplier) {
        AspectAmounts result = new AspectAmounts();
        // Scales each count by multiplier: two copies of one tag with multiplier 3 add 6 of that
        // aspect.
        counts(stack).forEach((tag, count) -> result.add(TCAspects.catalog().require(tag), count * multiplier));
        return result;
    }

    @Override public String m_5671_(ItemStack stack) {
        return "item.thaumacont_nodal.matrix." + (stack.m_41782_() ? "attuned" : "unattuned");
    }
    @Override public Rarity m_41460_(ItemStack stack) { return stack.m_41782_() ? Rarity.UNCOMMON : Rarity.COMMON; }
    @Override public boolean m_5812_(ItemStack stack) { return stack.m_41782_(); }

    @Override
    public void m_7373_(ItemStack stack, Level level, java.util.List<Component> lines, TooltipFlag flag) {
        var counts = counts(stack);
        counts.forEach((tag, count) -> {
            var aspect = TCAspects.catalog().require(tag);
            // The first character of chatColor is used as the format code. An empty chatColor and
            // a lookup that returns null both fall back to gray.
            ChatFormatting color = aspect.chatColor().isEmpty() ? ChatFormatting.GRAY : ChatFormatting.m_126645_(aspect.chatColor().charAt(0));
            lines.add(Component.m_237113_(AspectViews.display(aspect).displayName()).m_130940_(color == null ? ChatFormatting.GRAY : color)
                    .m_7220_(Component.m_237113_(" x" + count).m_130940_(ChatFormatting.WHITE)));
        });
        lines.add(Component.m_237115_("tooltip.thaumacont_nodal.matrix." + (counts.isEmpty() ? "unattuned" : "attuned"))
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
