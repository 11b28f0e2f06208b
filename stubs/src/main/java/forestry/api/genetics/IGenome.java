// Stand-in for Forestry's IGenome: an organism's chromosomes; called members only.
package forestry.api.genetics;

public interface IGenome {}
