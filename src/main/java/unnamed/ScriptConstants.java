/*
 * Declares one shared constant, CHANNEL_COUNT, equal to 2.
 */
package unnamed;

public interface ScriptConstants {
    int CHANNEL_COUNT = 2;
}
