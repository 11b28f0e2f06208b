// Stand-in for AE2's AECheckbox: a checkbox that tells a listener when it is toggled; called members only.
package appeng.client.gui.widgets;

import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;

public class AECheckbox extends AbstractButton {
    private final Runnable changeListener;
    private boolean selected;

    public AECheckbox(Component text, Runnable changeListener) {
        super(0, 0, 14, 14, text);
        this.changeListener = changeListener;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    public void m_5691_() {
        selected = !selected;
        changeListener.run();
    }
}
