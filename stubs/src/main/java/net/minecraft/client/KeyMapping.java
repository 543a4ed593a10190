// Stand-in for Minecraft's KeyMapping: not the real class; only the members this mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

/**
 * A named key binding: its translation name, category and key, whether it is held, and how many presses are
 * waiting to be consumed.
 */
public class KeyMapping {
    private static final Map<InputConstants.Key, List<KeyMapping>> BY_KEY = new HashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = type.getOrCreate(keyCode);
        this.key = defaultKey;
        BY_KEY.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    /** isDown */
    public boolean m_90857_() {
        return isDown;
    }

    /** consumeClick: true once for each press */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** a press: held, and one more click to consume; nothing while a screen is open (the screen takes the keys) */
    public void press() {
        // Minecraft's KeyMapping has no screen check; its caller decides.
        if (Minecraft.m_91087_().f_91080_ != null) {
            return;
        }
        isDown = true;
        clickCount++;
    }

    public void release() {
        // Minecraft's release also zeroes clickCount; here pending clicks survive.
        isDown = false;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " [" + category + "] " + key;
    }
}
