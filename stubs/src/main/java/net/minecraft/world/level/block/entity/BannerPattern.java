// Stand-in for Minecraft's BannerPattern: a banner layer design with the short name banners save.
package net.minecraft.world.level.block.entity;

public class BannerPattern {
    private final String hashname;

    public BannerPattern(String hashname) { this.hashname = hashname; }

    public String m_58579_() { return hashname; }
}
