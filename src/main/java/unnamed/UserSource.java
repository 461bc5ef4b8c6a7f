package unnamed;

/**
 * Source of users: all, user-defined or built-in
 *
 */
enum UserSource {
  /**
   * ALL covers both user-defined and built-in sources.
   */
  ALL,
  USER,
  BUILTIN;
}
