// Stand-in for Mystical Agriculture's CropType: resource or mob crops; called members only.
package com.blakebr0.mysticalagriculture.api.crop;

public class CropType {
    public static final CropType RESOURCE = new CropType("resource");
    public static final CropType MOB = new CropType("mob");

    private final String name;

    public CropType(String name) { this.name = name; }
}
