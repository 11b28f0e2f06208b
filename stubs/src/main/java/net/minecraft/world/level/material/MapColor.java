// Stand-in for Minecraft's MapColor: a block's colour on maps; called members only.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0), f_283906_ = new MapColor(11, 0x707070);
    public final int f_283805_, f_283871_;
    private MapColor(int id, int color) { f_283805_ = id; f_283871_ = color; }
}
