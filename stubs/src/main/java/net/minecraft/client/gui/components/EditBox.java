// Stand-in for Minecraft's EditBox: a text field holding its value up to a length limit and telling its responder of changes; called members only.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int textColor = 0xE0E0E0;
    private Component hint;
    private Consumer<String> responder;
    private java.util.function.Predicate<String> filter = text -> true;
    private boolean bordered = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    /** setMaxLength */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) m_94144_(value.substring(0, length));
    }

    /** setValue: a text the filter refuses is ignored. */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /** setFilter */
    public void m_94153_(java.util.function.Predicate<String> filter) { this.filter = filter; }

    /** setBordered */
    public void m_94182_(boolean bordered) { this.bordered = bordered; }

    /** tick: the cursor would blink. */
    public void m_94120_() { }

    /** isMouseOver */
    public boolean m_5953_(double x, double y) {
        return f_93624_ && x >= f_93620_ && y >= f_93621_ && x < f_93620_ + f_93618_ && y < f_93621_ + f_93619_;
    }

    /** charTyped: a focused box appends the character. */
    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!m_93696_() || Character.isISOControl(c)) return false;
        m_94144_(value + c);
        return true;
    }

    /** keyPressed: backspace deletes the last character of a focused box. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_() || keyCode != 259 || value.isEmpty()) return false;
        m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    /** getValue */
    public String m_94155_() { return value; }

    /** setHint */
    public void m_257771_(Component hint) { this.hint = hint; }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    /** setTextColor */
    public void m_94202_(int color) { textColor = color; }
}
