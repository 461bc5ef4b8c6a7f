/*
 * Static table that maps each ConnectionErrorType ordinal to a switch case number: READ_ERROR 1,
 * AUTHENTICATION_ERROR 2, CONNECTION_ERROR 3, CONNECTION_SSH_ERROR 4 and REPLICA_DETECTION_ERROR
 * 5. This order differs from the enum's declaration order.
 */
package unnamed;

class ErrorTypeSwitchMap /* synthetic */ {
    static final int[] $SwitchMap$unnamed$ConnectionErrorType = new int[ConnectionErrorType.values().length];

    static 
    {
        // A missing constant throws NoSuchFieldError, which is caught, so its slot stays 0 and the
        // other entries are still set.
        try
        {
            $SwitchMap$unnamed$ConnectionErrorType[ConnectionErrorType.READ_ERROR.ordinal()] = 1;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ConnectionErrorType[ConnectionErrorType.AUTHENTICATION_ERROR.ordinal()] = 2;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ConnectionErrorType[ConnectionErrorType.CONNECTION_ERROR.ordinal()] = 3;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ConnectionErrorType[ConnectionErrorType.CONNECTION_SSH_ERROR.ordinal()] = 4;
        }
        catch(NoSuchFieldError ex) { }
        try
        {
            $SwitchMap$unnamed$ConnectionErrorType[ConnectionErrorType.REPLICA_DETECTION_ERROR.ordinal()] = 5;
        }
        catch(NoSuchFieldError ex) { }
    }
}
