// Stand-in for Forge's IUnbakedGeometry: custom model geometry before baking; called members only.
package net.minecraftforge.client.model.geometry;

public interface IUnbakedGeometry<T extends IUnbakedGeometry<T>> {
}
