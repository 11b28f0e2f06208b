// Stand-in for the Curios mod class: each tick of a living entity, every curio it wears gets its curioTick, as
// Curios does. Constructed by the host when curios is listed as installed (--with curios).
package top.theillusivec4.curios;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@Mod("curios")
public class Curios {
    public Curios() {
        MinecraftForge.EVENT_BUS.addListener((LivingEvent.LivingTickEvent event) ->
                CuriosApi.getCuriosInventory(event.getEntity()).ifPresent(inventory -> inventory.getCurios().forEach((id, slots) -> {
                    for (int i = 0; i < slots.getStacks().getSlots(); i++) {
                        var stack = slots.getStacks().getStackInSlot(i);
                        if (stack.m_41720_() instanceof ICurioItem curio) curio.curioTick(new SlotContext(id, event.getEntity(), i, false, true), stack);
                    }
                })));
    }
}
