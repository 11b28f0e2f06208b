// Stand-in for Curios' CurioAttributeModifierEvent: collects the attribute modifiers that a worn curio gives; called members only.
package top.theillusivec4.curios.api.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import top.theillusivec4.curios.api.SlotContext;

/**
 * Modifiers are keyed by modifier, so one modifier added for two attributes keeps only the last,
 * unlike Curios' multimap, which keeps both.
 */
public class CurioAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final SlotContext slotContext;
    private final Map<AttributeModifier, Attribute> modifiers = new LinkedHashMap<>();

    public CurioAttributeModifierEvent(ItemStack stack, SlotContext slotContext) {
        this.stack = stack;
        this.slotContext = slotContext;
    }

    public SlotContext getSlotContext() { return slotContext; }

    public ItemStack getItemStack() { return stack; }

    public void addModifier(Attribute attribute, AttributeModifier modifier) { modifiers.put(modifier, attribute); }
}
