// Stand-in for AE2's SlotSemantics: the known slot roles by id; called members only.
package appeng.menu;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers each slot role once under its id, recording whether it sits on the player's side;
 * registering an id a second time throws.
 */
public final class SlotSemantics {
    private static final Map<String, SlotSemantic> REGISTRY = new LinkedHashMap<>();

    public static final SlotSemantic TOOLBOX = register("TOOLBOX", true);
    public static final SlotSemantic PLAYER_INVENTORY = register("PLAYER_INVENTORY", true);
    public static final SlotSemantic PLAYER_HOTBAR = register("PLAYER_HOTBAR", true);
    public static final SlotSemantic CRAFTING_GRID = register("CRAFTING_GRID", false);
    public static final SlotSemantic CRAFTING_RESULT = register("CRAFTING_RESULT", false);
    public static final SlotSemantic MACHINE_CRAFTING_GRID = register("MACHINE_CRAFTING_GRID", false);
    public static final SlotSemantic MACHINE_OUTPUT = register("MACHINE_OUTPUT", false);
    public static final SlotSemantic ENCODED_PATTERN = register("ENCODED_PATTERN", false);

    /** A new role; an id is registered once only. */
    public static synchronized SlotSemantic register(String id, boolean playerSide) {
        if (REGISTRY.containsKey(id)) throw new IllegalStateException("Slot semantic " + id + " is already registered");
        SlotSemantic semantic = new SlotSemantic(id, playerSide);
        REGISTRY.put(id, semantic);
        return semantic;
    }

    private SlotSemantics() {
    }
}
