// Stand-in for AE2's TabButton: a tab showing an item, for returning to a parent screen; called members only.
package appeng.client.gui.widgets;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class TabButton extends Button {
    public TabButton(ItemStack icon, Component message, Button.OnPress onPress) {
        super(0, 0, 22, 22, message, onPress);
    }
}
