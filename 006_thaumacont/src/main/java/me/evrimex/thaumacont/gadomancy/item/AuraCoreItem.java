/*
 * Single-stack item tied to one aspect name. Its name is a fixed translated label in gold, the
 * tooltip shows the aspect's display name from the TCAspects catalog, and color maps the name to a
 * tint. The name "blank" is special-cased so that it never reaches catalog().require.
 */
package me.evrimex.thaumacont.gadomancy.item;

import java.util.List;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class AuraCoreItem extends Item {

    public final String aspect;

    public AuraCoreItem(String aspect) {
        super(
                new Properties()
                        .m_41487_(1)
                        .m_41497_(Rarity.RARE)
        );
        this.aspect = aspect;
    }

    @Override
    public String m_5524_() {
        return "item.ItemAuraCore.name";
    }

    @Override
    public Component m_7626_(ItemStack pStack) {
        return Component.m_237115_(m_5524_()).m_130940_(ChatFormatting.GOLD);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tips, TooltipFlag flag) {

        // Any other name must be present in the catalog, because require is used to look it up.
        var aspectName = aspect.equals("blank") ? Component.m_237115_("thaumacont_gadomancy.auracore.blank") :
                Component.m_237113_(AspectViews.display(TCAspects.catalog().require(aspect)).displayName());

        // Terra and perditio cores get an extra translated note appended after a space.
        if (aspect.equals("terra") || aspect.equals("perditio")) {
            aspectName.m_130946_(" ").m_7220_(Component.m_237115_("thaumacont_gadomancy.auracore.unused"));
        }

        tips.add(aspectName.m_130940_(ChatFormatting.GRAY));
    }

    public int color() {
        // Names not listed here, including "blank", fall back to 0xFFFFFF.
        return switch (aspect) {
            case "aer" -> 0xFFFF7E;
            case "ignis" -> 0xFF3C01;
            case "aqua" -> 0x90FF;
            case "terra" -> 0xA000;
            case "ordo" -> 0xEECCFF;
            case "perditio" -> 0x555577;
            default -> 0xFFFFFF;
        };
    }
}
