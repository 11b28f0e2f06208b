// Stand-in for Draconic Evolution's ModuleCategory: which gear a module fits; called members only.
package com.brandon3055.draconicevolution.api.modules;

public enum ModuleCategory {
    ALL, ARMOR, ARMOR_CHEST, CHESTPIECE, MELEE_WEAPON, MINING_TOOL
}
