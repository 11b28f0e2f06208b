// Stand-in for OpenComputers' Context: the computer making a call; called members only.
package li.cil.oc.api.machine;

public interface Context {
}
