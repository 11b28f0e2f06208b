// Stand-in for AE2's AETextField: a terminal's text box, with its text and tooltip lines; nothing is drawn; called members only.
package appeng.client.gui.widgets;

import java.util.List;

import net.minecraft.network.chat.Component;

public class AETextField {
    private String value = "";
    private List<Component> tooltip = List.of();

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public void setTooltipMessage(List<Component> lines) { tooltip = List.copyOf(lines); }
}
