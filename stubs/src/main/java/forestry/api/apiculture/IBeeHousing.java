// Stand-in for Forestry's IBeeHousing: where bees live and work (a hive, an apiary); called members only.
package forestry.api.apiculture;

public interface IBeeHousing {}
