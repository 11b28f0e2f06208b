// Stand-in for AE2's AESubScreen: a screen over its parent's menu that can return to the parent; called members only.
package appeng.client.gui;

import appeng.menu.AEBaseMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class AESubScreen<M extends AEBaseMenu, P extends AEBaseScreen<M>> extends AEBaseScreen<M> {
    private final P parent;

    /** The style file names the sub screen's layout; the stand-in lays nothing out. */
    public AESubScreen(P parent, String styleFile) {
        super(parent.m_6262_(), parent.m_6262_().getPlayerInventory(), Component.m_237119_());
        this.parent = parent;
    }

    protected void returnToParent() { Minecraft.m_91087_().m_91152_(parent); }
}
