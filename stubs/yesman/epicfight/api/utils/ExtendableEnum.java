// Stand-in for Epic Fight's ExtendableEnum: an enum constant with a numbering shared across mods.
package yesman.epicfight.api.utils;

public interface ExtendableEnum {
    int universalOrdinal();

    String name();
}
