/*
 * Lookup tables, one per enum, that turn the ordinal of a constant from one of four enums into a
 * small case number, filled once when the class is initialized. Each listed constant gets a
 * distinct number starting at 1, in the order written. Any constant that is not listed keeps the
 * array default of 0.
 */
package unnamed;

/**
Holds the switch maps for enums
*/
class EnumSwitchMaps3 {
	static final int[] $SwitchMap$unnamed$ReplicaPref;
	static final int[] $SwitchMap$unnamed$ShardReadPref;
	static final int[] $SwitchMap$unnamed$ConnectionType;
	static final int[] $SwitchMap$unnamed$AuthMode = new int[AuthMode.values().length];

	static {
		// Each assignment sits in its own try. If a named constant does not exist at run time,
		// NoSuchFieldError skips just that entry and the rest of the table is still filled.
		try {
			$SwitchMap$unnamed$AuthMode[AuthMode.PASSWORD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$AuthMode[AuthMode.PRIVATE_KEY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		// Arrays are sized from values() at run time, so an enum that gains constants is still
		// indexed safely by ordinal.
		$SwitchMap$unnamed$ConnectionType = new int[ConnectionType.values().length];
		try {
			$SwitchMap$unnamed$ConnectionType[ConnectionType.DIRECT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ConnectionType[ConnectionType.REPLICA.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ConnectionType[ConnectionType.SHARD.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$unnamed$ShardReadPref = new int[ShardReadPref.values().length];
		try {
			$SwitchMap$unnamed$ShardReadPref[ShardReadPref.PRIMARY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ShardReadPref[ShardReadPref.PRIMARY_PREFERRED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ShardReadPref[ShardReadPref.SECONDARY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ShardReadPref[ShardReadPref.SECONDARY_PREFERRED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ShardReadPref[ShardReadPref.NEAREST.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$unnamed$ReplicaPref = new int[ReplicaPref.values().length];
		try {
			$SwitchMap$unnamed$ReplicaPref[ReplicaPref.PRIMARY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ReplicaPref[ReplicaPref.SECONDARY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ReplicaPref[ReplicaPref.PREFERRED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
