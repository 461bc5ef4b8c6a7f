/*
 * Two-method callback: onValue receives a string, and onDone takes no argument.
 */
package unnamed;

interface ValueCallback {

  void onValue(String value);

  void onDone();
}
