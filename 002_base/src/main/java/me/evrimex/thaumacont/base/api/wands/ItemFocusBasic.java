/*
 * The legacy name of the wand focus base class, kept for addons written against it.
 */
package me.evrimex.thaumacont.base.api.wands;

import me.evrimex.thaumacont.base.content.WandFocusItem;

public abstract class ItemFocusBasic extends WandFocusItem {
    protected ItemFocusBasic() {}
}
