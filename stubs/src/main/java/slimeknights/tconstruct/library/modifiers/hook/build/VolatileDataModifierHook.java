// Stand-in for Tinkers' Construct's VolatileDataModifierHook: a modifier adding to a tool's rebuilt data; called members only.
package slimeknights.tconstruct.library.modifiers.hook.build;

import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.tools.nbt.IToolContext;
import slimeknights.tconstruct.library.tools.nbt.ToolDataNBT;

public interface VolatileDataModifierHook {
    void addVolatileData(IToolContext context, ModifierEntry modifier, ToolDataNBT volatileData);
}
