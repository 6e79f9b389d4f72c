// Stand-in for FTB Library's Icon: an icon named by its texture id.
package dev.ftb.mods.ftblibrary.icon;

public record Icon(String id) {
    public static Icon getIcon(String id) {
        return new Icon(id);
    }
}
