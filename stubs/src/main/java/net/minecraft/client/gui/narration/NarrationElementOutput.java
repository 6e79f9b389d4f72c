// Stand-in for Minecraft's NarrationElementOutput: narration text is collected, not spoken.
package net.minecraft.client.gui.narration;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class NarrationElementOutput {
    public final List<Component> narrations = new ArrayList<>();

    public void add(Component text) {
        narrations.add(text);
    }
}
