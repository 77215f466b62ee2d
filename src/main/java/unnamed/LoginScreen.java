/*
 * Holds the static state of the title and login screens as plain fields that the loader, the
 * painter and the input handlers all read and write. The methods only change that state: fail
 * returns the login box to its first panel, setResponse fills the three message lines, and
 * layoutTitle reloads the logo. resetTitle undoes a build by nulling every sprite and pool the
 * title screen holds, here and in other classes, and clearing loaded. The next loadLoginScreen
 * then starts again from nothing.
 */
package unnamed;

/**
 * State of the title, login and world-select screens, as LoginScreenFire.loadLoginScreen builds
 * it, WorldMapLabelSize.drawLoginScreen paints it and the input handlers change it. Int fields
 * are stored multiplied by the constant their readers undo.
 */
final class LoginScreen {

	/** Left edge of the 765-wide title panel (x2144632883). */
	static int baseX;
	/** Left edge of the login box, baseX + 202 (x-1406320157). */
	static int centerX;
	/** Panel shown in the login box (x426058389); see TextValueEntry.setLoginState. */
	static int loginState;
	/** Width of the loading bar in pixels, 0 to 300 (x-1910507583). */
	static int progressWidth;
	/** Text under the loading bar. */
	static String statusText = "";
	/** The three message lines of the login box. */
	static String responseLine1 = "";
	static String responseLine2 = "";
	static String responseLine3 = "";
	/** Text of the username field. */
	static String passwordText = "";
	/** Text of the password field. */
	static String confirmText = "";
	static String headerText = "";
	/** The eight date-of-birth fields, and the one with focus (x-1882733041). */
	static String[] fieldLabels = new String[8];
	static int focusIndex;
	/** Field with focus on the username panel (x793941749): 0 username, 1 password. */
	static int flagState;
	/** Text set of panel 14 (x1963717405) and button layout of panel 2 (x382138665). */
	static int loginType;
	static int variant;
	static boolean leftCheckboxHovered;
	static boolean rightCheckboxHovered;
	static boolean useAlternate;
	/** Whether the login-box fields take input, and whether the rebuilt screen is fresh. */
	static boolean fieldsEnabled = true;
	static boolean loginReady;
	static boolean loginActive;
	/** Set once loadLoginScreen has built the screen; resetTitle clears it. */
	static boolean loaded;
	/** The title box and the button sprite. */
	static Loader bannerSprite;
	static Loader buttonSprite;
	/** Images of the welcome panel (10). */
	static Loader welcomeBanner;
	static Loader welcomeImage;
	/** Link under the login box and the areas that take clicks on the two links. */
	static String linkText = "";
	static Rectangle primaryLinkBounds;
	static Rectangle secondaryLinkBounds;
	/** World select: open, hovered world (x1809316571), scroll column (x-2076400999) and its limit (x1399484843). */
	static boolean loginScreenOpen;
	static int hoverIndex = 328371885;
	static int scrollOffset;
	static int scrollLimit;
	/** World-select sprites, loaded on the first frame that shows them. */
	static Loader[] flagSprites;
	static Loader[] starSprites;
	static Loader leftArrow;
	static Loader rightArrow;
	static Loader worldSwitchButton;
	/** Groups of the title archive and of the sprite archive that the title screen needs. */
	static String[] titleAssets = {"title.jpg"};
	static String[] titleExtraAssets = {"titlebox", "titlebutton", "titlebutton_large", "play_now_text", "titlebutton_wide42,1", "runes",
			"title_mute", "options_radio_buttons,0", "options_radio_buttons,2", "options_radio_buttons,4", "options_radio_buttons,6",
			"sl_back", "sl_flags", "sl_arrows", "sl_stars", "leftarrow", "rightarrow", "sl_button"};

	LoginScreen() {
	}

	/**
	 * Leaves a panel whose content does not apply, going back to the first panel; with
	 * clearFields the username and password are emptied too.
	 */
	static void fail(boolean clearFields, int guard) {
		// With clearFields false the typed username and password survive the return to the first
		// panel, so they show again there.
		if (clearFields) {
			passwordText = "";
			confirmText = "";
		}

		// The panel changes whether or not the fields were cleared.
		TextValueEntry.setLoginState(0, 1681502502);
	}

	/**
	 * Drops the title screen once the game leaves the title states, so that loadLoginScreen
	 * builds it again the next time.
	 */
	static void resetTitle(int guard) {
		// Acts only while a build is in place, so calling it again before the next build does
		// nothing.
		if (loaded) {
			// Clearing the flag is what makes the next loadLoginScreen rebuild rather than reuse.
			loaded = false;
			// Fields of other classes that the title screen filled are nulled here too, so nothing
			// from the old build stays reachable.
			TextureManager.sharedSource = null;
			PcmMixer.spare = null;
			bannerSprite = null;
			buttonSprite = null;
			// World select is closed along with its sprites, so a rebuilt screen opens on the
			// login box and the world-select sprites load again when first shown.
			loginScreenOpen = false;
			flagSprites = null;
			starSprites = null;
			leftArrow = null;
			rightArrow = null;
			worldSwitchButton = null;
			CameraMode.pool = null;
			NodeOrderComparator.menuSlots = null;
			// The fire screen object is kept and only its buffers are released; the null check
			// covers a build that never made one.
			if (VertexNormal.fireScreen != null) {
				VertexNormal.fireScreen.releaseBuffers((byte) 0);
			}
		}
	}

	/** Shows a login response in the three lines of the login box. */
	static void setResponse(String line1, String line2, String line3, int guard) {
		// All three lines are replaced together; pass an empty string to blank a line.
		responseLine1 = line1;
		responseLine2 = line2;
		responseLine3 = line3;
	}

	/**
	 * Loads the logo drawn at the top of the title screen, again whenever the world changes. The
	 * world's properties are passed for logos that depend on the kind of world.
	 */
	static void layoutTitle(Archive spriteArchive, int worldProperties, short guard) {
		// worldProperties is not read, so every world gets the same "logo" frame; the result
		// replaces the one held in ClockSmoother.sharedState.
		ClockSmoother.sharedState = ResourceDecoder.loadFrameByName(spriteArchive, "logo", "");
	}
}
