package unnamed;

/**
Holds the switch maps for enums
*/
class EnumSwitchMaps3 {
	/**
	 * Each array maps an enum constant's ordinal to a case number starting at 1. A slot left at 0
	 * matches no case, so a switch over it takes its default branch.
	 */
	static final int[] $SwitchMap$unnamed$ReplicaSetConnectMode;
	static final int[] $SwitchMap$unnamed$ReadPreferenceMode;
	static final int[] $SwitchMap$unnamed$ConnectionType;
	static final int[] $SwitchMap$unnamed$AuthenticationMethod = new int[AuthenticationMethod.values().length];

	static {
		// NoSuchFieldError is swallowed so that a constant missing from the enum only leaves its
		// slot at 0 and the other slots still get filled.
		try {
			$SwitchMap$unnamed$AuthenticationMethod[AuthenticationMethod.PASSWORD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$AuthenticationMethod[AuthenticationMethod.PRIVATE_KEY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		// Each array is sized from values().length, so it has one slot per current constant.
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
		$SwitchMap$unnamed$ReadPreferenceMode = new int[ReadPreferenceMode.values().length];
		try {
			$SwitchMap$unnamed$ReadPreferenceMode[ReadPreferenceMode.PRIMARY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ReadPreferenceMode[ReadPreferenceMode.PRIMARY_PREFERRED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ReadPreferenceMode[ReadPreferenceMode.SECONDARY.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ReadPreferenceMode[ReadPreferenceMode.SECONDARY_PREFERRED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ReadPreferenceMode[ReadPreferenceMode.NEAREST.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$unnamed$ReplicaSetConnectMode = new int[ReplicaSetConnectMode.values().length];
		try {
			$SwitchMap$unnamed$ReplicaSetConnectMode[ReplicaSetConnectMode.PRIMARY.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ReplicaSetConnectMode[ReplicaSetConnectMode.SECONDARY.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$unnamed$ReplicaSetConnectMode[ReplicaSetConnectMode.PREFERRED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
