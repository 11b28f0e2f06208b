// Stand-in for Minecraft's PressurePlateBlock: a pressure plate of a block set that senses everything or only mobs; the stand-in block behaves as a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class PressurePlateBlock extends Block {
    public enum Sensitivity { EVERYTHING, MOBS }

    private final Sensitivity sensitivity;

    public PressurePlateBlock(Sensitivity sensitivity, Properties properties, net.minecraft.world.level.block.state.properties.BlockSetType type) {
        super(properties);
        this.sensitivity = sensitivity;
    }

    public Sensitivity sensitivity() { return sensitivity; }
}
