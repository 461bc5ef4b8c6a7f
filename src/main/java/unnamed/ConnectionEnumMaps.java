/*
 * Static lookup tables that turn the ordinal of a ConnectionType, ShardReadPref or ReplicaPref
 * constant into a fixed positive case number. Switch code that uses these tables keeps working
 * even if an enum's declaration order changes. Each array is sized from that enum's values(), and
 * any entry not assigned below stays 0.
 */
package unnamed;

class ConnectionEnumMaps /* synthetic */ {
    static final int[] $SwitchMap$unnamed$ReplicaPref;
    static final int[] $SwitchMap$unnamed$ShardReadPref;
    static final int[] $SwitchMap$unnamed$ConnectionType = new int[ConnectionType.values().length];

    static 
    {
        // Each assignment has its own try block. If a constant no longer exists, the
        // NoSuchFieldError is swallowed, only that slot stays 0, and the rest are still filled.
        try
        {
            $SwitchMap$unnamed$ConnectionType[ConnectionType.DIRECT.ordinal()] = 1;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ConnectionType[ConnectionType.REPLICA.ordinal()] = 2;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ConnectionType[ConnectionType.SHARD.ordinal()] = 3;
        }
        catch(NoSuchFieldError ex) { }
        $SwitchMap$unnamed$ShardReadPref = new int[ShardReadPref.values().length];
        try
        {
            $SwitchMap$unnamed$ShardReadPref[ShardReadPref.PRIMARY.ordinal()] = 1;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ShardReadPref[ShardReadPref.PRIMARY_PREFERRED.ordinal()] = 2;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ShardReadPref[ShardReadPref.SECONDARY.ordinal()] = 3;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ShardReadPref[ShardReadPref.SECONDARY_PREFERRED.ordinal()] = 4;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ShardReadPref[ShardReadPref.NEAREST.ordinal()] = 5;
        }
        catch(NoSuchFieldError ex) { }
        // ReplicaPref numbering follows the order of the assignments here (SECONDARY 1, PREFERRED
        // 2, PRIMARY 3), independent of the constants' ordinals.
        $SwitchMap$unnamed$ReplicaPref = new int[ReplicaPref.values().length];
        try
        {
            $SwitchMap$unnamed$ReplicaPref[ReplicaPref.SECONDARY.ordinal()] = 1;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ReplicaPref[ReplicaPref.PREFERRED.ordinal()] = 2;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ReplicaPref[ReplicaPref.PRIMARY.ordinal()] = 3;
        }
        catch(NoSuchFieldError ex) { }
    }
}
