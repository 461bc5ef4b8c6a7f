/*
 * Flags an ExecuteCommandsRequest can carry; only one is defined.
 */
package unnamed;

public enum CommandFlag {
    IS_PREAMBLE_SEND_CMD
}
