/*
 * The worn trinkets, told apart by kind. The stabilizer belt spares its wearer all knockback; the
 * tentacle ring calls a taintacle minion against whatever hurts its wearer; a discount ring takes
 * five percent off the vis of its aspect paid through a wand. ExplorationEvents carries out the
 * belt and the ring.
 */
package me.evrimex.thaumacont.exploration;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.VisDiscountGear;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class ExplorationCurio extends Item implements ICurioItem, VisDiscountGear {
    /** belt, tentacle or discount. */
    public final String kind;
    /** The aspect a discount ring lowers, else null. */
    public final String aspect;

    public ExplorationCurio(String kind, String aspect) {
        super(new Item.Properties().m_41487_(1));
        this.kind = kind;
        this.aspect = aspect;
    }

    @Override
    public boolean canEquip(SlotContext context, ItemStack stack) {
        return context.identifier().equals(kind.equals("belt") ? "belt" : "ring");
    }

    @Override
    public int visDiscount(ItemStack stack, Player player, Aspect aspect) {
        return aspect != null && kind.equals("discount") && aspect.tag().equals(this.aspect) ? 5 : 0;
    }

    /** Whether the entity wears a trinket of this kind. */
    static boolean worn(LivingEntity entity, String kind) {
        return CuriosApi.getCuriosInventory(entity).map(curios -> curios.getCurios().values().stream().anyMatch(handler -> {
            for (int slot = 0; slot < handler.getStacks().getSlots(); slot++) {
                if (handler.getStacks().getStackInSlot(slot).m_41720_() instanceof ExplorationCurio curio && curio.kind.equals(kind)) return true;
            }
            return false;
        })).orElse(false);
    }
}
