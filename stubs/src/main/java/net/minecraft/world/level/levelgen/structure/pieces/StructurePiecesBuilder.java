// Stand-in for Minecraft's StructurePiecesBuilder: collects the pieces of a structure being planned.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void m_142679_(StructurePiece piece) { pieces.add(piece); }
    public boolean m_192780_() { return pieces.isEmpty(); }
    public List<StructurePiece> pieces() { return pieces; }
}
