/*
 * Declares lookups of a flag's label, name and presence by int.
 */
package app.metadata;

public interface FlagAccessor {

    String getFlagLabel(int flag);
    boolean hasFlag(int flag);
    String  getFlagName(int flag);
}
