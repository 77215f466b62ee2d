/*
 * An empty model-data type that carries three package-level integer constants.
 */
package unnamed;

import net.runelite.rs.api.RSModelData0;

public class ModelData implements RSModelData0 {

	static final int TWENTY_SIX = 26;

	static final int TWENTY_ONE = 21;

	static final int THIRTY_SIX = 36;

	ModelData() {
	}

}
