// Stand-in for Tinkers' Construct's ModifierEntry: a modifier on a tool at a level; called members only.
package slimeknights.tconstruct.library.modifiers;

public record ModifierEntry(ModifierId id, int level) {
    public int getLevel() { return level; }
}
