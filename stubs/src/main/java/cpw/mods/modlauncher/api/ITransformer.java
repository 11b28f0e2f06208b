// Stand-in for modlauncher's ITransformer: a class transformer that a service may offer; called members only.
package cpw.mods.modlauncher.api;

public interface ITransformer<T> {
}
