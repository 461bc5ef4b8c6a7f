/*
 * Base for formatters that recurse into nested values through one shared helper.
 */
package unnamed;

abstract class BaseValueFormatter extends AbstractJsonSerializer {
    protected final Serializer2 helper;
    
    BaseValueFormatter(Serializer2 helper) {
        this.helper = helper;
    }
}
