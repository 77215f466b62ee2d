package unnamed;

/**
 * The minimap image of the loaded region, which MapSceneRenderer draws into.
 */
public class MinimapView {

	static Sprite sprite;

	MinimapView() {
	}
}
