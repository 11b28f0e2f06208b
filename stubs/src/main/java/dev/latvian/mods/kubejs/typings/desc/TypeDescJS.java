// Stand-in for KubeJS's TypeDescJS: a script type description (for typings), kept as its text; called members only.
package dev.latvian.mods.kubejs.typings.desc;

public class TypeDescJS {
    public static final TypeDescJS ANY = new TypeDescJS("any");
    public static final TypeDescJS STRING = new TypeDescJS("string");
    public static final TypeDescJS NUMBER = new TypeDescJS("number");
    public static final TypeDescJS BOOLEAN = new TypeDescJS("boolean");

    private final String text;

    protected TypeDescJS(String text) { this.text = text; }

    /** An object type whose members are added one by one. */
    public static Obj object() { return new Obj(); }

    public TypeDescJS or(TypeDescJS other) { return new TypeDescJS(this + " | " + other); }

    public TypeDescJS asArray() { return new TypeDescJS(this + "[]"); }

    /** A map from strings to this type. */
    public TypeDescJS asMap() { return new TypeDescJS("Record<string, " + this + ">"); }

    @Override public String toString() { return text; }

    /** An object type. */
    public static class Obj extends TypeDescJS {
        private final StringBuilder members = new StringBuilder();

        Obj() { super("{}"); }

        public Obj add(String name, TypeDescJS type) {
            members.append(members.length() == 0 ? "" : ", ").append(name).append(": ").append(type);
            return this;
        }

        @Override public String toString() { return "{" + members + "}"; }
    }
}
