/*
 * Holds static, non-final String fields given their texts when the class loads. Because the fields
 * are not final, other code can replace them.
 */
package unnamed;

/**
 * Plain texts the client shows or matches: chat colour and effect prefixes (lowercase, matched
 * against the lowercased chat text), loading-stage texts and a few messages.
 */
public class EmptyValues {

	/**
	 * Twelve alt colour prefixes, numbered 0 to 11 like the colour prefixes. Each prefix here ends
	 * in a colon.
	 */
	static String altColorPrefix0 = "altcolor0:";
	static String altColorPrefix1 = "altcolor1:";
	static String altColorPrefix2 = "altcolor2:";
	static String altColorPrefix3 = "altcolor3:";
	static String altColorPrefix4 = "altcolor4:";
	static String altColorPrefix5 = "altcolor5:";
	static String altColorPrefix6 = "altcolor6:";
	static String altColorPrefix7 = "altcolor7:";
	static String altColorPrefix8 = "altcolor8:";
	static String altColorPrefix9 = "altcolor9:";
	static String altColorPrefix10 = "altcolor10:";
	static String altColorPrefix11 = "altcolor11:";
	/**
	 * Five alt effect prefixes, numbered 1 to 5 like the effect prefixes.
	 */
	static String altEffectPrefix1 = "alteffect1:";
	static String altEffectPrefix2 = "alteffect2:";
	static String altEffectPrefix3 = "alteffect3:";
	static String altEffectPrefix4 = "alteffect4:";
	static String altEffectPrefix5 = "alteffect5:";
	/**
	 * Most loading texts pair a prefix ending in " - ", after which more text can follow, with a
	 * done text such as the two archive texts after it.
	 */
	static String archivesCheckingPrefix = "Checking archives - ";
	static String archivesLoadedText = "Archives loaded";
	static String archivesOpenedText = "Archives opened";
	static String archivesOpeningText = "Opening archives";
	/**
	 * Twelve colour prefixes, color0 to color11.
	 */
	static String colorPrefix0 = "color0:";
	static String colorPrefix1 = "color1:";
	static String colorPrefix2 = "color2:";
	static String colorPrefix3 = "color3:";
	static String colorPrefix4 = "color4:";
	static String colorPrefix5 = "color5:";
	static String colorPrefix6 = "color6:";
	static String colorPrefix7 = "color7:";
	static String colorPrefix8 = "color8:";
	static String colorPrefix9 = "color9:";
	static String colorPrefix10 = "color10:";
	static String colorPrefix11 = "color11:";
	static String configLoadedText = "Config loaded";
	static String configLoadingPrefix = "Loading config - ";
	/**
	 * Five effect prefixes, effect1 to effect5; there is no effect0.
	 */
	static String effectPrefix1 = "effect1:";
	static String effectPrefix2 = "effect2:";
	static String effectPrefix3 = "effect3:";
	static String effectPrefix4 = "effect4:";
	static String effectPrefix5 = "effect5:";
	/**
	 * first, second and third hold a connection-reset text, a reconnecting text and a wait text,
	 * in that order.
	 */
	static String first = "Connection reset";
	static String fontsLoadedText = "Fonts loaded";
	static String fontsLoadingPrefix = "Loading fonts - ";
	static String huffmanLoadedText = "Huffman table loaded";
	static String huffmanLoadingPrefix = "Loading huffman table - ";
	static String interfacesLoadedText = "Interfaces loaded";
	static String interfacesLoadingPrefix = "Loading interfaces - ";
	static String label = "Choose Option";
	static String notificationText = "Notification";
	/**
	 * A four-letter text, not a null reference.
	 */
	static String nullString = "null";
	/**
	 * The text ends in a colon and a space, so a name can follow it directly.
	 */
	static String prefix = "No player found: ";
	static String sceneReadyText = "Starting";
	static String second = "Reconnecting to the server";
	static String soundLoadedText = "Sound ready";
	static String spritesLoadedText = "Sprites loaded";
	static String spritesLoadingPrefix = "Loading sprites - ";
	static String statusMessage = "Loading - please wait";
	static String taskStartedText = "Task started";
	static String text = "Message";
	static String texturesLoadedText = "Textures loaded";
	static String texturesLoadingPrefix = "Loading textures - ";
	static String third = "Please wait";
	static String titleLoadedText = "Title screen loaded";
	static String titleLoadingPrefix = "Loading title screen - ";
	static String worldMapLoadedText = "World map loaded";
	static String worldMapLoadingPrefix = "Loading world map - ";

	EmptyValues() {
	}
}
