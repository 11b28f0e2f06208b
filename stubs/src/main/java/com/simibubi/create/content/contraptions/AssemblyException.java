// Stand-in for Create's AssemblyException: why a contraption could not be assembled; called members only.
package com.simibubi.create.content.contraptions;

public class AssemblyException extends Exception {
    public AssemblyException(String message) { super(message); }
}
