// Stand-in for Curios' ICuriosItemHandler: a wearer's curio slots by type; called members only.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;
import net.minecraft.world.item.Item;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    /** Every slot type's handler, by identifier. */
    java.util.Map<String, ICurioStacksHandler> getCurios();

    Optional<SlotResult> findFirstCurio(Item item);

    /** Empties every slot. */
    void reset();
}
