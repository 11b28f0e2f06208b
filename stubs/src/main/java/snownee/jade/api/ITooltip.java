// Stand-in for Jade's ITooltip: the rows of a Jade tooltip; called members only.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import snownee.jade.api.ui.Element;

public interface ITooltip {
    /** Starts a new row with the element. */
    void add(Element element);

    /** Adds text to the end of the last row. */
    void append(Component text);
}
