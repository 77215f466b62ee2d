/*
 * The two strings put around a message by ScriptVarEntry.sendPrefixedMessage; they are not final,
 * so other code can change them.
 */
package unnamed;

/**
 * The texts put around a message that ScriptVarEntry.sendPrefixedMessage adds.
 */
public class MessageTags {

	static String prefix = "[";
	static String suffix = "]";

	MessageTags() {
	}
}
