/*
 * Both constructors read the file bytes once, when the node is built. The first always takes file
 * 0 of the group; the second looks the group up by name first.
 */
package unnamed;

/**
 * A file of an archive group read into a node, so the client can keep it in a table by id. The
 * group is given by id, or by name with the file id.
 */
public class CachedNode extends LinkedDualNode {
	final byte[] data;

	CachedNode(Archive archive, int group) {
		this.data = archive.getFile(group, 0, (byte) 0);
	}

	CachedNode(Archive archive, String groupName, int file) {
		this.data = archive.getFile(archive.getGroupId(groupName, 0), file, (byte) 0);
	}
}
