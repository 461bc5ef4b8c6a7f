package unnamed;

/**
 * One link in a chain: a method call plus the link that follows it.
 */
abstract class ShellCallChain {

	abstract ShellCallChain getNext();

	abstract ShellMethodCall getMethodCall();
}
