// Stand-in for Tinkers' Construct's SlotType: a kind of modifier slot, by name; called members only.
package slimeknights.tconstruct.library.tools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SlotType {
    private static final Map<String, SlotType> TYPES = new ConcurrentHashMap<>();
    public static final SlotType UPGRADE = getOrCreate("upgrades");
    public static final SlotType ABILITY = getOrCreate("abilities");

    private final String name;

    private SlotType(String name) { this.name = name; }

    public static SlotType getOrCreate(String name) { return TYPES.computeIfAbsent(name, SlotType::new); }

    public String getName() { return name; }

    @Override public String toString() { return name; }
}
