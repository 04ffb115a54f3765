// Stand-in for Minecraft's GuiGraphics: drawn text is kept for the host to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        // Records the text only; position and colour are ignored.
        lines.add(text.getString());
    }
}
