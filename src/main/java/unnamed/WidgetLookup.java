package unnamed;

/**
 * Static holder: the config archive that GameUtils.setDataSources stores.
 */
public class WidgetLookup {

	static Archive loader;
}
