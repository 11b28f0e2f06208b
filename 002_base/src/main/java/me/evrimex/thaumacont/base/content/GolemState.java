/*
 * What a golem is and where it belongs: its configuration (material, cores, upgrades), its home
 * block and the side it faces, and the owner who made it. GolemEntity keeps one state, saves it
 * under "Golem" and sends its visual part to clients that open the golem's screen.
 */
package me.evrimex.thaumacont.base.content;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;

public class GolemState {
    private GolemConfiguration configuration = new GolemConfiguration(GolemMaterial.WOOD, false);
    private BlockPos home;
    private Direction facing = Direction.UP;
    private UUID owner;
    private String ownerName = "";

    public GolemConfiguration configuration() {
        return configuration;
    }

    public void configure(GolemConfiguration configuration) {
        this.configuration = configuration;
    }

    public void home(BlockPos home, Direction facing) {
        this.home = home;
        this.facing = facing;
    }

    /** The home block, or null for a golem that was never given one. */
    public BlockPos home() {
        return home;
    }

    public Direction homeFacing() {
        return facing;
    }

    public UUID owner() {
        return owner;
    }

    public void owner(UUID owner) {
        this.owner = owner;
    }

    /** The name of the player who made the golem, empty when unknown. */
    public String ownerName() {
        return ownerName;
    }

    public void ownerName(String name) {
        this.ownerName = name == null ? "" : name;
    }

    /** The part of the state a client needs to draw the golem and its screen. */
    public CompoundTag visualData() {
        CompoundTag tag = new CompoundTag();
        configuration.save(tag);
        return tag;
    }

    public void applyVisualData(CompoundTag tag) {
        configuration = GolemConfiguration.load(tag);
    }

    public CompoundTag save() {
        CompoundTag tag = visualData();
        if (home != null) {
            tag.m_128356_("Home", home.m_121878_());
            tag.m_128405_("Facing", facing.m_122411_());
        }
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128359_("OwnerName", ownerName);
        return tag;
    }

    public void load(CompoundTag tag) {
        applyVisualData(tag);
        home = tag.m_128441_("Home") ? BlockPos.m_122022_(tag.m_128454_("Home")) : null;
        facing = Direction.m_122376_(tag.m_128451_("Facing"));
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        ownerName = tag.m_128461_("OwnerName");
    }
}
