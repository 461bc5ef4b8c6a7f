/*
 * Lifecycle states of a ProgressTask; DONE and ERROR are terminal.
 */
package unnamed;

public enum TaskState2 {
  RUNNING, DONE, ERROR, PENDING;
}
