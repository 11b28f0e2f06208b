// Stand-in for Jade's client registration: the block tooltip providers by block class, and the tooltip Jade builds for
// a looked-at block by asking each provider whose class the block is; rows hold elements and text. Drawing is not done.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.Element;

public final class WailaClientRegistration implements IWailaClientRegistration {
    public static final WailaClientRegistration INSTANCE = new WailaClientRegistration();

    private record Entry(IBlockComponentProvider provider, Class<? extends Block> block) {}

    private final List<Entry> blockProviders = new ArrayList<>();

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> block) { blockProviders.add(new Entry(provider, block)); }

    /** A tooltip: rows, each of elements and text. */
    public static final class Tooltip implements ITooltip {
        public final List<List<Object>> rows = new ArrayList<>();

        @Override
        public void add(Element element) { rows.add(new ArrayList<>(List.of(element))); }

        @Override
        public void append(Component text) {
            if (rows.isEmpty()) rows.add(new ArrayList<>());
            rows.get(rows.size() - 1).add(text);
        }
    }

    /** The tooltip of the block that the accessor's player looks at. */
    public Tooltip tooltip(BlockAccessor accessor, Block block) {
        Tooltip tooltip = new Tooltip();
        IPluginConfig config = new IPluginConfig() {};
        for (Entry entry : blockProviders)
            if (entry.block().isInstance(block)) entry.provider().appendTooltip(tooltip, accessor, config);
        return tooltip;
    }
}
