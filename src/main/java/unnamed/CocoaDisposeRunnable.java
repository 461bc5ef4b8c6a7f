/*
 * Calls CocoaUIEnhancer.invokeMethod with the enhancer and the name "dispose", first for its first
 * static resource and then for its second.
 */
package unnamed;

import t3.utils.gui.osx.CocoaUIEnhancer;

public class CocoaDisposeRunnable
  implements Runnable
{
  final CocoaUIEnhancer enhancer;
  
  public CocoaDisposeRunnable(CocoaUIEnhancer enhancer)
  {
    this.enhancer = enhancer;
  }
  
  @Override
  public void run()
  {
    CocoaUIEnhancer.invokeMethod(enhancer, CocoaUIEnhancer.firstResource, "dispose");
    CocoaUIEnhancer.invokeMethod(enhancer, CocoaUIEnhancer.secondResource, "dispose");
  }
}
