package unnamed;

import java.applet.Applet;

/**
 * The main class: the applet that the host program loads. Its static fields hold the game's
 * state, which the other classes read and write directly.
 */
public class client extends Applet {
}
