/*
 * Sets up the method-chain listener to collect aggregate calls on collections, with pretty as the
 * only method allowed to follow.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class AggregateCommand extends MethodChainListener
{
    private static final Set<String> allowedOptions = ImmutableSet.of(
            "pretty"
    );


    public AggregateCommand(String command, Database parser, ShellConnection ci)
    {
        super("aggregate", allowedOptions, command, parser, ci);
    }

}
